/*
 * Makes RecyclerView smooth scrolls finish with the target item aligned to the start of the list.
 * Each smoothScrollToPosition call builds a new scroller, which asks this layout manager for the
 * scroll direction and snaps to the start.
 */
package com.android.support.exitpage.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

	public LinearLayoutManagerWithSmoothScroller(Context context) {
		// Defaults to a vertical list that is not reversed.
		super(context, LinearLayoutManager.VERTICAL, false);
	}

	public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		// A new scroller per call, so a running scroll is replaced by the latest target.
		RecyclerView.SmoothScroller smoothScroller = new SnapToStartSmoothScroller(recyclerView.getContext());
		smoothScroller.setTargetPosition(position);
		startSmoothScroll(smoothScroller);
	}

	class SnapToStartSmoothScroller extends LinearSmoothScroller {


		public SnapToStartSmoothScroller(Context context) {
			super(context);
		}

		@Override
		public PointF computeScrollVectorForPosition(int targetPosition) {
			// Delegates to the outer manager, so the direction respects its orientation and
			// reverse-layout setting.
			return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
		}
		
	
		// aligns the target item with the top of the list
		@Override
		protected int getVerticalSnapPreference() {
			return SNAP_TO_START;
		}
	}
}

package com.lordalio.videotomp3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over the video's length with two thumbs, 1 the left and 2 the right, dragged by
 * touch. Every change of either end is reported to the listener.
 */
public class VideoSliceSeekBarH extends View {

	public interface SeekBarChangeListener {
		void onSeekBarValueChanged(int leftThumb, int rightThumb);
	}

	/**
	 * The track is inset by this much at each end, so a thumb at 0 or maxValue stays inside the
	 * view.
	 */
	private static final int THUMB_RADIUS = 16;

	private SeekBarChangeListener listener;
	private int maxValue = 100;
	private int leftProgress;
	private int rightProgress;
	private int progressMinDiff;
	/**
	 * 0 for none, 1 for left, 2 for right. It is set on touch down and cleared when the gesture
	 * ends.
	 */
	private int selectedThumb;
	private boolean sliceBlocked;
	private boolean playing;
	private int playingProgress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VideoSliceSeekBarH(Context context) {
		super(context);
	}

	public VideoSliceSeekBarH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * A new length selects all of it.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		leftProgress = 0;
		// Does not notify the listener.
		rightProgress = maxValue;
		invalidate();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public void setLeftProgress(int progress) {
		// Only clamped to 0..maxValue here. The gap to the other thumb is kept by onTouchEvent.
		leftProgress = Math.max(0, Math.min(progress, maxValue));
		changed();
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setRightProgress(int progress) {
		rightProgress = Math.max(0, Math.min(progress, maxValue));
		changed();
	}

	public int getSelectedThumb() {
		return selectedThumb;
	}

	/**
	 * The smallest gap kept between the thumbs while dragging.
	 */
	public void setProgressMinDiff(int progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
	}

	/**
	 * While the slice is blocked (the preview plays) the thumbs do not move.
	 */
	public void setSliceBlocked(boolean sliceBlocked) {
		this.sliceBlocked = sliceBlocked;
	}

	public void setPlayingProgress(int progress) {
		playing = true;
		playingProgress = progress;
		invalidate();
	}

	public void clearPlayingProgress() {
		playing = false;
		invalidate();
	}

	private void changed() {
		invalidate();
		if (listener != null) {
			listener.onSeekBarValueChanged(leftProgress, rightProgress);
		}
	}

	private float toX(int progress) {
		// Maps 0..maxValue onto THUMB_RADIUS..width-THUMB_RADIUS. With width 232, max 100 and
		// progress 50: 16 + 200*50/100 = 116. Max(1, ...) avoids dividing by zero when maxValue is
		// 0.
		return THUMB_RADIUS + (getWidth() - 2f * THUMB_RADIUS) * progress / Math.max(1, maxValue);
	}

	private int toProgress(float x) {
		// The inverse of toX. A touch past either end gives a value below 0 or above maxValue,
		// which the setters clamp. A width of 32 or less divides by 1.
		return Math.round((x - THUMB_RADIUS) * maxValue / Math.max(1f, getWidth() - 2f * THUMB_RADIUS));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the touch so nothing behind reacts while the slice is blocked.
		if (sliceBlocked) {
			return true;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Picks the nearer thumb; a tie goes to the left one.
			selectedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? 1 : 2;
			break;
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == 1) {
				// Kept at least progressMinDiff below the right thumb. With right 80 and diff 10,
				// the left thumb stops at 70.
				setLeftProgress(Math.min(toProgress(x), rightProgress - progressMinDiff));
			} else if (selectedThumb == 2) {
				setRightProgress(Math.max(toProgress(x), leftProgress + progressMinDiff));
			}
			break;
		default:
			// UP, CANCEL and any other action end the drag.
			selectedThumb = 0;
			break;
		}
		// Returning true for DOWN keeps MOVE events coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		paint.setStrokeWidth(8);
		paint.setColor(Color.GRAY);
		canvas.drawLine(toX(0), centerY, toX(maxValue), centerY, paint);
		paint.setColor(Color.rgb(0, 150, 220));
		canvas.drawLine(toX(leftProgress), centerY, toX(rightProgress), centerY, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(toX(leftProgress), centerY, THUMB_RADIUS, paint);
		canvas.drawCircle(toX(rightProgress), centerY, THUMB_RADIUS, paint);
		if (playing) {
			paint.setColor(Color.RED);
			canvas.drawLine(toX(playingProgress), 0, toX(playingProgress), getHeight(), paint);
		}
	}
}

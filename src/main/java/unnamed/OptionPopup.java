package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup list of MenuOptions anchored at a view. A tap reports the row and its option id to the
 * listener and closes the popup.
 */
public class OptionPopup {

    public interface OptionSelectListener {
        void onSelect(OptionPopup popup, int position, int id);
    }

    private final PopupWindow window;
    private final LinearLayout rows;
    private OptionSelectListener listener;

    public OptionPopup(Context context, int orientation) {
        rows = new LinearLayout(context);
        rows.setOrientation(orientation);
        rows.setBackgroundColor(Color.DKGRAY);
        // Focusable, so the back key closes it. The background drawable set next lets a touch
        // outside close it as well.
        window = new PopupWindow(rows, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }

    public void addItem(final MenuOption option) {
        // A row's position is its index when it was added, so rows must only be appended.
        final int position = rows.getChildCount();
        TextView row = new TextView(rows.getContext());
        row.setText(option.getTitle());
        row.setTextColor(Color.WHITE);
        row.setPadding(24, 16, 24, 16);
        row.setCompoundDrawablesWithIntrinsicBounds(option.getIcon(), null, null, null);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes first, even when no listener is set.
                window.dismiss();
                if (listener != null) {
                    listener.onSelect(OptionPopup.this, position, option.getId());
                }
            }
        });
        rows.addView(row);
    }

    public void setOnOptionSelectListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the row at position as the chosen one.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A position outside the rows clears every mark; for example, -1 unmarks all.
            rows.getChildAt(i).setBackgroundColor(i == position ? Color.rgb(0, 120, 200) : Color.TRANSPARENT);
        }
    }

    public void show(View anchor) {
        // Shown below the anchor.
        window.showAsDropDown(anchor);
    }
}

package com.android.support.exitpage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the blurred copy of the lock background, laid out to the screen's width.
 */
public class ScrollableImageView extends ImageView {
    public ScrollableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX draws the bitmap unscaled from the top-left until a matrix is set.
        setScaleType(ScaleType.MATRIX);
    }

    public void setScreenWidth(int screenWidth) {
        // Limits the view's width to the given screen width.
        setMaxWidth(screenWidth);
    }

    public void setoriginalImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}

/*
 * A Drawable that morphs two filled shapes between a right-pointing triangle and two vertical
 * bars. Fraction 0 draws the triangle (PLAY) and 1 draws the bars (PAUSE). updatePaths derives the
 * corner arrays from the bounds, and draw blends them at the current fraction into two reusable
 * paths. setState jumps straight to 0 or 1. Animation instead drives a 0-to-1 ValueAnimator whose
 * frames go through setProgress, which reports PAUSE from 0.5 upward and PLAY below. The Builder
 * configures an instance and can install it into an ImageView.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class SpinAnimator extends Drawable {

    /**
     * Shared by every instance and used as the Builder's default interpolator.
     */
    public static final TimeInterpolator ACCELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public enum SpinState {
        PLAY,
        PAUSE
    }

    public interface SpinStateListener {
        /** Will be called on every state change */
        void onStateChange(SpinState state);
    }

    /**
     * Scratch points array. Used by rendering code and to avoid allocating
     * a new array every time we invalidate.
     */
    private static final float[] scratchPoints = new float[8];

    /**
     * Played forward to reach PAUSE and reversed to reach PLAY; every frame feeds setProgress.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path1 = new Path();
    private final Path path2 = new Path();

    /**
     * Last dispatched state; toggle reads it to choose the opposite state.
     */
    private SpinState state = SpinState.PLAY;
    private SpinStateListener stateListener = null;

    /**
     * Each of these four arrays is filled by updatePaths on a bounds change and holds four x,y
     * corner pairs.
     */
    private float[] pathStart1;
    private float[] pathStart2;
    private float[] pathEnd1;
    private float[] pathEnd2;

    /** Overall visibility of the drawable. Will not draw anything when set to false. */
    private boolean visible = true;

    /** Current fraction between initial and target shapes */
    private float fraction = 0f;

    /**
     * These defaults match the Builder's: white paint, the accelerate-decelerate interpolator and
     * 400 ms.
     */
    public SpinAnimator() {
        paint.setColor(Color.WHITE);

        animator.setInterpolator(ACCELERATE_INTERPOLATOR);
        animator.setDuration(400L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame updates the fraction, may report a state change and
                // redraws.
                setProgress(animation.getAnimatedFraction());
            }
        });
    }

    // Drawable contract

    @Override
    public void draw(Canvas canvas) {
        if (!visible) {
            return;
        }

        // The first shape blends pathEnd1 toward pathEnd2, the second pathStart1 toward
        // pathStart2. Both share the static eight-float buffer, which interpolatePoints fully
        // overwrites before each path is built.
        drawFrame(canvas, fraction, pathEnd1, pathEnd2, scratchPoints, path1, paint);
        drawFrame(canvas, fraction, pathStart1, pathStart2, scratchPoints, path2, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Recomputes the corner points so the shapes scale with the new bounds.
        updatePaths();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shapes leave parts of the bounds empty and alpha can
        // change.
        return PixelFormat.TRANSLUCENT;
    }

    // Logic

    public void setState(SpinState state) {
        if (isAnimating()) {
            // Cancelling first keeps a running animation from later overwriting the fraction set
            // below.
            animator.cancel();
        }

        // Jumps to the end shape with no animation: PAUSE means fraction 1, PLAY fraction 0.
        fraction = (state == SpinState.PAUSE) ? 1f : 0f;
        dispatchState(state);

        invalidateSelf();
    }

    public void animateToState(SpinState state) {
        if (isAnimating()) {
            animator.cancel();
        }

        if (state == SpinState.PAUSE) {
            // start runs the fraction from 0 to 1 and reverse from 1 to 0; the state changes when
            // setProgress crosses 0.5, not here.
            animator.start();
        } else {
            animator.reverse();
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setDuration(int duration) {
        animator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        if (listener == null) {
            // Null clears every animator listener at once; non-null listeners accumulate rather
            // than replace.
            animator.removeAllListeners();
        } else {
            animator.addListener(listener);
        }
    }

    public void setProgress(float fraction) {
        if (fraction < 0f || fraction > 1f) {
            // Keeps the fraction in the 0..1 range that drawing expects; setProgress(1.2f) throws.
            throw new IllegalStateException("Fraction should be in a range of 0F..1F");
        }

        this.fraction = fraction;

        // A fraction of 0.4 reports PLAY; 0.5 and above report PAUSE.
        SpinState state = (this.fraction < .5f) ? SpinState.PLAY : SpinState.PAUSE;
        dispatchState(state);

        invalidateSelf();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void toggle(boolean animate) {
        // Uses the last dispatched state, so during an animation it targets the opposite of
        // whichever side of 0.5 the fraction is on.
        SpinState newSpinState = (state == SpinState.PAUSE)
                ? SpinState.PLAY
                : SpinState.PAUSE;

        if (animate) {
            animateToState(newSpinState);
        } else {
            setState(newSpinState);
        }
    }

    public void setOnStateChangeListener(SpinStateListener stateListener) {
        this.stateListener = stateListener;
    }

    // Internals

    private void drawFrame(Canvas canvas, float fraction, float[] start, float[] end, float[] buffer, Path path, Paint paint) {
        PathMorphUtils.interpolatePoints(buffer, start, end, fraction);
        PathMorphUtils.setQuadPath(path, buffer);
        canvas.drawPath(path, paint);
    }

    private void updatePaths() {
        // Left part of the triangle; with 100x100 bounds the points are (0,0), (50,25), (50,75),
        // (0,100).
        pathStart1 = new float[] {
                0f,             0f,
                centerX(),      .25f * getHeightPx(),
                centerX(),      .75f * getHeightPx(),
                0f,             getHeightPx()
        };

        // Integer division: with width 100 this left bar spans x 0 to 33.
        pathStart2 = new float[] {
                0f,                     0f,
                getWidthPx() / 3,       0f,
                getWidthPx() / 3,       getHeightPx(),
                0f,                     getHeightPx()
        };

        // With 100x100 bounds this is (50,25), (100,50), (100,50), (50,75). The repeated tip makes
        // a four-point triangle that can blend into a four-point bar.
        pathEnd1 = new float[] {
                centerX(),      .25f * getHeightPx(),
                getWidthPx(),   centerY(),
                getWidthPx(),   centerY(),
                centerX(),      .75f * getHeightPx()
        };

        // With width 100, (100*2)/3 gives 66, so the right bar spans 66 to 100 and leaves a
        // 33-pixel gap in the middle.
        pathEnd2 = new float[] {
                (getWidthPx() * 2) / 3,     0f,
                getWidthPx(),               0f,
                getWidthPx(),               getHeightPx(),
                (getWidthPx() * 2) / 3,     getHeightPx()
        };
    }

    private void dispatchState(SpinState state) {
        // The listener hears only real changes, but this.state is updated even when no listener is
        // set.
        if (stateListener != null && this.state != state) {
            stateListener.onStateChange(state);
        }

        this.state = state;
    }

    // Internal helpers

    private float centerX() {
        // exactCenterX returns a float, so bounds from 0 to 101 give 50.5 rather than a rounded
        // pixel.
        return getBounds().exactCenterX();
    }

    private float centerY() {
        return getBounds().exactCenterY();
    }

    private int getHeightPx() {
        return getBounds().height();
    }

    private int getWidthPx() {
        return getBounds().width();
    }

    // Stuff to build this

    public static Builder newBuilder() {
        return new Builder();
    }

    public final static class Builder {
        /**
         * Defaults mirror the drawable's own, with PLAY as the starting state.
         */
        private SpinState state = SpinState.PLAY;
        private int color = Color.WHITE;
        private int duration = 400;
        private TimeInterpolator interpolator = SpinAnimator.ACCELERATE_INTERPOLATOR;
        private Animator.AnimatorListener listener = null;
        private SpinStateListener stateListener = null;

        public Builder setState(SpinState state) {
            this.state = state;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setListener(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnStateChangeListener(SpinStateListener listener) {
            this.stateListener = listener;
            return this;
        }

        public SpinAnimator into(ImageView imageView) {
            SpinAnimator spinAnimator = build();
            // The ImageView then assigns bounds to the drawable, which triggers updatePaths.
            imageView.setImageDrawable(spinAnimator);
            return spinAnimator;
        }

        public SpinAnimator build() {
            SpinAnimator animator = new SpinAnimator();
            // setState runs before the state listener is attached, so the initial state is never
            // reported to it.
            animator.setState(state);
            animator.setDuration(duration);
            animator.setColor(color);
            animator.setInterpolator(interpolator);
            animator.setAnimationListener(listener);
            animator.setOnStateChangeListener(stateListener);
            return animator;
        }

    }

}

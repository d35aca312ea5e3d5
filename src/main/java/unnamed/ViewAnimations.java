package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

public class ViewAnimations {
    /**
     * Callback for animation events.
     */
    public static interface RevealCallback {
        /**
         * Called when the animation has started.
         *
         * @param v The {@link View} being animated
         * @return True to skip enabling the drawing cache in {@link #fadeIn}
         */
        boolean onRevealStart(View v);

        /**
         * Called when the animation has completed.
         *
         * @param v The {@link View} being animated
         * @return True to skip disabling the drawing cache in {@link #fadeIn}
         */
        boolean onRevealEnd(View v);

        /**
         * Called when the reveal has been cancelled.
         *
         * @param v The {@link View} being animated
         * @return Ignored
         */
        boolean onRevealCancel(View v);
    }



    /** The short duration style. */
    public static int DURATION_SHORT = 150;

    /** The medium duration style. */
    public static int DURATION_MEDIUM = 400;

    /** The long duration style. */
    public static int DURATION_LONG = 800;


    /**
     * The view is made visible at alpha 0 before the animation runs, so it starts transparent.
     * With a null callback, no listener is attached and the drawing cache is never toggled.
     */
    public static void fadeIn(final View v, int duration, final RevealCallback callback) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);

        ViewPropertyAnimatorListener adapter = null;
        if (callback != null)
        {
            adapter = new ViewPropertyAnimatorListener()
            {
                @Override
                public void onAnimationStart(View view)
                {
                    if (callback.onRevealStart(view))
                        return;
                    view.setDrawingCacheEnabled(true);
                }

                @Override
                public void onAnimationEnd(View view)
                {
                    if (callback.onRevealEnd(view)) {
                        return;
                    }
                    view.setDrawingCacheEnabled(false);
                }

                @Override
                public void onAnimationCancel(View view) {}
            };
        }

        ViewCompat.animate(v).alpha(1f).setDuration(duration).setListener(adapter);
    }

    /**
     * ViewAnimationUtils.createCircularReveal exists only from API 21, so callers must check the
     * version first.
     */
    @TargetApi(21)
    public static void circularReveal(final View v, final RevealCallback callback) {
        // The centre sits 24dp in from the right edge and halfway down. For example, width 360px
        // at density 2 gives centerX 312.
        int centerX = v.getWidth() - (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, v.getResources().getDisplayMetrics());
        int centerY = v.getHeight() / 2;
        // The end radius is the larger side of the view.
        float radius = Math.max(v.getWidth(), v.getHeight());

        final Animator revealAnimator = ViewAnimationUtils
                .createCircularReveal(v, centerX, centerY, 0f, radius);

        // Visibility is set after the animator is created and before start, so the first frame
        // draws.
        v.setVisibility(View.VISIBLE);

        revealAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Unlike fadeIn, the callback must be non-null here, and its return values are
                // ignored.
                callback.onRevealStart(v);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                callback.onRevealEnd(v);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                callback.onRevealCancel(v);
            }
        });

        revealAnimator.start();
    }


}

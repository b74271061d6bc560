/*
 * Animates a view's background between two colours with a value animator.
 */
package com.selritor.sofatv;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Small view animations.
 */
public class AnimationUtility {

    /** Fades the view's background from one colour to the other. */
    public static void animateBackgroundColorChange(final View view, int fromColor, int toColor) {
        // ArgbEvaluator blends each colour channel separately; plain int interpolation would pass
        // through unrelated colours.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        // Runs with the animator's default duration.
        animator.start();
    }
}

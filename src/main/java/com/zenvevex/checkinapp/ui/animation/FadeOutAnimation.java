/*
 * Fades a view from fully opaque to transparent over 1.5 seconds at a constant rate. The view is
 * forced visible when the fade starts and set to GONE when it ends. A null view is ignored.
 */
package com.zenvevex.checkinapp.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class FadeOutAnimation {

    public static void animate(@Nullable final View view) {
        if(view == null) {
            return;
        }

        final AnimatorSet animatorSet = new AnimatorSet();

        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                                                                     View.ALPHA,
                                                                     new float[]{1.0f, 0.0f});

        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Alpha stays at 0 after the fade, so making the view visible again later also
                // needs its alpha reset to 1.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        objectAnimator.setInterpolator(new LinearInterpolator());

        // A duration set on the AnimatorSet overrides the child animator's own duration, so the
        // fade lasts 1500 ms.
        animatorSet.setDuration(1500);
        animatorSet.play(objectAnimator);

        animatorSet.start();
    }
    
}

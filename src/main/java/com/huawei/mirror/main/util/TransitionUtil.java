package com.huawei.mirror.main.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide animations of the main frame.
 */
public class TransitionUtil {
    private static final long DURATION = 250L;

    private TransitionUtil() {
    }

    /**
     * Moves the view vertically from one translation to another, then runs the end action.
     */
    public static void doTransitionY(View view, int from, int to, Runnable onEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}

// Stand-in for com.daimajia.androidanimations.library.Techniques: the named view animations the screens play.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Only six of the library's techniques exist here, and each is built inline from ObjectAnimators
 * rather than by the library's per-technique animator classes.
 */
public enum Techniques {
    FadeIn, FadeInDown, FadeOutUp, Flash, ZoomIn, ZoomOut;

    Animator[] animators(View v) {
        float h = v.getHeight() / 4f;
        switch (this) {
            case FadeIn:
                return new Animator[]{ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1)};
            case FadeInDown:
                return new Animator[]{ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1), ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, -h, 0)};
            case FadeOutUp:
                return new Animator[]{ObjectAnimator.ofFloat(v, View.ALPHA, 1, 0), ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, 0, -h)};
            case Flash:
                return new Animator[]{ObjectAnimator.ofFloat(v, View.ALPHA, 1, 0, 1, 0, 1)};
            case ZoomIn:
                return new Animator[]{ObjectAnimator.ofFloat(v, View.SCALE_X, 0.45f, 1), ObjectAnimator.ofFloat(v, View.SCALE_Y, 0.45f, 1), ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1)};
            default:
                return new Animator[]{ObjectAnimator.ofFloat(v, View.ALPHA, 1, 0, 0), ObjectAnimator.ofFloat(v, View.SCALE_X, 1, 0.3f, 0), ObjectAnimator.ofFloat(v, View.SCALE_Y, 1, 0.3f, 0)};
        }
    }
}

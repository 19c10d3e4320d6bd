// Stand-in for com.daimajia.androidanimations.library.YoYo: plays a Techniques animation on a view with Animators.
package com.daimajia.androidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class YoYo {
    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {
        private final Techniques technique;
        private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
        private long duration = 1000;
        private int repeat;

        AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long millis) {
            duration = millis;
            return this;
        }

        public AnimationComposer repeat(int times) {
            repeat = times;
            return this;
        }

        public AnimationComposer withListener(Animator.AnimatorListener listener) {
            listeners.add(listener);
            return this;
        }

        /**
         * This playOn returns nothing, whereas the library's playOn returns a YoYoString handle
         * that can stop the running animation.
         */
        public void playOn(View target) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            Animator[] parts = technique.animators(target);
            for (Animator a : parts) {
                ((ValueAnimator) a).setRepeatCount(repeat);
                ((ValueAnimator) a).setRepeatMode(ValueAnimator.RESTART);
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(parts);
            set.setDuration(duration);
            for (Animator.AnimatorListener l : listeners) set.addListener(l);
            set.start();
        }
    }
}

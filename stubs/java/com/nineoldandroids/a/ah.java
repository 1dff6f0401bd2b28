// Stand-in for NineOldAndroids' ValueAnimator under its obfuscated name (com.nineoldandroids.a.ah);
// hands on to com.nineoldandroids.animation.ValueAnimator (NineOldAndroids 2.4.0).
package com.nineoldandroids.a;

import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

public class ah {
    final ValueAnimator animator;

    ah(ValueAnimator animator) {
        this.animator = animator;
    }

    /** An animator between the given values, computed by the evaluator. */
    public static ah a(TypeEvaluator evaluator, Object... values) {
        return new ah(ValueAnimator.ofObject(evaluator, values));
    }

    public void a(final ao listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(ah.this);
            }
        });
    }

    /** The current animated value. */
    public Object i() {
        return animator.getAnimatedValue();
    }

    /** Duration in milliseconds. */
    public ah b(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }
}

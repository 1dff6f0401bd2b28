// Stand-in for NineOldAndroids' ObjectAnimator under its obfuscated name (com.nineoldandroids.a.m);
// hands on to com.nineoldandroids.animation.ObjectAnimator (NineOldAndroids 2.4.0).
package com.nineoldandroids.a;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class m extends ah {
    private m(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates the target's properties along the given holders. */
    public static m a(Object target, ac... values) {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[values.length];
        for (int n = 0; n < values.length; n++) {
            holders[n] = values[n].holder;
        }
        return new m(ObjectAnimator.ofPropertyValuesHolder(target, holders));
    }

    /** Duration in milliseconds. */
    public m a(long duration) {
        animator.setDuration(duration);
        return this;
    }
}

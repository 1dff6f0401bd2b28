// Stand-in for NineOldAndroids' PropertyValuesHolder under its obfuscated name
// (com.nineoldandroids.a.ac); hands on to com.nineoldandroids.animation.PropertyValuesHolder.
package com.nineoldandroids.a;

import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class ac {
    final PropertyValuesHolder holder;

    private ac(PropertyValuesHolder holder) {
        this.holder = holder;
    }

    /** The named property through the given keyframes. */
    public static ac a(String propertyName, h... values) {
        Keyframe[] frames = new Keyframe[values.length];
        for (int n = 0; n < values.length; n++) {
            frames[n] = values[n].keyframe;
        }
        return new ac(PropertyValuesHolder.ofKeyframe(propertyName, frames));
    }
}

// Stand-in for NineOldAndroids' Keyframe under its obfuscated name (com.nineoldandroids.a.h); hands
// on to com.nineoldandroids.animation.Keyframe (NineOldAndroids 2.4.0).
package com.nineoldandroids.a;

import com.nineoldandroids.animation.Keyframe;

public class h {
    final Keyframe keyframe;

    private h(Keyframe keyframe) {
        this.keyframe = keyframe;
    }

    /** A float value at a fraction of the animation. */
    public static h a(float fraction, float value) {
        return new h(Keyframe.ofFloat(fraction, value));
    }
}

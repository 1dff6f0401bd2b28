// Stand-in for NineOldAndroids' ValueAnimator.AnimatorUpdateListener under its obfuscated name
// (com.nineoldandroids.a.ao); called by com.nineoldandroids.a.ah.
package com.nineoldandroids.a;

public interface ao {
    void onAnimationUpdate(ah animator);
}

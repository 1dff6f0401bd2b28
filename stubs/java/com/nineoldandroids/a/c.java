// Stand-in for NineOldAndroids' ArgbEvaluator under its obfuscated name (com.nineoldandroids.a.c);
// it is com.nineoldandroids.animation.ArgbEvaluator (NineOldAndroids 2.4.0).
package com.nineoldandroids.a;

import com.nineoldandroids.animation.ArgbEvaluator;

public class c extends ArgbEvaluator {
}

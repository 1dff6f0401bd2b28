// Stand-in for the event bus library's subscribe annotation under its obfuscated name (com.b.a.l).
// Otto's own annotation can't stand in: its handler finder is package-private. Read by com.b.a.b.
package com.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public one-argument method as the handler of events of its argument's type. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface l {
}

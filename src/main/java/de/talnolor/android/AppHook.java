/*
 * Declares an empty interface with no methods or constants.
 */
package de.talnolor.android;

public interface AppHook {
}

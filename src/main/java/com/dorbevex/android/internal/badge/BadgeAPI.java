/*
 * Reads, sets or shifts a badge count; setters return BadgeAPI for chaining.
 */
package com.dorbevex.android.internal.badge;

public interface BadgeAPI {
    Integer get();

    BadgeAPI set(Integer number);

    BadgeAPI updateBy(Integer number);
}

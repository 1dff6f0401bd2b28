package com.dorbevex.android.internal.storage;

/**
 * Only groups the nested table contracts; cannot be instantiated.
 */
public class Contracts {
    // Constructor is private to prevent instantiation.
    private Contracts() {
    }
}

/*
 * Abstract holder that pairs a public byte array with a separate public length count.
 */
package com.op.android.util;

abstract class ByteBlock {
    public byte[] bytes;
    public int length;
}

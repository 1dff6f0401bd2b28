// Stand-in for the Play services "not available" error under its obfuscated name
// (com.google.android.gms.common.i), thrown by the com.google.android.gms.c.a stand-in.
package com.google.android.gms.common;

public class i extends Exception {
}

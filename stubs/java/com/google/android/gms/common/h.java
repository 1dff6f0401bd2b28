// Stand-in for the Play services "repairable" error under its obfuscated name
// (com.google.android.gms.common.h), thrown by the com.google.android.gms.c.a stand-in.
package com.google.android.gms.common;

public class h extends Exception {
}

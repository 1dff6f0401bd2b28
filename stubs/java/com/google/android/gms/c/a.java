// Stand-in for the Play services security-provider installer (ProviderInstaller) under its
// obfuscated name (com.google.android.gms.c.a). Play services are a device service that is not
// here; the JVM's security provider is used as it is, so there is nothing to install.
package com.google.android.gms.c;

import android.content.Context;

import com.google.android.gms.common.h;
import com.google.android.gms.common.i;

public class a {
    /** Installs an up-to-date security provider if needed. */
    public static void a(Context context) throws h, i {
    }
}

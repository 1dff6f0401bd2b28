// Stand-in for Crouton's Style under its obfuscated name (de.a.a.a.a.i); hands on to
// de.keyboardsurfer.android.widget.crouton.Style (Crouton 1.8.5).
package de.a.a.a.a;

import de.keyboardsurfer.android.widget.crouton.Style;

public class i {
    /** The alert style. */
    public static final i a = new i(Style.ALERT);

    final Style style;

    i(Style style) {
        this.style = style;
    }
}

// Stand-in for Crouton's Style.Builder under its obfuscated name (de.a.a.a.a.k); hands on to
// de.keyboardsurfer.android.widget.crouton.Style.Builder (Crouton 1.8.5).
package de.a.a.a.a;

import de.keyboardsurfer.android.widget.crouton.Style;

public class k {
    private final Style.Builder builder;

    public k(i base) {
        builder = new Style.Builder(base.style);
    }

    /** Background colour value. */
    public k a(int color) {
        builder.setBackgroundColorValue(color);
        return this;
    }

    /** Height in pixels. */
    public k b(int height) {
        builder.setHeight(height);
        return this;
    }

    public i a() {
        return new i(builder.build());
    }
}

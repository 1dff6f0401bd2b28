// Stand-in for Crouton under its obfuscated name (de.a.a.a.a.d); hands on to
// de.keyboardsurfer.android.widget.crouton.Crouton (Crouton 1.8.5).
package de.a.a.a.a;

import android.app.Activity;
import android.view.ViewGroup;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public class d {
    private final Crouton crouton;

    private d(Crouton crouton) {
        this.crouton = crouton;
    }

    public static d a(Activity activity, CharSequence text, i style) {
        return new d(Crouton.makeText(activity, text, style.style));
    }

    public static d a(Activity activity, CharSequence text, i style, ViewGroup group) {
        return new d(Crouton.makeText(activity, text, style.style, group));
    }

    /** Shows this crouton. */
    public void b() {
        crouton.show();
    }

    /** Cancels every crouton. */
    public static void a() {
        Crouton.cancelAllCroutons();
    }

    /** Clears the croutons of one activity. */
    public static void a(Activity activity) {
        Crouton.clearCroutonsForActivity(activity);
    }
}

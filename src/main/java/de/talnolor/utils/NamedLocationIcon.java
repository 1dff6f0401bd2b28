package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.sncbnmbs.R;

/**
 * A location's icon by its name: the drawable haf_loc_&lt;name&gt;, or the point of interest's icon
 * if there is none of that name.
 */
public class NamedLocationIcon {

    private final Context context;
    private final String name;

    public NamedLocationIcon(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Drawable getDrawable() {
        int resId = context.getResources().getIdentifier("haf_loc_" + name, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, resId != 0 ? resId : R.drawable.haf_loc_poi);
    }
}

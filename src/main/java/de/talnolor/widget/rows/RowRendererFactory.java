/*
 * Hands out a new departure row renderer on each call.
 */
package de.talnolor.widget.rows;

import android.content.Context;

public class RowRendererFactory {

    public static RowRenderer create(Context context) {
        return new DepartureRowRenderer(context);
    }

}

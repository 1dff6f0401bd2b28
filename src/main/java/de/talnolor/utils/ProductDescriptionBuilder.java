/*
 * Builds one text describing a station board request: the products text from TextFormatter,
 * followed by the first requested direction. A divider string joins the parts. The products flag
 * starts from app config and can be overridden before getDescription is called.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppConfig;
import de.talnolor.data.Location2;
import de.talnolor.data.request.stationboard.StationBoardRequest;

/**
 * This builder assembles a string description (e.g. for a content description) for a station board request,
 * including the direction information.
 */
public class ProductDescriptionBuilder implements DescriptionProvider {
    Context context;
    StationBoardRequest options;
    boolean showDescription;

    public ProductDescriptionBuilder(Context context, StationBoardRequest query) {
        this.context = context;
        this.options = query;
        showDescription = AppConfig.getInstance().getBoolean("ALWAYS_SHOW_STATIONTABLE_PRODUCTS_DESCRIPTION", false);
    }

    public void setShowDescription(boolean flag) {
        this.showDescription = flag;
    }

    @Override
    public String getDescription() {
        String divider = context.getString(R.string.haf_options_divider);

        String res = "";

        String descr = TextFormatter.formatProducts(context, options, showDescription);
        // A divider is added only between two non-empty parts, so an empty products or direction
        // text leaves no stray divider.
        if (res.length() > 0 && descr.length() > 0) {
            res += divider;
        }
        res += descr;

        descr = directionText();
        if (res.length() > 0 && descr.length() > 0) {
            res += divider;
        }

        res += descr;

        return res;
    }

    private String directionText() {
        Location2[] dirs = options.getDirections();
        // Missing or empty directions add no direction part; only the first direction is named.
        if (dirs == null || dirs.length == 0) {
            return "";
        }
        return context.getString(R.string.haf_direction_description, dirs[0].getName());
    }
}

/*
 * Chooses the drawable or bitmap that represents a location, either as a list row icon or as a map
 * marker. Every public getter goes through resolveIcon, which first tries a drawable resource
 * derived from the location's icon key, then a named icon, then a drawable picked by location
 * type. For stations, two MainConfig strings decide whether a product icon replaces the plain halt
 * drawable. List product icons can be drawn onto a bordered circle, and those composites are
 * cached in a map shared by all instances.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location2;

import java.util.Hashtable;

/**
 * Provide the correct icon drawable for a given location
 */
public class LocationIconProvider {

    /**
     * Created lazily on the first circle icon and keyed by "resId,borderColor,circleColor".
     * Entries are never removed, so each distinct combination is rendered only once while the
     * class stays loaded.
     */
    private static Hashtable<String, Drawable> iconCache;
    private final Context context;
    private final Location2 location;

    /**
     * Create an IconProvider for the given location and context
     *
     * @param context  the context
     * @param location the location
     */
    public LocationIconProvider(Context context, Location2 location) {
        this.context = context;
        this.location = location;
    }

    /**
     * Return a list row drawable for this location
     *
     * @return the list row icon
     */
    public Drawable getIcon() {
        // The list variant passes rotation 0. Rotation is only handed down along the station path.
        return resolveIcon(false, 0);
    }

    /**
     * Return a map marker drawable for this location
     *
     * @return the map marker icon
     */
    public Drawable getIcon(float rotation) {
        return resolveIcon(true, rotation);
    }

    /**
     * Return the bitmap version for the list row icon
     *
     * @return the list row icon as bitmap
     */
    public Bitmap getBitmap() {
        // Each call resolves the drawable again, so config changes between calls take effect.
        return BitmapUtils.toBitmap(getIcon());
    }

    /**
     * Return the bitmap version for the map marker icon
     *
     * @return the map marker icon as bitmap
     */
    public Bitmap getBitmap(float rotation) {
        return BitmapUtils.toBitmap(getIcon(rotation));
    }

    private Drawable resolveIcon(boolean forMap, float rotation) {
        // A resource matching the icon key takes precedence over the named icon and the type
        // switch.
        Drawable icon = getCustomIcon(forMap);
        if (icon != null) {
            return icon;
        }
        // A named icon is used only when there is no such resource and the name is non-empty.
        if (location.getIconName() != null && !location.getIconName().isEmpty()) {
            return new NamedLocationIcon(context, location.getIconName()).getDrawable();
        }

        // switch over the location type
        switch (location.getType()) {
            case 1:
                return getStationIcon(forMap, rotation);

            case 2:
                return ContextCompat.getDrawable(context, R.drawable.haf_loc_adress);

            // Types 3 and 95 share the point-of-interest drawable, just as types 2 and 101 share
            // the address drawable.
            case 3:
            case 95:
                return ContextCompat.getDrawable(context, R.drawable.haf_loc_poi);

            case 98:
                return ContextCompat.getDrawable(context, R.drawable.haf_ic_currpos);

            case 97:
                return ContextCompat.getDrawable(context, R.drawable.haf_ic_mytrain);

            case 96:
                return ContextCompat.getDrawable(context, R.drawable.haf_ic_nearby);

            case 101:
                return ContextCompat.getDrawable(context, R.drawable.haf_loc_adress);

            case 102:
                return getIndoorIcon(forMap);

            case 105:
                return ContextCompat.getDrawable(context, R.drawable.haf_map_map_inactive);

            // Any type not listed above falls back to haf_ic_clear.
            default:
                return ContextCompat.getDrawable(context, R.drawable.haf_ic_clear);
        }
    }

    private Drawable getCustomIcon(boolean forMap) {

        if (location.getIconKey() == null) {
            return null;
        }
        // For example, icon key "bus" gives "haf_map_loc_bus" for a map marker and "haf_loc_bus"
        // for a list row.
        String id = (forMap ? "haf_map_loc_" : "haf_loc_") + location.getIconKey();
        int resId = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable of that name exists in this package, so
        // resolution continues with the next source.
        if (resId == 0) {
            return null;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    private Drawable getStationIcon(boolean forMap, float rotation) {
        // "MAPONLY" applies product icons to map markers only, "ALLWAYS" applies them to both, and
        // "NOMAP" applies them to list rows only. Any other value keeps the plain halt drawables.
        if ((forMap && "MAPONLY".equals(MainConfig.getInstance().getString("USE_PRODUCT_CLASS_AS_STATION_ICON"))) || ("ALLWAYS".equals(MainConfig.getInstance().getString("USE_PRODUCT_CLASS_AS_STATION_ICON"))) || (!forMap && "NOMAP".equals(MainConfig.getInstance().getString("USE_PRODUCT_CLASS_AS_STATION_ICON")))) {
            return getProductIcon(forMap, rotation);
        } else if (forMap) {
            return ContextCompat.getDrawable(context, R.drawable.haf_map_halt);
        } else {
            return ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
        }
    }

    private Drawable getIndoorIcon(boolean forMap) {
        return ContextCompat.getDrawable(context, R.drawable.haf_map_poi_indoor);
    }

    private Drawable getProductIcon(boolean forMap, float rotation) {
        ProductIcon productIcon;
        // This branch is reached only when getCustomIcon found no resource for the same key.
        if (!TextUtils.isEmpty(location.getIconKey())) {
            productIcon = new ProductIcon(context, location.getIconKey());
        } else {
            // A zero product mask means there is no product to show, so the plain list halt
            // drawable is returned for both map and list.
            if (location.getProducts() == 0) {
                return ContextCompat.getDrawable(context, R.drawable.haf_loc_halt);
            }
            productIcon = ProductIcon.forProductMask(context, location.getProducts());
        }

        if (forMap) {
            return productIcon.getMapDrawable();
        } else {
            // The colours are opaque ARGB values for the border and the fill. Product icons
            // without a list icon still get the circle around the halt drawable.
            return getCircleIcon(productIcon.hasListIcon() ? productIcon.getListIconResId() : R.drawable.haf_loc_halt, 0xFF000C2A, 0xFFEEEEEE);
        }
    }

    private Drawable getCircleIcon(int resId, int circleBorderColor, int circleColor) {
        Resources res = context.getResources();
        Drawable icon = ContextCompat.getDrawable(context, resId);
        // This check runs before the cache lookup, so non-circle icons are never cached.
        if (!"CIRCLE".equals(MainConfig.getInstance().getString("USE_PRODUCT_CLASS_STATION_ICON_TYPE"))) {
            return icon;
        }
        String iconKey = resId + "," + circleBorderColor + "," + circleColor;
        if (iconCache == null) {
            iconCache = new Hashtable<>();
        }
        if (iconCache.containsKey(iconKey)) {
            return iconCache.get(iconKey);
        }

        // For example, a 24x24 icon gives a 48x48 canvas with the icon drawn in the middle at
        // left=top=12. Scaling back to 24x24 halves everything, so the icon appears at half size
        // inside the circle.
        int width = icon.getMinimumWidth();
        int height = icon.getMinimumHeight();
        Bitmap bitmap = createCircleBitmap(res, width * 2, height * 2, 2, circleBorderColor, circleColor);
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(new Canvas(bitmap));

        // scale to icon size
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // The cached drawable is reused by every later caller with the same key, so callers that
        // change its bounds or state affect one another.
        BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
        iconCache.put(iconKey, drawable);
        return drawable;
    }

    private static Bitmap createCircleBitmap(Resources res, int w, int h, float borderInDp,
                                             int circleBorderColor, int circleColor) {
        Bitmap bdRet = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cvCircle = new Canvas(bdRet);
        Paint pt = new Paint();
        pt.setAntiAlias(true);
        // The border width is in pixels, so it scales with density. At density 3 it is 6 px on the
        // doubled canvas, which becomes about 3 px after scaling down.
        pt.setStrokeWidth(borderInDp * res.getDisplayMetrics().density);

        /* fill circle */
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(circleColor);
        // The radius is 35 percent of the canvas width, for example (int)(48*0.35)=16 px on a 48
        // px canvas. This leaves room for half the stroke outside the circle.
        cvCircle.drawCircle(cvCircle.getWidth() / 2, cvCircle.getHeight() / 2,
                (int) (w * 0.35), pt);

        /* draw border */
        pt.setStyle(Paint.Style.STROKE);
        // The stroke is drawn after the fill with the same radius, so the border covers the fill's
        // edge.
        pt.setColor(circleBorderColor);
        cvCircle.drawCircle(cvCircle.getWidth() / 2, cvCircle.getHeight() / 2,
                (int) (w * 0.35), pt);
        return bdRet;
    }
}

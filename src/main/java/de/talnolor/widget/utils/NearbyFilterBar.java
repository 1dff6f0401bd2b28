/*
 * Fills the filter bar of a nearby-departures widget into the given RemoteViews. It swaps the bar
 * layout into its stub, adds one icon button per product group up to a limit derived from width or
 * configuration, and optionally adds a favourites button. Each button shows whether it is active
 * for the widget's stored filter. When interactive, each button fires a broadcast to
 * NearbyDeparturesWidgetReceiver carrying the filter value a click switches to. Filter values
 * follow NearbyDeparturesStorage.getNearbyStations: 0 for all, -1 for favourites, and a positive
 * product bitmask otherwise. All inputs are read in the constructor, so a bar reflects the filter
 * stored when it was built.
 */
package de.talnolor.widget.utils;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.app.MainConfig;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ProductGroups;
import de.talnolor.utils.ProductIcon;
import de.talnolor.utils.WidgetSizeUtils;
import de.talnolor.widget.nearbydepartures.R;
import de.talnolor.widget.services.NearbyDeparturesWidgetReceiver;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NearbyFilterBar {

    private final Context context;
    private final RemoteViews views;

    private final int widgetId;
    private final int selectedFilter;
    private final int availableWidth;
    private final int buttonSize;
    private final int buttonGap;
    private final boolean favoriteEnabled;
    private final boolean interactive;

    public NearbyFilterBar(Context context, RemoteViews views, int widgetId, boolean interactive) {
        this.context = context;
        this.views = views;
        this.widgetId = widgetId;

        NearbyDeparturesStorage storage = new NearbyDeparturesStorage(context);
        this.selectedFilter = storage.loadFilter(widgetId);

        // Widget width less the content padding on both sides.
        this.availableWidth = WidgetSizeUtils.getWidgetWidth(context, widgetId) - context.getResources().getDimensionPixelSize(R.dimen.haf_padding_content) * 2;
        this.buttonSize = context.getResources().getDimensionPixelSize(R.dimen.haf_widget_nearbydepartures_filter_bar_button_size);
        this.buttonGap = context.getResources().getDimensionPixelSize(R.dimen.haf_widget_nearbydepartures_filter_bar_button_min_gap);
        this.favoriteEnabled = MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_FAVORITE", false);
        this.interactive = interactive;
    }

    public void addFilterButtons() {

        ProductGroups prodGroups = new ProductGroups(context, R.array.haf_prodgroups_nearby_departures);

        views.setInt(R.id.widget_nearbydepartures_filter_stub, "setLayoutResource", R.layout.haf_widget_nearbydepartures_filter_bar);
        views.setViewVisibility(R.id.widget_nearbydepartures_filter_stub, View.VISIBLE);

        TypedArray ids = context.getResources().obtainTypedArray(R.array.widget_nearbydepartures_filter_bar_button_ids);

        int maxButtons;
        // In scalable mode the loop counts up while one more button, n + 1 buttons plus n gaps,
        // still fits within availableWidth.
        if (MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_SCALABLE", false)) {
            // Example: availableWidth 300, buttonSize 48 and buttonGap 8 fit 5 buttons, since 5
            // buttons take 4*8+5*48 = 272 while 6 would take 328.
            int buttons = 0;
            while ((buttons * buttonGap + buttonSize * (buttons + 1)) <= availableWidth) {
                buttons++;
            }
            maxButtons = buttons;
        } else {
            maxButtons = MainConfig.getInstance().getInt("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_FILTER_COUNT", 0);
        }
        // The favourites button takes one slot from the limit, so in fixed mode the default count
        // 0 becomes -1 and no product button is added.
        if (favoriteEnabled) {
            //Dont count the favorite button
            maxButtons = maxButtons - 1;
        }

        for (int i = 0; i < prodGroups.getCount(); i++) {
            //Show defined number of buttons
            if (i >= maxButtons) {
                break;
            }

            // Button view ids come from a resource array in the same order as the product groups.
            int resId = ids.getResourceId(i, 0);
            addFilterButton(resId, prodGroups.getProducts(i), prodGroups.getFilter(i), prodGroups.getName(i));
        }

        ids.recycle();

        if (favoriteEnabled) {
            addFavoriteButton();
        }

    }

    private void addFilterButton(int id, int products, int filter, String name) {
        ProductIcon icon = new ProductIcon(context, products);

        // A button is active when the stored positive filter shares a bit with its group;
        // favourites (-1) and all (0) leave every product button inactive.
        boolean selected = (selectedFilter > 0 && (selectedFilter & filter) != 0);
        if (MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_FILTER_BAR_COMBINED", false)) {
            // Combined mode: the click target toggles this group's bits in the current selection.
            // With 5 selected, a button for 4 sends 1 and a button for 2 sends 7. From 0 a button
            // sends its own bits, and with favourites active it sends its own filter unchanged.
            if (selectedFilter != -1) {
                //Toggle button
                filter ^= selectedFilter;
            }
        } else {
            //Only single filter
            if (selectedFilter == filter) {
                //Toggle button
                filter = 0;
            }
        }

        views.setInt(id, "setLayoutResource", R.layout.haf_widget_nearbydepartures_filter_bar_button);
        views.setViewVisibility(id, View.VISIBLE);

        if (interactive) {
            Intent toggleFilter = createFilterIntent(context, widgetId, filter);
            // All buttons share requestCode widgetId and FLAG_UPDATE_CURRENT; the distinct data
            // URI set in createFilterIntent keeps their PendingIntents apart.
            PendingIntent toggleFilterPending = PendingIntent.getBroadcast(context, widgetId, toggleFilter, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(id, toggleFilterPending);
        }

        String select = describeSelection(selected);

        String description = context.getString(R.string.haf_widget_accessibility_filter, name, select);
        views.setContentDescription(id, description);

        Bitmap icBitmap = BitmapUtils.getBitmap(context, icon.getIconResId(), buttonSize);
        views.setImageViewBitmap(id, icBitmap);

        if (selected) {
            views.setInt(id, "setBackgroundResource", R.drawable.haf_product_selection);
        }
    }

    @NonNull
    private String describeSelection(boolean selected) {
        String select;
        if (selected) {
            select = context.getString(R.string.haf_widget_accessibility_filter_state_selected);
        } else {
            select = context.getString(R.string.haf_widget_accessibility_filter_state_not_selected);
        }
        return select;
    }

    private void addFavoriteButton() {

        // Active only for filter -1. A click turns favourites off (0) when active and on (-1)
        // otherwise.
        boolean selected = selectedFilter == -1;

        int filter = selected ? 0 : -1;

        int id = R.id.widget_nearbydepartures_filter_bar_button_favorite;

        views.setInt(id, "setLayoutResource", R.layout.haf_widget_nearbydepartures_filter_bar_button);
        views.setViewVisibility(id, View.VISIBLE);

        Bitmap icBitmap = BitmapUtils.getBitmap(context, R.drawable.haf_ic_filter_favorite, buttonSize);
        views.setImageViewBitmap(id, icBitmap);

        if (selected) {
            views.setInt(id, "setBackgroundResource", R.drawable.haf_product_selection);
        }

        String select = describeSelection(selected);

        String description = context.getString(R.string.haf_widget_accessibility_filter, context.getString(R.string.haf_descr_filter_favorites), select);
        views.setContentDescription(id, description);

        if (interactive) {
            Intent toggleFilter = createFilterIntent(context, widgetId, filter);
            PendingIntent toggleFilterPending = PendingIntent.getBroadcast(context, widgetId, toggleFilter, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(id, toggleFilterPending);
        }

    }


    private Intent createFilterIntent(Context c, int widgetId, int filter) {
        Intent intent = new Intent(c, NearbyDeparturesWidgetReceiver.class);
        intent.setAction("widget.nearbydepartures.filter");
        intent.putExtra("widget.nearbystations.id", widgetId);
        intent.putExtra("widget.nearbydepartures.filter", filter);
        // Putting the whole intent, extras included, into its data makes intents with different
        // widget ids or filters unequal under Intent.filterEquals, so each one gets its own
        // PendingIntent.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return intent;
    }

}

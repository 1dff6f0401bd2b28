/*
 * Fills one grouped-departure row of the widget list from a group of station board entries. A view
 * model built from the group supplies the icons, signet, direction, platform and from/to text, and
 * the signet text is drawn to a bitmap first. The entries' time views are then appended left to
 * right until their summed measured width would reach the row width, so only the times that fit
 * are shown.
 */
package de.talnolor.widget.rows;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import de.talnolor.app.MainConfig;
import de.talnolor.data.DateTime;
import de.talnolor.data.StationBoardItem;
import de.talnolor.ui.stationtable.StationTableEntryViewModel;
import de.talnolor.utils.DisplayUtils;
import de.talnolor.utils.StationBoardUtils;
import de.talnolor.widget.items.NearbyDepartureItem;
import de.talnolor.widget.nearbydepartures.R;
import de.talnolor.widget.utils.GroupedTimeViewBuilder;
import de.talnolor.widget.utils.TextBitmapFactory;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
class DepartureRowRenderer extends RowRenderer {
    private final Context context;
    private final GroupedTimeViewBuilder layoutBuilder;

    DepartureRowRenderer(Context mContext) {
        context = mContext;
        layoutBuilder = new GroupedTimeViewBuilder();
    }

    @Override
    public void renderRow(RemoteViews updateView, List<StationBoardItem> items, int cellWidth, int itemHeight) {
        StationTableEntryViewModel departureItem = createItem(items);

        updateView.setContentDescription(R.id.widget_departure_grouped, departureItem.getContentDescription());
        Bitmap txtBitmap = TextBitmapFactory.createTextBitmap(context, departureItem.getSignetStyle(), departureItem.getSignetText());
        // Passes the drawn signet's height back into the view model before its other values are
        // read.
        departureItem.setSignetHeight(txtBitmap.getHeight());

        updateView.setImageViewBitmap(R.id.widget_departure_grouped_product, departureItem.getProductIcon());
        updateView.setImageViewBitmap(R.id.widget_departure_grouped_signet, txtBitmap);
        updateView.setImageViewBitmap(R.id.widget_departure_grouped_arrow, departureItem.getArrowIcon());
        updateView.setCharSequence(R.id.widget_departure_grouped_direction, "setText",
                departureItem.getDirectionText());

        // An empty or null platform hides the view, so the row doesn't keep a blank slot.
        if (TextUtils.isEmpty(departureItem.getPlatformText())) {
            updateView.setViewVisibility(R.id.widget_departure_grouped_platform, View.GONE);
        } else {
            updateView.setViewVisibility(R.id.widget_departure_grouped_platform, View.VISIBLE);
            updateView.setCharSequence(R.id.widget_departure_grouped_platform, "setText", departureItem.getPlatformText());
            updateView.setTextColor(R.id.widget_departure_grouped_platform, departureItem.getPlatformColor());
        }

        // Removing earlier children first means each render adds only this group's time views.
        updateView.removeAllViews(R.id.widget_departure_grouped_time_holder);
        // Running sum of measured time-view widths in pixels, compared against cellWidth.
        int m = 0;

        for (int j = 0;
             j < items.size();
             j++) {
            StationBoardItem entry = items.get(j);

            List<Bitmap> imageList = new ArrayList<>();

            // Comes from the view model, not the entry, so the same strike-out icon is added for
            // every entry; zero means none.
            int strikeOutImage = departureItem.getStrikeOutIconResId();
            if (strikeOutImage != 0) {
                imageList.add(BitmapFactory.decodeResource(context.getResources(), strikeOutImage));
            }

            // add time overlay images, for example when destination is strikeout
            imageList.addAll(departureItem.getTimeOverlayIcons(entry));

            // add time view images
            imageList.addAll(departureItem.getTimeViewIcons());

            // text of the time view
            CharSequence text = departureItem.getTimeText(entry, j);

            // measure the view to check whether it still fits into the row
            try {
                m = m + layoutBuilder.measureGroupedTimeView(context, text, imageList);
            } catch (Exception e) {
                // If measuring throws, 70 dp is assumed for this time view, so the width check can
                // still end the loop.
                m = m + DisplayUtils.dpToPx(context, 70.0F);
            }
            // The current entry's width is counted before the check, so it is added only if the
            // total including it stays below cellWidth, e.g. with 284 px and 90 px each, three
            // views fit (270) and the fourth (360) ends the loop.
            if (m >= cellWidth) {
                break;
            }

            updateView.addView(R.id.widget_departure_grouped_time_holder,
                    layoutBuilder.buildGroupedTimeView(context, text, imageList));
        }

        // show from/to text if available
        if (departureItem.hasFromToText()) {
            updateView.setViewVisibility(R.id.widget_departure_grouped_from_to_text, View.VISIBLE);
            updateView.setCharSequence(R.id.widget_departure_grouped_from_to_text, "setText",
                    departureItem.getFromToText());
        } else {
            updateView.setViewVisibility(R.id.widget_departure_grouped_from_to_text, View.GONE);
        }
    }

    private StationTableEntryViewModel createItem(List<StationBoardItem> items) {
        // The widget subclass supplies the direction text; the main entry is chosen from the
        // group, and times are relative to the moment of rendering.
        StationTableEntryViewModel departureItem = new NearbyDepartureItem(context);
        departureItem.setGrouped(true);
        departureItem.setCountdown(MainConfig.getInstance().getBoolean("WIDGET_NEARBY_DEPARTURES_COUNTDOWN_DEPARTURES", false));
        departureItem.setMainEntry(StationBoardUtils.getMainEntry(items, true));
        departureItem.setReferenceTime(new DateTime());
        departureItem.setStationInfoMode(false);
        departureItem.setEntries(items);
        return departureItem;
    }

}

/*
 * Turns a station board row's entries into texts, a style and bitmaps for a row view, with the
 * direction text left to a subclass. The caller sets the main entry, the entries and the modes
 * first, and the main entry must be set before any getter that reads it. A time comes either as a
 * countdown against the reference time or as the scheduled time with a signed delay. The content
 * description joins the signet, direction, platform and one time, or every time when grouped.
 */
package de.talnolor.ui.stationtable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.StationBoardItem;
import de.talnolor.ui.text.TextStyle;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.DisplayUtils;
import de.talnolor.utils.FormatUtils;
import de.talnolor.utils.ProductIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * What a row of a station table shows for its entries (one, or a group of the same product and
 * direction): the main entry's product, line signet, direction and platform, and a time for each
 * entry. A cancelled entry's time gets the cancel icon; when the main entry is cancelled too, all
 * times are struck out.
 */
public abstract class StationTableEntryViewModel {

    protected final Context context;
    private boolean grouped;
    private boolean countdown;
    private boolean stationInfoMode;
    private StationBoardItem mainEntry;
    /**
     * Countdowns count from this fresh DateTime until setReferenceTime replaces it.
     */
    private DateTime referenceTime = new DateTime();
    /**
     * Starts empty so getContentDescription works before setEntries; setEntries keeps the caller's
     * list itself.
     */
    private List<StationBoardItem> entries = new ArrayList<>();
    /**
     * Zero or less means the icons fall back to 24dp.
     */
    private int signetHeight;

    public StationTableEntryViewModel(@NonNull Context context) {
        this.context = context;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public void setCountdown(boolean countdown) {
        this.countdown = countdown;
    }

    public void setMainEntry(StationBoardItem mainEntry) {
        this.mainEntry = mainEntry;
    }

    public void setReferenceTime(DateTime referenceTime) {
        this.referenceTime = referenceTime;
    }

    public void setStationInfoMode(boolean stationInfoMode) {
        this.stationInfoMode = stationInfoMode;
    }

    public void setEntries(List<StationBoardItem> entries) {
        this.entries = entries;
    }

    public void setSignetHeight(int signetHeight) {
        this.signetHeight = signetHeight;
    }

    public StationBoardItem getMainEntry() {
        return mainEntry;
    }

    /**
     * @return false: a station table's entries show departures
     */
    public boolean isArrivalMode() {
        return false;
    }

    @Nullable
    public abstract CharSequence getDirectionText();

    public CharSequence getContentDescription() {
        StringBuilder text = new StringBuilder().append(getSignetText()).append(", ").append(getDirectionText());
        if (getPlatformText() != null) {
            text.append(", ").append(getPlatformText());
        }
        // Grouped rows describe every entry's time; otherwise only the first, and with no entries
        // subList(0, 0) is empty, so no time is added.
        List<StationBoardItem> described = grouped ? entries : entries.subList(0, Math.min(1, entries.size()));
        for (int i = 0; i < described.size(); i++) {
            text.append(", ").append(getTimeText(described.get(i), i));
        }
        return text;
    }

    public CharSequence getSignetText() {
        return mainEntry.getName();
    }

    public TextStyle getSignetStyle() {
        // 14sp turned into pixels by the display metrics, e.g. a scaled density of 2 gives 28px.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        return new TextStyle(Color.WHITE, ContextCompat.getColor(context, R.color.haf_primary), size);
    }

    public Bitmap getProductIcon() {
        return BitmapUtils.getBitmap(context, new ProductIcon(context, mainEntry.getProductClass()).getIconResId(), getIconSize());
    }

    public Bitmap getArrowIcon() {
        return BitmapUtils.getBitmap(context, R.drawable.haf_ic_direction_to, getIconSize());
    }

    /**
     * Icons follow the signet height once it is set, else 24dp in pixels.
     */
    private int getIconSize() {
        return signetHeight > 0 ? signetHeight : DisplayUtils.dpToPx(context, 24);
    }

    public CharSequence getPlatformText() {
        return mainEntry.getPlatform();
    }

    public int getPlatformColor() {
        return ContextCompat.getColor(context, R.color.haf_primary);
    }

    public int getStrikeOutIconResId() {
        // 0 means no strike-out; a cancelled main entry strikes out the row's times with the
        // cancel icon.
        return mainEntry.isCancelled() ? R.drawable.haf_ic_rt_cancel : 0;
    }

    public List<Bitmap> getTimeOverlayIcons(StationBoardItem entry) {
        List<Bitmap> icons = new ArrayList<>();
        // The cancel icon goes on a single time only while the main entry itself is not cancelled;
        // otherwise the row-wide strike-out from getStrikeOutIconResId covers it.
        if (entry.isCancelled() && !mainEntry.isCancelled()) {
            icons.add(BitmapUtils.getBitmap(context, R.drawable.haf_ic_rt_cancel, getIconSize()));
        }
        return icons;
    }

    /**
     * @return the icons that go with every time of the row: none
     */
    public List<Bitmap> getTimeViewIcons() {
        return new ArrayList<>();
    }

    /**
     * @return in countdown mode the minutes from the reference time to the expected time, else the
     *         scheduled time with the delay in minutes after it
     */
    public CharSequence getTimeText(StationBoardItem entry, int index) {
        DateTime scheduled = entry.getScheduledTime();
        // Without a real-time value the scheduled time stands in, so the delay is 0.
        DateTime real = entry.getRealTime() != null ? entry.getRealTime() : scheduled;
        if (countdown) {
            // Minutes to the expected time, floored at 0 so a departure already past shows 0, e.g.
            // totals of 607 and 603 minutes give 4.
            return context.getString(R.string.haf_format_stationlist_minuten, Math.max(0, real.getTotalMinutes() - referenceTime.getTotalMinutes()));
        }
        int delay = real.getTotalMinutes() - scheduled.getTotalMinutes();
        String time = FormatUtils.formatTime(context, scheduled, false);
        // A delay of 5 gives the time plus " +5" and a delay of -2 gives " -2", since the number
        // carries its own sign; no delay gives the time alone.
        return delay != 0 ? time + (delay > 0 ? " +" : " ") + delay : time;
    }

    public boolean hasFromToText() {
        return stationInfoMode;
    }

    public CharSequence getFromToText() {
        // Origin and destination joined by a dash, shown only when hasFromToText is true in
        // station info mode.
        return mainEntry.getOrigin() + " – " + mainEntry.getDestination();
    }
}

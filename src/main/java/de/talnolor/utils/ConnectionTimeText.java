/*
 * Builds styled text and spoken descriptions for a scheduled time and its real-time value. The
 * output is an absolute time with a colored delay, second time or real-time icon, a minute
 * countdown, or a kids-style delay phrase. The setters configure one instance, and every build
 * call reads those settings when it runs. countdownSpan and countdownDescription fall back to
 * timeSpan and timeDescription when the countdown lies outside the configured window. Delay colors
 * come from delayColor, which looks up its thresholds per status type from integer resources.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import de.talnolor.app.DelayMode;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.DateTime;
import de.talnolor.data.TimeUtils;

/**
 * Generate spannable charsequences representing full actual/scheduled times and/or time deltas
 */
public class ConnectionTimeText {
    // where to get the text from
    private final Context context;
    /**
     * When set, and the time is not shown as cancelled, timeSpan appends the delay, the second
     * time or the real-time icon after the main time.
     */
    private boolean showDelay = true;
    /**
     * When false, the delay or cancel icon goes on a new line below the time instead of following
     * it on the same line.
     */
    private boolean inlineDelay = true;
    /**
     * Cancelled styling (cancel color plus strikethrough) is applied only when this is set;
     * otherwise the cancel flag has no effect.
     */
    private boolean showCancelled;
    /**
     * Drawable shown to mark real-time data; 0 means no icon.
     */
    private int iconRes;
    /**
     * Drawable appended after a cancelled time; 0 appends nothing.
     */
    private int cancelIconRes;
    /**
     * Passed as the first argument of DateTime.of when computing countdown minutes; defaults to 0.
     */
    private int delayOffset;
    /**
     * Style resource applied to the main time text.
     */
    private int textAppearance;
    /**
     * Style applied to the delay text, but only when it is greater than 0.
     */
    private int secondaryTextAppearance;
    /**
     * An icon wider or taller than this is drawn as a square of this size; -1 turns this scaling
     * off.
     */
    private int maxIconSize = -1;
    /**
     * Inserted into the names of the threshold resources that delayColor looks up; defaults to
     * "connection".
     */
    private String statusType = "connection";
    /**
     * Taken from the global config once, when the instance is created; only setDelayType changes
     * it afterwards.
     */
    private DelayMode delayType = MainConfig.getInstance().getDelayMode();

    public ConnectionTimeText(Context context) {
        this.context = context;
    }

    public void setCancelIconRes(int cancelIconRes) {
        this.cancelIconRes = cancelIconRes;
    }

    public void setDelayOffset(int delayOffset) {
        this.delayOffset = delayOffset;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public void setDelayType(DelayMode delayType) {
        this.delayType = delayType;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setInlineDelay(boolean inlineDelay) {
        this.inlineDelay = inlineDelay;
    }

    public void setShowCancelled(boolean showCancelled) {
        this.showCancelled = showCancelled;
    }

    public void setShowDelay(boolean showDelay) {
        this.showDelay = showDelay;
    }

    public void setSecondaryTextAppearance(int secondaryTextAppearance) {
        this.secondaryTextAppearance = secondaryTextAppearance;
    }

    public void setTextAppearance(int textAppearance) {
        this.textAppearance = textAppearance;
    }

    public void setMaxIconSize(int maxIconSize) {
        this.maxIconSize = maxIconSize;
    }

    /**
     * get color to represent delay status.
     *
     * @param statusColor original proposed color for the text (may be 0)
     * @param delay       delay in minutes (Integer.MIN_VALUE gives the on-time color)
     * @param statusType  general type of the object this is about. For connections, this is "connection".
     */
    public int delayColor(int statusColor, int delay, String statusType) {
        // A nonzero caller color always wins, and no thresholds are consulted.
        if (statusColor != 0) {
            return statusColor;
        }

        Resources res = context.getResources();

        // Integer.MIN_VALUE marks an unknown delay, which is shown in the on-time color.
        if (delay == Integer.MIN_VALUE) {
            return ContextCompat.getColor(context, R.color.haf_connection_ontime);
        }

        // Thresholds are looked up by name; for example, status type "connection" gives
        // "haf_time_connection_before". getIdentifier returns 0 when a resource is missing.
        int resBefore = res.getIdentifier("haf_time_" + statusType + "_before", "integer", context.getPackageName());
        int resIntime = res.getIdentifier("haf_time_" + statusType + "_intime", "integer", context.getPackageName());
        int resToolate = res.getIdentifier("haf_time_" + statusType + "_toolate", "integer", context.getPackageName());
        // Defaults when a resource is missing: before-threshold -1, on-time maximum 0, too-late
        // minimum 1.
        int minBeforeIntime = resBefore > 0 ? res.getInteger(resBefore) : -1;
        int maxLate = resIntime > 0 ? res.getInteger(resIntime) : 0;
        int minTooLate = resToolate > 0 ? res.getInteger(resToolate) : 1;

        // The checks run from latest to earliest, so overlapping thresholds resolve to the later
        // color. With the defaults, 5 gives too late, 0 gives on time and -1 gives before. The
        // "later" color is never reached, because no integer is above 0 and below 1.
        if (delay >= minTooLate) {
            return ContextCompat.getColor(context, R.color.haf_connection_toolate);
        } else if (delay > maxLate) {
            return ContextCompat.getColor(context, R.color.haf_connection_later);
        } else if (delay <= minBeforeIntime) {
            return ContextCompat.getColor(context, R.color.haf_connection_before);
        } else  {
            return ContextCompat.getColor(context, R.color.haf_connection_ontime);
        }
    }


    /**
     * Format the difference between two time values as number of minutes + circa marker
     *
     * @param base  The first time value
     * @param value The second time value
     * @param circa Whether the delay is circa (uncertain)
     * @return the formatted difference, or an empty string if any of the time values is negative.
     */
    @NonNull
    public String formatTimeDelta(int base, int value, boolean circa) {
        // A negative time means there is no value, and the empty result suppresses the delay part
        // in timeSpan.
        if (base < 0 || value < 0) {
            return "";
        }
        return formatDelay(TimeUtils.getDifference(base, value), circa);
    }

    /**
     * Format delay value as number of minutes + circa marker
     *
     * @param delay delay value in minutes
     * @param circa Whether the delay is circa (uncertain)
     * @return the circa marker (if any) followed by the formatted delay.
     */
    @NonNull
    public String formatDelay(int delay, boolean circa) {
        // A zero delay never gets the circa marker.
        circa = delay == 0 ? false : circa;

        Resources res = context.getResources();
        String circaString = circa ? res.getString(R.string.haf_delay_circa) : "";

        // Zero counts as positive. A negative delay is passed to the negative format as its
        // absolute value, so -3 is formatted with 3.
        if (delay >= 0) {
            return circaString+res.getString(R.string.haf_delay_format_positive, delay);
        } else {
            return circaString+res.getString(R.string.haf_delay_format_negative, -delay);
        }
    }

    /**
     * Describes the delay using the kids delay formats.
     *
     * @param base time the other time is compared to
     * @param delay time compared against base
     * @param circa whether the time difference is uncertain
     * @param verbose whether to use verbose time description
     * @param originalColor original color to base the color choice on
     * @return text describing the delay
     */
    @NonNull
    public Spannable kidsDelaySpan(int base, int delay, boolean circa, boolean verbose, int originalColor) {

        SpannableStringBuilder sb = new SpannableStringBuilder();

        // Both times must be present (non-negative); otherwise the returned span is empty.
        if (base >= 0 && delay >= 0) {

            // The arguments go in the order (delay, base), and the sign of the result picks the
            // positive or negative phrase.
            int numMinutes = TimeUtils.getDifference(delay, base);

            String circaString = circa ? context.getString(R.string.haf_delay_circa) : "";

            Resources res = context.getResources();
            // An exact match shows the in-time phrase without any circa marker.
            if (numMinutes == 0) {
                String format = verbose ? context.getString(R.string.haf_kids_delay_format_intime_long) : context.getString(R.string.haf_kids_delay_format_intime_short);
                sb.append(format);
            } else if (numMinutes > 0) {
                sb.append(circaString);
                // Verbose output uses plurals chosen by the minute count; short output uses a
                // plain format with the number.
                String format = verbose ? res.getQuantityString(R.plurals.haf_kids_delay_format_positive_long, numMinutes, numMinutes) : context.getString(R.string.haf_kids_delay_format_positive_short, numMinutes);
                sb.append(format);
            } else {
                sb.append(circaString);
                // The minute count shown in the text is made positive.
                String format = verbose ? res.getQuantityString(R.plurals.haf_kids_delay_format_negative_long, numMinutes, -numMinutes) : context.getString(R.string.haf_kids_delay_format_negative_short, -numMinutes);
                sb.append(format);
            }

            // The color always uses the "connection" thresholds, not the configured statusType.
            int dColor = delayColor(originalColor, numMinutes, "connection");
            // The color covers the whole text, including the circa marker.
            sb.setSpan(new ForegroundColorSpan(dColor), 0, sb.length(), 0);
        }

        return sb;
    }

    public static int minutesBetween (int time1, int time2) {
        // Gives the minutes from now until the DateTime built from both arguments; the value is
        // negative when that point has already passed.
        return DateTime.of(time1, time2).getTotalMinutes() - new DateTime().getTotalMinutes();
    }

    @NonNull
    private Spannable iconSpan(int iconRes) {
        // Resource 0 or a missing drawable yields an empty span, so callers can append the result
        // without checking.
        if (iconRes != 0) {
            Drawable icon = ContextCompat.getDrawable(context, iconRes);
            if (icon != null) {
                // Two no-break spaces: the first keeps a gap before the icon, and the image
                // replaces the second one (span 1 to 2).
                SpannableString str = new SpannableString("\u00A0\u00A0");
                // The ImageSpan sizes itself from the drawable bounds, so they must be set before
                // it is created.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                // Oversized icons are forced into a square; for example, a 48x24 icon with
                // maxIconSize 32 is drawn at 32x32.
                if (maxIconSize > -1 && (icon.getIntrinsicWidth() > maxIconSize || icon.getIntrinsicHeight() > maxIconSize)) {
                    icon.setBounds(0, 0, maxIconSize, maxIconSize);
                }
                ImageSpan imSpan = new ImageSpan(icon, DynamicDrawableSpan.ALIGN_BASELINE);
                str.setSpan(imSpan, 1, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return str;
            }
        }
        return new SpannableString("");
    }

    /**
     * @param time    The scheduled time
     * @param delay   The real time, negative if not available
     * @param circa   Whether the delay is circa
     * @param cancel  whether the connection is canceled
     * @param fgColor original color to base the color choice on
     * @return text describing the actual or scheduled time, and optionally delay as well
     */
    public Spannable timeSpan(int time, int delay, boolean circa, boolean cancel, int fgColor) {

        SpannableStringBuilder sb = new SpannableStringBuilder();

        DelayMode mode = delayType;
        // With no scheduled time but a real time, REAL_ICON mode is forced so that the real time
        // becomes the main time.
        if (time < 0 && delay >= 0) {
            mode = DelayMode.REAL_ICON;
        }

        // In REAL_ICON mode the real time is shown when it is present; every other case shows the
        // scheduled time.
        String absTime = TextFormatter.formatTime(context, (mode == DelayMode.REAL_ICON) && (delay >= 0) ? delay : time, true);

        sb.append(absTime);
        TextAppearanceSpan tas = new TextAppearanceSpan(context, textAppearance);
        sb.setSpan(tas, 0, sb.length(), Spanned.SPAN_PRIORITY);

        // The cancelled display replaces any delay: the time is struck through and only the cancel
        // icon follows it.
        if (cancel && showCancelled) {
            int cColor = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            sb.setSpan(new ForegroundColorSpan(cColor), 0, sb.length(), 0);
            sb.setSpan(new StrikethroughSpan(), 0, sb.length(), 0);

            if (!inlineDelay) {
                sb.append("\n");
            }
            sb.append(iconSpan(cancelIconRes));
        } else if (showDelay) {

            // SCHEDULED_REAL shows the real time as a second clock time; the other modes show the
            // signed minute difference, which is empty when either time is negative.
            String delayStr = mode == DelayMode.SCHEDULED_REAL ? TextFormatter.formatTime(context, delay, false) : formatTimeDelta(delay, time, circa);
            if (delayStr.length() > 0) {
                if (!inlineDelay) {
                    sb.append("\n");
                }
                // REAL_ICON appends only the icon, because the real time is already the main time.
                if (mode == DelayMode.REAL_ICON) {
                    sb.append(iconSpan(iconRes));
                } else {
                    // A space separates the two clock times only when they share a line.
                    if (inlineDelay && mode == DelayMode.SCHEDULED_REAL) {
                        sb.append(" ");
                    }
                    sb.append(delayStr);
                    // The color uses the minute difference even in SCHEDULED_REAL mode, where the
                    // text itself is a clock time.
                    int dColor = delayColor(fgColor, TimeUtils.getDifference(delay, time), statusType);
                    if (secondaryTextAppearance > 0) {
                        TextAppearanceSpan sas = new TextAppearanceSpan(context, secondaryTextAppearance);
                        // The secondary style covers only the appended delay text, which is
                        // located by its length from the end.
                        sb.setSpan(sas, sb.length() - delayStr.length(), sb.length(), 0);
                    }
                    sb.setSpan(new ForegroundColorSpan(dColor), sb.length() - delayStr.length(), sb.length(), 0);
                }
            }
        }

        return sb;
    }

    public Spannable countdownSpan(int scheduled, int realTime, boolean circa, boolean cancel, int fgColor) {
        // Without either time there is nothing to show.
        if (scheduled < 0 && realTime < 0) {
            return new SpannableStringBuilder();
        }

        // Counts down to the real time when it is available, otherwise to the scheduled time.
        int cmin = minutesBetween(delayOffset, realTime >= 0 ? realTime : scheduled);
        // Outside the countdown window, the absolute time display is used instead.
        if (isBeyondCountdown(cmin)) {
            return timeSpan(scheduled, realTime, circa, cancel, fgColor);
        }
        // Whether a real time exists decides if the real-time icon follows the countdown.
        return countdownSpan(cmin, realTime >= 0, cancel);
    }

    private boolean isBeyondCountdown(int minutesBetween) {
        // The window in minutes comes from MAX_COUNTDOWN_TIME (default 90) and is read on every
        // call. It applies to past and future alike, so with the default both -95 and 95 fall
        // outside it.
        int temp = MainConfig.getInstance().getInt("MAX_COUNTDOWN_TIME", 90);
        return Math.abs(minutesBetween) > temp;
    }

    @NonNull
    public Spannable countdownSpan(int minutesBetween, boolean realTime, boolean cancel) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        String csStr = countdownString(minutesBetween, realTime, false);
        sb.append(csStr);

        if (cancel && showCancelled) {
            int cColor = ContextCompat.getColor(context, R.color.haf_connection_cancel);
            sb.setSpan(new ForegroundColorSpan(cColor), 0, sb.length(), 0);
            sb.setSpan(new StrikethroughSpan(), 0, sb.length(), 0);
        }

        // The real-time icon is appended after the cancel styling was set, and it is added for
        // cancelled countdowns too.
        if (realTime) {
            sb.append(iconSpan(iconRes));;
        }

        return sb;
    }

    private String countdownString(int minutesBetween, boolean realTime, boolean explicit) {
        Resources res = context.getResources();
        // COUNTDOWN_MODE is read on every call; only the value "CA" changes the phrasing, and only
        // for times without real-time data.
        String countdownMode = (MainConfig.getInstance().getString("COUNTDOWN_MODE", ""));
        boolean mCA = "CA".equals(countdownMode) && !realTime; // in CA mode, use circa descriptions for indications without real time
        // Past times use the "vor" plurals with the count made positive, so -4 selects the plural
        // form for 4.
        if (minutesBetween < 0) {
            minutesBetween *= -1;
            String format;
            if (mCA) {
                // explicit selects the "descr" resources used for spoken descriptions; otherwise
                // the short display format is used.
                format = explicit ? res.getQuantityString(R.plurals.haf_descr_stationlist_countdown_vor_ca, minutesBetween, minutesBetween) :
                        res.getQuantityString(R.plurals.haf_format_stationlist_countdown_vor_ca_plural, minutesBetween, minutesBetween);
            } else {
                format = explicit ? res.getQuantityString(R.plurals.haf_descr_stationlist_countdown_vor, minutesBetween, minutesBetween) :
                        res.getQuantityString(R.plurals.haf_format_stationlist_countdown_vor_plural, minutesBetween, minutesBetween);
            }
            return format;
        } else if (minutesBetween == 0) {
            if (mCA) {
                return context.getString(R.string.haf_format_stationlist_countdown_now_ca);
            } else {
                return context.getString(R.string.haf_format_stationlist_countdown_now);
            }
        } else {
            String format;
            if (mCA) {
                format = explicit ? res.getQuantityString(R.plurals.haf_descr_stationlist_countdown_in_ca, minutesBetween, minutesBetween) :
                        res.getQuantityString(R.plurals.haf_format_stationlist_countdown_in_ca, minutesBetween, minutesBetween);
            } else {
                format = explicit ? res.getQuantityString(R.plurals.haf_descr_stationlist_countdown_in, minutesBetween, minutesBetween) :
                        res.getQuantityString(R.plurals.haf_format_stationlist_countdown_in, minutesBetween, minutesBetween);
            }

            return format;
        }
    }

    public String timeDescription(int scheduled, int realTime) {
        // Without a scheduled time, the real time takes its place and no separate real-time part
        // is produced.
        String scheduledTime = TextFormatter.formatTime(context, scheduled < 0 ? realTime : scheduled, false);
        String realTimeString = scheduled < 0 ? "" : TextFormatter.formatTime(context, realTime, false);
        // The delay stays 0 unless both times are present.
        int delay = scheduled >= 0 && realTime >= 0 ? TimeUtils.getDifference(realTime, scheduled) : 0;

        if (realTimeString.isEmpty()) {
            return scheduledTime;
        } else if (delayType == DelayMode.REAL_ICON) {
            return context.getString(R.string.haf_descr_estimated_time, realTimeString);
        } else if (delay == 0 || delayType == DelayMode.SCHEDULED_DELAY) { // scheduled + delay
            return context.getString(R.string.haf_descr_time_with_delay, scheduledTime, delayDescription(delay));
        } else if (delayType == DelayMode.SCHEDULED_REAL) {
            return context.getString(R.string.haf_descr_scheduled_estimated_time, scheduledTime, realTimeString);
        }

        // Reached only for a delay mode that none of the branches above handles.
        return "";
    }

    private String delayDescription(int delay) {
        // The duration text always gets a positive minute count, and the sign of the delay picks
        // the positive or negative phrase.
        if (delay > 0) {
            return context.getString(R.string.haf_descr_delay_positive, TextFormatter.formatDuration(context, TimeUtils.toDuration(delay), false));
        } else if (delay < 0) {
            return context.getString(R.string.haf_descr_delay_negative, TextFormatter.formatDuration(context, TimeUtils.toDuration(-delay), false));
        } else {
            return context.getString(R.string.haf_descr_in_time) + " ";
        }
    }

    /**
     * Compute description for countdown time display
     *
     * @param scheduled scheduled time
     * @param realTime  real time
     * @return the equivalent description
     */
    public String countdownDescription(int scheduled, int realTime) {

        if (scheduled < 0 && realTime < 0) {
            return "";
        }

        // Uses the same reference time and window as countdownSpan, so the description matches
        // what is displayed.
        int cmin = minutesBetween(delayOffset, realTime >= 0 ? realTime : scheduled);
        if (isBeyondCountdown(cmin)) {
            return timeDescription(scheduled, realTime);
        }

         // explicit = true selects the descriptive plural resources.
         String str = countdownString(cmin, realTime >= 0, true);
        if(realTime >= 0) {
            // Adds a spoken note in place of the real-time icon that countdownSpan would show.
            return str + " "+context.getString(R.string.haf_descr_stationtable_rt_icon_status);
        }
        return str;
    }

}

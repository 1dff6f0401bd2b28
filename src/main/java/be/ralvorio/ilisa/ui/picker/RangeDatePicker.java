/*
 * Dialog fragment for choosing one date from a fixed list of allowed dates. getInstance stores the
 * list, the current date and a return-date flag in the arguments. onCreate sorts the dates, builds
 * one label per date in values, finds the index of the current date, and groups the days by month
 * in mCalendarMap. onCreateDialog shows an OK/Cancel dialog around a single wheel over all the
 * labels; each wheel move updates mCurrentDate, and OK posts a SelectDateEvent with the flag and
 * that date. onCreate must run before the dialog content is built, because the content reads
 * values, mCalendarMap and currentDateIndex.
 */
package be.ralvorio.ilisa.ui.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.SelectDateEvent;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class RangeDatePicker extends DialogFragment implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener{
    /**
     * Argument keys: the list of allowed dates, the initially selected date, and whether the
     * picker is choosing a return date.
     */
    private static final String KEY_DATES = "be.ralvorio.ilisa.tickets.date.selector";
    private static final String KEY_DATE_SELECTED = "be.ralvorio.ilisa.tickets.date.selected";
    private static final String KEY_RETURN_DATE = "be.ralvorio.ilisa.tickets.date.return";

    // Calendar managing
    private final List<Calendar> mCalendars = new ArrayList<>();
    /**
     * Uses the default locale. getWeekdays is indexed by Calendar.DAY_OF_WEEK (1 to 7), and
     * getMonths by the zero-based Calendar.MONTH.
     */
    private final DateFormatSymbols mDateFormatSymbols = new DateFormatSymbols();
    /**
     * Maps month (0 to 11) to that month's days in sorted order. For example, Mar 30, Mar 31 and
     * Apr 2 give {2:[30,31], 3:[2]}. The key is the month alone, so the same month in two years
     * shares one entry.
     */
    private Map<Integer, List<Integer>> mCalendarMap;
    /**
     * Starts as the argument date, is replaced on each wheel move, and is what OK posts.
     */
    private Date mCurrentDate;
    /**
     * Wheel labels, index-aligned with mCalendars, so label i describes mCalendars.get(i).
     */
    private String[] values;
    /**
     * Stays 0 when no label matches the current date's label.
     */
    private int currentDateIndex;

    // UI elements
    private NumberPicker mDayOfWeek;

    /**
     * Throws when a non-null list lacks currentDate. Date equality compares exact milliseconds, so
     * the same day at another time does not count. The list must be Serializable at runtime (for
     * example an ArrayList), or the cast fails.
     */
    public static RangeDatePicker getInstance(List<Date> allDates, Date currentDate, boolean isReturnDate){
        RangeDatePicker instance = new RangeDatePicker();
        Bundle args = new Bundle();
        if(allDates != null && !allDates.contains(currentDate)){
            throw new IllegalArgumentException("CurrentDate passed through getInstance method should be contained within list of possible dates");
        }
        //put arguments in bundle
        args.putSerializable(KEY_DATES, (Serializable) allDates);
        args.putSerializable(KEY_DATE_SELECTED, currentDate);
        args.putBoolean(KEY_RETURN_DATE, isReturnDate);
        instance.setArguments(args);

        return instance;
    }

    /**
     * Returns the first month key in insertion order, which is the month of the earliest date.
     * Throws when the map is empty.
     */
    private Integer getFirstKey(){
        for(Map.Entry<Integer, List<Integer>> entry : mCalendarMap.entrySet()){
            return entry.getKey();
        }
        throw new IllegalStateException("This should not occur");
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Wired only to the positive button; Cancel has no listener and just dismisses. The posted
        // date is whichever one the wheel last selected.
        EventBus.getInstance(getActivity()).post(new SelectDateEvent(getArguments().getBoolean(KEY_RETURN_DATE), mCurrentDate));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Fails fast when the fragment was not built through getInstance.
        if(args == null || !args.containsKey(KEY_DATES) || !args.containsKey(KEY_DATE_SELECTED)){
            throw new IllegalStateException("SelectedDatePicker should be started with the getInstance method by passing in a currentdate and a list of possible dates");
        }
        mCurrentDate = (Date) args.getSerializable(KEY_DATE_SELECTED);
        // Unchecked cast; the deserialized list is then sorted in place.
        List<Date> dates = (List<Date>) args.getSerializable(KEY_DATES);
        // Sorts ascending by epoch milliseconds, so wheel index order is chronological order.
        Collections.sort(dates, new Comparator<Date>() {
            @Override
            public int compare(Date lhs, Date rhs) {
                if (lhs.getTime() < rhs.getTime()) {
                    return -1;
                } else if (lhs.getTime() == rhs.getTime()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        //initialize possible values for the day of week picker
        values = new String[dates.size()];

        Calendar calCurrentDate = Calendar.getInstance();
        calCurrentDate.setTime(mCurrentDate);

        // Built with the same format as each entry of values, so string equality finds the current
        // date's index. Matching is by calendar day, so when two dates share a day, the last one
        // wins. Locale.FRANCE affects only the %d digits, while weekday and month names come from
        // the default-locale symbols, e.g. "Monday, March 4, 2024".
        String currentdate = String.format(
                Locale.FRANCE,
                "%s, %s %d, %s",
                mDateFormatSymbols.getWeekdays()[calCurrentDate.get(Calendar.DAY_OF_WEEK)],
                mDateFormatSymbols.getMonths()[calCurrentDate.get(Calendar.MONTH)],
                calCurrentDate.get(Calendar.DAY_OF_MONTH),
                calCurrentDate.get(Calendar.YEAR)
        );

        int i = 0;
        for (Date date : dates) {
            // Each date gets its own Calendar, appended in sorted order so wheel value i maps to
            // mCalendars.get(i).
            Calendar calDate = Calendar.getInstance();
            calDate.setTime(date);
            mCalendars.add(calDate);

            //possible values for day of week picker
            values[i] = String.format(
                    Locale.FRANCE,
                    "%s, %s %d, %s",
                    mDateFormatSymbols.getWeekdays()[calDate.get(Calendar.DAY_OF_WEEK)],
                    mDateFormatSymbols.getMonths()[calDate.get(Calendar.MONTH)],
                    calDate.get(Calendar.DAY_OF_MONTH),
                    calDate.get(Calendar.YEAR)
            );

            //initialize index of currentDate within daysOfWeekPicker
            if (values[i].equals(currentdate)) currentDateIndex = i;

            i++;

        }

        // Insertion order keeps the months in order of first appearance, which follows the sorted
        // dates.
        LinkedHashSet<Integer> distinctMonthSet = new LinkedHashSet<>();
        for (Calendar c : mCalendars) {
            distinctMonthSet.add(c.get(Calendar.MONTH));
        }
        mCalendarMap = new LinkedHashMap<>();
        // For each distinct month, the inner loop scans every calendar again and collects that
        // month's days in date order.
        for (Integer month : distinctMonthSet) {
            List<Integer> distinctDays = new ArrayList<>();
            for (Calendar c : mCalendars) {
                if (c.get(Calendar.MONTH) == month) {
                    distinctDays.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
            mCalendarMap.put(month, distinctDays);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_select_date);
        // The positive button routes to this fragment's onClick; the negative button has no
        // listener.
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, null);

        View root = onCreateDialogContent(getActivity());
        builder.setView(root);

        return builder.create();
    }

    private View onCreateDialogContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.dialog_numberpicker_date, null, false);

        // Blocking descendant focus keeps the wheel's inner input field from taking focus, so the
        // value changes only by scrolling. Wrapping is off, so the first and last dates are hard
        // ends.
        mDayOfWeek = (NumberPicker) rootView.findViewById(R.id.numberPicker_day_of_week);
        mDayOfWeek.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDayOfWeek.setDisplayedValues(values);
        mDayOfWeek.setWrapSelectorWheel(false);

        List<String> distinctMonths = new ArrayList<>();
        for (Integer month : mCalendarMap.keySet()) {
            distinctMonths.add(mDateFormatSymbols.getMonths()[month]);
        }

        Calendar calSelectedDate = Calendar.getInstance();
        calSelectedDate.setTime(mCurrentDate);

        // Set correct days in number pickers for correct month
        int selectedMonth = calSelectedDate.get(Calendar.MONTH);
        setDaysOfMonth(selectedMonth);
        setDaysOfWeekOfMonth(selectedMonth);

        // From here on, each wheel move replaces mCurrentDate through onValueChange.
        mDayOfWeek.setOnValueChangedListener(this);

        return rootView;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is a wheel index, which is also an index into mCalendars because both lists were
        // built in the same loop.
        mCurrentDate = mCalendars.get(newVal).getTime();
    }

    /**
     * Finds the month's day list by scanning the map entries. For each day, it builds a calendar
     * in the current year and collects the day number as a string in a local list. When the month
     * has no entry, it throws instead.
     */
    private void setDaysOfMonth(Integer selectedMonth) {
        List<Integer> distinctDays = null;
        for (Map.Entry<Integer, List<Integer>> m : mCalendarMap.entrySet()) {
            if (m.getKey().equals(selectedMonth)) {
                distinctDays = m.getValue();
            }
        }

        if (distinctDays != null) {
            List<String> displayedValuesDays = new ArrayList<>();
            for (Integer day : distinctDays) {
                Calendar calDate = Calendar.getInstance();
                // Only year, month and day are set, so calDate keeps the current time of day from
                // getInstance.
                calDate.set(calDate.get(Calendar.YEAR), selectedMonth, day);

                // Check if we need to increase the selected date
                Calendar calTest = Calendar.getInstance();
                calTest.clear(Calendar.HOUR);
                calTest.clear(Calendar.MINUTE);
                calTest.clear(Calendar.SECOND);
                calTest.clear(Calendar.MILLISECOND);
                // A day earlier than calTest (now, with its hour, minute, second and millisecond
                // fields cleared) is moved one year ahead. For example, in December a January day
                // of the current year becomes next January.
                if (calDate.getTimeInMillis() < calTest.getTimeInMillis()) {
                    calDate.add(Calendar.YEAR, 1);
                }

                displayedValuesDays.add(String.valueOf(day));
            }
            Calendar calSelectedDate = Calendar.getInstance();
            calSelectedDate.setTime(mCurrentDate);

        } else {
            // Reached only when the selected month is not a key of mCalendarMap.
            throw new NullPointerException("Couldn't touch this, oooooh woooh hoow, can't touch this");
        }
    }

    /**
     * Sets the wheel's range to all dates rather than just this month, positions it on the current
     * date, and builds abbreviated weekday names for the month's days in a local list. Throws when
     * the month has no entry.
     */
    private void setDaysOfWeekOfMonth(Integer selectedMonth) {
        List<Integer> distinctDays = null;
        for (Map.Entry<Integer, List<Integer>> m : mCalendarMap.entrySet()) {
            if (m.getKey().equals(selectedMonth)) {
                distinctDays = m.getValue();
            }
        }

        if (distinctDays != null) {
            // Min and max are set before setValue so the index falls inside the range. For
            // example, five dates give a range of 0..4.
            mDayOfWeek.setMinValue(0);
            mDayOfWeek.setMaxValue(values.length - 1);
            mDayOfWeek.setValue(currentDateIndex);
            mDayOfWeek.setWrapSelectorWheel(false);

            List<String> displayedValuesDaysOfWeek = new ArrayList<>();
            for (Integer day : distinctDays) {
                Calendar calDate = Calendar.getInstance();
                calDate.set(calDate.get(Calendar.YEAR), selectedMonth, day);

                // Check if we need to increase the selected date
                Calendar calTest = Calendar.getInstance();
                calTest.clear(Calendar.HOUR);
                calTest.clear(Calendar.MINUTE);
                calTest.clear(Calendar.SECOND);
                calTest.clear(Calendar.MILLISECOND);
                if (calDate.getTimeInMillis() < calTest.getTimeInMillis()) {
                    calDate.add(Calendar.YEAR, 1);
                }

                // Format day of week
                Configuration configuration = getActivity().getResources().getConfiguration();
                Locale currentLocale = configuration.locale;
                SimpleDateFormat dayOfWeekFormatter = new SimpleDateFormat("EEE", currentLocale);
                // "EEE" yields an abbreviated weekday name such as "Mon" in the activity's locale.
                displayedValuesDaysOfWeek.add(dayOfWeekFormatter.format(calDate.getTime()));
            }
            Calendar calSelectedDate = Calendar.getInstance();
            calSelectedDate.setTime(mCurrentDate);
        } else {
            throw new NullPointerException("Couldn't touch this, oooooh woooh hoow, can't touch this");
        }
    }
}

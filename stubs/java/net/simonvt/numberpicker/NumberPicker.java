// Stand-in for the number picker library's NumberPicker (served only as an apklib, which Maven
// can't build here): a value between a minimum and a maximum, shown as a number or as one of the
// displayed values, with increment and decrement buttons that run the library's own listeners
// (a: click, b: long press) and a text field that takes a typed value when it loses focus.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NumberPicker extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private static final long REPEAT_DELAY = 300;

    /** The text field showing the value. */
    final EditText d;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private String[] displayedValues;
    private OnValueChangeListener listener;
    private boolean repeatIncrement;
    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            a(repeatIncrement);
            if (findViewById(repeatIncrement ? R.id.np__increment : R.id.np__decrement).isPressed()) {
                postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        d = new EditText(context);
        d.setId(R.id.np__numberpicker_input);
        d.setGravity(Gravity.CENTER);
        d.setSingleLine(true);
        d.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    takeTypedValue();
                }
            }
        });
        addView(button(context, R.id.np__increment, "+"));
        addView(d);
        addView(button(context, R.id.np__decrement, "-"));
        showValue();
    }

    private Button button(Context context, int id, String label) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(label);
        button.setOnClickListener(new a(this));
        button.setOnLongClickListener(new b(this));
        return button;
    }

    public int getValue() {
        return value;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        showValue();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        showValue();
    }

    /** Sets the value, kept within the range; the listener is not told. */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        showValue();
    }

    /** Texts shown for the values from the minimum on, one each. */
    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        showValue();
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /** Hides the soft keyboard if it is shown for the text field. */
    void g() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(d)) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** Steps the value by one, wrapping around the range if the wheel wraps. */
    void a(boolean increment) {
        int next = value + (increment ? 1 : -1);
        if (next > maxValue) {
            next = wrapSelectorWheel ? minValue : maxValue;
        } else if (next < minValue) {
            next = wrapSelectorWheel ? maxValue : minValue;
        }
        change(next);
    }

    /** Steps the value by one after the delay, and again while the button stays pressed. */
    void a(boolean increment, long delay) {
        removeCallbacks(repeater);
        repeatIncrement = increment;
        postDelayed(repeater, delay);
    }

    private void change(int next) {
        int old = value;
        value = next;
        showValue();
        if (old != next && listener != null) {
            listener.onValueChange(this, old, next);
        }
    }

    private void takeTypedValue() {
        String text = d.getText().toString().trim();
        int typed = Integer.MIN_VALUE;
        if (displayedValues != null) {
            for (int n = 0; n < displayedValues.length; n++) {
                if (displayedValues[n].equalsIgnoreCase(text)) {
                    typed = minValue + n;
                }
            }
        } else {
            try {
                typed = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                typed = Integer.MIN_VALUE;
            }
        }
        if (typed >= minValue && typed <= maxValue) {
            change(typed);
        } else {
            showValue();
        }
    }

    private void showValue() {
        int index = value - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            d.setText(displayedValues[index]);
        } else {
            d.setText(String.valueOf(value));
        }
    }
}

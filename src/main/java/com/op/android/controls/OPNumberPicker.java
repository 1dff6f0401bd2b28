/*
 * Compound view with up and down buttons around a text field, holding an int value that moves by
 * step between minValue and maxValue and wraps to the other end. A click first applies any typed
 * text and then steps once. A long press sets incrementing or decrementing and posts
 * AutoRepeatRunnable, which keeps stepping until OPNumberPickerButton clears the flag on release.
 * Changes go through setValue or applyInputText, which report old and new values to the single
 * registered listener, and updateText shows the value padded to two digits.
 */
package com.op.android.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

/**
 * Base pickeR class
 */
class OPNumberPicker extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * These defaults (0 to 55 in steps of 5) stay in effect only until setRange replaces them.
     */
    int maxValue = 55;

    int minValue = 0;

    /**
     * Pause in milliseconds between auto-repeat steps, passed to Handler.postDelayed.
     */
    long repeatDelay = 300;

    int step = 5;

    /**
     * Shared with AutoRepeatRunnable, which reads them, and OPNumberPickerButton, which clears
     * them through stopIncrementing and stopDecrementing.
     */
    boolean incrementing;
    boolean decrementing;

    /**
     * Created in the constructor, so the repeat runnable runs on the thread that built the view.
     */
    final Handler handler;

    private OPNumberPickerButton incrementButton;
    private OPNumberPickerButton decrementButton;

    private final EditText textInput;
    protected int value;
    protected int previousValue;
    private final Runnable repeatRunnable = new AutoRepeatRunnable(this);

    /**
     * Holds the default limits captured at construction, 0 and 55; setRange leaves it unchanged.
     */
    protected int minAllowed;

    protected int maxAllowed;

    private OnValueChangedListener listener;


    public OPNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OPNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this view, which lets the
        // findViewById calls below find the buttons and field.
        inflater.inflate(PaymentUtils.getResourceId(context, ResourceType.LAYOUT, "number_picker"), this, true);
        handler = new Handler();

        incrementButton = (OPNumberPickerButton) findViewById(PaymentUtils.getResourceId(context, ResourceType.ID, "increment"));
        incrementButton.setOnClickListener(this);
        incrementButton.setOnLongClickListener(this);
        // Gives the button a reference back to this picker so its release handling can stop the
        // repeat.
        incrementButton.setOwner(this);

        decrementButton = (OPNumberPickerButton) findViewById(PaymentUtils.getResourceId(context, ResourceType.ID, "decrement"));
        decrementButton.setOnClickListener(this);
        decrementButton.setOnLongClickListener(this);
        decrementButton.setOwner(this);

        textInput = (EditText) findViewById(PaymentUtils.getResourceId(context, ResourceType.ID, "timepicker_input"));

        minAllowed = minValue;
        maxAllowed = maxValue;
    }

    @SuppressWarnings("unused")
    @Override
    public void onClick(View v) {

        // Typed text is applied before stepping, so a step starts from what the user typed if it
        // is in range.
        applyTextInput(textInput);
        if (!textInput.hasFocus()) {
            textInput.requestFocus();
        }

        // The two buttons are told apart by comparing the clicked view's id with the ids looked up
        // by name.
        if (PaymentUtils.getResourceId(v.getContext(), ResourceType.ID, "increment") == v.getId()) {
            // Stepping wraps: with months 1 to 12 and step 1, up at 12 gives 1 and down at 1 gives
            // 12.
            if (value < maxValue) {
                setValue(value + step);
            } else {
                setValue(minValue);
            }
        } else if (PaymentUtils.getResourceId(v.getContext(), ResourceType.ID, "decrement") == v.getId()) {
            if (value > minValue) {
                setValue(value - step);
            } else {
                setValue(maxValue);
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {

        /* The text view may still have focus, so clear it before
         * starting the auto-repeat.
         */
        textInput.clearFocus();

        if (PaymentUtils.getResourceId(v.getContext(), ResourceType.ID, "increment") == v.getId()) {
            incrementing = true;
            // post runs the first step right away, and AutoRepeatRunnable then reposts itself.
            handler.post(repeatRunnable);
        } else if (PaymentUtils.getResourceId(v.getContext(), ResourceType.ID, "decrement") == v.getId()) {
            decrementing = true;
            handler.post(repeatRunnable);
        }

        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // press.
        return true;
    }

    /**
     * No range check is done here, and the listener is notified even when the value is the same as
     * before. It is notified before the text is refreshed.
     */
    protected void setValue(int current) {

        previousValue = value;
        value = current;
        notifyValueChanged();
        updateText();
    }

    protected void notifyValueChanged() {
        if (listener != null) {
            listener.onValueChanged(this, previousValue, value);
        }
    }

    private void applyTextInput(View v) {
        String value = String.valueOf(((TextView) v).getText());
        // An empty field is refilled with the current value instead of being parsed.
        if ("".equals(value)) {
            //update text - mostly for editing ediitview
            updateText();
        } else {
            applyInputText(value);
        }
    }

    private void applyInputText(CharSequence value) {
        try {
            int current = parseNumber(value.toString());
            // Typed values are checked against the setRange limits.
            // Out-of-range input is reset to the current value; non-numeric text throws before
            // updateText and stays as typed.
            if (current >= minValue && current <= maxValue) {
                // Unlike setValue, this notifies the listener only when the typed number differs
                // from the current value.
                if (this.value != current) {
                    previousValue = this.value;
                    this.value = current;
                    notifyValueChanged();
                }
            }
            updateText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int parseNumber(String aValue) {
        return Integer.parseInt(aValue);
    }

    protected void updateText() {
        String text = formatValue(value);
        textInput.setText(text);
        // Puts the cursor after the last character of the new text.
        textInput.setSelection(textInput.getText().length());
    }

    private String formatValue(int value) {
        // Pads to at least two digits: 5 becomes "05", while 123 stays "123".
        return String.format("%02d", value);
    }

    /**
     * Called on button release; AutoRepeatRunnable sees the cleared flag at its next run and
     * stops.
     */
    public void stopIncrementing() {
        incrementing = false;
    }

    public void stopDecrementing() {
        decrementing = false;
    }

    /**
     * The argument order is step, max, min, and the current value is not clamped to the new range.
     */
    public void setRange(int step, int maxValue, int minValue) {
        this.step = step;
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangedListener changeListener) {
        this.listener = changeListener;
    }
}

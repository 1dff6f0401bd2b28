/*
 * Wraps a single EditText from an inflated layout and gives it the hint, text and input type from
 * XML attributes, through setters that skip null or zero input.
 */
package be.ralvorio.ilisa.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import be.ralvorio.ilisa.R;

public class EditTextView extends LinearLayout {

    private EditText mEditText;

    public EditTextView(Context context) {
        super(context);
        init(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * EditText text is never null, so this returns an empty string for an empty field.
     */
    public String getText() {
        return mEditText.getText().toString();
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_edittext, this);
        // Vertical, so the inflated children stack in a column.
        this.setOrientation(VERTICAL);

        mEditText = (EditText) findViewById(R.id.edittext);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditTextView, 0, 0);
            try {

                setHint(a.getString(R.styleable.EditTextView_android_hint));
                setText(a.getString(R.styleable.EditTextView_android_text));
                // Plain text input when the attribute is missing.
                setInputType(a.getInt(R.styleable.EditTextView_android_inputType, InputType.TYPE_CLASS_TEXT));

            } finally {
                a.recycle();
            }
        }
    }

    /**
     * A null message is skipped, leaving any error already shown in place.
     */
    public void setError(String errorText) {
        if (errorText != null) {
            mEditText.setError(errorText);
        }
    }

    public void setHint(String hintText) {
        if (hintText != null) {
            mEditText.setHint(hintText);
        }
    }

    public void setInputType(int inputType) {
        // Zero, which is InputType.TYPE_NULL, is skipped and the current type kept.
        if (inputType != 0) {
            mEditText.setInputType(inputType);
        }
    }

    /**
     * Null leaves the current text unchanged; an empty string does clear it.
     */
    public void setText(String text) {
        if (text != null) {
            mEditText.setText(text);
        }
    }

}

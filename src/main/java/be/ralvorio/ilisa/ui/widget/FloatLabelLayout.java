package be.ralvorio.ilisa.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps one field and shows a small label above it. For a text field the label is its hint, and
 * it shows while the field holds text (when the hint itself is hidden); other fields get their
 * label from showLabel.
 */
public class FloatLabelLayout extends LinearLayout {

    private final TextView mLabel;
    private EditText mEditText;

    public FloatLabelLayout(Context context) {
        this(context, null);
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setVisibility(View.INVISIBLE);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateLabelVisibility();
                }
            });
            invalidateHint();
        }
    }

    /**
     * Shows the label with the given text.
     */
    public void showLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the field's current hint as the label.
     */
    public void invalidateHint() {
        if (mEditText != null) {
            mLabel.setText(mEditText.getHint());
            updateLabelVisibility();
        }
    }

    private void updateLabelVisibility() {
        mLabel.setVisibility(TextUtils.isEmpty(mEditText.getText()) ? View.INVISIBLE : View.VISIBLE);
    }
}

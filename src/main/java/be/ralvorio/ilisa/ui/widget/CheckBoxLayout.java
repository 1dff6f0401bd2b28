/*
 * Shows two labelled checkboxes that act as a complementary pair: when one box changes, the other
 * is set to the opposite state. Child views are looked up once in init, and labels can come from
 * XML attributes. Tapping a wrapper row checks that row's box. Every programmatic change to the
 * boxes happens with the check listeners detached, so the pair logic never re-enters itself. An
 * optional CheckBoxChanged callback may veto a change, which restores both boxes.
 */
package be.ralvorio.ilisa.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.ralvorio.ilisa.R;

public class CheckBoxLayout extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Optional veto callback; while null, every change is kept.
     */
    private CheckBoxChanged mChangeListener;
    private CheckBox mCheckBoxOne;
    private CheckBox mCheckBoxTwo;
    private TextView mLabelOne;
    private TextView mLabelTwo;

    public CheckBoxLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Paired with removeOnCheckedChangeListeners around any code that calls setChecked on the
     * boxes.
     */
    private void addOnCheckedChangeListeners() {
        mCheckBoxOne.setOnCheckedChangeListener(this);
        mCheckBoxTwo.setOnCheckedChangeListener(this);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflates into this layout itself, so the findViewById calls below can find the children
        // and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.widget_checkbox, this);

        mCheckBoxOne = (CheckBox) findViewById(R.id.widget_checkbox_one);
        mCheckBoxTwo = (CheckBox) findViewById(R.id.widget_checkbox_two);
        mLabelOne = (TextView) findViewById(R.id.widget_label_one);
        mLabelTwo = (TextView) findViewById(R.id.widget_label_two);

        // Null when built by the one-argument constructor, which leaves the labels as the layout
        // defines them.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CheckBoxLayout, 0, 0);
            try {
                setLabelOne(a.getString(R.styleable.CheckBoxLayout_value_one));
                setLabelTwo(a.getString(R.styleable.CheckBoxLayout_value_two));
            } finally {
                a.recycle();
            }
        }

        findViewById(R.id.widget_wrapper_one).setOnClickListener(this);
        findViewById(R.id.widget_wrapper_two).setOnClickListener(this);

        addOnCheckedChangeListeners();

    }

    public boolean isFirstChecked() {
        return mCheckBoxOne.isChecked();
    }

    @Override
    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        // Detached first, because the setChecked calls below would otherwise call back into this
        // method for the other box and flip the pair again.
        removeOnCheckedChangeListeners();

        if (checkBox.getId() == R.id.widget_checkbox_one) {
            //check second checkbox
            boolean otherChecked = mCheckBoxTwo.isChecked();
            // Example: box one goes from unchecked to checked, so box two is set to unchecked,
            // while otherChecked keeps box two's earlier state for a rollback.
            mCheckBoxTwo.setChecked(!isChecked);

            // The listener is asked only after the other box has already been flipped. True means
            // the first box changed. A refused change puts both boxes back.
            if (mChangeListener != null) {
                if (!mChangeListener.onCheckBoxSelectionChange(this, true)) {
                    // isChecked is box one's new state, so its negation is the state it had
                    // before.
                    mCheckBoxOne.setChecked(!isChecked);
                    mCheckBoxTwo.setChecked(otherChecked);
                }
            }

        } else if (checkBox.getId() == R.id.widget_checkbox_two) {
            //check first checkbox
            boolean otherChecked = mCheckBoxOne.isChecked();
            // Mirror of the first branch, with false telling the listener that box two changed; on
            // a veto, box two returns to its old state and box one to its saved value.
            mCheckBoxOne.setChecked(!isChecked);

            if (mChangeListener != null) {
                if (!mChangeListener.onCheckBoxSelectionChange(this, false)) {
                    mCheckBoxTwo.setChecked(!isChecked);
                    mCheckBoxOne.setChecked(otherChecked);
                }
            }

        }

        addOnCheckedChangeListeners();
    }

    @Override
    public void onClick(View v) {
        // A row tap only ever checks a box, and the resulting change runs onCheckedChanged, which
        // unchecks the other box and consults the listener. Tapping the row whose box is already
        // checked does nothing. Any view other than wrapper one is treated as wrapper two.
        if (v.getId() == R.id.widget_wrapper_one) {
            if (!mCheckBoxOne.isChecked()) {
                mCheckBoxOne.setChecked(true);
            }
        } else {
            if (!mCheckBoxTwo.isChecked()) {
                mCheckBoxTwo.setChecked(true);
            }
        }
    }

    private void removeOnCheckedChangeListeners() {
        mCheckBoxOne.setOnCheckedChangeListener(null);
        mCheckBoxTwo.setOnCheckedChangeListener(null);
    }

    /**
     * The named box is checked and the other unchecked. With listeners detached, the change
     * listener is not called.
     */
    public void setChecked(boolean checkFirst) {
        removeOnCheckedChangeListeners();

        if (checkFirst) {
            mCheckBoxOne.setChecked(true);
            mCheckBoxTwo.setChecked(false);
        } else {
            mCheckBoxTwo.setChecked(true);
            mCheckBoxOne.setChecked(false);
        }

        addOnCheckedChangeListeners();
    }

    /**
     * Affects only the two checkbox views, not the wrapper rows.
     */
    public void setEnabled(boolean enableFirst, boolean enableSecond) {
        mCheckBoxOne.setEnabled(enableFirst);
        mCheckBoxTwo.setEnabled(enableSecond);
    }

    public void setLabelOne(CharSequence text) {
        if (mLabelOne != null) {
            mLabelOne.setText(text);
        }
    }

    public void setLabelTwo(CharSequence text) {
        if (mLabelTwo != null) {
            mLabelTwo.setText(text);
        }
    }

    public void setOnCheckBoxChanged(CheckBoxChanged listener) {
        mChangeListener = listener;

    }

    /**
     * Applies the selector background on every call, including with a null listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        setBackgroundResource(R.drawable.default_selector);
    }

    /**
     * GONE hides the whole wrapper row, label included, and frees its space.
     */
    public void setVisibilityFirst(boolean visible) {
        findViewById(R.id.widget_wrapper_one).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisibilitySecond(boolean visible) {
        findViewById(R.id.widget_wrapper_two).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Interface definition for a callback to be invoked when check state of checkbox changes.
     */
    public interface CheckBoxChanged {

        /**
         * Called when checkbox selection changes.
         *
         * @param view         The view whose state has changed.
         * @param isFirstBoole whether the first checkbox changed.
         * @return whether the selection change is accepted.
         */
        boolean onCheckBoxSelectionChange(View view, boolean isFirstBoole);

    }
}

/*
 * Fills a label and a value from XML attributes or setters, and can swap the value for an icon
 * that makes the whole header clickable.
 */
package be.ralvorio.ilisa.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.ralvorio.ilisa.R;

/**
 * Widget class for a header view with a label and a value text view.
 */
public class HeaderView extends RelativeLayout {

    private TextView mLabel;
    private TextView mValue;

    public HeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Exposes the value text view itself to callers.
     */
    public TextView getValueView() {
        return mValue;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_title, this);

        mLabel = (TextView) findViewById(R.id.header_listview_label);
        mValue = (TextView) findViewById(R.id.header_listview_value);

        if (attrs != null) {
            // Reads the LabelValueView attribute set, not one named after this class.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabelValueView, 0, 0);
            try {
                setLabel(a.getString(R.styleable.LabelValueView_label));
                setValue(a.getString(R.styleable.LabelValueView_value));
            } finally {
                a.recycle();
            }
        }
    }

    public void setLabel(String headerText) {
        if (mLabel != null) {
            mLabel.setText(headerText);
        }

    }

    public void setValue(String valueText) {
        setValue(valueText, false);
    }

    /**
     * Only true is applied; false leaves the enabled state as it was, so the one-argument setValue
     * never disables the view.
     */
    public void setValue(String valueText, boolean isEnabled) {
        if (mValue != null) {
            mValue.setText(valueText);
            if (isEnabled) {
                mValue.setEnabled(isEnabled);
            }
        }
    }

    /**
     * Icon and value show one at a time: true shows the icon and hides the value, false does the
     * reverse.
     */
    public void setVisibilityIcon(boolean visible) {
        findViewById(R.id.icon).setVisibility(visible ? VISIBLE : GONE);
        mValue.setVisibility(visible ? GONE : VISIBLE);
    }

    /**
     * Shows the icon in the value's place and sets the listener on the whole header, not on the
     * icon alone.
     */
    public void showEditIcon(View.OnClickListener listener) {
        findViewById(R.id.icon).setVisibility(VISIBLE);
        this.setOnClickListener(listener);
        mValue.setVisibility(GONE);
    }

}

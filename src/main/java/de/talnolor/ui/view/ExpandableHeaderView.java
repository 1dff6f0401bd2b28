package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A header that opens and closes what lies below it: a tap toggles it, and its listener shows or
 * hides that content. It starts open.
 */
public class ExpandableHeaderView extends TextView implements View.OnClickListener {

    private boolean expanded = true;
    private OnExpandListener listener;

    public ExpandableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View view) {
        expanded = !expanded;
        if (listener != null) {
            listener.onExpandChanged(this, expanded);
        }
    }

    public interface OnExpandListener {

        void onExpandChanged(ExpandableHeaderView header, boolean expanded);
    }
}

// Stand-in for the expanding-cells sample library (not served by any registry): the part of a row
// that shows when the row is expanded. Once its expanded height is known it keeps to it, and it
// reports each new height to its listener.
package com.example.android.expandingcells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandingLayout extends LinearLayout {
    private OnSizeChangedListener listener;
    private int expandedHeight = -1;

    public ExpandingLayout(Context context) {
        super(context);
    }

    public ExpandingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandedHeight(int expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expandedHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(expandedHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(h);
        }
    }
}

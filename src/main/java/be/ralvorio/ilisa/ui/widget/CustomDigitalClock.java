package be.ralvorio.ilisa.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * Clock showing the current time to the second, so a ticket on screen can be seen to be live.
 */
public class CustomDigitalClock extends TextClock {
    private static final String FORMAT = "HH:mm:ss";

    public CustomDigitalClock(Context context) {
        super(context);
        init();
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFormat12Hour(FORMAT);
        setFormat24Hour(FORMAT);
    }
}

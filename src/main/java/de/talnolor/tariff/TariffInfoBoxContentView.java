package de.talnolor.tariff;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The head of a tariff list opened for an info box: the box's title.
 */
public class TariffInfoBoxContentView extends TextView {

    public TariffInfoBoxContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTariffInfoBox(TariffInfoBox box) {
        setText(box.getTitle());
    }
}

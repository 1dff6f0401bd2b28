/*
 * Holds a progress bar and a text, centred with a 12dp padding, and shows exactly one of the two;
 * it starts with the text showing.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * What a list shows while it has no rows: a text, or a progress indicator while it loads.
 */
public class EmptyAdapterView extends LinearLayout {

    private final TextView textView;
    private final ProgressBar progressBar;

    public EmptyAdapterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The density times 12 gives pixels, truncated to int, e.g. a density of 3 gives 36.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
        setProgressMode(false);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setProgressMode(boolean progress) {
        // GONE rather than INVISIBLE, so the hidden child takes no space and the one shown stays
        // centred.
        progressBar.setVisibility(progress ? VISIBLE : GONE);
        textView.setVisibility(progress ? GONE : VISIBLE);
    }
}

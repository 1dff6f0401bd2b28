/*
 * Clickable text span that keeps an integer id and, when tapped, reports the tapped view and that
 * id to a listener. One listener can therefore serve many spans in the same text and tell them
 * apart by id.
 */
package be.ralvorio.ilisa.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableIdSpan extends ClickableSpan {

    /* **********************************************************************
     * CALLBACK INTERFACE
     * ********************************************************************** */

    public interface ClickListener {
        public void onSpanClick(View pView, int pId);
    }


    /* **********************************************************************
     * INSTANCE VARIABLES
     * ********************************************************************** */

    private int id;

    private ClickListener listener;


    /* **********************************************************************
     * CONSTRUCTORS
     * ********************************************************************** */

    public ClickableIdSpan(int pId, ClickListener pListener) {
        id = pId;
        listener = pListener;
    }


    /* **********************************************************************
     * OVERRIDES
     * ********************************************************************** */

    @Override
    public void onClick(View widget) {
        // With a null listener a tap on the span does nothing.
        if (null != listener) {
            listener.onSpanClick(widget, id);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only delegates to the base class, so the span keeps the default link look.
        super.updateDrawState(ds);
    }
}

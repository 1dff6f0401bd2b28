package be.ralvorio.ilisa.ui.tickets.form;

import android.view.View;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;
import be.ralvorio.ilisa.util.ViewUtils;

import java.util.List;

/**
 * A form that greys out its elements once it is confirmed, and gives them their colour back when
 * it is opened for editing again. Greying takes the elements' click listeners away; the form puts
 * them back after expandUi.
 */
public abstract class TicketFormBaseFragment extends TicketBaseFragment {
    private static final int COLLAPSE_DURATION = 300;
    private static final int EXPAND_DURATION = 200;

    /**
     * The form elements that are greyed out.
     */
    protected abstract List<View> getColorizedElements();

    protected void collapseUI(View view) {
        collapseUI(view, true);
    }

    protected void collapseUI(View view, boolean highlightPrice) {
        collapseUI(view, highlightPrice, COLLAPSE_DURATION);
    }

    /**
     * Greys the elements out over the duration in ms (0: at once). With highlightPrice, the total
     * price is shaken to draw the eye to it.
     */
    protected void collapseUI(View view, boolean highlightPrice, int duration) {
        if (view == null) {
            return;
        }
        ViewUtils.colorizeViews(getColorizedElements(), 1, android.R.color.white, R.color.alternative_grey, duration);
        View price = view.findViewById(R.id.btn_ticket_price_total);
        if (highlightPrice && price != null) {
            ViewUtils.tada(price).start();
        }
    }

    protected void expandUi(View view) {
        if (view == null) {
            return;
        }
        ViewUtils.colorizeViews(getColorizedElements(), 1, R.color.alternative_grey, android.R.color.white, EXPAND_DURATION);
    }
}

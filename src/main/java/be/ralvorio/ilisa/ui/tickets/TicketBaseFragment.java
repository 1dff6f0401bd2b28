/*
 * Base class for ticket screens that ties each fragment to the shared event bus, the hosting
 * TicketsActivity's action bar and the soft keyboard. The bus is fetched in onAttach. The fragment
 * subscribes in onResume and unsubscribes in onPause, so it gets bus events only while resumed.
 * onResume also sets the action-bar title from the subclass's getTitleResource, and onPause hides
 * the keyboard and clears the activity's croutons.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.inputmethod.InputMethodManager;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.ui.TicketsActivity;

import com.squareup.otto.Bus;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.keyboardsurfer.android.widget.crouton.Crouton;

public abstract class TicketBaseFragment extends Fragment  {
    public Bus eventBus;
    public FirebaseAnalytics mFirebaseAnalytics;

    protected void closeKeyboard() {
        // Uses the window token of getView(), so it needs an attached activity and a created view;
        // onPause meets both.
        InputMethodManager inputManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    protected ActionBar getActionBar() {
        return getTicketActivity().getSupportActionBar();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventBus = EventBus.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

}
    public TicketsActivity getTicketActivity() {
        // The host activity must be a TicketsActivity; any other host makes this cast throw
        // ClassCastException.
        return (TicketsActivity) getActivity();
    }

    @Override
    public void onPause() {
        eventBus.unregister(this);
        closeKeyboard();
        Crouton.clearCroutonsForActivity(getTicketActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
        setTitleFragment(getTitleResource());
    }

    protected abstract int getTitleResource();

    /**
     * A zero resource leaves the title unchanged. While the action bar is null, the call reposts
     * itself every 300 ms with no retry limit until the bar appears.
     */
    final void setTitleFragment(final int titleResource) {
        if (titleResource != 0) {
            if (getActionBar() != null) {
                getActionBar().setTitle(titleResource);
            } else {
                // The action bar is not ready yet; retry shortly
                new Handler()
                        .postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setTitleFragment(titleResource);
                            }
                        }, 300L);
            }
        }
    }
    public void onBackEndEventOccured(Object event) {
        // do nothing
    }
}

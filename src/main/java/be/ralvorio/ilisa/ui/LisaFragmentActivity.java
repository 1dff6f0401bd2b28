/*
 * Base activity for the app's screens. It registers with the shared EventBus while resumed and
 * unregisters on pause, lets NavDrawerHelper handle the home menu option, and turns errors into
 * user-visible messages. A BlockingError becomes a modal dialog whose OK button can pop the
 * fragment back stack. A GeneralError becomes an orange Crouton banner, drawn inside the container
 * view when the activity is a TicketsActivity. Croutons are cancelled when the activity is
 * destroyed.
 */
package be.ralvorio.ilisa.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.ralvorio.ilisa.EventBus;
import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.AbstractError;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.GeneralError;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import de.talnolor.navdrawer.NavDrawerHelper;

public abstract class LisaFragmentActivity extends AppCompatActivity {

    /**
     * Obtained in onCreate, so it is set before the first onResume registers this activity.
     */
    protected EventBus mEventBus;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventBus = EventBus.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Crouton.cancelAllCroutons();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The helper returns true when it consumed the item, which stops the superclass from
        // handling it too.
        if (NavDrawerHelper.handleHomeOption(this, item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so bus events reach this activity only while
        // it is in the foreground.
        mEventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEventBus.register(this);
    }

    public void showWarning(AbstractError error) {
        // Errors that are neither BlockingError nor GeneralError fall through both branches, and
        // nothing is shown.
        if (error instanceof BlockingError) {
            showWarningBlocking((BlockingError) error);
        } else if (error instanceof GeneralError) {
            Style alertStyleok = new Style.Builder(Style.ALERT)
                    .setBackgroundColorValue(getResources().getColor(R.color.orange))
                    .setHeight(25)
                    .build();
            if (this instanceof TicketsActivity) {
                View parentView = findViewById(R.id.container);
                // Passes null when the container is missing or is not a ViewGroup, so the Crouton
                // call receives no parent group.
                ViewGroup viewGroup = (parentView instanceof ViewGroup) ? (ViewGroup) parentView : null;
                Crouton.makeText(this, error.getMessage(), alertStyleok, viewGroup).show();
            } else {
                Crouton.makeText(this, error.getMessage(), alertStyleok).show();
            }

        }
    }

    protected void showWarningBlocking(final BlockingError e) {
        final AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setTitle(R.string.error_title);
        d.setMessage(e.getMessage());
        d.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The back stack is popped only when the error asks for it; otherwise OK just
                // closes the dialog.
                if (e.isPopFragment()) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
            }
        });
        AlertDialog alert = d.create();
        // The message TextView is looked up after show(), because the dialog's views exist only
        // once it is displayed. The auto-link mask takes effect on the next setText, which is why
        // the message is set again. The LinkLinkMovementMethod then makes the linked phone numbers
        // tappable.
        alert.show();
        ((TextView) alert.findViewById(android.R.id.message)).setAutoLinkMask(Linkify.PHONE_NUMBERS);
        ((TextView) alert.findViewById(android.R.id.message)).setText(e.getMessage());
        ((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }
}

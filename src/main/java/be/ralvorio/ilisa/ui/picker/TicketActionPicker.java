/*
 * Dialog fragment offering three actions on a single ticket: reuse its information, show its
 * details, or delete it. getInstance stores the ticket in the arguments, and onCreate reads it
 * back. Each of the three buttons uses this fragment as its click listener. The click is forwarded
 * to the target fragment, which must be a TicketOverviewFragment set as the target, and the dialog
 * is then dismissed.
 */
package be.ralvorio.ilisa.ui.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.ui.tickets.TicketOverviewFragment;

public class TicketActionPicker extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    private static final String KEY_TICKET = "be.ralvorio.ilisa.tickets.dialog.ticket.action";

    private Ticket mTicket;

    public static DialogFragment getInstance(Ticket ticket) {
        DialogFragment instance = new TicketActionPicker();
        Bundle args = new Bundle();
        args.putSerializable(KEY_TICKET, ticket);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onClick(final View v) {
        // The cast throws if the target is a different fragment type. With no target, the click
        // does nothing and the dialog stays open.
        TicketOverviewFragment fragment = (TicketOverviewFragment) getTargetFragment();
        if (fragment != null) {
            if (v.getId() == R.id.btn_reuse_information) {
                fragment.buySimilarTicket(mTicket);
            } else if (v.getId() == R.id.btn_show_details) {
                fragment.ShowDetailTicket(mTicket);
            } else {
                fragment.removeTicket(mTicket);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by getInstance; without them, getArguments returns null and
        // this call throws.
        mTicket = (Ticket) getArguments().getSerializable(KEY_TICKET);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The dialog has no title or buttons of its own; the inflated content carries all the
        // actions.
        View root = onCreateDialogContent(activity);
        builder.setView(root);

        return builder.create();
    }

    private View onCreateDialogContent(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, because the builder attaches the view to the dialog.
        View root = inflater.inflate(R.layout.dialog_ticketactionpicker_content, null);

        View actionReuseInformation = root.findViewById(R.id.btn_reuse_information);
        actionReuseInformation.setOnClickListener(this);

        View actionShowDetails = root.findViewById(R.id.btn_show_details);
        actionShowDetails.setOnClickListener(this);

        View actionDeleteTicket = root.findViewById(R.id.btn_delete_ticket);
        actionDeleteTicket.setOnClickListener(this);

        return root;
    }
}

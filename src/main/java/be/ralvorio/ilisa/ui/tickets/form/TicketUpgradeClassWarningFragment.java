/*
 * Shows a warning before an upgrade, with Back and Next buttons and a don't-show-again box. Back
 * pops this screen; Next first stores the opt-out if the box is ticked, then posts
 * AddBuyerAfterUpgradeWarningEvent on the event bus, leaving navigation to whoever handles that
 * event. The views are bound in onViewCreated, so onClick depends on that having run.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.AddBuyerAfterUpgradeWarningEvent;
import be.ralvorio.ilisa.storage.sharedprefs.BuyerStorage;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;

public class TicketUpgradeClassWarningFragment extends TicketBaseFragment implements View.OnClickListener
{

    private Button mBack;
    private Button mNext;
    private CheckBox mDontShowAgain;

    public static Fragment newInstance()
    {
        return new TicketUpgradeClassWarningFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_tickets_upgrade_class_warning, container, false);
    }

    @Override
    protected int getTitleResource()
    {
        return R.string.title_upgrade_class_warning;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mBack = (Button) view.findViewById(R.id.button_back);
        mNext = (Button) view.findViewById(R.id.button_next);

        mDontShowAgain = (CheckBox) view.findViewById(R.id.checkBox_dontShowAgain);

        mBack.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    /**
     * Dispatches by view id, since this fragment listens to both buttons. Back uses the
     * asynchronous popBackStack, so the pop happens after this call returns.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_back)
        {
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.button_next)
        {
            // Stored before the event is posted, so the opt-out is kept even if the handler leaves
            // this screen.
            setDontShowAgain();

            eventBus.post(new AddBuyerAfterUpgradeWarningEvent());
        }
    }

    /**
     * Only ever writes true: an unticked box keeps whatever value was stored before rather than
     * clearing it.
     */
    private void setDontShowAgain()
    {
        if (mDontShowAgain.isChecked())
        {
            BuyerStorage.setSaveUpgradeWarning(getActivity(), true);
        }
    }
}

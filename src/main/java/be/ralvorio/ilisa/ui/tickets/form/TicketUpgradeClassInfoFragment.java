/*
 * Shows a fixed information screen about upgrading the travel class: it inflates its layout,
 * supplies its title and asks for an options menu, with no behaviour beyond what
 * TicketBaseFragment provides.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;

public class TicketUpgradeClassInfoFragment extends TicketBaseFragment
{

    /**
     * Takes no arguments, since the screen only shows its layout.
     */
    public static Fragment newInstance()
    {
        return new TicketUpgradeClassInfoFragment();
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
        return inflater.inflate(R.layout.fragment_tickets_upgrade_class_info, container, false);
    }

    @Override
    protected int getTitleResource()
    {
        return R.string.title_upgrade_class;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Lets the user pick an itinerary and a travel class for the ticket held by the hosting
 * TicketsActivity, loading both lists one after the other before showing them. onViewCreated
 * requests the itineraries from TicketService; when they arrive the itinerary adapter is built and
 * the travel classes are requested; when those arrive the class adapter is built and the progress
 * view gives way to the lists. A tap stores the chosen entry on the shared Ticket only if the
 * ticket's product offers it, otherwise a blocking error is posted on the event bus. The confirm
 * menu item writes both current selections to the ticket and leaves the screen.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.adapter.ItinerarieAdapter;
import be.ralvorio.ilisa.adapter.TravelClassesAdapter;
import be.ralvorio.ilisa.events.ErrorLoaded;
import be.ralvorio.ilisa.events.MilanItinerariesLoaded;
import be.ralvorio.ilisa.events.MilanProductWithDetailsLoaded;
import be.ralvorio.ilisa.events.MilanTravelClassesLoaded;
import be.ralvorio.ilisa.model.BlockingError;
import be.ralvorio.ilisa.model.Ticket;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.ItineraryTravelClasses;
import be.ralvorio.ilisa.service.model.MilanItineraries;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanTravelClasses;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Allows selection of the type of ticket: the itinerary and the travel class.
 */
public class TicketTypeSelectFragment extends TicketBaseFragment
{
    /**
     * Set from the arguments in onCreate and handed to the travel class adapter; it stays false
     * when the fragment has no arguments.
     */
    private boolean isUpgrade;

    /**
     * Bundle keys for the three flags passed in through newInstance.
     */
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final String KEY_RETURN = "KEY_RETURN";
    private static final String KEY_UPGRADE = "KEY_UPGRADE";

    /**
     * Progress view shown while the lists load; it is swapped for linearLayoutLists once the
     * travel classes arrive, and that visibility also gates the confirm action.
     */
    private RelativeLayout relativeLayoutProgress;
    private LinearLayout linearLayoutLists;

    private ListView listviewItinerarie;
    private ListView listviewTravelClasses;

    /**
     * Each adapter is created only when its list has loaded, so both are null until then;
     * onOptionsItemSelected relies on the lists being visible to know both exist.
     */
    ItinerarieAdapter itinerarieAdapter;
    TravelClassesAdapter travelClassesAdapter;

    /**
     * Latest lists from the backend; milanTravelClasses has the SecondToFirstClass entry removed
     * before it reaches its adapter.
     */
    private List<MilanItineraries> milanItineraries;
    private List<ItineraryTravelClasses> itineraryTravelClasses;
    private List<MilanTravelClasses> milanTravelClasses;

    /**
     * Puts the flags in the arguments bundle, so they survive the system recreating the fragment.
     */
    public static Fragment newInstance(boolean first, boolean isReturn, boolean upgrade)
    {
        Fragment fragment = new TicketTypeSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FIRST, first);
        args.putBoolean(KEY_RETURN, isReturn);
        args.putBoolean(KEY_UPGRADE, upgrade);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Second step of the load chain, reached through onBackEndEventOccured: keeps the itineraries,
     * builds their adapter from them, the product's itinerary travel classes and the current
     * ticket, then asks for the travel classes.
     */
    public void onMilanItinerariesLoaded(MilanItinerariesLoaded event)
    {
        milanItineraries = event.getMilanItineraries();
        MilanProductWithDetails product = getTicketActivity().getTicket().getMilanProductWithDetails();
        itinerarieAdapter = new ItinerarieAdapter(getActivity(), milanItineraries,
                product.getItineraryTravelClasses(), getTicketActivity().getTicket());
        listviewItinerarie.setAdapter(itinerarieAdapter);
        // Chaining the request here means travel classes are only fetched after the itineraries,
        // so itinerarieAdapter exists before the lists become visible.
        TicketService.onGetTravelClassesMilan(getActivity(), false);
    }

    @Subscribe
    public void onMilanTravelClassesLoaded(MilanTravelClassesLoaded event)
    {
        milanTravelClasses = event.getMilanTravelClasses();

        // The "SecondToFirstClass" option is left out of the list
        int valueToDelete = -1;
        // Only the index of the last match is kept, so at most one entry is removed; for example
        // the classes First, Second, SecondToFirstClass leave First and Second in the list.
        for (int i = 0; i < milanTravelClasses.size(); i++)
        {
            if (milanTravelClasses.get(i).travelClass.equals("SecondToFirstClass"))
            {
                valueToDelete = i;
            }
        }
        if (valueToDelete >= 0)
            milanTravelClasses.remove(valueToDelete);

        travelClassesAdapter = new TravelClassesAdapter(getActivity(), milanTravelClasses, getTicketActivity().getTicket(), isUpgrade);
        listviewTravelClasses.setAdapter(travelClassesAdapter);

        // Showing the lists only at this point is also what enables the confirm menu action.
        relativeLayoutProgress.setVisibility(View.GONE);
        linearLayoutLists.setVisibility(View.VISIBLE);
    }

    /**
     * Product details start a fresh itinerary fetch; only the first product in the event's list is
     * read, so that list must not be empty.
     */
    @Subscribe
    public void onMilanProductWithDetailsLoaded(MilanProductWithDetailsLoaded event)
    {
        MilanProductWithDetails item = (MilanProductWithDetails) event.getMilanProductWithDetails().get(0);
        itineraryTravelClasses = item.getItineraryTravelClasses();
        TicketService.onGetItinerariesMilan(getActivity(), false);
    }

    /**
     * Lets the base class see every backend event first, then routes the two list events by type
     * to their handlers; other types are left to the base class.
     */
    @Override
    public void onBackEndEventOccured(Object event)
    {
        super.onBackEndEventOccured(event);

        if (event instanceof MilanItinerariesLoaded)
        {
            onMilanItinerariesLoaded((MilanItinerariesLoaded) event);
        }

        if (event instanceof MilanTravelClassesLoaded)
        {
            onMilanTravelClassesLoaded((MilanTravelClassesLoaded)event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, so the confirm item appears.
        setHasOptionsMenu(true);

        if (getArguments() != null)
        {
            isUpgrade = getArguments().getBoolean(KEY_UPGRADE, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_confirm, menu);
    }

    /**
     * Confirm is ignored until both lists are shown; it then copies the highlighted row of each
     * adapter into the ticket and pops this screen synchronously. The base result is returned
     * whether or not the item was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_confirm && linearLayoutLists.getVisibility() == View.VISIBLE)
        {
            TicketsActivity activity = getTicketActivity();
            activity.getTicket().setMilanItineraries((MilanItineraries) itinerarieAdapter.getItem(itinerarieAdapter.getCurrentSelectedPosition()));
            activity.getTicket().setMilanTravelClasses((MilanTravelClasses) travelClassesAdapter.getItem(travelClassesAdapter.getCurrentSelectedPossition()));

            getFragmentManager().popBackStackImmediate();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_tickets_form_select_type, container, false);
    }

    @Override
    protected int getTitleResource()
    {
        return R.string.title_ticket_type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Captured once and shared by both click listeners; taps write to this ticket straight
        // away, before any confirm.
        final Ticket ticket = getTicketActivity().getTicket();


        relativeLayoutProgress = (RelativeLayout) view.findViewById(R.id.progress_wrapper);
        linearLayoutLists = (LinearLayout) view.findViewById(R.id.linearLayout_lists);

        listviewItinerarie = (ListView) view.findViewById(R.id.listView_itineraries);
        listviewTravelClasses = (ListView) view.findViewById(R.id.listView_classes);


        listviewItinerarie.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MilanItineraries item = (MilanItineraries) itinerarieAdapter.getItem(position);

                // An itinerary that the ticket's product does not offer stays unselected, and a
                // blocking error is raised instead.
                if (ticket.getMilanProductWithDetails().consistItinerary(item.getItineraryId()))
                {
                    itinerarieAdapter.setSelectedItem(position);
                    ticket.setMilanItineraries(item);
                } else
                {
                    eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_type_not_available), true)));
                }

            }
        });

        listviewTravelClasses.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                MilanTravelClasses item = (MilanTravelClasses) travelClassesAdapter.getItem(position);

                // Same check for travel classes: only classes the product offers can be selected.
                if (ticket.getMilanProductWithDetails().consistTravelclass(item.getTravelClass()))
                {
                    travelClassesAdapter.setSelectedItem(position);
                    ticket.setMilanTravelClasses(item);
                } else
                {
                    eventBus.post(new ErrorLoaded(new BlockingError(getString(R.string.error_class_not_available), true)));
                }
            }
        });

        // Starts the load chain; the progress view stays until the travel classes have loaded.
        TicketService.onGetItinerariesMilan(view.getContext(), false);

    }
}

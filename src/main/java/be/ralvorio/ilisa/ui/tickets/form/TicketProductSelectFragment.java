/*
 * Lets the user pick a ticket product from a list and stores the choice on the ticket held by
 * TicketsActivity. onViewCreated binds the list and asks TicketService for products. The
 * MilanProductsLoaded result keeps both the order received and a cloned copy sorted by localized
 * description, and the menu action swaps between them. Tapping a row sets the product on the
 * ticket, requests its details and pops the back stack. The MilanProductWithDetailsLoaded handler
 * copies the weekend flag, valid dates and details onto the ticket; both events reach this class
 * through onBackEndEventOccured, and the details event also through its Otto subscription.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.InfoTicketEvent;
import be.ralvorio.ilisa.events.MilanProductWithDetailsLoaded;
import be.ralvorio.ilisa.events.MilanProductsLoaded;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.MilanProductWithDetails;
import be.ralvorio.ilisa.service.model.MilanProducts;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;
import be.ralvorio.ilisa.util.LanguageUtil;
import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;
import be.ralvorio.ilisa.util.ViewFinder;

import com.squareup.otto.Subscribe;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketProductSelectFragment extends TicketBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Products in the order received from the loaded event.
     */
    private List<MilanProducts> mProducts;
    /**
     * Clones of mProducts sorted by localized description. Positions in the list view index into
     * whichever of the two lists is shown.
     */
    private List<MilanProducts> mProductsAlphabetical;
    private ListView mListView;
    /**
     * True while the alphabetical list is shown; it starts false, so the first load shows the
     * received order.
     */
    private boolean mAlphabeticalOrder;

    public TicketProductSelectFragment() {
    }

    @Override
    protected int getTitleResource() {
        return R.string.title_product;
    }

    @Override
    public void onBackEndEventOccured(Object event) {
        super.onBackEndEventOccured(event);
        if (event instanceof MilanProductsLoaded) {
            onMilanProductsLoaded((MilanProductsLoaded) event);
        } else if (event instanceof MilanProductWithDetailsLoaded) {
            onMilanProductWithDetailsLoaded((MilanProductWithDetailsLoaded) event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for the ordering
        // action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_order, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tickets_form_select_product, container, false);

        //Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(rootView.getContext());

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is relative to the adapter currently shown, so it is looked up in the list
        // that matches mAlphabeticalOrder; in alphabetical mode the ticket gets the clone, not the
        // element of mProducts.
        if(!mAlphabeticalOrder) {
            TicketsActivity ticketActivity = getTicketActivity();
            MilanProducts product = mProducts.get(position);
            ticketActivity.getTicket().setMilanProduct(product);

            TicketService.onGetProductWithDetailMilan(getActivity(), product.getProductId(), false);
        } else {
            TicketsActivity ticketActivity = getTicketActivity();
            MilanProducts product = mProductsAlphabetical.get(position);
            ticketActivity.getTicket().setMilanProduct(product);

            TicketService.onGetProductWithDetailMilan(getActivity(), product.getProductId(), false);
        }

        // The screen closes right after the details request is sent; it does not wait for the
        // details result.
        getFragmentManager().popBackStackImmediate();
    }

    private void onMilanProductsLoaded(MilanProductsLoaded event) {
        // Events can arrive after the fragment is detached, or before onViewCreated has set
        // mListView; such events are dropped.
        if (!isAdded() || mListView == null) {
            return;
        }
        mProducts = event.getMilanProducts();

        // Clone to sort data set alphabetically.
        mProductsAlphabetical = new ArrayList<MilanProducts>();
        // Cloning gives the sorted list its own product objects, and sorting the new list leaves
        // mProducts in the order received.
        for(MilanProducts p : mProducts) {
            mProductsAlphabetical.add(p.clone());
        }
        final LanguageCode languageCode = LanguageUtil.getLanguageCode(getActivity());
        // String.compareTo orders by character code, so sorting is case-sensitive: "Zone" sorts
        // before "bus".
        Collections.sort(mProductsAlphabetical, new Comparator<MilanProducts>() {
            @Override
            public int compare(MilanProducts lhs, MilanProducts rhs) {
                return lhs.getDescription(languageCode).compareTo(rhs.getDescription(languageCode));
            }
        });

        // A reload keeps the current ordering mode rather than resetting to the received order.
        TicketTypeAdapter adapter = new TicketTypeAdapter(mListView.getContext(), mAlphabeticalOrder ? mProductsAlphabetical : mProducts);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onMilanProductWithDetailsLoaded(MilanProductWithDetailsLoaded event) {

        // Only the first details entry is used; an empty list throws IndexOutOfBoundsException.
        MilanProductWithDetails productsDetails = event.getMilanProductWithDetails().get(0);
        //THIS MIGHT BE USELESS

        getTicketActivity().getTicket();
        TicketsActivity ticketActivity = getTicketActivity();
        ticketActivity.getTicket().setWeekendFlag(productsDetails.isWeekendTicket());
        ticketActivity.getTicket().setPossibleDates(productsDetails.getValidDates());
        ticketActivity.getTicket().setMilanProductWithDetails(productsDetails);

        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ignored until products have loaded, so mProductsAlphabetical is always set when this
        // branch runs. The adapter and icon are chosen from the old flag before it flips: with the
        // flag false, the alphabetical list and ic_action_sort_1 are set, then the flag becomes
        // true.
        if(mProducts != null && mProducts.size() > 0 && item.getItemId() == R.id.menu_action_order ) {
            mListView.setAdapter(new TicketTypeAdapter(mListView.getContext(), mAlphabeticalOrder ? mProducts : mProductsAlphabetical));
            item.setIcon(getResources().getDrawable(mAlphabeticalOrder ? R.drawable.ic_action_sort_2 : R.drawable.ic_action_sort_1));
            mAlphabeticalOrder = !mAlphabeticalOrder;

            mFirebaseAnalytics.logEvent("Modify_TicketListOrdering", null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        // The request uses the application context; its result returns as MilanProductsLoaded
        // through onBackEndEventOccured.
        TicketService.onGetProductsMilan(view.getContext().getApplicationContext(), false);

        ((RelativeLayout) ViewFinder.find(this, R.id.bottom_bar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Firebase Analytics
                mFirebaseAnalytics.logEvent("Ticket_MoreInfo", null);

                // The info request is posted on the event bus for another subscriber to handle.
                eventBus.post(new InfoTicketEvent());
            }
        });
    }

    /**
     * Shows each product's description in the language read once at construction, using the
     * platform one-line list row.
     */
    public static class TicketTypeAdapter extends BaseAdapter {

        /**
         * Holds the list passed in rather than a copy, so the fragment's two lists back the
         * adapter directly.
         */
        private final List<MilanProducts> mProducts;
        private final LanguageCode mLanguageCode;
        private final LayoutInflater mInflater;

        public TicketTypeAdapter(Context context, List<MilanProducts> products) {
            mLanguageCode = LanguageUtil.getLanguageCode(context);
            mInflater = LayoutInflater.from(context);
            mProducts = products;
        }

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public MilanProducts getItem(int i) {
            return mProducts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; the click handler here uses only the position.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = mInflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            }

            // The tag caches the text view so recycled rows skip findViewById; a recycled view
            // without a tag gets a new cache.
            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }

            MilanProducts product = getItem(i);

            cache.mName.setText(product.getDescription(mLanguageCode));
            convertView.setBackgroundResource(R.drawable.default_selector);
            return convertView;
        }

        static class ViewCache {
            final TextView mName;

            ViewCache(View view) {
                mName = (TextView) view.findViewById(android.R.id.text1);
            }
        }
    }
}

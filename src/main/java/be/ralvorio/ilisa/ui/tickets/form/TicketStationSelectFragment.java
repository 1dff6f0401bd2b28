/*
 * Lets the user pick a departure or arrival station for a ticket from a searchable drop-down list.
 * Once the view exists it calls TicketService.onGetStationListMilan. When the official stations
 * arrive they are stored and the display station list is requested. When the display stations
 * arrive, a SearchableAdapter is built over them and the drop-down and keyboard are shown. Each
 * text change filters the adapter's names. Picking a name copies the matching official and display
 * station into the ticket's departure or arrival fields, chosen by the boolean argument, and then
 * pops the fragment off the back stack.
 */
package be.ralvorio.ilisa.ui.tickets.form;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.events.MilanDisplayStationNameLoaded;
import be.ralvorio.ilisa.events.MilanOfficialStationNameLoaded;
import be.ralvorio.ilisa.service.TicketService;
import be.ralvorio.ilisa.service.model.DisplayStation;
import be.ralvorio.ilisa.service.model.MilanDisplayStation;
import be.ralvorio.ilisa.service.model.MilanOfficialStation;
import be.ralvorio.ilisa.ui.tickets.TicketBaseFragment;
import be.ralvorio.ilisa.ui.widget.FloatLabelLayout;
import be.ralvorio.ilisa.util.LanguageUtil;
import be.ralvorio.ilisa.util.LanguageUtil.LanguageCode;

import java.util.ArrayList;
import java.util.List;

/**
 * The two loaded lists are filled by the back-end event handlers and read in onItemClick, so a
 * selection works only after both events have arrived.
 */
public class TicketStationSelectFragment extends TicketBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Arguments key for the direction flag: true selects the departure station, false the arrival
     * station.
     */
    private static final String KEY_FROM_OR_TO = "be.ralvorio.lisa.android.key.station";

    private List<DisplayStation> mStations;

    /**
     * Display stations from the last display-list event. onItemClick searches this list by name.
     */
    private List<MilanDisplayStation> mMilanStations;

    /**
     * Stays null until the display list arrives, and the text watcher checks it before filtering.
     */
    SearchableAdapter searchableAdapter;
    /**
     * Copied from the arguments in onCreate and decides which ticket fields onItemClick writes.
     */
    private boolean mFromStation;

    AutoCompleteTextView mCompleteView;
    /**
     * Official stations from the last official-list event, matched to a chosen display station by
     * equal id.
     */
    private List<MilanOfficialStation> mMilanOfficialSations;

    /**
     * Stores the direction in the arguments bundle, so it survives fragment recreation and is read
     * by both getTitleResource and onCreate.
     */
    public static Fragment newInstance(boolean fromStation) {
        Fragment fragment = new TicketStationSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_OR_TO, fromStation);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getTitleResource() {
        return getArguments().getBoolean(KEY_FROM_OR_TO) ?
                R.string.title_from : R.string.title_to;
    }


    @Override
    public void onBackEndEventOccured(Object event) {
        super.onBackEndEventOccured(event);
        // The two checks are independent, so each event type goes to its own handler after the
        // base class has seen it.
        if (event instanceof MilanDisplayStationNameLoaded) {
            onMilanDisplayStationListLoaded((MilanDisplayStationNameLoaded) event);
        }
        if (event instanceof MilanOfficialStationNameLoaded) {
            onMilanOfficialStationListLoaded((MilanOfficialStationNameLoaded) event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Falls back to arrival (false) if the key is absent.
        mFromStation = getArguments().getBoolean(KEY_FROM_OR_TO, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets_form_select_station,
                container, false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeKeyboard();

        // The clicked row shows the station name from SearchableAdapter, so the station is found
        // by name. If two stations share a name, the first one in mMilanStations wins because of
        // the break below.
        String name = ((TextView) view.findViewById(R.id.text1)).getText().toString();
        LanguageCode locale = LanguageUtil.getLanguageCode(view.getContext());
        for (MilanDisplayStation station : mMilanStations) {
            if (station.name.equals(name)) {
                String log = "Display station: " + station.toString();
                // Every official station with the same id is applied, so if several share an id
                // the last one's values stay in the ticket. If none match, the ticket is unchanged
                // but the fragment still closes.
                for (MilanOfficialStation milanOfficialStation : mMilanOfficialSations) {
                    log = "official station: " + milanOfficialStation.toString() + " " + station.getId();

                    if (milanOfficialStation.getId().equals(station.getId())) {
                        log = "official station: " + milanOfficialStation.toString();
                        if (milanOfficialStation != null) {
                            // For example, with mFromStation true the ticket gets the official
                            // name in the device language, the official id as departure code and
                            // the display station as departure station.
                            if (mFromStation) {
                                getTicketActivity().getTicket().setOfficialDepartuteStationName(milanOfficialStation.getName(locale));
                                getTicketActivity().getTicket().setDepartureCode(milanOfficialStation.getId());
                                getTicketActivity().getTicket().setDepartureStation(station);
                            } else {
                                getTicketActivity().getTicket().setOfficialArrivalStationName(milanOfficialStation.getName(locale));
                                getTicketActivity().getTicket().setArrivalCode(milanOfficialStation.getId());
                                getTicketActivity().getTicket().setArrivalStation(station);
                            }
                        }
                    }
                }
                getTicketActivity().getTicket().toString();

                // Closes the picker only when a name matched. Otherwise the loop ends and the
                // fragment stays open.
                getFragmentManager().popBackStackImmediate();
                break;
            }
        }
    }


    private void onMilanDisplayStationListLoaded(MilanDisplayStationNameLoaded event) {
        // Skips the event once the fragment is detached, since getView and getActivity would be
        // unusable.
        if (isAdded()) {
            // If the view has not been created yet, the loaded list is dropped rather than stored.
            if (mCompleteView == null)
                return;

            getView().findViewById(R.id.progress_wrapper).setVisibility(View.GONE);

            final List<MilanDisplayStation> data = event.getMilanDisplayStations();
            mMilanStations = data;


            // The new adapter starts with an empty filteredData, so the drop-down shows no rows
            // until text is filtered.
            searchableAdapter = new SearchableAdapter(TicketStationSelectFragment.this, getActivity(), mMilanStations);
            String log = mMilanStations.toString();
            mCompleteView.setAdapter(searchableAdapter);

            mCompleteView.setVisibility(View.VISIBLE);


            // Opens the suggestions and forces the soft keyboard so the user can type right away.
            mCompleteView.showDropDown();
            mCompleteView.requestFocus();
            InputMethodManager mgr = (InputMethodManager) mCompleteView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        }
    }

    /**
     * Stores the official list before the display list is requested. This way the list is already
     * present when the display-list event makes selection possible.
     */
    public void onMilanOfficialStationListLoaded(MilanOfficialStationNameLoaded event) {
        final List<MilanOfficialStation> data = event.getmilanOfficialStations();
        mMilanOfficialSations = data;

        // The display station list is requested once the official stations are known
        //noinspection ConstantConditions
        TicketService.onGetStationDisplayMilan(getActivity().getApplicationContext());

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mCompleteView = (AutoCompleteTextView) view.findViewById(R.id.autocomplete);
        // Selections from the drop-down go to onItemClick.
        mCompleteView.setOnItemClickListener(this);


        if (mFromStation) {
            mCompleteView.setHint(R.string.hint_station_departure);
        } else {
            mCompleteView.setHint(R.string.hint_station_arrival);
        }

        FloatLabelLayout labelLayout = (FloatLabelLayout) view.findViewById(R.id.floatlabel);
        // Refreshes the floating label after the hint is set, so it shows the departure or arrival
        // hint.
        labelLayout.invalidateHint();

        mCompleteView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Abstract Method of TextWatcher Interface.
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Abstract Method of TextWatcher Interface.
            }

            // Every edit re-runs the adapter filter with the full current text.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                System.out.println("Text [" + s + "]");
                // Typing before the display list has loaded filters nothing.
                if (searchableAdapter != null) {
                    searchableAdapter.getFilter().filter(s.toString());
                }
            }
        });

        // Any focus change reopens the drop-down, and losing focus also takes the focus back, so
        // the list stays visible.
        mCompleteView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    mCompleteView.requestFocus();
                    mCompleteView.showDropDown();
                }
                mCompleteView.showDropDown();
            }
        });

        mCompleteView.setOnTouchListener(null);

        // Starts the load chain only after the listeners and mCompleteView are set, so the later
        // events find the view ready.
        TicketService.onGetStationListMilan(view.getContext().getApplicationContext());

    }


    /**
     * Shows each MilanDisplayStation's name in a list_item_text row, reusing views through
     * ViewCache.
     */
    public static class MilanDisplayStationAdapter extends ArrayAdapter<MilanDisplayStation> {

        private final LayoutInflater mInflater;

        public MilanDisplayStationAdapter(Context context, List<MilanDisplayStation> stations) {
            super(context, R.layout.list_item_station, stations);

            mInflater = LayoutInflater.from(context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, and a new one is inflated only when none is offered.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_text,
                        parent, false);
            }

            // The ViewCache in the row's tag saves a findViewById call on each reuse.
            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }

            MilanDisplayStation station = getItem(position);

            String log = "ITEM: " + position;
            cache.mTitleView.setText(station.name);

            return convertView;
        }
    }


    /**
     * Same row rendering as MilanDisplayStationAdapter, but for DisplayStation and its Name field.
     */
    public static class DisplayStationAdapter extends ArrayAdapter<DisplayStation> {

        private final LayoutInflater mInflater;

        public DisplayStationAdapter(Context context, List<DisplayStation> stations) {
            super(context, R.layout.list_item_station, stations);

            mInflater = LayoutInflater.from(context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_text,
                        parent, false);
            }

            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }

            DisplayStation station = getItem(position);
            cache.mTitleView.setText(station.Name);

            return convertView;
        }
    }

    /**
     * Holds the full station list in originalData and shows only the name strings in filteredData.
     * ItemFilter rebuilds filteredData from originalData on each filter call.
     */
    public static class SearchableAdapter extends BaseAdapter implements Filterable {
        List<MilanDisplayStation> originalData = null;
        List<String> filteredData = null;
        private ItemFilter mFilter = new ItemFilter(SearchableAdapter.this);
        private LayoutInflater mInflater;

        /**
         * The first argument is not stored. The list is kept by reference, not copied.
         */
        public SearchableAdapter(TicketStationSelectFragment c, Context context, List arrayList) {
            filteredData = new ArrayList<String>();
            originalData = arrayList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns zero rather than failing if filteredData is null.
            if (filteredData != null)
                return filteredData.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            return filteredData.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The id is the row position, so ids change whenever the filter changes the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflates without a parent. The row then holds its text view in a ViewHolder tag
                // for reuse.
                convertView = mInflater.inflate(R.layout.list_item_text, null);
                holder = new ViewHolder();

                holder.text = (TextView) convertView.findViewById(R.id.text1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(filteredData.get(position));

            return convertView;
        }

        public Filter getFilter() {

            return mFilter;
        }


        static class ViewHolder {
            TextView text;
        }

        /**
         * Matches station names case-insensitively and orders the results with prefix matches
         * before substring matches.
         */
        static class ItemFilter extends Filter {
            SearchableAdapter adapter;

            ItemFilter(SearchableAdapter adapter) {
                super();
                this.adapter = adapter;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Both sides are lowercased with the default locale. An empty constraint is a
                // prefix of every name, so it yields all names in their original order.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();
                final List<MilanDisplayStation> list = adapter.originalData;

                int count = list.size();
                final ArrayList<String> nlist1 = new ArrayList<String>();
                final ArrayList<String> nlist2 = new ArrayList<String>();
                String filterableString;

                // Names starting with the filter come first, names only containing it follow
                for (int i = 0; i < count; i++) {
                    // For example, with the filter "al" over Alba, Rome and Malta: Alba goes to
                    // nlist1 and Malta to nlist2, Rome is skipped, and the result is Alba then
                    // Malta. A name that starts with the text is never added twice.
                    filterableString = list.get(i).name;
                    if (filterableString.toLowerCase().startsWith(filterString)) {
                        nlist1.add(filterableString);
                    } else if (filterableString.toLowerCase().contains(filterString)) {
                        nlist2.add(filterableString);
                    }
                }

                nlist1.addAll(nlist2);

                results.values = nlist1;
                results.count = nlist1.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering and replaces the shown names before the
                // view is told to redraw.
                adapter.filteredData = (ArrayList<String>) results.values;
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Holds a row's text1 view so that adapters can reuse it without a lookup.
     */
    static class ViewCache {

        final TextView mTitleView;

        ViewCache(View view) {
            this.mTitleView = (TextView) view.findViewById(R.id.text1);
        }
    }

}

/*
 * Builds a search field over a list of suggestions and keeps each suggestion source's latest
 * results in a map keyed by source. Each change of the text sends the whole text to every source.
 * When a source's observed list changes, its entry is replaced and the list shown is rebuilt from
 * the optional current-position row plus every source's list, then sorted. The contacts source
 * joins only once the read-contacts permission is held, either when the view is created or after a
 * grant comes back. The sources are cancelled and dropped when the view is destroyed.
 */
package de.talnolor.ui.search;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.data.Location2;
import de.talnolor.framework.Screen;
import de.talnolor.location.listener.LocationSelectionListener;
import de.talnolor.locationsearch.ContactSuggestions;
import de.talnolor.locationsearch.HistorySuggestions;
import de.talnolor.locationsearch.KernelSuggestions;
import de.talnolor.locationsearch.SuggestionItem;
import de.talnolor.locationsearch.SuggestionList;
import de.talnolor.locationsearch.SuggestionOrigin;
import de.talnolor.locationsearch.SuggestionSource;
import de.talnolor.utils.LocationUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists locations as the user types: the current position, then what the suggestion sources give
 * (the location history, the contacts with an address, the server's location match), merged and
 * ranked. The location chosen goes to the listener (with request code 0). Without picker mode the keyboard's action
 * takes the text typed as the location's name.
 */
public class LocationSearchScreen extends Screen implements TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /**
     * Ties the answer in onRequestPermissionsResult to the contacts request made in onCreateView.
     */
    private static final int CONTACTS_PERMISSION_REQUEST = 1;

    private final LocationSelectionListener listener;
    private final boolean pickerMode;
    private final boolean stationsOnly;
    private final boolean filterCurrentPosition;
    private final String hint;
    private final String initialText;
    /**
     * A LinkedHashMap keeps insertion order, so lists are merged in the order the sources were
     * added: history, contacts if already allowed, server match, then contacts added after a later
     * grant. Putting a source again replaces its list without moving it.
     */
    private final Map<SuggestionSource, SuggestionList> suggestions = new LinkedHashMap<>();
    private ArrayAdapter<SuggestionItem> adapter;
    private EditText input;

    /**
     * Package-private, so the screen is made through LocationSearchScreenBuilder.build, which
     * passes itself in.
     */
    LocationSearchScreen(LocationSearchScreenBuilder builder) {
        super(builder.appContext);
        listener = builder.listener;
        pickerMode = builder.pickerMode;
        stationsOnly = builder.stationsOnly;
        filterCurrentPosition = builder.filterCurrentPosition;
        hint = builder.hint;
        initialText = builder.initialText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haf_screen_location_search, container, false);
        input = view.findViewById(R.id.input_location_name);
        input.setHint(hint);
        // The text is set before the watcher is added, so setting it does not call
        // afterTextChanged; each source gets the start text from addSource instead.
        input.setText(initialText);
        input.addTextChangedListener(this);
        input.setOnEditorActionListener(this);
        ListView list = view.findViewById(R.id.list_location_results);
        list.setEmptyView(view.findViewById(R.id.textNoSuggestions));
        adapter = new SuggestionAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        addSource(new HistorySuggestions(getContext(), stationsOnly));
        // Contacts are never offered when only stations are wanted.
        if (!stationsOnly) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                addSource(new ContactSuggestions(getContext()));
            } else {
                // Without the permission the contacts source is left out for now;
                // onRequestPermissionsResult adds it if the user grants it.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_PERMISSION_REQUEST);
            }
        }
        addSource(new KernelSuggestions(getContext()));
        return view;
    }

    /**
     * Registers the source with an empty list first, so afterTextChanged reaches it at once, then
     * observes its results for the view's lifetime and starts it on the text now in the field. It
     * reads input, so it may only run while the view exists.
     */
    private void addSource(final SuggestionSource source) {
        suggestions.put(source, new SuggestionList(getContext()));
        source.getSuggestions().observe(getViewLifecycleOwner(), new Observer<SuggestionList>() {
            @Override
            public void onChanged(@Nullable SuggestionList list) {
                // Only this source's list is replaced; the other sources keep the lists they last
                // gave.
                suggestions.put(source, list);
                showSuggestions();
            }
        });
        source.setQuery(input.getText().toString());
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        // The input check skips the source when the view is already destroyed, since addSource
        // reads the field and the view's lifecycle owner.
        if (code == CONTACTS_PERMISSION_REQUEST && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED && input != null) {
            addSource(new ContactSuggestions(getContext()));
        }
    }

    /**
     * The whole adapter content is rebuilt on every change from any source: the current position
     * first as a FIXED item unless it is filtered out or only stations are wanted, then every
     * source's list, ordered by SuggestionList's sort.
     */
    private void showSuggestions() {
        SuggestionList all = new SuggestionList(getContext());
        if (!filterCurrentPosition && !stationsOnly) {
            all.addItem(LocationUtils.createCurrentPosition(getContext()), SuggestionOrigin.FIXED);
        }
        for (SuggestionList list : suggestions.values()) {
            all.addAll(list);
        }
        all.sort();
        adapter.clear();
        adapter.addAll(all);
    }

    @Override
    public void onDestroyView() {
        // Cancelling each source and clearing the map leaves nothing from this view; input set to
        // null tells onRequestPermissionsResult that the view is gone.
        for (SuggestionSource source : suggestions.keySet()) {
            source.cancel();
        }
        suggestions.clear();
        input = null;
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Every edit, down to an empty field, passes the full new text to every registered source.
        for (SuggestionSource source : suggestions.keySet()) {
            source.setQuery(text.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the merged and sorted list; the request code passed is 0 here as in
        // onEditorAction.
        listener.onLocationSelected(adapter.getItem(position).location, 0);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = view.getText().toString().trim();
        // In picker mode, or when the trimmed text is empty, false leaves the action unhandled;
        // otherwise the trimmed text names a new location, e.g. "  Gent " gives "Gent", and the
        // action counts as handled.
        if (pickerMode || text.isEmpty()) {
            return false;
        }
        listener.onLocationSelected(new Location2(text), 0);
        return true;
    }

    /**
     * A row: the name, the second line below it, the icon before it.
     */
    private static class SuggestionAdapter extends ArrayAdapter<SuggestionItem> {

        SuggestionAdapter(Context context) {
            // Uses the platform's two-line row; text1 is the field the base adapter fills, and
            // getView then sets both lines itself.
            super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class inflates or reuses the row and fills text1 from the item; the lines
            // below overwrite it with the name and set the second line and the icon at the left.
            View row = super.getView(position, convertView, parent);
            SuggestionItem item = getItem(position);
            TextView name = row.findViewById(android.R.id.text1);
            name.setText(item.name);
            name.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            ((TextView) row.findViewById(android.R.id.text2)).setText(item.description);
            return row;
        }
    }
}

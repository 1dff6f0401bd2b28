/*
 * Shows the results of one train search and lets the user open a journey's details. startSearch
 * picks a provider for the request, makes OverviewRequestCallback its listener and starts it. The
 * callback then fills the results and calls refreshList, or sets a message, while runSearch
 * toggles the loading indicator on the UI thread. Opening details also records the journey name
 * with the current time in the train history store.
 */
package de.talnolor.trainsearch.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.sncbnmbs.R;
import de.talnolor.app.AppContext;
import de.talnolor.data.Journey;
import de.talnolor.data.TrainSearchResult;
import de.talnolor.framework.BaseScreen;
import de.talnolor.storage.StorageProvider;
import de.talnolor.trainsearch.JourneyInfoListAdapter;
import de.talnolor.trainsearch.TrainHistoryEntry;
import de.talnolor.ui.screen.JourneyDetailsScreen;
import de.talnolor.utils.ScreenNavigationHandler;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchOverviewScreen extends BaseScreen
{
    /**
     * OverviewRequestCallback uses this as the details callback when a single result opens
     * directly.
     */
    final BaseScreen parent;
    private OverviewRequestCallback listener;
    JourneyInfoListAdapter adapter;
    /**
     * Package-visible; OverviewRequestCallback replaces it on each delivery and reads its size.
     */
    List<TrainSearchResult> results;
    /**
     * Set by startSearch from the provider's own state; controls the offline notice in
     * onCreateView and refreshList.
     */
    private boolean offline;
    private de.talnolor.data.request.trainsearch.TrainSearchRequest request;
    private View offlineView;
    private TextView headerText;

    public TrainSearchOverviewScreen(AppContext appContext, BaseScreen parent)
    {
        super(appContext);
        this.parent = parent;
        setNavigationHandler(new ScreenNavigationHandler(screen.getMainActivity(), screen.getNavigator(), screen, this, parent));
        setTitle(appContext.getMainActivity().getResources().getString(R.string.haf_nav_title_trainsearch));
        listener = new OverviewRequestCallback(this);
        adapter = new JourneyInfoListAdapter(appContext);
        results = new ArrayList<>(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.haf_screen_train_search_overview, container, false);

        ListView resultList = (ListView) view.findViewById(R.id.list_train_search_result);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new OverviewItemClickListener(this));

        headerText = (TextView) view.findViewById(R.id.header_trainsearch_overview);
        offlineView = view.findViewById(R.id.text_offline);
        ViewUtils.setVisible(offlineView, offline);

        return view;
    }

    public void startSearch(de.talnolor.data.request.trainsearch.TrainSearchRequest request, boolean tryOffline)
    {
        this.request = request;
        de.talnolor.data.request.trainsearch.TrainSearchProvider provider = de.talnolor.data.request.trainsearch.TrainSearchProviderFactory.create(getContext(), request);
        // Only offline-capable providers get an availability check; other providers start without
        // changing the offline flag.
        if (provider instanceof de.talnolor.data.request.trainsearch.OfflineCapableProvider)
        {
            de.talnolor.data.request.trainsearch.OfflineCapableProvider json = (de.talnolor.data.request.trainsearch.OfflineCapableProvider)provider;
            de.talnolor.data.request.RequestResult error = json.checkAvailability(tryOffline);
            // If an online search reports the device as offline but an offline check succeeds, a
            // toast shows the offline fallback hint. The provider is started either way.
            if (!tryOffline &&
                    error.getErrorCode() == de.talnolor.data.request.ErrorCode.DEVICE_OFFLINE &&
                    json.checkAvailability(true).isSuccessful())
            {
                String message = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                ViewUtils.showToast(screen.getMainActivity(), message, false);
            }
            // The flag comes from the provider after the checks, not directly from tryOffline.
            offline = json.isOffline();
        }
        provider.setListener(listener);
        provider.start();
        // The loading indicator is turned on after the provider starts; the listener's finish,
        // cancel and error handlers turn it off.
        runSearch(true);
    }

    @Override
    public void updateHeader()
    {
        String header = getContext().getResources().getString(R.string.haf_trainsearch_overview_header);
        // For example, a train name of IC 123 appends a space and "IC 123" in quotes to the header
        // text. request must already be set by startSearch.
        header += " \"" + request.getTrainName() + "\"";
        headerText.setText(header);
    }

    final void refreshList()
    {
        adapter.setItems(results);
        adapter.notifyDataSetChanged();
        ViewUtils.setVisible(offlineView, offline);
    }

    void setFilter(String newFilter)
    {
        adapter.setMessage(newFilter);
        runSearch(false);
    }

    /**
     * It is synchronized and posts a LoadingIndicatorUpdater through runOnUiThread, so it can be
     * called from any thread.
     */
    synchronized void runSearch(boolean newSearch)
    {
        runOnUiThread(new LoadingIndicatorUpdater(this, newSearch));
    }

    final void openDetails(Journey selection, BaseScreen callback, int requestCode)
    {
        // History is keyed by journey name. A new name gets an entry created with false and the
        // current time. An existing entry is parsed, only its timestamp is updated, and the entry
        // is written back.
        de.talnolor.storage.KeyValueStore storage = StorageProvider.getStore("TRAIN_HISTORY_STORAGE_NAME");
        TrainHistoryEntry newEntry;
        String key = selection.getName();
        if (!storage.contains(key))
        {
            newEntry = new TrainHistoryEntry(key, false, System.currentTimeMillis());
        }
        else
        {
            newEntry = TrainHistoryEntry.fromString(storage.get(key));
            newEntry.setTimestamp(System.currentTimeMillis());
        }
        storage.put(key, newEntry.toString());

        // The details screen gets the given callback screen, while the overview is passed to
        // showScreen together with the given request code.
        JourneyDetailsScreen detailsScreen = new JourneyDetailsScreen(this.screen, callback, selection, null);
        this.screen.getNavigator().showScreen(detailsScreen, this, requestCode);
    }
}

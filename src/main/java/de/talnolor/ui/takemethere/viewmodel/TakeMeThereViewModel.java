package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.app.AppContext;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The take-me-there destinations that a TakeMeThereView shows, in their order.
 */
public class TakeMeThereViewModel {

    public TakeMeThereViewModel(AppContext context) {
    }

    public List<TakeMeThereItem> getItems() {
        TakeMeThereStore store = TakeMeThereStore.getInstance();
        List<TakeMeThereItem> items = new ArrayList<>();
        for (int i = 0; i < store.size(); i++) {
            items.add(store.get(i));
        }
        return items;
    }
}

package de.talnolor.ui.takemethere.viewmodel;

import de.talnolor.app.AppContext;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

import java.util.List;

/**
 * The take-me-there destinations that a TakeMeThereView shows, in their order.
 */
public class TakeMeThereViewModel {

    public TakeMeThereViewModel(AppContext context) {
    }

    public List<TakeMeThereItem> getItems() {
        return TakeMeThereStore.getInstance().getAll();
    }
}

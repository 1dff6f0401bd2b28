/*
 * Collects the app context and history elements the fragment needs plus an optional
 * LocationSetter, then passes itself to the fragment constructor, which reads these fields
 * directly.
 */
package de.talnolor.ui.draganddrop.fragment;

import de.talnolor.app.AppContext;
import de.talnolor.data.Location2;
import de.talnolor.data.history.HistoryElement;

import java.util.List;

public class DragAndDropFragmentBuilder {

    final AppContext config;
    final List<HistoryElement<Location2>> items;
    /**
     * Stays null unless setListener is called, and the fragment then ignores all selections.
     */
    LocationSetter listener;

    public DragAndDropFragmentBuilder(AppContext config, List<HistoryElement<Location2>> items) {
        this.config = config;
        this.items = items;
    }

    public DragAndDropFragmentBuilder setListener(LocationSetter listener) {
        this.listener = listener;
        return this;
    }

    public DragAndDropFragment build() {
        return new DragAndDropFragment(this);
    }

}

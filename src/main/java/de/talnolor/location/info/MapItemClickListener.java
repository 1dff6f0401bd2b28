/*
 * Opens the map chosen in the location's map list. The position is looked up in the fragment's
 * mapListAdapter, and a null map is ignored. On tablets the map screen is shown in the fragment's
 * parent container; on phones the navigator shows it, with the fragment's callbackTarget as the
 * screen to return to.
 */
package de.talnolor.location.info;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.maps.data.MapDefinition;
import de.talnolor.maps.screen.MapDefinitionScreen;
import de.talnolor.ui.view.OnListItemClickListener;
import de.talnolor.utils.LayoutMode;

class MapItemClickListener implements OnListItemClickListener {
    final LocationInfoFragment fragment;

    MapItemClickListener(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        MapDefinition screen = fragment.mapListAdapter.getMap(position);
        if (screen != null) {
            MapDefinitionScreen target = new MapDefinitionScreen(fragment.app, fragment.callbackTarget, screen);
            target.setTitle(screen.getTitle());
            if (LayoutMode.isTabletLayout) {
                fragment.getParentContainer().show(target);
            } else {
                fragment.app.getNavigator().showScreen(target, fragment.callbackTarget, 7);
            }
        }
    }
}

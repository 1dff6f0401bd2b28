package de.talnolor.maps.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.talnolor.app.AppContext;
import de.talnolor.framework.Screen;
import de.talnolor.maps.data.MapDefinition;

/**
 * Shows a map of its own, such as a station plan, from its address.
 */
public class MapDefinitionScreen extends Screen {

    private final MapDefinition definition;

    /**
     * @param parent the screen that opens the map
     */
    public MapDefinitionScreen(AppContext appContext, Screen parent, MapDefinition definition) {
        super(appContext);
        this.definition = definition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = new WebView(getContext());
        view.loadUrl(definition.getUrl());
        return view;
    }
}

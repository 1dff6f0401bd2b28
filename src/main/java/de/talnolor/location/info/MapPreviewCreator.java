/*
 * Builds the map preview on the UI thread after MapPreviewRunnable's delay: a preview-mode
 * BasicMapScreen whose click opens the full map. It is stored in the fragment even without a view,
 * so that onCreateView can show it later.
 */
package de.talnolor.location.info;

import de.talnolor.maps.screen.BasicMapScreen;

class MapPreviewCreator implements Runnable {
    final MapPreviewRunnable loader;

    MapPreviewCreator(MapPreviewRunnable loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        BasicMapScreen mapScreen = new BasicMapScreen("preview", loader.fragment.app, null);
        mapScreen.setPreviewMode();
        mapScreen.setMapClickListener(new MapOpenClickListener(loader.fragment.app, loader.fragment.callbackTarget, loader.fragment.locationData.getProductData()));

        loader.fragment.mapScreen = mapScreen;

        if (loader.fragment.viewCreated && loader.fragment.getView() != null) {
            loader.fragment.showMap();
        }
    }
}

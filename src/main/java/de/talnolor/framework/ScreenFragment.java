package de.talnolor.framework;

import android.content.Context;

import de.talnolor.app.AppContext;

/**
 * A Screen made without arguments, under the name that the location info uses; it reaches its
 * host as app once it is attached.
 */
public abstract class ScreenFragment extends Screen {

    public AppContext app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (AppContext) getActivity();
        appContext = app;
    }
}

package de.talnolor.framework;

import de.talnolor.app.AppContext;

/**
 * A Screen under the name that the favourites grid uses.
 */
public abstract class BaseFragment extends Screen {

    public BaseFragment(AppContext appContext) {
        super(appContext);
    }
}

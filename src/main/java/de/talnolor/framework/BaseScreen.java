package de.talnolor.framework;

import de.talnolor.app.AppContext;

/**
 * A Screen under the name that the train search screens use; they reach their host as screen.
 */
public abstract class BaseScreen extends Screen {

    public final AppContext screen;

    public BaseScreen(AppContext appContext) {
        super(appContext);
        this.screen = appContext;
    }
}

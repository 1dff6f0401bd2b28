package de.talnolor.framework;

import de.talnolor.app.TalnolorContext;

/**
 * A Screen under the name that the tariff list uses; it reaches its host as talnolorContext.
 */
public abstract class TalnolorScreen extends Screen {

    protected final TalnolorContext talnolorContext;

    public TalnolorScreen(TalnolorContext talnolorContext) {
        super(talnolorContext);
        this.talnolorContext = talnolorContext;
    }
}

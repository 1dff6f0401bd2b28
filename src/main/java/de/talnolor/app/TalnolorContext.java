package de.talnolor.app;

import de.talnolor.net.ConnectionConfig;
import de.talnolor.net.ConnectionConfigFactory;

/**
 * The planner's host activity as the screens and handlers of the app see it.
 */
public interface TalnolorContext extends AppContext {

    /**
     * @return the server the planner's data come from
     */
    default ConnectionConfig getDataSource() {
        return ConnectionConfigFactory.create(getContext());
    }
}

package de.talnolor.app;

/**
 * The planner's host activity as the screens and handlers of the app see it.
 */
public interface TalnolorContext extends AppContext {
}

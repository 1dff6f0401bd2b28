package de.talnolor.framework;

/**
 * A screen that shows other screens in its own view, such as the pages of a pager.
 */
public interface ParentContainer {

    /**
     * Shows the screen in the container's place for it.
     */
    void show(Screen screen);

    /**
     * Brings what the container shows about its screens up to date.
     */
    void refresh();
}

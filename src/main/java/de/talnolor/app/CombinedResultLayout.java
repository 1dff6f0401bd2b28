package de.talnolor.app;

/**
 * Where the combined planner puts its result screen (COMBINED_RESULT_LAYOUT).
 */
public enum CombinedResultLayout {
    TABBED_GROUPS,
    DEFAULT
}

package de.talnolor.data;

/**
 * The parameters of a request to the planner, as the location suggestions take them for the
 * journey they search for; Request is what implements it.
 */
public interface RequestParams {
}

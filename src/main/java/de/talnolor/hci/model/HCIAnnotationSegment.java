package de.talnolor.hci.model;

/**
 * Annotated segment of a polyline; the app reads none.
 */
public class HCIAnnotationSegment {
}

/*
 * Pairs a fixed request with a relation target that is filled in later.
 */
package de.talnolor.data.request.relation;

import de.talnolor.data.request.Request;

/**
 * A request together with the target of its relation.
 */
public class RelationInfo {

    private final Request request;
    /**
     * Stays null until setTarget is called, and may be replaced by later calls.
     */
    private String target;

    public RelationInfo(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

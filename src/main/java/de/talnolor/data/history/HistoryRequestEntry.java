package de.talnolor.data.history;

import de.talnolor.data.request.Request;
import de.talnolor.data.request.relation.ConnectionInfo;
import de.talnolor.data.request.relation.RelationInfo;

/**
 * A request history element that can also carry connection info or a relation. In RequestEntry, at
 * most one of the two is set at a time.
 */
public interface HistoryRequestEntry<T extends Request> extends HistoryElement<T> {

    ConnectionInfo getConnectionInfo();

    RelationInfo getRelation();

}

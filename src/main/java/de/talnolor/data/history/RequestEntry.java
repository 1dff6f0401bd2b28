package de.talnolor.data.history;

import de.talnolor.data.request.Request;
import de.talnolor.data.request.relation.ConnectionInfo;
import de.talnolor.data.request.relation.RelationInfo;

/**
 * Request history entry that carries either connection info or a relation. Setting either one to a
 * non-null value clears the other, while setting null clears only that field.
 */
public class RequestEntry<T extends Request> extends HistoryEntry<T> implements HistoryRequestEntry<T> {

    private ConnectionInfo connectionInfo;
    private RelationInfo relation;

    RequestEntry(String key, T value) {
        super(key, value);
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public RequestEntry setConnectionInfo(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        // For example, when RequestHistoryManager.createEntry copies an entry that had a relation,
        // setConnectionInfo(null) runs first and leaves the relation in place, and setRelation
        // then sets it again.
        if (connectionInfo != null) {
            this.relation = null;
        }
        return this;
    }

    @Override
    public RelationInfo getRelation() {
        return relation;
    }

    public RequestEntry setRelation(RelationInfo relation) {
        this.relation = relation;
        if (relation != null) {
            this.connectionInfo = null;
        }
        return this;
    }

}

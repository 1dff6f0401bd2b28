package de.talnolor.data.history;

/**
 * Writes an entry's connection info and relation to the data store of a RelationHistoryManager, or
 * clears them when they are absent. RelationHistoryManager.save queues this task on StoreExecutor.
 */
class RelationSaveTask implements Runnable {

    final RelationHistoryManager manager;
    final HistoryElement entry;

    RelationSaveTask(RelationHistoryManager manager, HistoryElement entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void run() {
        // Plain elements get no extra data, and anything already stored under their key is left as
        // it is.
        if (!(entry instanceof HistoryRequestEntry)) {
            return;
        }

        HistoryRequestEntry entry = (HistoryRequestEntry) this.entry;
        // The key is used as a prefix. For example, key "k" uses "kURL", "kREADY_TIME" and
        // "kRELATION".
        String key = this.entry.getKey();
        if (entry.getConnectionInfo() != null) {
            manager.getDataStore()
                    .put(key + "URL", entry.getConnectionInfo().getUrl());
            manager.getDataStore()
                    .put(key + "READY_TIME",
                            "" + entry.getConnectionInfo().getReadyTime().getTime());
        } else {
            // Both values are cleared so that no stale connection info is restored by the next
            // load.
            manager.getDataStore().remove(key + "URL");
            manager.getDataStore().remove(key + "READY_TIME");
        }

        if (entry.getRelation() != null) {
            manager.getDataStore()
                    .put(key + "RELATION", entry.getRelation().getTarget());
        } else {
            manager.getDataStore().remove(key + "RELATION");
        }
    }

}

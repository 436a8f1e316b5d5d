/*
 * A pair of final fields, a Store and a Listener, set once at construction and handed to the
 * update operator. Neither is checked for null.
 */
package org.ralvitix.openapi;

/**
 * What the app hands its update operator: the store that keeps the operator's data and the
 * listener that gets its stat events.
 */
public class OperatorConfig {
    public final Store store;
    public final Listener listener;

    public OperatorConfig(Store store, Listener listener) {
        this.store = store;
        this.listener = listener;
    }

    /** Keeps the operator's data. */
    public interface Store {
        /** Drops what was kept under the old client id. */
        void clear();
    }

    /** Gets the operator's stat events. */
    public interface Listener {
        /**
         * Receives a numeric id for each stat event.
         */
        void onStat(int id);
    }
}

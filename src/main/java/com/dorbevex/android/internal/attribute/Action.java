package com.dorbevex.android.internal.attribute;

/**
 * What an attribute operation does; {@code action} is its name on the wire and in the database.
 */
public enum Action {
    NONE("set"),
    SET_ADD("add"),
    SET_REMOVE("remove"),
    SET_EMPTY("empty");

    final String action;

    Action(String action) {
        this.action = action;
    }

    /**
     * Unknown names give NONE.
     */
    public static Action fromString(String action) {
        for (Action value : values()) {
            if (value.action.equals(action)) {
                return value;
            }
        }
        return NONE;
    }
}

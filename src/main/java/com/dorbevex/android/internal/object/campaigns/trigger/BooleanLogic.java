package com.dorbevex.android.internal.object.campaigns.trigger;

/**
 * How several trigger results are combined into one.
 */
public enum BooleanLogic {
    AND,
    OR;

    /**
     * @return the logic of that name, any case, or null for anything else
     */
    public static BooleanLogic fromString(String value) {
        for (BooleanLogic logic : values()) {
            if (logic.name().equalsIgnoreCase(value)) {
                return logic;
            }
        }
        return null;
    }

    /**
     * The value that leaves the other operand unchanged: true for AND, false for OR.
     */
    public boolean getNeutral() {
        return this == AND;
    }

    public boolean process(boolean left, boolean right) {
        return this == AND ? left && right : left || right;
    }
}

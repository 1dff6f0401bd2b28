package com.dorbevex.android.internal.object.campaigns.trigger;

/**
 * How an event count is compared with its threshold.
 */
public enum Operator {
    EQUAL("=="),
    GREATER_THAN(">="),
    STRICT_GREATER_THAN(">"),
    LESSER_THAN("<="),
    STRICT_LESSER_THAN("<");

    private final String symbol;

    Operator(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Takes the name, in any case, or the symbol; anything else is EQUAL, never null.
     */
    public static Operator fromString(String value) {
        for (Operator operator : values()) {
            if (operator.name().equalsIgnoreCase(value) || operator.symbol.equals(value)) {
                return operator;
            }
        }
        return EQUAL;
    }
}

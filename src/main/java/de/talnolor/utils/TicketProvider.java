package de.talnolor.utils;

/**
 * A ticket shop that the planner hands connections to, with the date format it reads.
 */
public enum TicketProvider {
    SNCB_ILISA("dd/MM/yyyy", "dd/MM");

    final String datePattern;
    final String datePatternWithoutYear;

    TicketProvider(String datePattern, String datePatternWithoutYear) {
        this.datePattern = datePattern;
        this.datePatternWithoutYear = datePatternWithoutYear;
    }
}

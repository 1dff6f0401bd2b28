package de.talnolor.tariff.filters;

/**
 * A filter of the config that its appearance cannot show.
 */
public class InvalidTariffFilterException extends RuntimeException {

    public InvalidTariffFilterException(String message) {
        super(message);
    }
}

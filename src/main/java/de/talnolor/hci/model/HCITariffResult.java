package de.talnolor.hci.model;

/**
 * The fares of a connection or location; read by the tariff screens.
 */
public class HCITariffResult {
}

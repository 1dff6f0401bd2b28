package de.talnolor.tariff;

import de.talnolor.data.ConnectionRef;
import de.talnolor.data.request.connection.ConnectionRequest;

import java.util.List;
import java.util.Map;

/**
 * A fare: its name, its price in cents of its currency, and the options of each tariff filter it
 * is valid for. Bound to a connection and its request, it opens the tariff list of that connection.
 */
public class Tariff {

    private final String name;
    private final int price;
    private final String currency;
    private final Map<String, List<String>> filterValues;
    private ConnectionRef connection;
    private ConnectionRequest request;

    public Tariff(String name, int price, String currency, Map<String, List<String>> filterValues) {
        this.name = name;
        this.price = price;
        this.currency = currency;
        this.filterValues = filterValues;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * @return filter id to the option ids the tariff is valid for
     */
    public Map<String, List<String>> getFilterValues() {
        return filterValues;
    }

    public void bind(ConnectionRef connection, ConnectionRequest request) {
        this.connection = connection;
        this.request = request;
    }

    public ConnectionRef getConnection() {
        return connection;
    }

    public ConnectionRequest getRequest() {
        return request;
    }
}

package de.talnolor.data.contacts;

/**
 * A contact of the device's address book with a postal address.
 */
public class Contact {

    private final String name;
    private final String address;

    Contact(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}

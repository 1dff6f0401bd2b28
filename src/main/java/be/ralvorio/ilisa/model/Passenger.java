package be.ralvorio.ilisa.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One traveller on a ticket. PassengerStorage keeps passengers as their concatenated name.
 */
public class Passenger implements Serializable {

    private static final String DELIMITER = ";";

    private String firstName;
    private String lastName;
    private String email;
    private Date birthday;

    public Passenger(Buyer buyer) {
        this(buyer.getFirstName(), buyer.getLastName(), buyer.getEmail(), buyer.getBirthday());
    }

    /**
     * Takes the parts of a concatenated name: first name, then last name.
     */
    public Passenger(String[] parts) {
        this(parts.length > 0 ? parts[0] : null, parts.length > 1 ? parts[1] : null);
    }

    public Passenger(String firstName, String lastName) {
        this(firstName, lastName, null, null);
    }

    public Passenger(String firstName, String lastName, String email, Date birthday) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getConcatName() {
        return firstName + DELIMITER + lastName;
    }
}

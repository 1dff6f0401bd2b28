package be.ralvorio.ilisa.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The person who pays for a ticket, as entered on the buyer form and kept in BuyerStorage.
 */
public class Buyer implements Serializable {

    private boolean male;
    private String firstName;
    private String lastName;
    private String email;
    private Date birthday;

    public Buyer() {
    }

    public Buyer(boolean male, String firstName, String lastName, String email, Date birthday) {
        this.male = male;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.birthday = birthday;
    }

    public boolean isMale() {
        return male;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public Date getBirthday() {
        return birthday;
    }

    /**
     * The birthday in the sales backend's date-time form, or null when none is known.
     */
    public String getBirthdayBackend() {
        return birthday == null ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(birthday);
    }
}

package de.talnolor.data.contacts;

import android.content.Context;

import de.talnolor.android.ContactAccessorNewApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device's contacts that have a postal address, read through the contacts provider
 * (ContactAccessorNewApi).
 */
public class ContactsRepository {

    private final Context context;

    public ContactsRepository(Context context) {
        this.context = context;
    }

    /**
     * @return every contact with an address, sorted by name; the caller matches the query against
     * the names
     */
    public List<Contact> search(String query) {
        List<Contact> contacts = new ArrayList<>();
        for (Object row : new ContactAccessorNewApi().queryContacts(context)) {
            Map<?, ?> contact = (Map<?, ?>) row;
            contacts.add(new Contact((String) contact.get("n"), (String) contact.get("a")));
        }
        return contacts;
    }
}

/*
 * Contact-backed suggestion source: it waits 100 ms, needs at least one character, accepts any
 * location type and ignores origin changes. ContactSuggestionTask reads its config-derived
 * resultLimit.
 */
package de.talnolor.locationsearch;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.data.contacts.ContactsRepository;

public class ContactSuggestions extends SuggestionsBase {

    final ContactsRepository contactsRepo;
    int resultLimit = 0;

    public ContactSuggestions(Context context) {
        super(context, 100, 1, false, true);
        contactsRepo = new ContactsRepository(context);
        refresh();
    }

    private void refresh() {
        // ADDRESS maps to 2 and POI to 3; any other value keeps 0.
        switch (MainConfig.getInstance().getString("LOCATION_SEARCH_CONTACT_TYPE", "UNDEFINED")) {
            case "ADDRESS":
                resultLimit = 2;
                break;
            case "POI":
                resultLimit = 3;
                break;
        }
    }

    @Override
    protected SuggestionTask createTask() {
        return new ContactSuggestionTask(this);
    }


}

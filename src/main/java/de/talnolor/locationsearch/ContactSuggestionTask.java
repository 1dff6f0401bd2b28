/*
 * Builds suggestions from device contacts. A contact becomes an address location flagged as from
 * contacts when its name matches every query word and it has a non-empty address. The items are
 * merged into one list and published, with loading set to true before the work and false after it.
 */
package de.talnolor.locationsearch;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import de.talnolor.common.R;
import de.talnolor.data.Location2;
import de.talnolor.data.RequestParams;
import de.talnolor.data.contacts.Contact;

import java.util.List;

class ContactSuggestionTask extends SuggestionTask {

    final ContactSuggestions owner2;

    ContactSuggestionTask(ContactSuggestions owner) {
        super(owner);
        owner2 = owner;
    }

    @Override
    protected void search(@NonNull String query, @Nullable RequestParams journeyRequest) {
        setLoading(true);

        List<Contact> contacts = owner2.contactsRepo.search(query);

        SuggestionList fixedResults = new SuggestionList(owner2.context);

        for (Contact contact : contacts) {
            if (!SuggestionsBase.matchesAll(query.toLowerCase(), contact.getName()))
                continue;

            String addr = contact.getAddress();
            if (addr != null && !addr.isEmpty()) {
                // Each run of line breaks becomes a comma, so a two-line address "Main St" /
                // "12345 Town" becomes "Main St, 12345 Town".
                addr = addr.replaceAll("[\\n\\r]+", ", "); // Remove multiple lines

                Location2 location2 = new Location2(addr);
                // A zero limit leaves the location's type unset; zero is the default when the
                // contact-type setting is neither ADDRESS nor POI.
                if (owner2.resultLimit != 0) {
                    location2.setType(owner2.resultLimit);
                }
                location2.setFromContacts(true);
                Drawable drawable = ContextCompat.getDrawable(owner2.context, R.drawable.haf_loc_adress);

                // Every contact item gets index -1, so items with equal scores fall through to a
                // case-insensitive name order when sorted.
                fixedResults.mergeItem(new SuggestionItem(contact.getName(), addr, drawable, location2, SuggestionOrigin.CONTACTS, -1));

                // no limit for empty query
                if (!query.isEmpty() && fixedResults.size() == 4) {
                    // A non-empty query stops at four items; a merge into an existing entry does
                    // not grow the list, so it does not count toward the four.
                    break;
                }
            }
        }

        setLoading(false);
        publish(fixedResults);
    }
}

/*
 * Reads every postal-address row from the newer contacts provider, ordered by display name, and
 * returns one map per row that has both a name and an address. Rows missing either value are
 * skipped.
 */
package de.talnolor.android;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAccessorNewApi
  extends ContactAccessor
{
  // Each entry maps "n" to the display name and "a" to the postal address
  @Override
  public ArrayList queryContacts(Context context)
  {
    ArrayList contacts = new ArrayList();
    // The query is over address data rows, not contacts, so a contact with several addresses
    // yields several entries.
    Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, new String[] { "contact_id", "display_name", "data1" }, null, null, "display_name");
    // A null cursor or an empty result skips the loop and returns an empty list.
    if ((cursor != null) && (cursor.moveToFirst())) {
      do
      {
        cursor.getLong(cursor.getColumnIndex("contact_id"));
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        String address = cursor.getString(cursor.getColumnIndex("data1"));
        if ((name != null) && (address != null))
        {
          HashMap contact = new HashMap();
          contact.put("n", name);
          contact.put("a", address.trim());
          // The "p" key is always present with a null value.
          contact.put("p", null);
          contacts.add(contact);
        }
      } while (cursor.moveToNext());
    }
    // The cursor is closed after reading, whether or not any rows matched.
    if (cursor != null) {
      cursor.close();
    }
    return contacts;
  }
}

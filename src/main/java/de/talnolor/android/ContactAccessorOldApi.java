/*
 * Reads contact-method rows from the legacy contacts provider, limited by the selection kind=2 and
 * ordered by display name. It returns one map per row that has both a name and data, and skips the
 * others.
 */
package de.talnolor.android;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAccessorOldApi
  extends ContactAccessor
{
  // Each entry maps "n" to the display name and "a" to the postal address
  @Override
  public ArrayList queryContacts(Context context)
  {
    ArrayList contacts = new ArrayList();
    // The filter and the data column differ from the newer accessor, but the resulting maps use
    // the same keys.
    Cursor cursor = context.getContentResolver().query(Contacts.ContactMethods.CONTENT_URI, new String[] { "person", "display_name", "data" }, "kind=2", null, "display_name");
    // A null cursor or no matching rows gives an empty list.
    if ((cursor != null) && (cursor.moveToFirst())) {
      do
      {
        cursor.getLong(cursor.getColumnIndex("person"));
        String name = cursor.getString(cursor.getColumnIndex("display_name"));
        String address = cursor.getString(cursor.getColumnIndex("data"));
        if ((name != null) && (address != null))
        {
          HashMap contact = new HashMap();
          contact.put("n", name);
          contact.put("a", address.trim());
          // As in the newer accessor, "p" is always stored as null.
          contact.put("p", null);
          contacts.add(contact);
        }
      } while (cursor.moveToNext());
    }
    if (cursor != null) {
      cursor.close();
    }
    return contacts;
  }
}

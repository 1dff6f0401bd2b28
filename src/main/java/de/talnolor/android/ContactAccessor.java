package de.talnolor.android;

import android.content.Context;

import java.util.ArrayList;

/**
 * Reads the contacts that have a postal address.
 */
public abstract class ContactAccessor {

    /**
     * @return one map per contact: "n" the name, "a" the address, "p" null
     */
    public abstract ArrayList queryContacts(Context context);
}

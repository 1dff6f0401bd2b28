/*
 * Groups a public Gson instance and a LayoutInflater in one holder object.
 */
package be.ralvorio.ilisa.ui.tickets;

import android.view.LayoutInflater;

import com.google.gson.Gson;

public class TicketsAdapterData {
    public Gson mGson;

    public LayoutInflater mInflater;

}

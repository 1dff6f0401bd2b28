/*
 * Compound form view for one passenger's first and last name under a numbered header. init
 * inflates the layout and caches the child views that every other method uses, so both
 * constructors run it before any getter or setter can be called. Names come in from typing, from
 * the setters or from a picked contact through setSelectedContactInformation, and go out through
 * getPassenger or the getters. Validation failures come back through the error setters, which mark
 * the field, start an animation on it and scroll it into view.
 */
package be.ralvorio.ilisa.ui.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Passenger;
import be.ralvorio.ilisa.util.ViewUtils;

import java.util.Calendar;

public class PassengerView extends LinearLayout {


    /* **********************************************************************
     * RELATED TO THE LAYOUT
     * ********************************************************************** */

    private Calendar calendar;
    private String date;

    private HeaderView mHeader;
    private AutoCompleteTextView mFirstName;
    private AutoCompleteTextView mLastName;
    private View mFirstNameWrapper;
    private View mLastNameWrapper;
    private FloatLabelLayout mBirthdateWrapper;


    /* **********************************************************************
     * CONSTRUCTORS
     * ********************************************************************** */

    public PassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public PassengerView(Context context) {
        super(context);
        init(context, null);
    }


    /* **********************************************************************
     * GETTERS
     * ********************************************************************** */

    public String getFirstName() {
        return mFirstName.getText().toString();
    }
    public AutoCompleteTextView getFirstNameView() {
        return mFirstName;
    }
    public String getLastName() {
        return mLastName.getText().toString();
    }
    public AutoCompleteTextView getLastNameView() {
        return mLastName;
    }
    public Passenger getPassenger() {
        // Builds a new Passenger from the current text on each call, so edits made after the call
        // are not reflected in the returned object.
        return new Passenger(mFirstName.getText().toString(), mLastName.getText().toString());
    }


    /* **********************************************************************
     * INITIALIZE THE LAYOUT
     * ********************************************************************** */

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated with this view as its parent, so the lookups below find its
        // children; an id missing from the layout leaves its field null and later calls on it
        // fail.
        LayoutInflater.from(context).inflate(R.layout.widget_passenger, this);
        mFirstNameWrapper = findViewById(R.id.first_name_wrapper);
        mLastNameWrapper = findViewById(R.id.last_name_wrapper);
        mFirstName = (AutoCompleteTextView)findViewById(R.id.first_name);
        mLastName = (AutoCompleteTextView)findViewById(R.id.last_name);
        mHeader = (HeaderView)findViewById(R.id.header_passenger);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabled wrappers get the alternative grey background and enabled ones white; the text
        // fields are toggled too so they stop taking input.
        mLastNameWrapper.setBackgroundResource(enabled ? android.R.color.white : R.color.alternative_grey);
        mFirstNameWrapper.setBackgroundResource(enabled ? android.R.color.white : R.color.alternative_grey);
        mFirstName.setEnabled(enabled);
        mLastName.setEnabled(enabled);
    }


    /* **********************************************************************
     * VIEW UPDATES
     * ********************************************************************** */

    private void setError(EditText field, int errorText) {
        // The message is wrapped in an HTML font tag so the error popup text shows in yellow;
        // errorText must be a string resource id.
        field.setError(Html.fromHtml("<font color='yellow'>" + getContext().getResources().getString(errorText) + "</font>"));
        ViewUtils.nope(field).start();
        /* Scrolls the view to the location */
        ScrollView sv = (ScrollView) field.getRootView().findViewById(R.id.scrollview);
        if (sv != null) {
            ViewUtils.scrollToView(sv, field);
        }
    }

    private void setErrorBirthday(int errorText) {
        Toast.makeText(getContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    public void setFirstName(String firstName) {
        // A null name leaves the current text in place rather than clearing it.
        if (firstName != null) {
            mFirstName.setText(firstName);
        }
    }

    public void setFirstNameError (int errorText) {
        setError(mFirstName, errorText);
    }

    public void setHeaderPosition(int position) {
        // For position 2 the label reads the passenger label string followed by " 2".
        mHeader.setLabel(getContext().getString(R.string.label_passenger) + " " +position);
    }

    public void setLastName(String lastName) {
        if (lastName != null) {
            mLastName.setText(lastName);
        }
    }

    public void setLastName(String middleName, String familyName) {
        // Joins middle and family name with one space, e.g. middle "van" and family "Dam" give
        // "van Dam"; either part alone is used as is, and when both are null the field keeps its
        // text.
        if (middleName == null) {
            if (familyName != null) {
                mLastName.setText(familyName);
            }
        } else {
            if (familyName != null) {
                mLastName.setText(middleName + " " + familyName);
            }
            else {
                mLastName.setText(middleName);
            }
        }
    }

    public void setLastNameError(int errorText) {
        setError(mLastName, errorText);
    }

    public void setOnClickListenerButton(OnClickListener listener) {
        mHeader.showEditIcon(listener);
    }

    public void setSelectedContactInformation (Context context, Intent imported) {
        // The intent data is read as a contacts URI; the first row of its query supplies the
        // contact id used for the name lookup.
        Uri uri = imported.getData();
        ContentResolver cr = context.getContentResolver();
        Cursor cursor =  cr.query(uri, null, null, null, null);

        // An empty result shows a short notice and leaves both fields as they were.
        if (!cursor.moveToNext()) {
            Toast.makeText(context, "nothing to do", Toast.LENGTH_SHORT).show();
            cursor.close();
        }
        else {

            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The contact id is joined into the selection text, while the MIME type is passed as a
            // bound parameter, so only structured-name rows of that one contact match.
            String where = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID + " = "+ id;
            String[] whereParameters = new String[] {ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
            Cursor nameCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, where, whereParameters, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME);

            // Each row overwrites the fields, so with several name rows the last one in given-name
            // order wins; a null part leaves its field alone because the setters skip nulls.
            while (nameCursor.moveToNext()) {
                String givenName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                String middleName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
                String familyName = nameCursor.getString(nameCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

                setFirstName(givenName);
                setLastName(middleName,familyName);
            }
            nameCursor.close();
            cursor.close();
        }
    }

    public void setVisibilityButton(boolean show) { mHeader.setVisibilityIcon(show); }
}

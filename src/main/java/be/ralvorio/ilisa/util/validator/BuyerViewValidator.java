/*
 * Checks the buyer form and turns it into a Buyer. validate reads the widgets when it is called
 * and checks gender, first name, last name, birth date and email in that order. The first field
 * that fails gets its message through showErrror and is scrolled into view, and validate returns
 * null, so the fields after it are not checked. A Buyer is built from the same values only when
 * every check passes.
 */
package be.ralvorio.ilisa.util.validator;

import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import be.ralvorio.ilisa.R;
import be.ralvorio.ilisa.model.Buyer;
import be.ralvorio.ilisa.model.GeneralError;
import be.ralvorio.ilisa.ui.TicketsActivity;
import be.ralvorio.ilisa.util.DateUtil;
import be.ralvorio.ilisa.util.ViewUtils;
import be.ralvorio.ilisa.util.validator.core.ValidationResult;
import be.ralvorio.ilisa.util.validator.core.ValidationResultType;
import be.ralvorio.ilisa.util.validator.single.BooleanIntegerValidator;
import be.ralvorio.ilisa.util.validator.single.DateStringValidator;
import be.ralvorio.ilisa.util.validator.single.EmailValidator;

public class BuyerViewValidator {

    private final TicketsActivity mActivity;
    private final ScrollView mScrollView;
    private final Spinner mSexWidget;
    private final EditText mFirstNameWidget;
    private final EditText mLastNameWidget;
    private final Spinner mDateWidget;
    private final EditText mEmailWidget;


    /**
     * The constructor only keeps the widgets. Their contents are read each time validate runs, so
     * one instance keeps seeing the user's latest edits.
     */
    public BuyerViewValidator( TicketsActivity activity,
            ScrollView scrollView,
            Spinner sex,
            EditText firstName,
            EditText lastName,
            EditText email,
            Spinner date){
        this.mScrollView = scrollView;
        this.mActivity = activity;
        this.mSexWidget = sex;
        this.mFirstNameWidget = firstName;
        this.mLastNameWidget = lastName;
        this.mEmailWidget = email;
        this.mDateWidget = date;
    }

    private boolean isValidPhoneNumber(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    /**
     * A text field gets an inline error wrapped in a yellow font tag, and the method starts what
     * ViewUtils.nope returns. Any other view, such as a spinner, has no inline error, so the
     * message goes to the activity as a warning instead. A null view shows nothing and does not
     * scroll.
     */
    private void showErrror(View view, int resourceId) {
        if(view != null){
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                ViewUtils.nope(editText).start();
                editText.setError(Html.fromHtml("<font color='yellow'>" + mActivity.getString(resourceId) + "</font>"));
            } else {
                mActivity.showWarning(new GeneralError(mActivity.getString(resourceId)));
            }
            ViewUtils.scrollToView(mScrollView,view);
        }
    }


    public Buyer validate() {

        int gender = mSexWidget.getSelectedItemPosition();
        String fname = mFirstNameWidget.getText().toString();
        String lname = mLastNameWidget.getText().toString();
        String mail = mEmailWidget.getText().toString();
        // The selected item of the date spinner is cast to String. DateStringValidator checks it
        // before DateUtil parses it further down.
        String birthDate = (String) mDateWidget.getSelectedItem();

        ValidationResult genderResult =
                new BooleanIntegerValidator(gender, R.string.error_validation_gender).validate();
        if (ValidationResultType.SUCCESS != genderResult.getValidationResultType()) {
            showErrror(mSexWidget, genderResult.getValidationMessage().getResourceId());
            return null;
        }

        ValidationResult fnameResult =
                new NameValidator(fname, R.string.error_validation_firstname_null,
                        R.string.error_validation_firstname_empty,
                        R.string.error_validation_firstname_invalid).validate();
        if (ValidationResultType.SUCCESS != fnameResult.getValidationResultType()) {
            showErrror(mFirstNameWidget, fnameResult.getValidationMessage().getResourceId());
            return null;
        }
        ValidationResult lnameResult =
                new NameValidator(lname, R.string.error_validation_lastname_null,
                        R.string.error_validation_lastname_empty,
                        R.string.error_validation_name_invalid).validate();
        if (ValidationResultType.SUCCESS != lnameResult.getValidationResultType()) {
            showErrror(mLastNameWidget, lnameResult.getValidationMessage().getResourceId());
            return null;
        }

        ValidationResult birthDateResult = new DateStringValidator(birthDate, R.string.error_validation_date).validate();
        if (ValidationResultType.SUCCESS != birthDateResult.getValidationResultType()) {
            showErrror(mDateWidget, birthDateResult.getValidationMessage().getResourceId());
            return null;
        }


        // Email has its own empty check first, so a blank field shows the empty message rather
        // than the invalid-format one.
        if( mail.length() == 0){
            showErrror(mEmailWidget, R.string.error_validation_email_empty);
            return null;
        } else if (!EmailValidator.getInstance().isValid(mail)) {
            showErrror(mEmailWidget, R.string.error_validation_email);
            return null;
        }

        // Position 0 of the sex spinner becomes true. The birth date is passed as the getTime
        // value of the string parsed in SHORT form, and the date check above has already accepted
        // that string.
        Buyer buyer = new Buyer(
                gender == 0,
                fname,
                lname,
                mail, DateUtil.deformat(birthDate, DateUtil.DateType.SHORT).getTime()
        );

        return buyer;
    }
}

/*
 * Base screen for payment forms and results. It collects length validators and a change tracker
 * that watch text fields, and it offers styling helpers for text views and edit texts. It also
 * reads the card brand and payment type that the launching intent carries and compares them with
 * the card in a PayData. bindPayData records whether a card is present and whether it matches the
 * intent, and isEditingAlias, isCardPresent and resolveOperationType read those flags afterwards.
 */
package com.op.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.op.android.activities.validation.ChangeTracker;
import com.op.android.activities.validation.LengthValidator;
import com.op.android.activities.validation.ValidatingWatcher;
import com.op.android.model.ActionType;
import com.op.android.model.CardBrand;
import com.op.android.model.PayData;
import com.op.android.model.PaymentType;
import com.op.android.response.PaymentResult2;
import com.op.android.util.GatewayConstants;
import com.op.android.util.PaymentUtils;
import com.op.android.util.TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for payment results. Card checks and the action type choice depend on bindPayData
 * running first.
 */
public abstract class AbstractOPResponseActivity extends Activity {
    static final String TAG = AbstractOPResponseActivity.class.getName();

    /**
     * Tracker from the latest addChangeTracker call; while it is null, isCardNumberEntered reports
     * false.
     */
    private   ChangeTracker changeTracker;
    /**
     * True only when the card's brand and payment type both equal the values from the launching
     * intent; bindPayData clears it on each call.
     */
    private   boolean       matchesIntent;
    /**
     * True once bindPayData has seen a card number that is not blank.
     */
    private   boolean       cardPresent;
    /**
     * Every validator registered through addValidator, in the order it was added; isFormValid
     * checks them in this order.
     */
    private   List<ValidatingWatcher> validators = new ArrayList<ValidatingWatcher>();

    public abstract void onPaymentResponse(PaymentResult2 response);

    public abstract void onPaymentError(PaymentResult2 response);

    /**
     * Subclasses may return a drawable that each new validator receives; the base returns null, so
     * validators get no indicator.
     */
    protected Drawable getIndicator() {
        return null;
    }

    /**
     * Hands the field and the indicator to the validator, then registers it as a text listener so
     * it re-checks as the user types, and records it for isFormValid.
     */
    protected void addValidator(final TextView field, final LengthValidator lengthValidator)  {
        lengthValidator.setViews(field, getIndicator());
        field.addTextChangedListener(lengthValidator);
        validators.add(lengthValidator);
    }

    /**
     * Stops at the first invalid validator; with no validators registered the form counts as
     * valid.
     */
    protected boolean isFormValid() {
        for (ValidatingWatcher v : validators) {
            if (!v.isValid()) return false;
        }
        return true;
    }

    protected ChangeTracker getChangeTracker() {
        return changeTracker;
    }

    /**
     * Only the last bound tracker is kept for isCardNumberEntered, though every bound tracker stays
     * attached as a listener to its field.
     */
    protected void addChangeTracker(TextView field, ChangeTracker changeTracker) {
        field.addTextChangedListener(changeTracker);
        this.changeTracker = changeTracker;
    }

    protected boolean isCardNumberEntered() {
        if (changeTracker != null) return changeTracker.isDirty();
        else return false;
    }

    /**
     * A null intent is skipped; the key matches getCharset, so a charset passed along here reaches
     * the next screen.
     */
    protected void putCharset(Intent intent, String charset) {
        if (intent == null) return;
        intent.putExtra("key_charset", charset);
    }

    public String getCharset() {
        return getIntent().getStringExtra("key_charset");
    }

    /**
     * Applies size, color, an optional black shadow of radius 1 and an optional custom font, then
     * bold or italic on the current typeface. When neither bold nor italic is set, the typeface is
     * left as it is, so a font applied just before stays.
     */
    protected void applyStyle(OPFontTextView view, TextStyle textStyle) {
        view.setTextSize(textStyle.getTextSize());
        view.setTextColor(textStyle.getTextColor());
        if (textStyle.hasShadow())
            view.setShadowLayer(1f, textStyle.getShadowDx(), textStyle.getShadowDy(), Color.BLACK);

        if (!TextUtils.isEmpty(textStyle.getFontName()))
            view.applyFont(textStyle.getFontName());

        if (textStyle.isBold() && textStyle.isItalic())
            view.setTypeface(view.getTypeface(), Typeface.BOLD_ITALIC);
        else if (textStyle.isBold())
            view.setTypeface(view.getTypeface(), Typeface.BOLD);
        else if (textStyle.isItalic())
            view.setTypeface(view.getTypeface(), Typeface.ITALIC);
    }

    protected void applyStyle(EditText view, TextStyle textStyle) {
        view.setTextSize(textStyle.getTextSize());
        view.setTextColor(textStyle.getTextColor());
        if (textStyle.hasShadow())
            view.setShadowLayer(1f, textStyle.getShadowDx(), textStyle.getShadowDy(), Color.BLACK);

        // With no font name the typeface is null, so setTypeface uses the default family with the
        // chosen style.
        Typeface typeface = TextUtils.isEmpty(textStyle.getFontName()) ? null :
                OPFontTextView.createTypeface(this, textStyle.getFontName());

        int style = Typeface.NORMAL;
        if (textStyle.isBold() && textStyle.isItalic())
            style = Typeface.BOLD_ITALIC;
        else if (textStyle.isBold())
            style = Typeface.BOLD;
        else if (textStyle.isItalic())
            style = Typeface.ITALIC;

        view.setTypeface(typeface, style);
    }

    /**
     * Both flags are cleared first, so a null PayData, a null card or a blank number leaves both
     * false. Example: intent brand VISA and type CreditCard against a VISA CreditCard card gives
     * matchesIntent true and leaves the brand alone; any difference overwrites the card's brand
     * with the intent's brand.
     */
    protected void bindPayData(PayData payData) {
        cardPresent = false;
        matchesIntent = false;

        if (payData == null || payData.getCard() == null || payData.getCard().getCardNumber() == null || payData.getCard().getCardNumber().trim().length() <= 0)
            return;

        cardPresent = true;

        CardBrand brandFromIntent = getCardBrand();
        PaymentType typeFromIntent = getPaymentType();

        // If the intent lacks either value, matchesIntent stays false.
        if (brandFromIntent != null && typeFromIntent != null)
            matchesIntent = payData.getCard().getBrand() == brandFromIntent &&
                    payData.getCard().getPaymentType() == typeFromIntent;

        // only set the brand if it is not identical to the intent
        if (!matchesIntent)
            payData.getCard().setBrand(brandFromIntent);
    }

    /**
     * Reads the extra that OPActivity.createPaymentIntent stores from the card's payment type.
     */
    protected PaymentType getPaymentType() {
        return (PaymentType) PaymentUtils.getParcelableExtra(getIntent(), GatewayConstants.paySelTypeKey);
    }

    /**
     * Reads the extra that OPActivity.createPaymentIntent stores from the card's brand.
     */
    protected CardBrand getCardBrand() {
        return (CardBrand) PaymentUtils.getParcelableExtra(getIntent(), GatewayConstants.paySelBrandKey);
    }

    protected boolean isEditingAlias() {
        return matchesIntent;
    }

    protected boolean isCardPresent() {
        return cardPresent;
    }

    /**
     * Depends on isCardPresent, so bindPayData must run first. NewAlias is returned unchanged.
     * A present card turns any other type into PaymentWithAlias. Otherwise saving is forced for
     * PostFinance cards even when saveAlias is false.
     */
    protected ActionType resolveOperationType(PayData payData, boolean saveAlias) {
        ActionType actionType = payData.getActionType();

        if (payData.getActionType() != ActionType.NewAlias) {
            if (isCardPresent()) {
                actionType = ActionType.PaymentWithAlias;
            } else {
                // Example: saveAlias false with a VISA card gives NewPayment, while the same call
                // with a POSTFINANCE card gives NewPaymentWithSaveAlias.
                actionType = saveAlias ? ActionType.NewPaymentWithSaveAlias :
                        (isPostFinance(payData) ? ActionType.NewPaymentWithSaveAlias : ActionType.NewPayment);
            }
        }

        return actionType;
    }

    /**
     * Requires a non-null card in payData.
     */
    private boolean isPostFinance(PayData payData) {
        return payData.getCard().getBrand() == CardBrand.POSTFINANCE;
    }
}

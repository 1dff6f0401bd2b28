/*
 * Maps a payment brand code, compared without regard to case, either to a localized display label
 * or to a fixed id string.
 */
package be.ralvorio.ilisa.util;

import android.content.Context;

import be.ralvorio.ilisa.R;

public class CreditCardUtil {

    /* **********************************************************************
     * DISPLAY NAME
     * ********************************************************************** */

    public static String getCorrectBrand (Context pContext, String pBrand) {
        // Brands are checked in order, and any value that matches none of them, such as "amex",
        // falls through to the American Express label; pBrand must not be null, because
        // equalsIgnoreCase is called on it.
        return pBrand.equalsIgnoreCase("visa") ? pContext.getString(R.string.label_visa) :
                pBrand.equalsIgnoreCase("master_card") ? pContext.getString(R.string.label_mastercard) :
                        pBrand.equalsIgnoreCase("paypal") ? pContext.getString(R.string.paypal) :
                                pBrand.equalsIgnoreCase("bancontact") ? pContext.getString(R.string.bancontact) :
                                        pBrand.equalsIgnoreCase("belfius") ? pContext.getString(R.string.belfius) :
                                                pBrand.equalsIgnoreCase("ing") ? pContext.getString(R.string.ing) :
                                                        pBrand.equalsIgnoreCase("kbc") ? pContext.getString(R.string.kbc) :
                                                                pContext.getString(R.string.label_american_express);
    }

    public static String getCorrectId (Context pContext, String pBrand) {
        // "visa" gives "6", "master_card" gives "7", and every other brand, "paypal" included,
        // gives "10"; pContext is not read.
        return pBrand.equalsIgnoreCase("visa") ? "6" :
                pBrand.equalsIgnoreCase("master_card") ? "7" : "10";
    }
}

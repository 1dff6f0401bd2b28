/*
 * Maps each card brand to its display name and its logo by looking up app resources by name
 * through PaymentUtils.getResourceId. Both lookups are static and share one shape. A null brand,
 * or a brand with no case, is logged under TAG and yields null, so callers must handle a null
 * result. A small helper also zero-pads numbers to two digits.
 */
package com.op.android.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import com.op.android.util.PaymentUtils;
import com.op.android.util.ResourceType;

public class CardBrandResources {

    private static final String TAG = "com.op.android.a.y";


    /**
     * Pads a number below 10 with one leading zero. For example, 7 gives "07", while 12 gives "12"
     * unchanged.
     */
    public static String padTwoDigits( int n ) {
        String nt = Integer.toString(n);
        if( n < 10 ) {
            return "0" + nt;
        } else {
            return nt;
        }
    }

    /**
     * Resolves the brand's string resource id by its resource name at run time, then reads the
     * text from the given Context, which must be non-null for any non-null brand.
     */
    public static String getBrandName(CardBrand pBrand, Context cntx) {
        if (pBrand == null) {
            Log.e(TAG, "Brand is null");
            return null;
        } else switch (pBrand) {
            // Each case builds the resource name by hand, so renaming a string resource breaks the
            // lookup for that brand only.
            case AMERICAN_EXPRESS:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_amer"));
            case VISA:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_visa"));
            case DINERS_CLUB:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_dinner"));
            case MASTER_CARD:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_master"));
            case JCB:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_jcb"));
            case MAESTRO:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_maestro"));
            case BCMC:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_bcmc"));
            case POSTFINANCE:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_pf"));
            case DIRECTDEBITS_DE:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_dd_de"));
            case DIRECTDEBITS_AT:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_dd_at"));
            case DIRECTDEBITS_NL:
                return cntx.getString(PaymentUtils.getResourceId(cntx, ResourceType.STRING, "bank_name_dd_nl"));
            // Reached by any CardBrand constant with no case above; the result is null rather than
            // an exception.
            default:
                Log.e(TAG, "getBrandName not correct brand " + pBrand);
                return null;
        }
    }

    /**
     * Works like getBrandName, but resolves a drawable resource id and loads it through the
     * Context's Resources.
     */
    public static Drawable getBrandLogo(CardBrand pBrand, Context cntx) {
        if (pBrand == null) {
            Log.e(TAG, "Brand is null");
            return null;
        } else switch (pBrand) {
            case AMERICAN_EXPRESS:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "american_express_icon"));
            case VISA:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "visa_icon"));
            case DINERS_CLUB:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "diners_club_icon"));
            case MASTER_CARD:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "master_card_icon"));
            case JCB:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "jcb_icon"));
            case MAESTRO:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "maestro_icon"));
            case BCMC:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "bcmc_icon"));
            case POSTFINANCE:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "postfinance_icon"));
            // The German and Austrian direct-debit brands share the same elv_icon drawable. The
            // Dutch brand uses a different one.
            case DIRECTDEBITS_DE:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "elv_icon"));
            case DIRECTDEBITS_AT:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "elv_icon"));
            case DIRECTDEBITS_NL:
                return cntx.getResources().getDrawable(PaymentUtils.getResourceId(cntx, ResourceType.DRAWABLE, "machtiging_icon"));
            default:
                Log.e(TAG, "getBrandLogo Not correct brand " + pBrand);
                return null;

        }
    }
}

/*
 * Assembles the gateway form maps: each public builder starts from orderParams (credentials,
 * order, amount, brand) or aliasParams (PSPID, order, return URLs, alias, brand), adds card or
 * account fields, and passes the map through sign. Where sign runs decides what SHASIGN covers:
 * payment builders add card data first, so it is signed, while alias builders sign first and add
 * card data afterwards. The status query uses credentials and PAYID alone. put is the only writer,
 * so a later put with the same key replaces an earlier value, and null or empty values never reach
 * the map.
 */
package com.op.android.response;

import android.content.Context;

import com.op.android.model.CardPrototype;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;

import java.util.HashMap;

/**
 * Builds the form parameters of the gateway requests. Null and empty values are left out, and the
 * signed fields get their SHA-1 signature (SignatureUtil, keyed with the merchant passphrase) as
 * SHASIGN.
 */
final class PaymentMessageBuilder {

    /**
     * Return addresses for the gateway's pages; put3dSecure sends all three, aliasParams sends
     * accept and exception only.
     */
    static final String ACCEPT_URL = "paylib://redirect/accept";
    static final String DECLINE_URL = "paylib://redirect/decline";
    static final String EXCEPTION_URL = "paylib://redirect/exception";

    /**
     * Direct debits have no expiry date; the gateway takes this one for them.
     */
    private static final String DEBIT_EXPIRY = "9999";

    private PaymentMessageBuilder() {
    }

    /**
     * Sends the full card plus the 3-D Secure flags, all placed before sign, so the signature
     * covers card number, expiry, CVC and holder too.
     */
    static HashMap<String, String> buildCreditCardPayment(PayData payData, Credentials credentials, Context context, String cs) {
        HashMap<String, String> params = orderParams(payData, credentials);
        CardPrototype card = payData.getCard();
        put(params, "CARDNO", card.getCardNumber());
        put(params, "ED", card.getExpiryDate());
        put(params, "CVC", card.getCvc());
        put(params, "CN", card.getCardHolder());
        put3dSecure(params);
        return sign(params, credentials, cs);
    }

    /**
     * Like the card payment but with account data from putAccount and without 3-D Secure fields; a
     * card with no brand sends neither BRAND nor PM.
     */
    static HashMap<String, String> buildDebitCardPayment(PayData payData, Credentials credentials, Context context, String cs) {
        HashMap<String, String> params = orderParams(payData, credentials);
        putAccount(params, payData.getCard());
        return sign(params, credentials, cs);
    }

    /**
     * The test and the production gateway take the same parameters, so testMode changes nothing
     * here.
     */
    static HashMap<String, String> buildCreditCardSavedPayment(PayData payData, Credentials credentials, Context context, String cs, boolean testMode) {
        HashMap<String, String> params = orderParams(payData, credentials);
        CardPrototype card = payData.getCard();
        // The stored alias stands in for CARDNO; expiry and CVC are still sent when the card holds
        // them.
        put(params, "ALIAS", card.getAlias());
        put(params, "ED", card.getExpiryDate());
        put(params, "CVC", card.getCvc());
        put3dSecure(params);
        return sign(params, credentials, cs);
    }

    static HashMap<String, String> buildDebitCardSavedPayment(PayData payData, Credentials credentials, Context context, String cs, boolean testMode) {
        HashMap<String, String> params = orderParams(payData, credentials);
        put(params, "ALIAS", payData.getCard().getAlias());
        return sign(params, credentials, cs);
    }

    /**
     * Only the order fields are signed; the card data is added after the signature.
     */
    static HashMap<String, String> buildCreditCardAlias(PayData payData, Credentials credentials, Context context, String cs) {
        // sign here sees only PSPID, ORDERID, the return URLs, ALIAS and BRAND.
        HashMap<String, String> params = sign(aliasParams(payData, credentials), credentials, cs);
        CardPrototype card = payData.getCard();
        put(params, "CARDNO", card.getCardNumber());
        put(params, "CN", card.getCardHolder());
        put(params, "CVC", card.getCvc());
        put(params, "ED", card.getExpiryDate());
        return params;
    }

    static HashMap<String, String> buildDebitCardAlias(PayData payData, Credentials credentials, Context context, String cs) {
        HashMap<String, String> params = sign(aliasParams(payData, credentials), credentials, cs);
        CardPrototype card = payData.getCard();
        // No CVC is sent for an account; ED gets the fixed debit expiry, so that field is always
        // present.
        put(params, "CARDNO", card.getAccountAndBlz());
        put(params, "CN", card.getCardHolder());
        put(params, "ED", DEBIT_EXPIRY);
        return params;
    }

    /**
     * Asks for the current state of the payment with the given pay id.
     */
    static HashMap<String, String> buildPaymentWithAlias(PayData payData, String payId, Credentials credentials, Context context, String cs) {
        // No signature is added, so the map holds only PSPID, USERID, PSWD and PAYID; a null or
        // empty payId leaves PAYID out.
        HashMap<String, String> params = new HashMap<String, String>();
        putCredentials(params, credentials);
        put(params, "PAYID", payId);
        return params;
    }

    private static HashMap<String, String> orderParams(PayData payData, Credentials credentials) {
        HashMap<String, String> params = new HashMap<String, String>();
        putCredentials(params, credentials);
        put(params, "ORDERID", payData.getOrderId());
        put(params, "AMOUNT", payData.getAmountText());
        put(params, "CURRENCY", payData.getCurrency());
        putBrand(params, payData.getCard());
        return params;
    }

    /**
     * Unlike orderParams, carries neither USERID nor PSWD, nor PM, amount or currency.
     */
    private static HashMap<String, String> aliasParams(PayData payData, Credentials credentials) {
        HashMap<String, String> params = new HashMap<String, String>();
        put(params, "PSPID", credentials.getPspId());
        put(params, "ORDERID", payData.getOrderId());
        put(params, "ACCEPTURL", ACCEPT_URL);
        put(params, "EXCEPTIONURL", EXCEPTION_URL);
        put(params, "ALIAS", payData.getCard().getAlias());
        if (payData.getCard().getBrand() != null) {
            put(params, "BRAND", payData.getCard().getBrand().getGatewayName());
        }
        return params;
    }

    private static void putCredentials(HashMap<String, String> params, Credentials credentials) {
        put(params, "PSPID", credentials.getPspId());
        put(params, "USERID", credentials.getUserId());
        put(params, "PSWD", credentials.getPassword());
    }

    /**
     * BRAND and PM come from the same brand, so both are present or both are absent.
     */
    private static void putBrand(HashMap<String, String> params, CardPrototype card) {
        if (card.getBrand() != null) {
            put(params, "BRAND", card.getBrand().getGatewayName());
            put(params, "PM", card.getBrand().getPaymentMethod());
        }
    }

    /**
     * The account goes in CARDNO with its bank code (none for NL), with the owner's address.
     */
    private static void putAccount(HashMap<String, String> params, CardPrototype card) {
        put(params, "CARDNO", card.getAccountAndBlz());
        put(params, "ED", DEBIT_EXPIRY);
        put(params, "CN", card.getCardHolder());
        put(params, "OWNERADDRESS", card.getAddress());
        put(params, "OWNERZIP", card.getZip());
        put(params, "OWNERTOWN", card.getCity());
    }

    /**
     * The gateway shows its 3-D Secure page in this window and ends on the paylib:// URLs that
     * PaymentWebViewClient handles.
     */
    private static void put3dSecure(HashMap<String, String> params) {
        put(params, "FLAG3D", "Y");
        put(params, "WIN3DS", "MAINW");
        put(params, "ACCEPTURL", ACCEPT_URL);
        put(params, "DECLINEURL", DECLINE_URL);
        put(params, "EXCEPTIONURL", EXCEPTION_URL);
    }

    private static void put(HashMap<String, String> params, String key, String value) {
        // Example: a CVC of "" is dropped rather than sent empty, so the key is missing from the
        // map and from the signature.
        if (value != null && value.length() > 0) {
            params.put(key, value);
        }
    }

    private static HashMap<String, String> sign(HashMap<String, String> params, Credentials credentials, String cs) {
        // signParams receives the map before SHASIGN is put, so the signature never covers itself;
        // a null or empty signature would leave SHASIGN out.
        put(params, "SHASIGN", SignatureUtil.signParams(params, credentials.getPassphrase(), cs));
        return params;
    }
}

/*
 * Sends card payments, saved-card payments and alias requests to a payment gateway as form POSTs
 * and turns each reply into a PaymentResult2. sendRequest and sendAliasPayment pick a
 * PaymentMessageBuilder method by action and payment type. doRequest posts the fields and parses
 * the reply into a map of upper-cased keys, which buildResult or buildPaymentResult read according
 * to STATUS. The instance keeps state between these steps: sendRequest sets postFinance and it is
 * read later in the call, and responseParams and redirected are written both by doRequest and by
 * LocationRedirectHandler during a request. sendAliasPayment does not reset postFinance, so it
 * sees whatever the last sendRequest left there.
 */
package com.op.android.response;

import android.content.Context;
import android.util.Log;

import com.op.android.model.ActionType;
import com.op.android.model.CardBrand;
import com.op.android.model.Credentials;
import com.op.android.model.PayData;
import com.op.android.activities.OPActivity;
import com.op.android.util.GatewayConstants;
import com.op.android.util.PaymentUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class PaymentClient {
    private static final String CLASS_TAG = "com.op.android.b.k";

    /**
     * Chosen once, when the class is initialised; changing OPActivity.productionMode afterwards
     * does not move requests to the other gateway.
     */
    private static String baseUrl = OPActivity.productionMode ? GatewayConstants.productionUrl : GatewayConstants.testUrl;

    /**
     * The last parsed reply. doRequest fills it from the body, or LocationRedirectHandler fills it
     * from the redirect URL.
     */
    HashMap<String, String> responseParams;

    /**
     * True when the request card's brand is POSTFINANCE. It switches alias replies to raw HTML
     * parsing and changes how results are labelled.
     */
    private boolean postFinance;

    /**
     * Reset at the start of each doRequest and set by LocationRedirectHandler; while true, the
     * response body is not parsed.
     */
    boolean redirected;

    /**
     * Passed only to the saved-card payment builders.
     */
    private boolean testMode;

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Maps a reply to a result according to the request's action type; any other action type is
     * logged and gives null. Integer.parseInt throws NumberFormatException if STATUS is missing or
     * not numeric.
     */
    private PaymentResult2 buildResult(HashMap<String, String> sendData, PayData payData, String cs) {
        PaymentResult2 result = null;
        switch (payData.getActionType()) {

            case NewPaymentWithSaveAlias:
            case NewPayment:
            case PaymentWithAlias:
                // The numeric STATUS together with the action type selects the PaymentResult; the
                // raw code is also kept in statusCode.
                PaymentResult paymentResult = PaymentResult.actionFor(Integer.parseInt(sendData.get("STATUS")), payData.getActionType());
                result = new PaymentResult2(paymentResult, payData.getActionType());
                result.setStatusCode(Integer.parseInt(sendData.get("STATUS")));
                if (paymentResult == PaymentResult.OK) {
                    result.setCurrency(sendData.get("CURRENCY"));
                    result.setPaymentMethod(sendData.get("PM"));
                    result.setAmount(sendData.get("AMOUNT"));
                    result.setPayId(sendData.get("PAYID"));
                    result.setErrorDetail(sendData.get("ACCEPTANCE"));
                    result.setOrderId(sendData.get("ORDERID"));
                    result.setBrand(CardBrand.fromString(sendData.get("BRAND")));
                    result.setStatus(PaymentResult.OK);
                } else if (paymentResult == PaymentResult.WEB_3D) {
                    result.setCurrency(sendData.get("CURRENCY"));
                    result.setPaymentMethod(sendData.get("PM"));
                    result.setAmount(sendData.get("AMOUNT"));
                    result.setPayId(sendData.get("PAYID"));
                    result.setErrorDetail(sendData.get("ACCEPTANCE"));
                    result.setOrderId(sendData.get("ORDERID"));
                    result.setBrand(CardBrand.fromString(sendData.get("BRAND")));
                    result.setHtmlAnswer(sendData.get("HTML_ANSWER"));
                    result.setStatus(PaymentResult.WEB_3D);
                } else {
                    this.applyFailure(sendData, result);
                }
                break;
            case NewAlias:
                // The PostFinance alias reply is the raw HTML page read by readHtmlResponse, so
                // there is no STATUS to read. statusCode stays 0 and the status is WEB_AUTH.
                if (postFinance) {
                    // no check status for the PostFinance
                    result = new PaymentResult2(PaymentResult.WEB_AUTH, payData.getActionType());
                    result.setHtmlAnswer(sendData.get("HTML_ANSWER"));
                } else {
                    PaymentResult aliasResult = PaymentResult.actionFor(Integer.parseInt(sendData.get("STATUS")), payData.getActionType());
                    result = new PaymentResult2(aliasResult, payData.getActionType());
                    result.setStatusCode(Integer.parseInt(sendData.get("STATUS")));
                    if (aliasResult == PaymentResult.OK) {
                        // Alias fields are URL-decoded with the request charset; ED is copied as
                        // it arrives.
                        result.setAlias(PaymentUtils.urlDecode(sendData.get("ALIAS"), cs));
                        result.setBrand(CardBrand.fromString(PaymentUtils.urlDecode(sendData.get("BRAND"), cs)));
                        result.setCardNumber(PaymentUtils.urlDecode(sendData.get("CARDNO"), cs));
                        result.setCardholderName(PaymentUtils.urlDecode(sendData.get("CN"), cs));
                        result.setExpiryDate(sendData.get("ED"));
                    } else {
                        result.setErrorCode(PaymentError.fromCode(Integer.parseInt(sendData.get("STATUS"))));
                        // A missing or non-numeric error field in a failed alias reply leaves that
                        // field unset.
                        try {
                            result.setNcErrorCardNo(Integer.parseInt(sendData.get("NCERRORCARDNO")));
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                        try {
                            result.setNcError(Integer.parseInt(sendData.get("NCERROR")));
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                        try {
                            result.setNcErrorCn(Integer.parseInt(sendData.get("NCERRORCN")));
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                        try {
                            result.setNcErrorCvc(Integer.parseInt(sendData.get("NCERRORCVC")));
                        } catch (NumberFormatException e) {
                            // do nothing
                        }
                    }
                }
                break;
            default:
                Log.e(CLASS_TAG, "getResponse unknown getActionType:" + payData.getActionType());
        }
        return result;
    }

    /**
     * Used only by sendAliasPayment. Unlike buildResult, it decodes BRAND and CARDNO and has no
     * WEB_3D branch: every status other than OK goes to applyFailure.
     */
    private PaymentResult2 buildPaymentResult(HashMap<String, String> sendData, PayData payData, String cs) {
        PaymentResult paymentResult = PaymentResult.actionFor(Integer.parseInt(sendData.get("STATUS")), payData.getActionType());
        PaymentResult2 result = new PaymentResult2(paymentResult, payData.getActionType());
        result.setStatusCode(Integer.parseInt(sendData.get("STATUS")));

        if (paymentResult == PaymentResult.OK) {
            // no errors

            result.setBrand(CardBrand.fromString(PaymentUtils.urlDecode(sendData.get("BRAND"), cs)));
            result.setCardNumber(PaymentUtils.urlDecode(sendData.get("CARDNO"), cs));
            result.setOrderId(sendData.get("ORDERID"));
            result.setCurrency(sendData.get("CURRENCY"));
            result.setAmount(sendData.get("AMOUNT"));
            result.setPaymentMethod(sendData.get("PM"));
            result.setPayId(sendData.get("PAYID"));
            result.setErrorDetail(sendData.get("ACCEPTANCE"));

        } else {
            this.applyFailure(sendData, result);
        }
        return result;
    }

    /**
     * Fills the error fields of a failed reply. The error code comes from STATUS and NCERRORPLUS
     * is copied as it is (null if absent). NCERROR and NCSTATUS stay at their default 0 when
     * missing or not numeric.
     */
    private void applyFailure(HashMap<String, String> sendData, PaymentResult2 result) {
        result.setErrorCode(PaymentError.fromCode(Integer.parseInt(sendData.get("STATUS"))));
        result.setNcErrorPlus(sendData.get("NCERRORPLUS"));

        try {
            int ncError = Integer.parseInt(sendData.get("NCERROR"));
            result.setNcError(ncError);
        } catch (NumberFormatException e) {
            // do nothing
        }

        try {
            int ncStatus = Integer.parseInt(sendData.get("NCSTATUS"));
            result.setNcStatus(ncStatus);
        } catch (NumberFormatException e) {
            // do nothing
        }
    }

    /**
     * Runs one full request: it records postFinance, sends the request chosen by action type,
     * builds the result, then patches it with data from the request. postFinance must be set first
     * because doRequest and buildResult read it.
     */
    public PaymentResult2 sendRequest(PayData payData, Credentials credentials, Context context, String charsetName) throws UnsupportedEncodingException, NoSuchAlgorithmException, IOException {
        HashMap<String, String> sendData = null;
        PaymentResult2 paymentResult;

        // check postFinance
        postFinance = payData.getCard().getBrand() == CardBrand.POSTFINANCE;

        // dispatch on the ordinal of the action type
        switch (payData.getActionType().ordinal()) {
            case 0:
                sendData = requestNewPayment(payData, credentials, context, charsetName);
                break;
            case 2:
                sendData = requestSavedCardPayment(payData, credentials, context, charsetName);
                break;
            case 3:
                sendData = requestNewAlias(payData, credentials, context, charsetName);
                break;
            default:
                Log.e(CLASS_TAG, "sendRequest getActionType error:" + payData.getActionType());
        }

        paymentResult = buildResult(sendData, payData, charsetName);
        // Runs only for a successful alias action.
        if (isAliasAction(payData) && (paymentResult.getStatus() == PaymentResult.OK)) {
            // Applies only to PaymentWithAlias; for NewAlias the alias and card number decoded
            // from the reply are kept. The request's card number and alias are copied unless the
            // card is PostFinance and the default action is NewPayment.
            if (!isNewAlias(payData)) {
                if (!postFinance || payData.getDefaultActionType() != ActionType.NewPayment) {
                    paymentResult.setCardNumber(payData.getCard().getCardNumber());
                    paymentResult.setAlias(payData.getCard().getAlias());
                }
            }
            // This overwrites the brand, holder name and expiry that buildResult decoded from a
            // NewAlias reply with the request card's values.
            applyRequestFields(paymentResult, payData);
        }
        // set default action type for final result
        if (postFinance) {
            if ((payData.getActionType() == ActionType.PaymentWithAlias) && paymentResult.getStatus() == PaymentResult.OK) {
                paymentResult.setActionType(payData.getDefaultActionType());
            } else if (paymentResult.getStatus() == PaymentResult.FAILD) {
                paymentResult.setActionType(payData.getDefaultActionType());
            }
        }
        return paymentResult;
    }

    private boolean isNewAlias(PayData payData) {
        return payData.getActionType() == ActionType.NewAlias;
    }

    private boolean isAliasAction(PayData payData) {
        return payData.getActionType() == ActionType.NewAlias || payData.getActionType() == ActionType.PaymentWithAlias;
    }

    /**
     * Copies card data from the request. This replaces any ncErrorCardNo or ncErrorCvc parsed from
     * the reply with the card's own values.
     */
    private void applyRequestFields(PaymentResult2 paymentResult, PayData payData) {
        paymentResult.setCardholderName(payData.getCard().getCardHolder());
        paymentResult.setExpiryDate(payData.getCard().getExpiryDate());
        paymentResult.setBrand(payData.getCard().getBrand());

        paymentResult.setNcErrorCardNo(payData.getCard().getNcErrorCardNo());
        paymentResult.setNcErrorCvc(payData.getCard().getNcErrorCvc());
    }

    /**
     * Returns null without contacting the gateway when the payment type has no builder. This is
     * the only request that passes testMode to its builder.
     */
    private HashMap<String, String> requestSavedCardPayment(PayData payData, Credentials credentials, Context context, String charsetName) throws IOException {
        HashMap<String, String> sendData = null;
        switch (payData.getCard().getPaymentType()) {
            case CreditCard:
                sendData = PaymentMessageBuilder.buildCreditCardSavedPayment(payData, credentials, context, charsetName, testMode);
                break;
            case DebitCardDE:
            case DebitCardAT:
            case DebitCardNL:
                sendData = PaymentMessageBuilder.buildDebitCardSavedPayment(payData, credentials, context, charsetName, testMode);
                break;
            default:
                Log.e(CLASS_TAG, "getResultAliasPayment unknown payment type");
        }
        if (sendData != null) {
            return doRequest(GatewayConstants.orderDirectPage, toNameValuePairs(sendData), charsetName, false);
        } else {
            return null;
        }
    }

    /**
     * Posted to the same page as the saved-card payment, without redirect capture, so the reply is
     * always read from the body.
     */
    private HashMap<String, String> requestNewPayment(PayData payData, Credentials credentials, Context context, String charsetName) throws UnsupportedEncodingException, NoSuchAlgorithmException, IOException {
        HashMap<String, String> sendData = null;
        switch (payData.getCard().getPaymentType()) {
            case CreditCard:
                sendData = PaymentMessageBuilder.buildCreditCardPayment(payData, credentials, context, charsetName);
                break;
            case DebitCardNL:
            case DebitCardDE:
            case DebitCardAT:
                sendData = PaymentMessageBuilder.buildDebitCardPayment(payData, credentials, context, charsetName);
                break;
            default:
                Log.e(CLASS_TAG, "getResultNewPayment unknown payment type");
                break;
        }

        if (sendData != null) {
            return doRequest(GatewayConstants.orderDirectPage, toNameValuePairs(sendData), charsetName, false);
        } else {
            return null;
        }
    }

    /**
     * Posted to the alias page with redirect capture on, so the reply may arrive either as
     * Location query parameters or as a body. For PostFinance the body is HTML; otherwise it is
     * XML.
     */
    private HashMap<String, String> requestNewAlias(PayData payData, Credentials credentials, Context context, String charsetName) throws UnsupportedEncodingException, NoSuchAlgorithmException, IOException {
        HashMap<String, String> sendData = null;
        switch (payData.getCard().getPaymentType()) {
            case CreditCard:
                sendData = PaymentMessageBuilder.buildCreditCardAlias(payData, credentials, context, charsetName);
                break;
            case DebitCardAT:
            case DebitCardDE:
            case DebitCardNL:
                sendData = PaymentMessageBuilder.buildDebitCardAlias(payData, credentials, context, charsetName);
                break;
            default:
                Log.e(CLASS_TAG, "getResultNewAlias unknown payment type:" + payData.getCard().getPaymentType());
                break;
        }
        if (sendData != null) {
            return doRequest(GatewayConstants.aliasGatewayPage, toNameValuePairs(sendData), charsetName, true);
        } else {
            return null;
        }
    }

    /**
     * Only sendAliasPayment calls this. The builder's fields are posted to the query page, and the
     * result is null if the builder returns null.
     */
    private HashMap<String, String> requestPaymentWithAlias(PayData payData, String alnumericCvc, Credentials credentials, Context context, String charsetName) throws IOException {
        HashMap<String, String> result = null;
        HashMap<String, String> sendData = PaymentMessageBuilder.buildPaymentWithAlias(payData, alnumericCvc, credentials, context, charsetName);
        if (sendData != null) {
            result = doRequest(GatewayConstants.queryDirectPage, toNameValuePairs(sendData), charsetName, false);
        }
        return result;
    }

    /**
     * Posts the form to baseUrl + page over a fresh single-connection client and returns the reply
     * map, which is also stored in responseParams. When processHttpRedirect is true, a Location
     * header takes the place of the body.
     */
    private HashMap<String, String> doRequest(String page, List<NameValuePair> params, String charsetName, boolean processHttpRedirect) throws IOException {

        // The parameters are written with the masks applied by formatParams.
        String requestLog = "doRequest: query=" + page + ", params=" + formatParams(params);

        // Cleared before executing so that a redirect seen by an earlier call cannot stop this
        // call's body from being parsed.
        redirected = false;
        boolean isAliasPage = page.equalsIgnoreCase(GatewayConstants.aliasGatewayPage);

        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        DefaultHttpClient client = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier(hostnameVerifier);

        registry.register(new Scheme("https", socketFactory, 443));
        // Both schemes are registered with the same SSL socket factory.
        registry.register(new Scheme("http", socketFactory, 80));
        // SingleClientConnManager keeps one connection for this client, and the finally block
        // shuts it down.
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient httpclient = new DefaultHttpClient(mgr, client.getParams());

        if (processHttpRedirect) {
            configureRedirects(httpclient);
        }
        // Set verifier
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
        HttpPost httpPost = new HttpPost(baseUrl + page);
        UrlEncodedFormEntity encodedParams;
        // A null or empty charset leaves the form encoded with UrlEncodedFormEntity's default
        // charset.
        if (isNotEmpty(charsetName)) {
            client.getParams().setParameter("http.protocol.content-charset", charsetName);
            encodedParams = new UrlEncodedFormEntity(params, charsetName);
        } else {
            encodedParams = new UrlEncodedFormEntity(params);
        }
        httpPost.setEntity(encodedParams);

        try {
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entity = response.getEntity();

            // After a redirect, responseParams already holds the Location query map, so the body
            // is ignored.
            if (!redirected) {
                if (postFinance && isAliasPage) {
                    responseParams = readHtmlResponse(entity);
                } else {
                    responseParams = parseXmlResponse(entity);
                }
            }
            String responseLog = "'request' respond=" + maskForLog(responseParams);
            return responseParams;
        } finally {
            // Runs after the entity has been read, and also when execute or parsing throws, so the
            // connection is always released.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Renders the request parameters for logging, masking by exact, case-sensitive key. For
     * example, CARDNO "4111111111111111" becomes "*11", SHASIGN keeps its last 4 characters, and
     * CVC and PSWD become "***". A null list gives "null".
     */
    private String formatParams(List<NameValuePair> paramsList) {
        if (paramsList == null) {
            return "null";
        }
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("[");
        boolean first = true;
        for (NameValuePair pair : paramsList) {
            if (!first) {
                paramsBuilder.append(", ");
            }
            String pairKey = pair.getName();
            String pairVal = pair.getValue();

            if (pairKey.equals("CARDNO") || pairKey.equals("USERID") || pairKey.equals("PSPID")) {
                pairVal = "*" + lastChars(pairVal, 2);
            } else if (pairKey.equals("ALIAS") || pairKey.equals("SHASIGN")) {
                pairVal = "*" + lastChars(pairVal, 4);
            } else if (pairKey.equals("CVC") || pairKey.equals("PSWD")) {
                pairVal = "***";
            }
            paramsBuilder.append(pairKey).append("=").append(pairVal);
            first = false;
        }
        paramsBuilder.append("]");
        return paramsBuilder.toString();
    }

    /**
     * Masks a clone so that the returned reply map itself is not changed. Reply keys are already
     * upper-cased, so the upper-case lookups match.
     */
    private String maskForLog(HashMap<String, String> responseParams1) {
        if (responseParams1 == null) {
            return "null";
        }
        HashMap<String, String> result = (HashMap<String, String>) responseParams1.clone();
        if (result.containsKey("PSWD")) {
            result.put("PSWD", "***");
        }
        if (result.containsKey("ALIAS")) {
            result.put("ALIAS", "*" + lastChars(result.get("ALIAS"), 4));
        }
        if (result.containsKey("SHASIGN")) {
            result.put("SHASIGN", "*" + lastChars(result.get("SHASIGN"), 4));
        }
        return result.toString();
    }

    /**
     * Returns the whole string when it is shorter than number: ("ab", 4) gives "ab". A null value
     * gives "".
     */
    private String lastChars(String value, int number) {
        if (value == null) {
            return "";
        }
        int start = Math.max(value.length() - number, 0);
        return value.substring(start);
    }

    private void configureRedirects(DefaultHttpClient httpclient) {
        httpclient.setRedirectHandler(new LocationRedirectHandler(this));
    }

    private boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Turns an XML reply into a map. Each attribute of the root element becomes an upper-cased
     * key, and the HTML_ANSWER text inside ncresponse elements is added under HTML_ANSWER. A null
     * or blank body returns an empty map.
     */
    private HashMap<String, String> parseXmlResponse(HttpEntity entity) throws IOException {
        HashMap<String, String> result = new HashMap<String, String>();
        XmlResponseParser parser = new XmlResponseParser();
        String responseText = EntityUtils.toString(entity);
        if (responseText == null || responseText.trim().length() == 0) {
            return result;
        }
        Document document = parser.parseDocument(responseText);
        //response attributes parsing
        NamedNodeMap attributes = document.getDocumentElement().getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            result.put(attr.getNodeName().toUpperCase(Locale.US), attr.getNodeValue());
            if (attr.hasChildNodes()) {
                Node item = (Node) attr.getChildNodes();
                result.put(item.getNodeName().toUpperCase(Locale.US), item.getNodeValue());
            }
        }
        //response text parsing
        NodeList ncResponseNode = document.getElementsByTagName("ncresponse");
        // If there are several ncresponse elements, the last one's HTML_ANSWER wins.
        for (int i = 0; i < ncResponseNode.getLength(); i++) {
            Element element = (Element) ncResponseNode.item(i);
            String ncResponseText = parser.getTagValue(element, "HTML_ANSWER");
            result.put("HTML_ANSWER", ncResponseText);
        }
        return result;

    }

    /**
     * Keeps the whole body, unparsed, under HTML_ANSWER. buildResult's PostFinance alias branch
     * reads it from there.
     */
    private HashMap<String, String> readHtmlResponse(HttpEntity entity) throws IOException {
        HashMap<String, String> result = new HashMap<String, String>();

        String responseHtml = EntityUtils.toString(entity);
        result.put("HTML_ANSWER", responseHtml);
        return result;
    }

    /**
     * The order follows HashMap iteration, so the field order in the POST body is not fixed.
     */
    private List<NameValuePair> toNameValuePairs(Map<String, String> map) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(map.size());
        for (String key : map.keySet()) {
            pairs.add(new BasicNameValuePair(key, map.get(key)));
        }
        return pairs;
    }

    /**
     * Pays with a stored alias via the query page and builds the result with buildPaymentResult.
     * Request card data is applied whatever the status, unlike in sendRequest.
     */
    public PaymentResult2 sendAliasPayment(PayData payData, String alnumericCvc, Credentials credentials, Context context, String charsetName) throws IOException {
        HashMap<String, String> sendData = requestPaymentWithAlias(payData, alnumericCvc, credentials, context, charsetName);
        PaymentResult2 result = buildPaymentResult(sendData, payData, charsetName);
        if (isAliasAction(payData)) {
            result.setAlias(payData.getCard().getAlias());
        }
        applyRequestFields(result, payData);
        return result;
    }
}

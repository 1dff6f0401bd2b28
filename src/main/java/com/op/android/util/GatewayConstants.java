/*
 * Holds the payment gateway's test and production base URLs, the page names added to them, and
 * request parameter key names. The fields are public, static and not final, so any code can
 * reassign them.
 */
package com.op.android.util;

public class GatewayConstants {
    public static String testUrl = "https://secure.ogone.com/ncol/test/";
    public static String productionUrl = "https://secure.ogone.com/ncol/prod/";
    public static String orderDirectPage = "orderdirect.asp";
    public static String queryDirectPage = "querydirect.asp";
    public static String aliasGatewayPage = "alias_gateway.asp";
    public static String paySelTypeKey = "PAY_SEL_TYPE";
    public static String paySelBrandKey = "PAY_SEL_BRAND";
    public static String bankCodeKey = "BLZ";
}

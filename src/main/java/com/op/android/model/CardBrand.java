package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card and account brands, each with the BRAND and PM values the gateway uses for it. Parcelled by
 * ordinal (see BrandCreator), so the declaration order is part of the format.
 */
public enum CardBrand implements Parcelable {
    AMERICAN_EXPRESS("American Express", "CreditCard"),
    VISA("VISA", "CreditCard"),
    MASTER_CARD("MasterCard", "CreditCard"),
    DINERS_CLUB("Diners Club", "CreditCard"),
    JCB("JCB", "CreditCard"),
    MAESTRO("Maestro", "CreditCard"),
    BCMC("BCMC", "CreditCard"),
    POSTFINANCE("PostFinance Card", "PostFinance Card"),
    DIRECTDEBITS_DE("Direct Debits DE", "Direct Debits DE"),
    DIRECTDEBITS_AT("Direct Debits AT", "Direct Debits AT"),
    DIRECTDEBITS_NL("Direct Debits NL", "Direct Debits NL");

    public static final Parcelable.Creator<CardBrand> CREATOR = new BrandCreator();

    private final String gatewayName;
    private final String paymentMethod;

    CardBrand(String gatewayName, String paymentMethod) {
        this.gatewayName = gatewayName;
        this.paymentMethod = paymentMethod;
    }

    /**
     * The BRAND value of the gateway.
     */
    public String getGatewayName() {
        return gatewayName;
    }

    /**
     * The PM value of the gateway.
     */
    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Maps a gateway BRAND value, ignoring case; null or an unknown value gives null.
     */
    public static CardBrand fromString(String gatewayName) {
        for (CardBrand brand : values()) {
            if (brand.gatewayName.equalsIgnoreCase(gatewayName)) {
                return brand;
            }
        }
        return null;
    }

    /**
     * Maps a constant name, ignoring case; null or an unknown name gives null.
     */
    public static CardBrand fromName(String name) {
        for (CardBrand brand : values()) {
            if (brand.name().equalsIgnoreCase(name)) {
                return brand;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }
}

/*
 * A mutable, parcelable holder for payment card or bank account input: brand, number, holder, CVC,
 * expiry, alias, bank code and address. The string setters for card fields ignore null and empty
 * input, so they can fill a field but never clear it. Payment type is kept in step with the brand
 * by setBrand, and is always recomputed from the brand when read. writeToParcel and readFromParcel
 * must keep the same field order. toString masks the card number and CVC.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.op.android.util.GatewayConstants;

public class CardPrototype implements Parcelable {

    private final static String TAG = "com.op.android.a.p";
    public static final Parcelable.Creator<CardPrototype> CREATOR = new CardPrototypeCreator();
    /**
     * Set by setBrand and readFromParcel, and shown by toString; getPaymentType ignores it and
     * derives the type from brand instead.
     */
    private PaymentType paymentType;
    private String alias;
    private CardBrand brand;
    private String cardNumber;
    private String cardHolder;
    private String cvc;
    private String expiryDate;
    private String blz;
    private String address;
    private String zip;
    private String city;
    private int ncErrorCardNo;
    private int ncErrorCvc;

    public String getBlz() {
        return blz;
    }

    public void setBlz(String blz) {
        this.blz = blz;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public CardPrototype() {
        super();
    }

    public CardPrototype(Parcel p) {
        super();
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlias() {
        return alias;
    }

    public CardBrand getBrand() {
        return brand;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Joins the account number and the bank code with GatewayConstants.bankCodeKey when a
     * non-empty bank code is set. For example, number "1234" and bank code "5678" give "1234"
     * followed by the key and "5678". Without a bank code, only the number is returned, which may
     * be null.
     */
    public String getAccountAndBlz() {
        if ((getBlz() != null) && (getBlz().length() > 0)) {
            return getCardNumber() + GatewayConstants.bankCodeKey + getBlz();
        } else {
            return getCardNumber();
        }
    }

    public int getNcErrorCardNo() {
        return ncErrorCardNo;
    }

    public int getNcErrorCvc() {
        return ncErrorCvc;
    }

    public String getCvc() {
        return cvc;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    /**
     * Always derived from the current brand through PaymentType.fromBrand, so it matches setBrand
     * even if the stored field differs.
     */
    public PaymentType getPaymentType() {
        return PaymentType.fromBrand(brand);
    }

    /**
     * Read data from the parcel
     */
    public void readFromParcel(Parcel p){
        // The read order is brand, number, holder, alias, CVC, expiry, payment type, bank code,
        // address, zip, city. It must match writeToParcel exactly, or every later field shifts.
        try {
            this.brand = CardBrand.valueOf(p.readString());
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            this.brand = null;
        }
        // These setters skip null or empty strings, so on a fresh object such a value simply
        // leaves the field null.
        setCardNumber(p.readString());
        setCardHolder(p.readString());
        setAlias(p.readString());
        setCvc(p.readString());
        setExpiryDate(p.readString());
        try {
            // Reads the type written by writeToParcel, which was derived from the brand. An empty
            // string throws IllegalArgumentException and becomes null.
            this.paymentType = PaymentType.valueOf(p.readString());
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            this.paymentType = null;
        }
        setBlz(p.readString());
        setAddress(p.readString());
        setZip(p.readString());
        setCity(p.readString());
    }

    @Override
    public String toString() {
        // Null card number and CVC print as null, and any other value prints as a fixed mask, so
        // the real digits never reach logs through this method.
        return "OPCardPrototype [mPaymentType=" + paymentType + ", mAlias="
                + alias + ", mBrand=" + brand + ", mCardNumber="
                + (cardNumber == null ? null : "****") + ", mCardHolder=" + cardHolder + ", mCVC="
                + (cvc == null ? null : "***") + ", mExpiryDate=" + expiryDate + ", mBlz="
                + blz + ", mAddress=" + address + ", mZip=" + zip
                + ", mCity=" + city + "]";
    }

    /**
     * Null or empty input is ignored and keeps the previous alias.
     */
    public void setAlias( String alias ) {
        if ( alias != null && !alias.equals( "" ) ) {
            this.alias = alias;
        }
    }

    /**
     * Setting the brand also resets the stored payment type, so the two fields always agree after
     * this call.
     */
    public void setBrand( CardBrand brand ) {
        this.brand = brand;
        this.paymentType = PaymentType.fromBrand(brand);
    }

    /**
     * Returns false and leaves the brand unchanged when CardBrand.fromName gives null for the
     * name.
     */
    public boolean setBrandByName(String pBrand) {
        CardBrand cb = CardBrand.fromName(pBrand);
        if( cb != null ) {
            setBrand(cb);
            return true;
        } else {
            return false;
        }
    }

    public void setCardHolder( String cardHolder ) {
        if ( cardHolder != null && !cardHolder.equals( "" ) ) {
            this.cardHolder = cardHolder;
        }
    }

    public void setCardNumber( String cardNumber ) {
        if ( cardNumber != null && !cardNumber.equals( "" ) ) {
            this.cardNumber = cardNumber;
        }
    }

    public void setCvc( String cvc ) {
        if ( cvc != null && !cvc.equals( "" ) ) {
            this.cvc = cvc;
        }
    }

    public void setExpiryDate( String expiryDate ) {
        if ( expiryDate != null && !expiryDate.equals( "" ) ) {
            this.expiryDate = expiryDate;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null brand is written as "", so readFromParcel's valueOf throws and restores null.
        out.writeString(getBrand() == null ? "" : getBrand().name());
        out.writeString(getCardNumber());
        out.writeString(getCardHolder());
        out.writeString(getAlias());
        out.writeString(getCvc());
        out.writeString(getExpiryDate());
        // Writes the type derived from the brand, not the stored paymentType field.
        out.writeString(getPaymentType() == null ? "" : getPaymentType().name());
        out.writeString(getBlz());
        out.writeString(getAddress());
        out.writeString(getZip());
        out.writeString(getCity());
    }

}

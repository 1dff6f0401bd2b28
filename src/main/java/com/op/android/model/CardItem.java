/*
 * A parcelable pairing of a card brand with its payment type and a visibility flag. The static
 * factories each build a visible item for one brand, with the type derived from that brand.
 * Display name and logo are delegated to CardBrandResources. Enums are parcelled by name, so a
 * missing brand or type travels as an empty string and comes back as null.
 */
package com.op.android.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class CardItem implements Parcelable {

    public static final Parcelable.Creator<CardItem> CREATOR = new CardItemCreator();
    /**
     * May be null after unparcelling, when the written name was empty or unknown.
     */
    private CardBrand brand;
    private PaymentType type;
    /**
     * Stays false unless set through the three-argument constructor or read from a parcel.
     */
    private boolean visible;

    @Override
    public String toString() {
        return "OPCardItem [brand=" + brand + ", type=" + type
                + ", visible=" + visible + "]";
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Leaves visible at its default of false.
     */
    private CardItem(CardBrand pBrand, PaymentType pType) {
        this.brand = pBrand;
        this.type = pType;
    }

    /**
     * pVisible is a boxed Boolean and is unboxed on assignment. The only caller shown, forBrand,
     * passes true.
     */
    private CardItem(CardBrand pBrand, PaymentType pType, Boolean pVisible) {
        this(pBrand, pType);
        this.visible = pVisible;
    }

    /**
     * Returns null when brand is null, as CardBrandResources logs and returns null in that case.
     */
    public String getBrandName(Context cntx) {
        return CardBrandResources.getBrandName(brand, cntx);
    }

    public Drawable getBrandLogo(Context cntx) {
        return CardBrandResources.getBrandLogo(brand, cntx);
    }

    public PaymentType getType() {
        return type;
    }

    public CardBrand getBrand() {
        return brand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null enum is written as "", which valueOf rejects on read, so it round-trips back to
        // null. The fields must be written in the same order that readFromParcel reads them.
        out.writeString(getBrand() == null ? "" : getBrand().name());
        out.writeString(getType() == null ? "" : getType().name());
        out.writeByte((byte) (this.visible ? 1 : 0));
    }

    /**
     * Read data from the parcel
     */
    public void readFromParcel(Parcel p){
        try {
            // An empty or unknown name throws IllegalArgumentException, which is caught here and
            // stored as null.
            this.brand = CardBrand.valueOf(p.readString());
        } catch (IllegalArgumentException ex) {
            this.brand = null;
        }
        try {
            this.type = PaymentType.valueOf(p.readString());
        } catch (IllegalArgumentException ex) {
            this.type = null;
        }

        // Only the byte 1 means visible; writeToParcel writes 1 or 0.
        this.visible = p.readByte() == 1;
    }

    /**
     * Builds an item straight from a parcel in the field order that writeToParcel produced.
     */
    public CardItem( Parcel p ) {
        readFromParcel(p);
    }

    public static CardItem visa() {
        return forBrand(CardBrand.VISA);
    }

    public static CardItem americanExpress() {
        return forBrand(CardBrand.AMERICAN_EXPRESS);
    }

    public static CardItem masterCard() {
        return forBrand(CardBrand.MASTER_CARD);
    }

    public static CardItem dinersClub() {
        return forBrand(CardBrand.DINERS_CLUB);
    }

    public static CardItem maestro() {
        return forBrand(CardBrand.MAESTRO);
    }

    public static CardItem jcb() {
        return forBrand(CardBrand.JCB);
    }

    public static CardItem postFinance() {
        return forBrand(CardBrand.POSTFINANCE);
    }

    public static CardItem bcmc() {
        return forBrand(CardBrand.BCMC);
    }

    public static CardItem directDebitsDe() {
        return forBrand(CardBrand.DIRECTDEBITS_DE);
    }

    public static CardItem directDebitsAt() {
        return forBrand(CardBrand.DIRECTDEBITS_AT);
    }

    public static CardItem directDebitsNl() {
        return forBrand(CardBrand.DIRECTDEBITS_NL);
    }

    /**
     * Every factory goes through here, so each factory item is visible and its type always agrees
     * with its brand.
     */
    private static CardItem forBrand(CardBrand brand) {
        return new CardItem(brand, PaymentType.fromBrand(brand), true);
    }
}

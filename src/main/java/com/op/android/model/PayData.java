/*
 * Carries one payment request across parcels: the card data, an integer amount, order id,
 * currency, and two action types. The first action type ever set becomes the default, and later
 * changes touch only the current one. Both action types are parcelled by name, with "" standing
 * for null. The card is nested as its own Parcelable.
 */
package com.op.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayData implements Parcelable {

    public static final Creator<PayData> CREATOR = new PayDataCreator();
    private CardPrototype card = null;
    /**
     * Kept as a plain int with no currency scaling, and rendered as decimal text by getAmountText.
     */
    private int amount;
    private String orderId = null;
    private String currency = null;
    /**
     * Current action type
     */
    private ActionType actionType = null;
    /**
     * Default action type; filled in by setActionType while unset
     */
    private ActionType defaultActionType = null;


    public PayData() {
    }

    public PayData(Parcel p) {
        readFromParcel(p);
    }

    public CardPrototype getCard() {
        return card;
    }

    public void setCard(CardPrototype card) {
        this.card = card;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Returns the bare integer as text. For example, 1500 gives "1500", and a negative amount
     * keeps its minus sign.
     */
    public String getAmountText() {
        return Integer.toString(amount);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ActionType getActionType() {
        return actionType;
    }

    /**
     * Example: setActionType(NewPayment) and then setActionType(PaymentWithAlias) leave actionType
     * at PaymentWithAlias and defaultActionType at NewPayment. Passing null while no default is
     * set leaves the default null, so the next non-null call still fills it.
     */
    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
        if (this.defaultActionType == null) {
            this.defaultActionType = actionType;
        }
    }

    public ActionType getDefaultActionType() {
        return defaultActionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Read data from the parcel
     */
    public void readFromParcel(Parcel p){
        // Uses CardPrototype's class loader so the nested card can be rebuilt; writeToParcel
        // writes it first with writeParcelable.
        this.card = p.readParcelable(CardPrototype.class.getClassLoader());
        setAmount(p.readInt());
        setOrderId(p.readString());
        setCurrency(p.readString());

        try {
            // This call may also fill defaultActionType. That value is overwritten just below by
            // the default that was written to the parcel.
            setActionType(ActionType.valueOf(p.readString()));
        } catch (IllegalArgumentException ex) {
            // The cast selects the ActionType overload for the null argument.
            setActionType((ActionType)null);
        }

        try {
            // Sets the field directly instead of through setActionType, so the stored default is
            // restored as written even when actionType is already set.
            this.defaultActionType = ActionType.valueOf(p.readString());
        } catch (IllegalArgumentException ex) {
            this.defaultActionType = null;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(card, flags);
        out.writeInt(getAmount());
        out.writeString(getOrderId());
        out.writeString(getCurrency());
        // Null action types are written as "", so valueOf throws on read and they come back as
        // null.
        out.writeString(getActionType() == null ? "" : getActionType().name());
        out.writeString(getDefaultActionType() == null ? "" : getDefaultActionType().name());
    }

    @Override
    public String toString() {
        return "OPPayData [card=" + card + ", amount=" + amount
                + ", orderId=" + orderId + ", currency=" + currency + ", actionType="
                + actionType + "]";
    }

}

/*
 * Parcelable result of a gateway call, holding the mapped status, the action type, card and
 * payment details, gateway error codes and any HTML page to show. Fields are filled through
 * setters by the client, or restored from a Parcel. writeToParcel and readFromParcel walk the
 * fields in the same fixed order. Enums travel by name, with null written as "".
 */
package com.op.android.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.op.android.model.ActionType;
import com.op.android.model.CardBrand;

public class PaymentResult2 implements Parcelable {


    /**
     * Android looks up a Parcelable's static field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<PaymentResult2> CREATOR = new PaymentResult2Creator();
    private ActionType actionType;
    private PaymentResult status;
    private PaymentError errorCode;
    private String errorDetail;
    /**
     * The raw gateway STATUS number; status holds the PaymentResult mapped from it.
     */
    private int statusCode;

    private CardBrand brand;
    private String alias;
    private String cardNumber;
    private String cardholderName;
    private String expiryDate;

    private String payId;
    private String paymentMethod;
    private String orderId;
    private String currency;
    private String amount;

    /**
     * The integer error fields stay 0 when the gateway omits them or sends non-numeric values.
     */
    private int ncStatus;
    private int ncError;
    private String ncErrorPlus;
    private int ncErrorCn;
    private int ncErrorCardNo;
    private int ncErrorCvc;

    private int ncErrorExtra;
    private String ncErrorDescription;
    private String ncErrorHint;
    private String ncErrorSource;

    /**
     * The HTML page returned for WEB_3D and PostFinance WEB_AUTH results.
     */
    private String htmlAnswer;

    public String getNcErrorDescription() {
        return ncErrorDescription;
    }

    public void setNcErrorDescription(String ncErrorDescription) {
        this.ncErrorDescription = ncErrorDescription;
    }

    public String getNcErrorHint() {
        return ncErrorHint;
    }

    public void setNcErrorHint(String ncErrorHint) {
        this.ncErrorHint = ncErrorHint;
    }

    public String getNcErrorSource() {
        return ncErrorSource;
    }

    public void setNcErrorSource(String ncErrorSource) {
        this.ncErrorSource = ncErrorSource;
    }

    public int getNcErrorCn() {
        return ncErrorCn;
    }

    public void setNcErrorCn(int ncErrorCn) {
        this.ncErrorCn = ncErrorCn;
    }

    public int getNcErrorCardNo() {
        return ncErrorCardNo;
    }

    public void setNcErrorCardNo(int ncErrorCardNo) {
        this.ncErrorCardNo = ncErrorCardNo;
    }

    public int getNcErrorCvc() {
        return ncErrorCvc;
    }

    public void setNcErrorCvc(int ncErrorCvc) {
        this.ncErrorCvc = ncErrorCvc;
    }

    public int getNcErrorExtra() {
        return ncErrorExtra;
    }

    public void setNcErrorExtra(int ncErrorExtra) {
        this.ncErrorExtra = ncErrorExtra;
    }

    public PaymentError getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getNcStatus() {
        return ncStatus;
    }

    public void setNcStatus(int ncStatus) {
        this.ncStatus = ncStatus;
    }

    public int getNcError() {
        return ncError;
    }

    public void setNcError(int ncError) {
        this.ncError = ncError;
    }

    public String getNcErrorPlus() {
        return ncErrorPlus;
    }

    public void setNcErrorPlus(String ncErrorPlus) {
        this.ncErrorPlus = ncErrorPlus;
    }

    public void setErrorCode(PaymentError errorCode) {
        this.errorCode = errorCode;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getHtmlAnswer() {
        return htmlAnswer;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setHtmlAnswer(String htmlAnswer) {
        this.htmlAnswer = htmlAnswer;
    }

    public PaymentResult2() {
    }

    public PaymentResult2(PaymentResult status1) {
        status = status1;
    }

    public PaymentResult2(PaymentResult status1, ActionType actionType1) {
        this(status1);
        actionType = actionType1;
    }

    /**
     * Restores every field, in the order that writeToParcel wrote them.
     */
    public PaymentResult2(Parcel source) {
        readFromParcel(source);
    }

    public PaymentResult2(PaymentResult status1, ActionType actionType1, String alias1, CardBrand brand1, String cardNumber1, String cardholderName1, String expiryDate1) {
        this(status1, actionType1);
        alias = alias1;
        brand = brand1;
        cardNumber = cardNumber1;
        cardholderName = cardholderName1;
        expiryDate = expiryDate1;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getAlias() {
        return alias;
    }

    public CardBrand getBrand() {
        return brand;
    }

    public PaymentResult getStatus() {
        return status;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Every read must match the position of its write; adding or moving one field shifts all the
     * fields after it. A null enum was written as "", and valueOf("") throws
     * IllegalArgumentException, so the field comes back as null.
     */
    public void readFromParcel(Parcel in) {
        try {
            setActionType(ActionType.valueOf(in.readString()));
        } catch (IllegalArgumentException e) {
            setActionType(null);
        }
        setAlias(in.readString());
        try {
            brand = CardBrand.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            brand = null;
        }
        setCardNumber(in.readString());
        setCardholderName(in.readString());
        try {
            status = PaymentResult.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            status = null;
        }
        try {
            errorCode = PaymentError.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            errorCode = null;
        }
        setExpiryDate(in.readString());
        setHtmlAnswer(in.readString());
        setPayId(in.readString());
        setPaymentMethod(in.readString());
        setOrderId(in.readString());
        setCurrency(in.readString());
        setAmount(in.readString());

        // The int reads sit between string reads exactly as in writeToParcel; reading them out of
        // turn would pair values with the wrong fields.
        setStatusCode(in.readInt());
        setNcStatus(in.readInt());
        setNcError(in.readInt());
        setNcErrorPlus(in.readString());
        setErrorDetail(in.readString());
        setNcErrorCn(in.readInt());
        setNcErrorCardNo(in.readInt());
        setNcErrorCvc(in.readInt());
        setNcErrorExtra(in.readInt());
        setNcErrorDescription(in.readString());
        setNcErrorHint(in.readString());
        setNcErrorSource(in.readString());
    }

    public void setActionType(ActionType actionType1) {
        actionType = actionType1;
    }

    public void setAlias(String alias1) {
        alias = alias1;
    }

    public void setBrand(CardBrand brand1) {
        brand = brand1;
    }

    public void setStatus(PaymentResult status1) {
        status = status1;
    }

    public void setCardNumber(String cardNumber1) {
        cardNumber = cardNumber1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Enums are written by name(), so renaming a constant makes older parcels read back as
        // null for that field.
        out.writeString(getActionType() == null ? "" : getActionType().name());
        out.writeString(getAlias());
        out.writeString(getBrand() == null ? "" : getBrand().name());
        out.writeString(getCardNumber());
        out.writeString(getCardholderName());
        out.writeString(getStatus() == null ? "" : getStatus().name());
        out.writeString(getErrorCode() == null ? "" : getErrorCode().name());
        // Null strings are written as they are and read back as null.
        out.writeString(getExpiryDate());
        out.writeString(getHtmlAnswer());
        out.writeString(getPayId());
        out.writeString(getPaymentMethod());
        out.writeString(getOrderId());
        out.writeString(getCurrency());
        out.writeString(getAmount());
        out.writeInt(getStatusCode());
        out.writeInt(getNcStatus());
        out.writeInt(getNcError());
        out.writeString(getNcErrorPlus());
        out.writeString(getErrorDetail());
        out.writeInt(getNcErrorCn());
        out.writeInt(getNcErrorCardNo());
        out.writeInt(getNcErrorCvc());
        out.writeInt(getNcErrorExtra());
        out.writeString(getNcErrorDescription());
        out.writeString(getNcErrorHint());
        out.writeString(getNcErrorSource());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are needed.
        return 0;
    }
}

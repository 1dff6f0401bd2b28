/*
 * Holds one stored user attribute: the customer id and its id type, the key, the raw value, the
 * value's type, the action to apply and the time it was added. AttributeManager builds one for
 * each accepted write with the two-argument constructor, fills in the key, action, type and value,
 * and passes it to Database.save. Readers get the value back as a typed object through
 * getAttributeFormattedValue, and a null type or action reads back as STRING or NONE.
 */
package com.dorbevex.android.internal.attribute;

import java.math.BigDecimal;
import java.util.Date;

public class FAAttribute {

    private String customerId;

    private String customerIdType;

    private String attributeKey;

    private Object attributeValue;

    private AttributeType attributeType;

    /**
     * Starts as NONE; getActionType and hasActionType still treat a null here as NONE.
     */
    private Action actionType = Action.NONE;

    /**
     * Epoch milliseconds; 0 means no time was recorded, and getAddedTime reports that as null.
     */
    private long addedTime;

    public FAAttribute() {
    }

    public FAAttribute(String customerId, String customerIdType) {
        this.customerId = customerId;
        this.customerIdType = customerIdType;
    }

    public AttributeType getAttributeType() {
        if (attributeType == null){
            return AttributeType.STRING;
        }
        return attributeType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerIdType() {
        return customerIdType;
    }

    public void setCustomerIdType(final String customerIdType) {
        this.customerIdType = customerIdType;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(final String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public Object getAttributeValue() {
        return attributeValue;
    }

    /**
     * Parses the string form of the stored value into the Java type named by attributeType, so
     * "42" with type INTEGER comes back as Integer 42; STRING values pass through unchanged. Text
     * that does not fit a numeric type makes the parse throw NumberFormatException.
     */
    public Object getAttributeFormattedValue() {
        if (attributeValue == null || attributeType == null) {
            return attributeValue;
        }

        if (attributeType == AttributeType.DOUBLE) {
            return Double.valueOf(String.valueOf(attributeValue));
        } else if (attributeType == AttributeType.LONG) {
            return Long.valueOf(String.valueOf(attributeValue));
        } else if (attributeType == AttributeType.INTEGER) {
            return Integer.valueOf(String.valueOf(attributeValue));
        } else if (attributeType == AttributeType.BOOLEAN) {
            return Boolean.valueOf(String.valueOf(attributeValue));
        } else if (attributeType == AttributeType.FLOAT) {
            return Float.valueOf(String.valueOf(attributeValue));
        } else if (attributeType == AttributeType.BIG_DECIMAL) {
            return new BigDecimal(String.valueOf(attributeValue));
        }

        return attributeValue;
    }

    public void setAttributeValue(final Object attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * Returns the string code held in the action field of the current Action.
     */
    public String getActionType() {
        return (actionType == null ? Action.NONE : actionType).action;
    }

    public void setActionType(final String attributeAction) {
        this.actionType = Action.fromString(attributeAction);
    }

    public void setActionType(final Action attributeAction) {
        this.actionType = (attributeAction == null ? Action.NONE : attributeAction);
    }

    /**
     * True for any action other than NONE, SET_EMPTY included.
     */
    public boolean hasActionType() {
        return actionType != null && actionType != Action.NONE;
    }

    @Override
    public String toString() {
        return "FAAttribute {" +
                "id ='" + customerId + '\'' +
                ", id_type ='" + customerIdType + '\'' +
                ", key ='" + attributeKey + '\'' +
                ", value =" + attributeValue +
                ", action =" + actionType +
                '}';
    }

    public void setAttributeType(final AttributeType attributeType) {
        if (attributeType== null){
            this.attributeType = AttributeType.STRING;
        }
        this.attributeType = attributeType;
    }

    /**
     * Expects an enum constant name such as "LONG"; an unknown name or null makes valueOf throw,
     * and the type falls back to STRING.
     */
    public void setAttributeType(final String aType) {
        try{
            this.attributeType = AttributeType.valueOf(aType);
        }catch (final Exception e ){
            this.attributeType = AttributeType.STRING;
        }

    }

    /**
     * Only additions to and removals from a set count; SET_EMPTY and NONE return false.
     */
    public boolean isSet() {
        return actionType == Action.SET_ADD ||
                actionType == Action.SET_REMOVE;
    }

    public Date getAddedTime() {
        if (addedTime == 0){
            return null;
        }
        return new Date(addedTime);
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

}

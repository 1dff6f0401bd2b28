package de.talnolor.data;

/**
 * An option of a push channel.
 */
public class ChannelOptionInfo {

    public enum Type {
        CUSTOMER_TYPE
    }

    public final Type type;
    public final String value;

    public ChannelOptionInfo(Type type, String value) {
        this.type = type;
        this.value = value;
    }
}

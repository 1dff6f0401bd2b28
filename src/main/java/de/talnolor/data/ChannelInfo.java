package de.talnolor.data;

import java.util.List;

/**
 * A push channel of this device: its id on the server, the push token it is reached at, and what
 * it takes.
 */
public class ChannelInfo {

    public enum Type {
        ANDROID
    }

    private final String id;
    private final String address;
    private final String language;
    private final List<SubscrType> subscrTypes;
    private final List<ChannelOptionInfo> options;

    public ChannelInfo(String id, String address, String language, List<SubscrType> subscrTypes, List<ChannelOptionInfo> options) {
        this.id = id;
        this.address = address;
        this.language = language;
        this.subscrTypes = subscrTypes;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public Type getType() {
        return Type.ANDROID;
    }

    public String getAddress() {
        return address;
    }

    /**
     * @return the channel's name; a device channel has none
     */
    public String getName() {
        return null;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isActive() {
        return true;
    }

    public List<SubscrType> getSubscrTypes() {
        return subscrTypes;
    }

    public List<ChannelOptionInfo> getOptions() {
        return options;
    }
}

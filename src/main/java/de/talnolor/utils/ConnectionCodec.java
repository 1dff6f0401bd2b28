package de.talnolor.utils;

import java.io.Serializable;

/**
 * The bytes of a connection's serializable form (ConnectionConverter), and back.
 */
public final class ConnectionCodec {

    private ConnectionCodec() {
    }

    public static byte[] toBytes(Serializable connection) {
        return ByteArrayTools.decodeBase64(ByteArrayTools.serializeToBase64(connection));
    }

    public static <T extends Serializable> T fromBytes(byte[] bytes) {
        return ByteArrayTools.deserializeFromBase64(ByteArrayTools.encodeBase64(bytes));
    }
}

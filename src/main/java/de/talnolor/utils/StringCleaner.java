package de.talnolor.utils;

import java.nio.charset.StandardCharsets;

public final class StringCleaner {

    private StringCleaner() {
    }

    /**
     * @return the text of ASCII bytes, such as Base64 output
     */
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}

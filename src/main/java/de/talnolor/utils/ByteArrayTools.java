/*
 * Converts between byte arrays and Base64 text without line breaks, and builds on that to turn a
 * Serializable object into Base64 text through Java object serialization and back again.
 * Serializing writes the object into an in-memory buffer and then encodes the bytes. Deserializing
 * decodes the text first and then reads a single object from the bytes.
 */
package de.talnolor.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import lombok.SneakyThrows;

public final class ByteArrayTools {
    public static String encodeBase64(byte[] baData) {
        return StringCleaner.fromBytes(Base64.encode(baData, Base64.NO_WRAP));
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    @SneakyThrows
    public static String serializeToBase64(Serializable serializable) {

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(serializable);
            // Closing flushes the object stream, so the buffer holds the complete stream before
            // toByteArray is called.
            oos.close();
        } catch (NotSerializableException nse) {
            throw nse;
        } catch (IOException e) {
            if (AppUtils.isLoggingEnabled()) {
                Log.e("ByteArrayTools", "Exception while serializing " + serializable, e);
            }
            throw new RuntimeException(e);
        }
        return encodeBase64(baos.toByteArray());

    }

    public static <T> T deserializeFromBase64(String str) {
        final byte[] bytes = decodeBase64(str);
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            //noinspection unchecked
            T object = (T) ois.readObject();
            ois.close();
            return object;
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Computes the SHA-1 digest of a string and returns it as lowercase hexadecimal text.
 */
package be.ralvorio.ilisa.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Helper {
    
    /**
     * Writes two hex digits per byte, high nibble first, because the do-while runs exactly twice.
     * For byte 0xA3, (b >>> 4) & 0x0F is 10, giving 'a', then b & 0x0F is 3, giving '3'. The mask
     * drops the sign bits that the shift keeps for negative bytes.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte b : data) {
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = b & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
    
    public static String SHA1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // The digest covers the ISO-8859-1 bytes of the text, so a 20-byte hash comes back as 40
        // characters.
        byte[] b = text.getBytes("iso-8859-1");
        md.update(b, 0, b.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }
    
}

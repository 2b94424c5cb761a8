package com.evrivo.component.guard;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish (ECB, no padding) over the JDK cipher, with the hex helpers the guard requests use.
 */
public class Blowfish {

    /**
     * Set by initialize; crypt must not be called before initialize has succeeded.
     */
    private SecretKeySpec key;

    public void initialize(byte[] key) throws BlowfishException {
        // Blowfish keys are 1 to 56 bytes (8 to 448 bits); other lengths are rejected here, before
        // the cipher sees them.
        if (key == null || key.length == 0 || key.length > 56) {
            throw new BlowfishException("Invalid key length");
        }
        this.key = new SecretKeySpec(key, "Blowfish");
    }

    /**
     * Encrypts or decrypts data whose length is a multiple of 8 bytes.
     */
    public byte[] crypt(byte[] data, boolean encrypt) throws Exception {
        // With NoPadding, doFinal throws unless the data length is a multiple of 8; prepareStr
        // pads strings to fit.
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * Pads the string with spaces to a whole number of 8-byte blocks (UTF-8).
     */
    public static String prepareStr(String str) {
        StringBuilder sb = new StringBuilder(str);
        try {
            // Counts UTF-8 bytes, not chars: "abcdeü" is 7 bytes, so it gets one space.
            while (sb.toString().getBytes("UTF-8").length % 8 != 0) {
                sb.append(' ');
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String getHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble first; the masks stop sign extension, so (byte) 0xAB gives "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] hexToBytes(String hex) {
        // Two digits per byte; an odd last digit is ignored ("ABC" gives 0xAB), and a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}

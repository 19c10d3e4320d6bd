/*
 * Converts between strings, hex text and AES cipher bytes. encryptToHex turns a device id into a
 * 16-byte key, encrypts the string's bytes and hex-encodes the result. decryptToString reverses
 * this: hex to bytes, then decryption with a key taken from its third argument. Both sides use the
 * platform default charset and the provider's default transformation for "AES".
 */
package app.state;

import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {
    /**
     * Writes one byte as two upper-case hex digits. The mask after the shift drops the sign
     * extension. For b = (byte) 0xAF = -81, -81 >> 4 is -6, -6 & 15 is 10 ('A'), and -81 & 15 is
     * 15 ('F').
     */
    public static void appendHexByte(StringBuffer sb, byte b) {
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 15));
        sb.append("0123456789ABCDEF".charAt(b & 15));
    }

    public static byte[] decryptAes(Context context, byte[] binaryEncrypted, String encryptedMessage) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is the first 16 bytes of the given string.
        byte[] max16Bytes2 = Arrays.copyOfRange(encryptedMessage.getBytes(), 0, 16);

        SecretKeySpec secretKey = new SecretKeySpec(max16Bytes2, "AES");

        Cipher aesCipher = Cipher.getInstance("AES");
        aesCipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] originalData = aesCipher.doFinal(binaryEncrypted);

        return originalData;
    }

    /**
     * The hex must come from bytesToHex or use the same two-digits-per-byte layout. Decryption
     * uses the third argument as the key source, so it must match the device id that encryptToHex
     * was given.
     */
    public static String decryptToString(String hexString, Context context, String encryptedMessage) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] binaryEncrypted = hexToBytes(hexString);
        byte[] binatyData = decryptAes(context,binaryEncrypted, encryptedMessage);
        return new String(binatyData);
    }

    public static byte[] encryptAes(byte[] binaryKey, byte[] binaryData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(binaryKey, "AES");

        Cipher aesCipher = Cipher.getInstance("AES");
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        byte[] binaryEncrypted = aesCipher.doFinal(binaryData);

        return binaryEncrypted;
    }

    /**
     * The key comes from deviceId through deriveKey, and the ciphertext is returned as upper-case
     * hex that is twice as long as the encrypted bytes.
     */
    public static String encryptToHex(String stringDecrypted, Context context, String deviceId) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] binaryKey = deriveKey(context, deviceId);

        byte[] binaryData = stringDecrypted.getBytes();

        byte[] binaryEncrypted = encryptAes(binaryKey,binaryData);

        return bytesToHex(binaryEncrypted);
    }

    /**
     * Keeps the first 16 bytes of the id's default-charset encoding. Longer ids are cut and
     * shorter ones are zero-padded. Wrapping the bytes in SecretKeySpec and calling getEncoded
     * returns the same 16 bytes.
     */
    public static byte[] deriveKey(Context context, String deviceId)
    {
        byte[] max16Bytes = deviceId.getBytes();
        byte[] max16Bytes2 = Arrays.copyOfRange(max16Bytes, 0, 16);

        SecretKeySpec secretKey = new SecretKeySpec(max16Bytes2, "AES");

        return secretKey.getEncoded();
    }

    /**
     * Each pair of characters becomes one byte, and an odd trailing character is ignored. For
     * example, "4F1" gives a one-byte array holding 0x4F. Non-hex characters make Integer.valueOf
     * throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {

        byte[] bytes = new byte[hex.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            int index = i * 2;
            int value = Integer.valueOf(hex.substring(index, index + 2), 16);
            // Values from 128 to 255 wrap into negative bytes, so "FF" gives 255 and is stored as
            // -1.
            bytes[i] = (byte) value;
        }
        return bytes;

    }

    public static String bytesToHex(byte[] in) {
        final StringBuffer buf;
        // A null input gives the empty string rather than throwing.
        if (in == null)
            return "";
        // The buffer is presized to exactly two characters per byte.
        buf = new StringBuffer(in.length * 2);

        for (int i = 0; i < in.length; i++) {
            appendHexByte(buf, in[i]);
        }
        return buf.toString();
    }
}

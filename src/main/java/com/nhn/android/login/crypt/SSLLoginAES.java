/*
 * Encrypts and decrypts strings with AES under a 24-character key derived from the device,
 * carrying ciphertext as hex text. Below API 23 with a context, the key comes from a UUID built
 * from hash codes of the telephony device ID and SIM serial; otherwise it comes from the build
 * fingerprint. Failures return the string "error" instead of throwing. decryptWithDeviceKey uses
 * that marker to retry with the fingerprint key, so both key sources get tried.
 */
package com.nhn.android.login.crypt;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.Key;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SSLLoginAES {
    /**
     * 24 characters give a 24-byte, AES-192 key when every character is one byte in the default
     * charset. The constructor only resets it to the same value.
     */
    private static int keyLength = 24;

    public SSLLoginAES() {
        keyLength = 24;
    }

    private static String getDeviceSeed(Context context) {
        String str = Build.FINGERPRINT;
        if (Build.VERSION.SDK_INT < 23 && context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Concatenating with "" turns a null ID or serial into the text "null", so hashCode
            // always has a string.
            String str2 = "" + telephonyManager.getDeviceId();
            String str3 = "" + telephonyManager.getSimSerialNumber();
            try {
                // The high half is the device ID hash. The low half ORs that hash, shifted into
                // the top 32 bits, with the sign-extended serial hash, so a negative serial hash
                // sets all upper 32 bits.
                str = new UUID((long) str2.hashCode(), (((long) str2.hashCode()) << 32) | ((long) str3.hashCode())).toString();
            } catch (Exception e) {
                str = Build.FINGERPRINT;
            }
        }
        return str;
    }

    // Key is the seed cut or space-padded to keyLength characters
    private static String getDeviceKey(Context context) {
        String seed = getDeviceSeed(context);
        StringBuilder stringBuilder = new StringBuilder();
        int length = seed.length();
        for (int i = 0; i < keyLength; i++) {
            // For example, a 10-character seed gives those 10 characters plus 14 spaces, and a
            // 30-character seed keeps its first 24.
            stringBuilder.append(length > i ? seed.substring(i, i + 1) : " ");
        }
        return stringBuilder.toString();
    }

    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        // Reads two hex digits per byte, so "0aff" gives {10, -1}. An odd trailing digit is
        // ignored, and a non-hex digit throws NumberFormatException.
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) Integer.parseInt(str.substring(i2, i2 + 2), 16);
        }
        return bArr;
    }

    private static String decrypt(String key, String target) {
        String str2 = "error";
        try {
            Key secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE. Plain "AES" uses the provider's default mode and
            // padding, the same transformation encryptToHex uses.
            instance.init(2, secretKeySpec);
            // Any failure, such as a wrong key length, bad hex or bad padding, is swallowed and
            // leaves the "error" result.
            str2 = new String(instance.doFinal(hexToBytes(target)));
        } catch (Exception e) {
        }
        return str2;
    }

    private static String decryptWithFingerprintKey(String target) {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds the same padded key as getDeviceKey, but always from Build.FINGERPRINT. This
        // matches the seed used at API 23 and above or without a context.
        String str2 = Build.FINGERPRINT;
        int length = str2.length();
        for (int i = 0; i < keyLength; i++) {
            stringBuilder.append(length > i ? str2.substring(i, i + 1) : " ");
        }
        return decrypt(stringBuilder.toString(), target);
    }

    public static String decryptWithDefaultKey(String target) {
        return decryptWithFingerprintKey(target);
    }

    public static String decryptWithDeviceKey(String target, Context context) {
        String decrypted = decrypt(getDeviceKey(context), target);
        // Only the exact "error" marker triggers the retry with the fingerprint key. If the retry
        // fails, it also returns "error".
        return decrypted.equals("error") ? decryptWithFingerprintKey(target) : decrypted;
    }

    public static String encryptWithDeviceKey(String target, Context context) {
        String deviceKey = getDeviceKey(context);
        try {
            return encryptToHex(deviceKey.getBytes(), target.getBytes());
        } catch (Exception e) {
            // Returns the same "error" marker that decrypt uses, so callers check both directions
            // the same way.
            return "error";
        }
    }

    private static String encryptToHex(byte[] bArr, byte[] bArr2) throws Exception {
        Key secretKeySpec = new SecretKeySpec(bArr, "AES");
        Cipher instance = Cipher.getInstance("AES");
        // Mode 1 is Cipher.ENCRYPT_MODE.
        instance.init(1, secretKeySpec);
        byte[] doFinal = instance.doFinal(bArr2);
        if (doFinal == null || doFinal.length == 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer(doFinal.length * 2);
        for (byte b : doFinal) {
            String toHexString = Integer.toHexString(b & 255);
            // Prefixing "0" and keeping the last two characters zero-pads each byte, so 0x0a
            // becomes "0a" and 0xff stays "ff".
            stringBuffer.append(("0" + toHexString).substring(("0" + toHexString).length() - 2));
        }
        return stringBuffer.toString();
    }
}

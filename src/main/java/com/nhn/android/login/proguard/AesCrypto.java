/*
 * Encrypts and decrypts strings with AES, using a 24-character key built from device data and
 * carrying ciphertext as lowercase hex. encrypt and decrypt derive their key from getDeviceId,
 * which uses telephony identifiers below API 23 and the build fingerprint otherwise. When
 * decryption with the device key fails, decrypt retries with a key taken directly from the build
 * fingerprint. Every failure is returned as the string "error" rather than thrown.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	/**
	 * Key length in characters; 24 characters give a 192-bit AES key when each encodes to one
	 * byte.
	 */
	private static int keyLength = 24;
	
	/**
	 * Takes the first 24 characters of the build fingerprint and pads with spaces when it is
	 * shorter, so a 10-character fingerprint gives those 10 characters plus 14 spaces.
	 */
	private static String getFingerprintKey() {
		String base = Build.FINGERPRINT;

		StringBuilder sb = new StringBuilder();
		final int basLen = base.length();
		for(int i = 0; i < keyLength; i++) {
			if(basLen > i) {
				sb.append(base.substring(i, i + 1));
			} else {
				sb.append(" ");
			}
		}

		return sb.toString();
	}

	private static String getDeviceId(Context context) {

		String m_szDevIDShort    = Build.FINGERPRINT;
		
		String m_szLongID = "";
		
		// Below API 23 the ID is derived from IMEI and SIM serial. From API 23 on, or when context
		// is null, the fingerprint itself is returned.
		if(android.os.Build.VERSION.SDK_INT < 23) {
			if(context == null)
				return m_szDevIDShort;
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
			
			String m_szImei = tm.getDeviceId() + ""; // Requires READ_PHONE_STATE
		    String m_szSimSerial = tm.getSimSerialNumber() + ""; // null -> "null" 문자열
		    		
		    try {
		        long desiguid = m_szImei.hashCode();
		        // Both UUID halves come from string hashes, so the same IMEI and SIM serial always
		        // give the same ID. A negative SIM hash is sign-extended, which sets all upper 32
		        // bits of the second half.
		        long simguid = ((long) m_szImei.hashCode() << 32) | m_szSimSerial.hashCode();

		        m_szLongID = new UUID(desiguid, simguid).toString();
		    } catch (Exception e) {
		        m_szLongID = m_szDevIDShort;     
		    }

		} else {
			m_szLongID = m_szDevIDShort;
		}
		

		return m_szLongID;
	}

	public static String decryptWithFingerprint(String str) {
		String keyChr = getFingerprintKey();
		String raw = "error";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyChr.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			byte[] enc = hexToBytes(str);
			raw = new String(cipher.doFinal(enc));
		} catch (Exception e) {
			raw = "error";
		} 

		return raw;
	}

	public static String encrypt(String str, Context ctx) {
		String keyChr = getDeviceKey(ctx);
		String enc = "error";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyChr.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	
			byte[] raw = cipher.doFinal(str.getBytes());
	
			enc = toHex(raw);
		} catch (Exception e) {
			return enc;
		}

		return enc;	
	}

	/**
	 * Each byte is prefixed with "0" and trimmed to its last two hex digits, so 0x0A becomes "0a"
	 * and 0xFF becomes "ff". Null or empty input yields null.
	 */
	private static String toHex(byte[] raw) {
		if (raw == null || raw.length == 0) return null;

		StringBuffer hex = new StringBuffer(2 * raw.length);

		for (int i = 0; i < raw.length; i++) {
			String byteString = "0" + Integer.toHexString(0xFF & raw[i]);
			hex.append(byteString.substring(byteString.length() - 2));
		}

		return hex.toString();
	}

	/**
	 * Applies the same truncate-or-pad rule as getFingerprintKey to the device ID, so a
	 * 36-character UUID string keeps only its first 24 characters.
	 */
	private static String getDeviceKey(Context ctx) {
		String base = getDeviceId(ctx);

		StringBuilder sb = new StringBuilder();
		final int basLen = base.length();
		for(int i = 0; i < keyLength; i++) {
			if(basLen > i) {
				sb.append(base.substring(i, i + 1));
			} else {
				sb.append(" ");
			}
		}

		return sb.toString();
	}

	public static String decrypt(String str, Context ctx) {
		String keyChr = getDeviceKey(ctx);
		String raw = "error";

		try {
			SecretKeySpec skeySpec = new SecretKeySpec(keyChr.getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			byte[] enc = hexToBytes(str);
			raw = new String(cipher.doFinal(enc));
		} catch (Exception e) {
			raw = "error";
		} 

		// Any failure with the device key, such as a changed device ID, is retried with the
		// fingerprint key. If that also fails, the result is still "error".
		if(raw != null && raw.equals("error")) {
			raw = decryptWithFingerprint(str);
		}

		return raw;
	}
	
	/**
	 * Reads two hex digits per byte. Because the length is halved by integer division, an odd
	 * trailing digit is ignored. Null or empty input yields null.
	 */
	private static byte[] hexToBytes(String hex) {
		if (hex == null || hex.length() == 0) return null;

		byte[] buf = new byte[hex.length() / 2];

		for (int i = 0; i < buf.length; i++) {
			buf[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}

		return buf;
	}
}

/*
 * Packs three strings into one block, each preceded by its length, and RSA-encrypts that block
 * with a cipher built from the last two arguments. The outcome comes back in a small result object
 * rather than as a thrown exception.
 */
package com.nhn.android.login.crypt;

import com.nhn.android.login.proguard.RsaCipher;

public class Encrypt {
    public enum ENCRYPT_ERROR_TABLE {
        ENCRYPT_SUCCESS,
        ENCRYPT_ERROR_EXCEPTION
    }

    public class EncryptRetrunData {
        public String data;
        public ENCRYPT_ERROR_TABLE status;

        public EncryptRetrunData() {
        }
    }

    /**
     * Any exception, including one from a null argument, leaves data null and status
     * ENCRYPT_ERROR_EXCEPTION. Note that str5 is passed to RsaCipher before str4.
     */
    public final EncryptRetrunData encrypt(String str, String str2, String str3, String str4, String str5) {
        EncryptRetrunData encryptRetrunData = new EncryptRetrunData();
        try {
            // Each value is prefixed with its length as a single char
            StringBuilder sb = new StringBuilder();
            // For example, "abc" is written as the char with code 3 followed by "abc".
            sb.append(String.valueOf((char) str.length()));
            sb.append(str);
            sb.append(String.valueOf((char) str2.length()));
            sb.append(str2);
            sb.append(String.valueOf((char) str3.length()));
            sb.append(str3);
            // str2 is reused to hold the packed block; its original value has already been
            // appended.
            str2 = sb.toString();
            encryptRetrunData.data = new RsaCipher(str5, str4).encrypt(str2);
            encryptRetrunData.status = ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            encryptRetrunData.status = ENCRYPT_ERROR_TABLE.ENCRYPT_ERROR_EXCEPTION;
        }
        return encryptRetrunData;
    }
}

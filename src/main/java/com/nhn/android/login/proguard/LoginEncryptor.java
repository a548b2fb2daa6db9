package com.nhn.android.login.proguard;

/**
 * 로그인 암호화 클래스(아이디/비밀번호/논스 암호화)
 * 
 *
 */
public class LoginEncryptor {

    /**
     * 로그인 암호화 별 결과 값
     * SUCCESS:암호화 성공 
     * ERROR_EXCEPTION:시스템 에러 
     *
     */
    public enum EncryptStatus {
        ENCRYPT_SUCCESS,
        ENCRYPT_ERROR_EXCEPTION
    }
    
    /**
     * This is a non-static inner class, so it needs an enclosing LoginEncryptor. value stays null
     * on failure.
     */
    public class EncryptResult {
        public EncryptStatus status;
        public String value;
    }
    
    /**
     * RSA 암호화 실시 (결과는 hex 문자열)
     * 
     * @param src
     * @param modulus
     * @param exponent
     * @return 암호화된 hex 문자열
     * @throws Exception
     */
    private String rsaEncrypt(String src, String modulus, String exponent) throws Exception {
        String enc = "";
        RsaCipher rsaPublicKey = new RsaCipher(exponent, modulus);
        enc = rsaPublicKey.encrypt(src);
        return enc;
    }
        
    /**
     * 아이디, 비밀번호, 논스값을 암호화
     * 
     * @param id
     * @param password
     * @param nonce
     * @param modulus
     * @param exponent
     * @return 암호화 결과
     */
    public EncryptResult encryptCredentials(String id, String password, String nonce, String modulus, String exponent) {
        EncryptResult retData = new EncryptResult();
        try {
            String plain = "";
            plain += (char) (id.length());
            plain += id;
            plain += (char) (password.length());
            plain += password;
            plain += (char) (nonce.length());
            plain += nonce;

            String enc = rsaEncrypt(plain, modulus, exponent);
            retData.value = enc;
            retData.status = EncryptStatus.ENCRYPT_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            retData.status = EncryptStatus.ENCRYPT_ERROR_EXCEPTION;
        }
        return retData;
    }

}

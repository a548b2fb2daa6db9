/*
 * Holds an RSA public key name, modulus and exponent together with a fresh nonce. One constructor
 * takes the key values from the caller, and the other uses the built-in default key. Both store
 * the nonce with a leading "@".
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.util.DeviceAppInfo;

import java.util.Random;

/**
 * RSA키와 논스 보유
 * RSA키 정보 반환
 *  
 *
 */
public class RsaKey {
	private String defaultKeyName = "100007220";
	private String defaultModulus = "BC8472497A3BC0D444B5D94AAB2F5B24DC438046FB25887A8ECED791BC61D550376A91AFAB74DF32946869BC667EB951188AB6AB9F243856C7359D50D57B66D1D9A201AC30854709C884D84A6D39AC709EF5D9848620B3B601000A4578C5490664D714AD4A723A1F4AD6A4DCB57AA8D34AB8F1B62DE78E0F5B2CF58ED496C395";
	private String defaultExponent = "10001";

	private String oauthNonce = "";
	private String keyName = "";
	private String modulus = "";
	private String exponent = "";
	
	/**
	 * Note the parameter order: exponent comes before modulus.
	 */
	public RsaKey(Context parent, String inKeyName, String inExponent, String inModulus)
	{
		oauthNonce = "@" + makeNonce(parent);
		
		if(FidoConfig.debugMode)
			Logger.debug("RSAKeyParser","oauthnonce:"+oauthNonce);
		
		keyName = inKeyName;
		modulus = inModulus;
		exponent = inExponent;
	}
	
	public RsaKey(Context context){
		oauthNonce = "@" + makeNonce(context);
		if(FidoConfig.debugMode)
			Logger.debug("RSAKeyParser","oauthnonce:"+oauthNonce);
		
		keyName = defaultKeyName;
		modulus = defaultModulus;
		exponent = defaultExponent;
	}
	
	
	private String makeNonce(Context con)
	{
		Random random = new Random();
		// The random value is made non-negative, cut to at most ten digits and zero-padded, so
		// 123456 becomes "0000123456".
		long value = Math.abs(random.nextLong());
		value = value % 10000000000L;
		String strMode = String.format("%010d", value );
		String strTime = DeviceAppInfo.getCorrectedTimestamp(con);
		// Produces, for example, "0000123456|" followed by the corrected timestamp, and the
		// constructors then prefix "@".
		return strMode + "|" + strTime;
	}
	
	public String getOauthNonce() {return oauthNonce;}
	public String getKeyName() {return keyName;}
	public String getModulus() {return modulus;}
	public String getExponent() {return exponent;}
}

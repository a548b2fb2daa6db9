/*
 * Supplies the RSA key used for login, preferring a key cached in preferences and falling back to
 * the built-in default. saveKey stores a key with the current time in seconds. getKey accepts the
 * stored key only while it is inside its validity window and its fields pass length checks;
 * otherwise it clears storage and returns a default RsaKey. With a null context there is no
 * storage, so getKey goes straight to the default.
 */
package com.nhn.android.login.proguard;

import android.content.Context;

import com.nhn.android.login.logger.Logger;

/**
 * RSA키 유효성 검사 
 * RSA키 삭제, RSA키 저장, RSA 키 가져오기 
 * 
 *
 */
public class RsaKeyManager {
	private Context context = null;
	private LoginPreferenceManager storage = null;

	public RsaKeyManager(Context context)
	{
		if( context != null )
		{
			storage = new LoginPreferenceManager(context);
			this.context = context;
		} else {
			storage = null;
		}
	}
	
	private boolean isValidKey(long timestamp, RsaKey key)
	{
		// Measured in seconds: 604800 seconds is seven days.
		long expireDay = 3600*24*7;	// 7일
		long expireTime = timestamp + expireDay;
		long current = System.currentTimeMillis() / 1000;
		if(FidoConfig.debugMode)
			Logger.debug("RSAKeyManager","valid key?? issueTime:"+timestamp+", currentTime:"+current+", keyname:"+key.getKeyName()+", n:" +key.getModulus()+", e:"+key.getExponent());
		
		// Accepts issue times up to one hour ahead of now and up to seven days old. For an issue
		// time of 1000, the key is valid while current is above -2600 and below 605800. The name
		// must have more than 1 character, the exponent more than 4 and the modulus more than 10.
		if( timestamp - 3600 < current && current < expireTime )
		{
			if(key.getKeyName().length() > 1 && key.getExponent().length() > 4 && key.getModulus().length() > 10 )
				return true;
			else 
				return false;
		}
		else
			return false;
	}
	
	public void deleteKey()	// RSAKey 삭제
	{
		if(FidoConfig.debugMode)
			Logger.error("RSAKeyManager","delete RSAKey");
		
		if( storage != null )
			storage.saveRsaKey("", "", "", 0L);
	}
	public void saveKey(String keyName, String modulus, String exponent)	// RSAKey 키를 저장하기
	{
		// Stored in seconds, matching the current time that isValidKey compares against.
		long timestamp = System.currentTimeMillis() / 1000;
		if( storage != null )
			storage.saveRsaKey(keyName, exponent, modulus, timestamp);
	}
	public RsaKey getKey(){			// RSAKey 가져오기	 
		if( storage != null )
		{
			long timestamp = storage.getRsaKeyIssueTime();
			RsaKey key = storage.getRsaKey();
			
			if( isValidKey(timestamp, key) == true )
			{
				if(FidoConfig.debugMode)
					Logger.error("RSAKeyManager","RSAKey used (in storage, key-name:"+key.getKeyName()+",e:"+key.getExponent()+",n:"+key.getModulus()+",issueTime:"+timestamp+")");
				
				return key; 
			}
			// An invalid stored key is erased before the default key is returned.
			deleteKey();
		}
		
		RsaKey key = new RsaKey(context);
		
		if(FidoConfig.debugMode)
			Logger.error("RSAKeyManager","RSAKey used (static, key-name:"+key.getKeyName()+",e:"+key.getExponent()+",n:"+key.getModulus()+",issueTime:fixed-permanant)");
		return key; 
	}
}

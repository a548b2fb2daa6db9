/*
 * Normalizes login IDs by removing the "@id.example" suffix and, for dot checks and prefixes,
 * reducing the ID to its local part.
 */
package com.nhn.android.login.proguard;

/**
 *  로그인 아이디 문자열 처리
 */
public class LoginIdUtils{
	// 아이디에 점(.)이 있는지 확인 합니다.
	public static boolean hasDotInId(String loginId)
	{
		if( loginId != null && loginId.length() != 0 )
		{
			if(loginId.endsWith("@id.example"))
			{
				loginId = loginId.substring(0, loginId.length() - "@id.example".length());
			}
	
			if(loginId.contains("@"))
			{
				String[] splitId = loginId.split("@");
				// 앞부분만 검사를 위해 loginId를 치환.
				loginId = splitId[0];
			}
			
			if( loginId.contains(".") )
			{
				if(loginId.indexOf(".") >= 0)
					return true;
			}	
		}
		return false;
	}
	
	// 도메인 부분을 떼어냅니다. 
	public static String stripDomain(String loginId)
	{
		if( loginId != null )
		{
			if(loginId.endsWith("@id.example"))
				return loginId.substring(0, loginId.length() - "@id.example".length());
		}
		return loginId;
	}
	
	// "." 앞부분만 남깁니다.
	public static String getIdPrefix(String loginId)
	{
		if( loginId != null && loginId.length() != 0 )
		{
			if( loginId.endsWith("@id.example") )
				loginId = loginId.substring(0, loginId.length() - "@id.example".length() );
	
			if( loginId != null )
			{
				if( loginId.contains(".") && !".".equals(loginId))
					loginId = loginId.split("\\.")[0];
			}
		}	
		return loginId;
	}
}

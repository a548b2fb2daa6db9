/*
 * Hands a URL that should not be loaded as a web page to the system by starting an activity for
 * it. launchByUri first tries the action that mSchemeMap names for the URL's scheme, calling that
 * public static method by reflection, and otherwise tries a VIEW intent and then a SEND intent.
 * The is* checks sort a URL into web-loadable, mapped, or neither. The launchers return true when
 * an activity was started or, for intent URLs, a Toast was shown, and false when they gave up.
 */
package com.nhn.android.inappwebview.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Pair;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * 다양한 타입의 URI를 실행한다.
 */
public class UriActionRunner
{   
	/**
	 * Compared case-insensitively with the URL's scheme in doActionView and doActionSend; a URL
	 * with this scheme is started without FLAG_ACTIVITY_NEW_TASK, and while this is null every URL
	 * gets the flag.
	 */
	public static String mSelfScheme = null;

	/**
	 * Maps a scheme (text before the first ':', matched case-sensitively) to the name of a public
	 * static (Context, String) method returning boolean; launchByDefaultUri finds it with
	 * getMethod, so renaming one of those methods silently breaks its scheme.
	 */
	public static Map<String, String> mSchemeMap = new HashMap<String, String>(8);

	static
	{
		mSchemeMap.put("tel", "doActionView");
		mSchemeMap.put("mailto", "doActionView");
		mSchemeMap.put("sms", "doOpenSMS");
		mSchemeMap.put("mms", "doOpenSMS");
		mSchemeMap.put("geo", "doActionView");
		mSchemeMap.put("market", "doActionView");
		mSchemeMap.put("intent", "doOpenNewIntent");
	}

	/**
	 * Uri가 HTML Document URI 인지 여부
	 *
	 */
	public static boolean isLoadableUriByWebView(String url)
	{
		// Delegates to URLUtil.isValidUrl, which accepts only URL forms the platform recognizes,
		// such as http: and https:.
		boolean isLoadable = URLUtil.isValidUrl(url);
		return isLoadable;
	}

	/**
	 * Uri가 사용자가 정의한 스키마에 포함되어 있는지 여부 
	 *
	 */
	public static boolean isDefaultScheme(String url)
	{
		boolean isDefaultUri = false;

		// Only a colon at index 1 or later counts, so a URL with no colon or starting with ':' is
		// never mapped, and 'TEL:1' does not match the 'tel' key.
		int schemeOffset = url.indexOf(':');
		if (schemeOffset > 0)
		{
			String scheme = url.substring(0, schemeOffset);
			String doActionName = mSchemeMap.get(scheme);
			if (doActionName != null)
			{
				isDefaultUri = true;
			}
		}

		return isDefaultUri;
	}
	
	/**
	 * Uri가 사용자가 정의한 스키마에 포함되어 있는지 여부 
	 *
	 */
	public static boolean isCustomScheme(String url)
	{
		boolean isCustomScheme = false;

		isCustomScheme = (!isLoadableUriByWebView(url) && !isDefaultScheme(url));

		return isCustomScheme;
	}

	/**
	 * 전화 통화가 가능한 디바이스 인지 조사
	 *
	 */
	public static boolean supportsTelephony(Context a_Context) 
	{
		// need Context
		final PackageManager pm = a_Context.getPackageManager();
		TelephonyManager mgr = (TelephonyManager) a_Context.getSystemService(Context.TELEPHONY_SERVICE);
		// The bitwise OR evaluates both sides, so getPhoneType is always called; either the
		// feature flag or a phone type other than NONE is enough.
		boolean supportsTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) | (mgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);

		return supportsTelephony;
	}
	
	/**
	 * Launch Google Play app
	 * 
	 * pkgName
	 *
	 */
	public static boolean launchGooglePlay(Context a_Context, String pkgName)
	{
		boolean sentDataWithResult = false;

		try
		{
			// The package name is appended unencoded as the id query parameter.
			String marketUri = "market://details?id=" + pkgName;

			Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(marketUri));
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Any failure, such as no activity handling market: URIs, is caught below and leaves
			// the result false.
			a_Context.startActivity(marketIntent);
			sentDataWithResult = true;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return sentDataWithResult;
	}
	
	
	/**
	 * Launch the URI through the action registered for its scheme
	 *
	 */
	public static boolean launchByDefaultUri(Context a_Context, String a_szUrl)
	{
		boolean sentDataWithResult = false;

		int schemeOffset = a_szUrl.indexOf(':');
		if(schemeOffset > 0)
		{
			String scheme = a_szUrl.substring(0, schemeOffset);

			String doActionName = mSchemeMap.get(scheme);
			if(null != doActionName)
			{            
				try {
					// Looks the method up by its exact (Context, String) signature; invoke ignores
					// the receiver for a static method and the Boolean is unboxed. For
					// 'sms:010?body=hi' this runs doOpenSMS, and any reflection or target failure
					// is printed and leaves false.
					Method doAction = UriActionRunner.class.getMethod(doActionName, new Class[] {Context.class, String.class});
					sentDataWithResult = (Boolean)doAction.invoke(UriActionRunner.class, new Object[]{a_Context, a_szUrl});
				} catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} catch (IllegalAccessException e) 
				{
					e.printStackTrace();
				} catch (InvocationTargetException e) 
				{
					e.printStackTrace();
				} catch ( Exception e ) 
				{
					e.printStackTrace();
				}
			}
		}

		return sentDataWithResult;
	}

	/**
	 * 알려지지 않은 URI로 실행하기
	 *
	 */
	public static boolean launchByUnknowUri(Context a_Context, String url)
	{
		boolean sentDataWithResult = false;

		// ACTION_SEND is tried only when starting the VIEW activity threw.
		sentDataWithResult = doActionView(a_Context, url);
		if (!sentDataWithResult)
		{
			sentDataWithResult = doActionSend(a_Context, url);
		}

		return sentDataWithResult;
	}

	/**
	 * 특정 URI로 실행하기
	 *
	 */
	public static boolean launchByUri(Context a_Context, String url)
	{
		boolean sentDataWithResult = false;

		// The || short-circuits, so the generic fallbacks run only when the scheme is unmapped or
		// its action returned false or failed; doOpenNewIntent always returns true, so intent:
		// URLs never reach the fallback.
		sentDataWithResult = launchByDefaultUri(a_Context, url) || launchByUnknowUri(a_Context, url);

		return sentDataWithResult;
	}

	/**
	 * Show Uri
	 */
	public static boolean doActionView(Context a_Context, String url)
	{
		boolean sentDataWithResult = false;

		try
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity; URLs with
			// mSelfScheme skip it and open in the current task. For a scheme-less URL getScheme()
			// is null, which throws here when mSelfScheme is set and makes the method return
			// false.
			if(mSelfScheme == null || !( uri.getScheme().equalsIgnoreCase(mSelfScheme) ))
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			a_Context.startActivity(intent);
			sentDataWithResult = true;
		}
		catch(Exception e)
		{
			sentDataWithResult = false;
		}

		return sentDataWithResult;
	}

	public static boolean doActionSend(Context a_Context, String url)
	{
		boolean sentDataWithResult = false;

		try
		{
			Uri uri = Uri.parse(url);
			// Same flag rule as doActionView, but with ACTION_SEND and the URL as the intent data.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND, uri);
			if(mSelfScheme == null || !( uri.getScheme().equalsIgnoreCase(mSelfScheme) ))
			{
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			a_Context.startActivity(intent);
			sentDataWithResult = true;
		}
		catch(Exception e)
		{
			sentDataWithResult = false;
		}

		return sentDataWithResult;
	}

	public static boolean doOpenNewIntent(Context a_Context, String a_szUrl)
	{
		boolean sentDataWithResult = false;
		Intent launchIntent = null;
        try {
        	
			// A malformed intent: URL throws URISyntaxException, which shows a Toast below and
			// still counts as handled.
			launchIntent = Intent.parseUri(a_szUrl, Intent.URI_INTENT_SCHEME);
			// Adding CATEGORY_BROWSABLE and clearing the component and selector limit the launch
			// to activities that accept browsable intents, not one component named in the URL.
			launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			launchIntent.setComponent(null);
			launchIntent.setSelector(null);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a_Context.startActivity(launchIntent); 
			sentDataWithResult = true;
		} 
		catch (URISyntaxException e) 
		{
			try
			{
				e.printStackTrace();
				Toast.makeText(a_Context, "형식이 잘못된 URI scheme 입니다.", Toast.LENGTH_LONG).show(); 
				sentDataWithResult = true;
			}
			catch (Exception e2)
			{

			}
		} catch (Exception e1) 
		{
			try
			{
				// If parsing threw, launchIntent is null and the resulting exception is swallowed.
				// When the intent names a package with no matching activity, that package's store
				// page is opened and the call counts as handled, ignoring launchGooglePlay's own
				// result.
				String installedPkg = launchIntent.getPackage();
				
				if (installedPkg != null)
				{
					PackageManager pm = a_Context.getPackageManager();

					List<ResolveInfo> installedAppPkg = pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);

					if (installedAppPkg != null && !installedAppPkg.isEmpty())
					{
						// 처리할 수 있는 앱이 설치되어 있으면 아래의 실패 안내로 넘어간다.
					}
					else
					{
						launchGooglePlay(a_Context, installedPkg);
						sentDataWithResult = true;
					}
				}
			}
			catch (Exception e)
			{

			}
		}

		// Every unsuccessful path ends here with a Toast and true, so this method never returns
		// false.
		if(!sentDataWithResult)
		{
			Toast.makeText( a_Context, "URI처리할 수 있는 앱이 존재하지 않아 실행할 수 없습니다.", Toast.LENGTH_LONG).show(); 
			sentDataWithResult = true;
		}
		
		return sentDataWithResult;
	}



	public static boolean doOpenSMS(Context a_Context, String url)
	{
		boolean sentDataWithResult = false;

		String dataUri = "sms:";
		String smsBody = null;

		if(url.startsWith("mms://"))
		{
			sentDataWithResult = doActionView(a_Context, url);
			return sentDataWithResult;
		}


		// Rebuilds an sms: URI from the hier-part alone: 'mms:010-1234?body=hi%20there' becomes
		// data 'sms:010-1234' with extra sms_body 'hi there'.
		GenericUri paramUri = new GenericUri(url);
		if(paramUri.getHierPart() != null)
		{
			dataUri += paramUri.getHierPart();
		}

		if(paramUri.getQueryList() != null && paramUri.getQueryList().size() > 0)
		{
			for(Pair<String, String> keyPair : paramUri.getQueryList())
			{
				// If several body keys appear the last one wins; a key without '=' has a null
				// value, decoding it throws, and the catch then stores null.
				if(keyPair.first.equals("body") || keyPair.first.equals("sms_body"))
				{
					try
					{
						smsBody = URLDecoder.decode(keyPair.second);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						smsBody = keyPair.second;
					}
				}
			}
		}

		try
		{
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(dataUri));
			smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(smsBody != null)
			{
				smsIntent.putExtra("sms_body", smsBody);
			}
			a_Context.startActivity(smsIntent);
			sentDataWithResult = true;
		}
		catch(Exception e)
		{

		}
		return sentDataWithResult;     
	}

	public static boolean doMakeCall(Context a_Context, String a_szUrl)
	{
		boolean sentDataWithResult = false;

		try
		{
			// Starts an ACTION_SEND intent in a new task with the URL as data; any failure returns
			// false.
			Intent callIntent = new Intent(android.content.Intent.ACTION_SEND, Uri.parse(a_szUrl));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a_Context.startActivity(callIntent);
			sentDataWithResult = true;
		}
		catch(Exception e)
		{
		}

		return sentDataWithResult;    
	}

	/**
	 * Minimal splitter for 'scheme:hier?k=v&k=v' strings; '#' is not split off, so a fragment
	 * stays inside the hier-part or the last query value.
	 */
	static class GenericUri
	{
		String mScheme;
		String mHierPart = null;
		String mQuery = null;
		String mFragment = null;

		/**
		 * Raw Pair entries of key and possibly null value, in query order; null until a non-empty
		 * query is parsed.
		 */
		Vector<Pair>mParams = null;

		public GenericUri()
		{

		}

		public GenericUri(String strUri)
		{
			parse(strUri);
		}

		public String getHierPart()
		{
			return mHierPart;
		}

		public Vector<Pair> getQueryList()
		{
			return mParams;
		}

		/**
		 * Returns false, leaving every field null, when there is no colon after index 0.
		 * 'sms:010?body=a&x' gives scheme 'sms', hier-part '010' and params (body, 'a') and (x,
		 * null).
		 */
		public boolean parse(String strUri)
		{
			boolean bParsed = false;

			int curToken = 0;
			int hierToken = 0;
			char endToken = 0;

			// 'scheme:' 형식의 토큰을 얻는다.
			curToken = strUri.indexOf(':');
			if(curToken > 0)
			{
				mScheme = strUri.substring(0, curToken);

				endToken = '?';

				hierToken = strUri.indexOf(endToken, curToken + 1);
				if(hierToken >= 0)
				{
					mHierPart = strUri.substring(curToken + 1, hierToken); // hier_part 토큰을 추출
					curToken = hierToken + 1;

					String queryParams = strUri.substring(curToken);
					StringTokenizer queryTokenzier = new StringTokenizer(queryParams, "&");

					// mParams stays null when the text after '?' is empty or only '&', which is
					// why callers check for null before size.
					if(queryTokenzier.hasMoreElements())
					{
						mParams = new Vector<Pair>();
					}

					while(queryTokenzier.hasMoreTokens())
					{
						String param = queryTokenzier.nextToken();

						// split cuts at every '=' and drops trailing empty strings, so 'k=a=b'
						// keeps only 'a' and 'k=' yields a null value.
						String [] keyValue = param.split("=");
						mParams.add(new Pair(keyValue[0], keyValue.length > 1 ? keyValue[1] : null));
					}

					bParsed = true;
				}
				else
				{
					mHierPart = strUri.substring(curToken + 1); // hier_part 토큰을 추출
					bParsed = true;
				}
			}

			return bParsed;
		}
	}

}

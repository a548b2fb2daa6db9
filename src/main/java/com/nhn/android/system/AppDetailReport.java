/*
 * Builds a plain-text diagnostic report about the device, network, storage, traffic and app state,
 * and runs a support mode around it. checkLogKeyFile looks for a key file in three
 * external-storage folders; when one is found it creates the output folders, and loadConfig reads
 * server and email settings into static fields and turns report mode on. reportLog then writes the
 * report into LOG_PATH, copies the app's external files there, zips the folder and, if a Google
 * account exists, hands the report and zip to a mail compose screen addressed to mEmail. finish
 * turns report mode off and deletes the key files and DEFAULT_PATH.
 */
package com.nhn.android.system;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class AppDetailReport {
	/**
	 * Set to true by loadConfig and cleared by finish.
	 */
	public static boolean mIsReportMode = false;
	/**
	 * Recipient used by reportLog; it stays empty unless the key file has an email line.
	 */
	public static String mEmail = "";
	public static String mServer = "";
	public static File DEFAULT_PATH = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/napp_cs/");
	/**
	 * LOG_PATH lies inside DEFAULT_PATH, so deleting DEFAULT_PATH in finish also removes the
	 * collected logs.
	 */
	public static File LOG_PATH = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/napp_cs/log/");
	/**
	 * createReport reads only the WebUA key from this map, and adds its line only when that key is
	 * present.
	 */
	public static Map<String, String> mAppInfo = new HashMap<String, String>();
	
	public static AppDetailReport mInstance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards; reportLog builds
	 * its own instance instead of using this one.
	 */
	public static AppDetailReport getInstance() {
		if (mInstance == null) {
			mInstance = new AppDetailReport();
		}
		return mInstance;
	}

	/**
	 * Answers true when starting an su process does not throw; any exception, such as the binary
	 * being absent, gives false.
	 */
	boolean isKernelRooting() {
		boolean isSuperUserAvailable = false;
		try {
	        Runtime runt = Runtime.getRuntime();   //get current application environment
	        runt.exec("su"); 
	        isSuperUserAvailable = true;
	    } catch(Exception e) {
	    	isSuperUserAvailable = false;
		}
	    return isSuperUserAvailable; 
	}
	
	/**
	 * Writes one "name : value" line ending in CRLF; a null value leaves the text after the colon
	 * empty, so a null launcher gives "Launcher : ".
	 */
	private void addLine( StringBuilder sb, String name, Object value) {
		sb.append(name);
		sb.append(" : ");
		if ( value != null ){
			sb.append(String.valueOf(value));
		}
		sb.append("\r\n");
	}
	/**
	 * Keeps only cookie names and drops their values: "a=1; b=2;  ; c" becomes "a; b; c", because
	 * blank segments are skipped and a part without '=' is taken whole as a name.
	 */
	private static String cookieNames( String cookie ) {
		StringBuilder names = new StringBuilder();
		for ( String part : cookie.split(";") ) {
			int eq = part.indexOf('=');
			String name = (eq >= 0 ? part.substring(0, eq) : part).trim();
			if ( name.length() == 0 ) {
				continue;
			}
			if ( names.length() > 0 ) {
				names.append("; ");
			}
			names.append(name);
		}
		return names.toString();
	}
	/**
	 * Primitive booleans such as Roaming resolve to this overload and print as true or false.
	 */
	private void addLine( StringBuilder sb, String name, boolean value) {
		sb.append(name);
		sb.append(" : ");
		sb.append(value);
		sb.append("\r\n");
	}
	/**
	 * Appends one line per fact in a fixed order; the sections that can fail (auto-time settings,
	 * network details, stored start times) are each wrapped, so a failure drops only their lines
	 * and the rest of the report is still built.
	 */
	@SuppressLint("NewApi") public String createReport(Context context) {
		
		
		StringBuilder sb = new StringBuilder();
		// carrier
		NetworkInfo.CarrierInfo Info = NetworkInfo.getCarrierInfo(context);
		addLine( sb, "Carrier", Info.carrierName);
		addLine( sb, "Roaming", Info.isRoaming);
		addLine( sb, "AirPlanMode", NetworkInfo.isAirplainMode(context));
		addLine( sb, "Rooting ", isKernelRooting()?"YES":"NO");
		addLine( sb, "OS", String.format("%s; %s; %s - %s",Build.MODEL, Build.VERSION.CODENAME, Build.VERSION.RELEASE,Build.MANUFACTURER));
		addLine( sb, "LCS DeviceID", DeviceID.getUniqueDeviceId(context));

		String launcherName = LauncherInfo.getCurrenrHomeScreenLauncher(context);
		addLine( sb, "Launcher", launcherName);
		addLine( sb, "Locale", Locale.getDefault());
		
		// From API 17 the auto-time settings are read from Settings.Global, on older releases from
		// Settings.System; 1 maps to YES and any other value to NO, and a missing setting throws
		// and skips both lines.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			try{
				int timezoneFlag = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE);
				int timeFlag = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME);
				addLine( sb, "AutoTimeZone", timezoneFlag==1?"YES":"NO");
				addLine( sb, "AutoTime", timeFlag==1?"YES":"NO");
			} catch(Exception e ) {
				e.printStackTrace();
			}
		} else {
			try {
				int timezoneFlag = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE);
				int timeFlag = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);
				addLine( sb, "AutoTimeZone", timezoneFlag==1?"YES":"NO");
				addLine( sb, "AutoTime", timeFlag==1?"YES":"NO");
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}	
		}
			
		try {
			String network = NetworkInfo.getConnectedNetwork(context);
			addLine( sb,  "LinkType", network);
			// DHCP details are listed only on Wi-Fi; getConnectedNetwork returns a non-null string
			// whenever it returns, so equals is safe to call here.
			if ( network.equals("WIFI")) {
				String apName = NetworkInfo.getWifiAPName(context);
				addLine( sb,  "WIFI AP", apName);
				DhcpInfo d = NetworkInfo.getDhcpInfo(context);
				if ( d != null ) {
					// formatIpAddress turns each int address into dotted form; the lease duration
					// is printed as the raw number.
					addLine( sb, "IP Address", Formatter.formatIpAddress(d.ipAddress));
					addLine( sb, "Gateway", Formatter.formatIpAddress(d.gateway));
					addLine( sb, "Netmask", Formatter.formatIpAddress(d.netmask));
					addLine( sb, "DNS1", Formatter.formatIpAddress(d.dns1));
					addLine( sb, "Lease Time", d.leaseDuration);
				}
			}
			else if ( network.equals("MOBILE")) {
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	

		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		String screen = String.format("%d x %d [density= %f,densityDpi= %d]",  
				displaymetrics.widthPixels, 
				displaymetrics.heightPixels, 
				displaymetrics.density, 
				displaymetrics.densityDpi);
			
		addLine( sb, "Display", screen);
		addLine( sb, "Memory(Free/Busy)/Tot", String.format("(%d/%d)/%d", StorageInfo.getFreeMemory(), 
				StorageInfo.getBusyMemory(), 
				StorageInfo.getTotalMemory()));
		
		addLine( sb, "Internal Storage", StorageInfo.getFree(context, Environment.getRootDirectory()) + "/" + StorageInfo.getTotal(context, Environment.getRootDirectory()));
		addLine( sb, "Data Storage", StorageInfo.getFree(context, Environment.getDataDirectory()) + "/" + StorageInfo.getTotal(context, Environment.getDataDirectory()));
		
		// The SD card line appears only when hasStorage(false) holds, with both byte counts turned
		// into readable sizes.
		if ( StorageInfo.hasStorage(false)) { // SDCard 
			addLine( sb, "SDCard", Formatter.formatFileSize(context, StorageInfo.getSDCardFree()) + "/" + Formatter.formatFileSize(context, StorageInfo.getSDCardTot()));
		}
		String webUA = mAppInfo.get("WebUA");
		if ( webUA != null ) {
			addLine( sb, "Webview UA", webUA);
		}
		
		// Start times that were never stored default to 0 and format as the epoch instant; the hh
		// pattern is 12-hour and carries no AM/PM marker.
		SharedPreferences prefs = context.getSharedPreferences((String) null, 0);
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd hhmmss");
		try {
			long prefServerProcessStartTime = prefs.getLong("prefProcessStartTime", 0);
			addLine( sb, "App Process STime", formatter.format(new Date(prefServerProcessStartTime)));
			long startTime = prefs.getLong("keyActiveAppStartTime", 0);
			addLine( sb, "Main STime", formatter.format(new Date(startTime)));
			
		} catch(Exception e) {
			
		}
		// Each traffic line shows mobile bytes over total bytes as TrafficStats reports them,
		// where -1 means the counter is unsupported.
		addLine( sb, "Mobile Rx", String.format ("%d/%d", android.net.TrafficStats.getMobileRxBytes(), android.net.TrafficStats.getTotalRxBytes()));
		addLine( sb, "Mobile Tx", String.format("%d/%d", android.net.TrafficStats.getMobileTxBytes(), TrafficStats.getTotalTxBytes()));
		
		// Only the names of this domain's cookies go into the report, through cookieNames, never
		// their values.
		String naverCookie =  CookieManager.getInstance().getCookie("naver.com");
		if ( naverCookie != null ) {
			addLine( sb, "Naver Cookie",cookieNames(naverCookie));
		}
		
		// True only when the current policy is the LAX object itself, since the check compares
		// references.
		StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
		addLine( sb, "StrictMode VmPolicy", vmPolicy == StrictMode.VmPolicy.LAX);

		StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
		addLine( sb, "StrcitMode ThreadPolicy", threadPolicy == StrictMode.ThreadPolicy.LAX);
		
		return sb.toString();
	}
	
	/**
	 * Copies the app database folder at a fixed data path, then the app's external files folder,
	 * into LOG_PATH; each copy fails on its own and only prints its stack trace.
	 */
	static public void copyFiles( Context context) {
		
		try {
			FileUtils.copyDir(new File("/data/data/com.nhn.android.search/database"), LOG_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			FileUtils.copyDir( context.getExternalFilesDir(null), LOG_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Order matters: report.txt and the copied files must be in LOG_PATH before zipping, and the
	 * zip path is set only if zipping succeeds, so a failed zip still sends the mail, without an
	 * attachment.
	 */
	static public void reportLog( Context context) {
		AppDetailReport report = new AppDetailReport();
		String reportData = report.createReport(context);
		
		// The zip goes into DEFAULT_PATH, outside LOG_PATH, so it is not part of the folder being
		// zipped.
		File outZip = new File(DEFAULT_PATH,"naverapp.cslog" );
		try {
			// Write failures are ignored; the report text still goes into the mail body.
			FileOutputStream fout = new FileOutputStream(new File(LOG_PATH, "report.txt"));
			fout.write(reportData.getBytes("UTF-8"));
			fout.close();
		} catch ( Exception ex ) {
			
		}
		
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"+context.getPackageName()+"/files/";
		try {
			FileUtils.copyDir(new File(path), LOG_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String pathNamAttached = null;
		try {
			FileUtils.zipDirectory(LOG_PATH, outZip);
			pathNamAttached = outZip.getAbsolutePath();
		} catch (Exception te) {
			te.printStackTrace();
		}
		
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account[] accounts = accountManager.getAccountsByType("com.google");
			
			
			// Mail is composed only when at least one Google account exists; with none, nothing is
			// sent and no error appears.
			if ( accounts.length > 0 ) {
				sendEMail(context, mEmail, reportData, pathNamAttached);
			}
		} catch ( Exception ex ) {
			
		}
		
	}
	
	/**
	 * Targets the Gmail compose activity directly, and returns false if starting it throws;
	 * NEW_TASK is set because the context need not be an activity.
	 */
	static public boolean sendEMail ( Context context, String recipient, String content, String pathNamAttach) {
		try {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822");
			
			emailIntent.setClassName("com.google.android.gm","com.google.android.gm.ComposeActivityGmail");
			
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { recipient });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "NaverApp CS");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			
			if ( pathNamAttach != null ) {
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.parse("file://" + pathNamAttach));
			}
			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(emailIntent);
		} catch (Exception ex ) {
			return false;
		
		}
		return true;
	}
	
	static public boolean post( Context context, String url, String pathNamAttach) {
		
		
		return false;
	}
	
	/**
	 * Checks the storage root, Download and a third folder in that order and uses the first key
	 * file found; the output folders are created only when DEFAULT_PATH is missing, and the result
	 * is whatever loadConfig returns.
	 */
	static public boolean checkLogKeyFile( ) {
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
    	String [] rootPathes = new String[] { sdcardPath+ "/", sdcardPath+"/Download/", sdcardPath+"/Naver/" };
    	
    	String fileName = "naverapp.cskey";
    	
    	File pathNamFile = null;
    	for (String path: rootPathes) {
    		pathNamFile = new File(path, fileName );
    		if ( pathNamFile.exists() ) {
    			
    			if ( ! DEFAULT_PATH.exists() ) {
    				// mkdir creates one level only, so DEFAULT_PATH must exist before LOG_PATH
    				// inside it can be made.
    				DEFAULT_PATH.mkdir();
    				LOG_PATH.mkdir();
    				
    				File externalDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.nhn.android.search/files/");
    		    	
        	    	if ( ! externalDir.exists() ) {
        	    		externalDir.mkdir();
        	    	}
    			}
    			
    			return loadConfig( pathNamFile );
    		}
    	}
    	return false;
	}
	
	static boolean loadConfig ( File file ) {
		try {
			mIsReportMode = true;
			DataInputStream fin = new DataInputStream(new FileInputStream(file));
			String line = fin.readLine();
			
			while ( line != null ) {
				
				StringTokenizer stoken = new StringTokenizer(line);
				String token = stoken.nextToken(" ");
				if ( token.equalsIgnoreCase("server")) {
					
					mServer = stoken.nextToken();
					mServer = mServer.trim();
				} else {
					if ( token.equalsIgnoreCase("email")) {
						mEmail = stoken.nextToken();
						mEmail = mEmail.trim();
					}
				}
				line = fin.readLine();
			}
			fin.close();
		} catch (Exception e ) {
			
		}
		
		return mIsReportMode;
	}
	
	static public boolean captureScreenToFile( View view ) {
		return FileUtils.captureToFile(view, 100 );
	}
	
	/**
	 * Removes the key file from each of the three folders checkLogKeyFile searches, not just the
	 * first one found.
	 */
	static public void deleteKeyFile( ) {
		
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
    	String [] rootPathes = new String[] { sdcardPath+ "/", sdcardPath+"/Download/", sdcardPath+"/Naver/" };
    	
    	String fileName = "naverapp.cskey";
    	
    	File pathNamFile = null;
    	for (String path: rootPathes) {
    		pathNamFile = new File(path, fileName );
    		if ( pathNamFile.exists() ) {
    			pathNamFile.delete();
    		}
    	}
	}

	/**
	 * Clears report mode before deleting, and removing DEFAULT_PATH also removes LOG_PATH and the
	 * zip inside it.
	 */
	static public void finish( Context context ) {
		
		Toast.makeText(context, "C/S Mode finished ...", Toast.LENGTH_LONG).show();
		
		mIsReportMode = false;
		
		deleteKeyFile();
		
		try {
			FileUtils.delete(DEFAULT_PATH);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Reads a whole asset file into a string and returns an empty string on any failure, so an empty
 * asset and a missing one look the same to callers.
 */
package com.nhn.android.contacts.support.util;

import android.content.res.AssetManager;

import com.nhn.android.contacts.support.log.NLog;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class FileReadUtils {
	
	private static final String TAG = "FileReadUtils";

	private FileReadUtils() {}

	public static String readStringFromAsset(AssetManager assetManager, String fileName) {
		InputStream inputStream = null;
		
		try {
			inputStream = assetManager.open(fileName);
			return IOUtils.toString(inputStream);
		} catch (Exception e) {
			NLog.error(TAG, e.getMessage(), e);
			return "";
		} finally {
			// closeQuietly accepts the null left when open fails.
			IOUtils.closeQuietly(inputStream);
		}
	}

}

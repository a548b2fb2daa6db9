/*
 * Reads heap figures of this process from the Java runtime and storage figures from StatFs, either
 * raw in bytes or as text that Formatter sizes for the user's locale.
 */
package com.nhn.android.system;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * Memory of this process and space of the device's storages.
 */
public class StorageInfo {

	public static long getTotalMemory() {
		return Runtime.getRuntime().totalMemory();
	}

	public static long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}

	/**
	 * Heap the runtime has claimed minus its free part: 64 MB total and 20 MB free give 44 MB in
	 * use. Room the runtime could still claim up to its limit is not counted.
	 */
	public static long getBusyMemory() {
		return getTotalMemory() - getFreeMemory();
	}

	public static String getFree(Context context, File path) {
		return Formatter.formatFileSize(context, new StatFs(path.getPath()).getAvailableBytes());
	}

	public static String getTotal(Context context, File path) {
		return Formatter.formatFileSize(context, new StatFs(path.getPath()).getTotalBytes());
	}

	/**
	 * True when the SD card is mounted, also read-only unless write access is required.
	 */
	public static boolean hasStorage(boolean requireWriteAccess) {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts when writing is needed; states such as removed or shared give
		// false either way.
		return Environment.MEDIA_MOUNTED.equals(state)
				|| (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}

	public static long getSDCardFree() {
		// Bytes available to apps, which can be fewer than all free bytes of the card.
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	public static long getSDCardTot() {
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
	}
}

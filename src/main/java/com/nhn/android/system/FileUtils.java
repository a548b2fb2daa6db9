/*
 * Works on folders recursively: copyDir and addToZip walk listFiles depth first, copying or
 * zipping each plain file through an 8 KB buffer, and delete removes children before their parent.
 * captureToFile draws a view into a bitmap and writes it as JPEG under one fixed name in
 * AppDetailReport.LOG_PATH, so each capture replaces the last. Errors surface as IOException,
 * except in captureToFile, which answers false.
 */
package com.nhn.android.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers of the C/S report: copying, zipping and deleting folders, and a screen capture.
 */
public class FileUtils {
	private static final String CAPTURE_FILE = "screen.jpg";

	/**
	 * Copies the folder's content into the target folder, which is made when missing.
	 */
	public static void copyDir(File source, File target) throws IOException {
		if (source == null || !source.isDirectory()) {
			throw new IOException("No folder to copy: " + source);
		}
		// An existing target is reused: files of the same name are overwritten, other files in it
		// stay.
		if (!target.isDirectory() && !target.mkdirs()) {
			throw new IOException("Cannot make " + target);
		}
		File[] children = source.listFiles();
		// listFiles gives null on an I/O error; the folder is then treated as empty.
		if (children == null) {
			return;
		}
		for (File child : children) {
			File copy = new File(target, child.getName());
			if (child.isDirectory()) {
				copyDir(child, copy);
			} else {
				InputStream in = new FileInputStream(child);
				try {
					// write closes the output stream itself; this finally closes only the input.
					write(in, new FileOutputStream(copy));
				} finally {
					in.close();
				}
			}
		}
	}

	/**
	 * Zips the folder's files, with paths relative to it.
	 */
	public static void zipDirectory(File directory, File zipFile) throws IOException {
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			// The empty prefix makes entry names relative to directory: a/b.txt inside it is
			// stored as "a/b.txt".
			addToZip(zip, directory, "");
		} finally {
			zip.close();
		}
	}

	private static void addToZip(ZipOutputStream zip, File directory, String prefix) throws IOException {
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Only files get entries, so an empty subfolder leaves nothing in the zip.
				addToZip(zip, child, prefix + child.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + child.getName()));
				InputStream in = new FileInputStream(child);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1) {
						zip.write(buffer, 0, read);
					}
				} finally {
					in.close();
				}
				// Each entry is closed before the next putNextEntry starts another.
				zip.closeEntry();
			}
		}
	}

	/**
	 * Deletes the file or the folder with everything in it.
	 */
	public static void delete(File file) throws IOException {
		// A plain file gives null here and goes straight to the delete below.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// The exists check lets a path that is already gone pass without error.
		if (file.exists() && !file.delete()) {
			throw new IOException("Cannot delete " + file);
		}
	}

	/**
	 * Saves the view's picture as a JPEG of the given quality in the report's log folder.
	 */
	public static boolean captureToFile(View view, int quality) {
		// createBitmap throws on a zero size, so a view not yet laid out gives false instead.
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try {
			// The result is ignored; a folder that could not be made shows up as the stream's
			// FileNotFoundException, which gives false.
			AppDetailReport.LOG_PATH.mkdirs();
			OutputStream out = new FileOutputStream(new File(AppDetailReport.LOG_PATH, CAPTURE_FILE));
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		} finally {
			// Recycled in every case, after compress has finished with it.
			bitmap.recycle();
		}
	}

	private static void write(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			out.close();
		}
	}
}

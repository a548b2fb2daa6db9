/*
 * Rewrites a photo file upright according to its EXIF orientation tag, at half resolution.
 * getRotationAngle maps the tag to 0, 90, 180 or 270 degrees. Only a non-zero angle triggers the
 * work: decoding with inSampleSize 2, rotating through a Matrix, and writing JPEG through
 * bitmapToFile to a ".tmp" sibling that is renamed over the original. Files that need no rotation
 * are left untouched, resolution included.
 */
package com.nhn.android.contacts.support.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.nhn.android.contacts.support.log.NLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class PhotoRotationUtils {

	private static final String LOG_TAG = PhotoRotationUtils.class.getSimpleName();
	
	private static final int QUALITY = 100;
	
	/**
	 * 유틸클래스를 사용한 객체의 생성을 은닉한다
	 */
	private PhotoRotationUtils() {}

	/**
	 * <pre>
	 * - 외장메모리의 Uri에 저장된 사진을 로테이션해서 재저장한다.
	 * </pre>
	 */
	public static void rotateAndReduceResolution(final Uri uri) {
		// The Uri must name a file path, since only uri.getPath() is used.
		int angle = getRotationAngle(uri);
		if (angle != 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and half height, e.g. 4000x3000 becomes 2000x1500, a quarter
			// of the pixels.
			options.inSampleSize = 2;

			Bitmap original = BitmapFactory.decodeFile(uri.getPath(), options);
			// Filtering smooths the resampled pixels; for 90 and 270 degrees the new bitmap has
			// width and height swapped.
			Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
	
			// The rotated image is written as JPEG to a temporary file, which then replaces the original under the same path.
			File originalFile = new File(uri.getPath());
			File modifiedFile = new File(uri.getPath() + ".tmp");
			bitmapToFile(rotatedBitmap, modifiedFile);
			// A missing .tmp means writing failed and bitmapToFile either removed it or never
			// created it, so the original stays as it was.
			if (modifiedFile.exists() && !modifiedFile.renameTo(originalFile)) {
				NLog.error(LOG_TAG, "ERROR WHILE REPLACE ROTATED PHOTO");
				FileUtils.deleteQuietly(modifiedFile);
			}
		}
	}

	/**
	 * <pre>
	 * - Uri로부터 이미지 파일의 회전각을 구한다.
	 * </pre>
	 */
	private static int getRotationAngle(final Uri imageUri) {
		int orientation = ExifInterface.ORIENTATION_NORMAL;

		try {
			ExifInterface exif = new ExifInterface(imageUri.getPath());
			// A missing tag or unreadable EXIF leaves ORIENTATION_NORMAL, which gives an angle of
			// 0.
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			NLog.error(LOG_TAG, "ERROR WHILE GET ROTAION ANGLE");
		}

		int rotate = 0;
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90: {
				rotate = 90;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180: {
				rotate = 180;
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270: {
				rotate = 270;
				break;
			}
			// Flipped and transposed orientations also give 0, so mirrored images are not
			// corrected.
			default: {
				rotate = 0;
				break;
			}
		}
		return rotate;
	}

	/**
	 * <pre>
	 * - Bitmap을 파일로 저장한다.
	 * </pre>
	 */
	private static void bitmapToFile(final Bitmap bitmap, final File filepath) {
		OutputStream stream = null;
		try {
			stream = FileUtils.openOutputStream(filepath);
			// A false return from compress is turned into an exception so that the catch deletes
			// the partial file.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
				throw new IOException("ERROR WHILE COMPRESS BITMAP");
			}
		} catch (Exception e) {
			NLog.error(LOG_TAG, e.getMessage(), e);
			IOUtils.closeQuietly(stream);
			FileUtils.deleteQuietly(filepath);
		} finally {
			IOUtils.closeQuietly(stream);
		}
	}

}

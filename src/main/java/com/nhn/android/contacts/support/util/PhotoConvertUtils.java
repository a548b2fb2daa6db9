/*
 * Converts contact photos between files, compressed byte arrays, drawables and Base64 text. Each
 * method reports failure by returning null, or an empty string for Base64, instead of throwing:
 * missing files, read errors and compression exceptions are logged or ignored.
 */
package com.nhn.android.contacts.support.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.support.log.NLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

public class PhotoConvertUtils {

	private static final String LOG_TAG = PhotoConvertUtils.class.getSimpleName();
	
	private static final int QUALITY = 100;
	
	/**
	 * 유틸클래스를 사용한 객체의 생성을 은닉한다
	 */
	private PhotoConvertUtils() {}

	public static byte[] convertToBlob(final String filepath) {
		byte[] blobPhoto = null;
		File originalPhotoFile = new File(filepath);
		// A missing file returns null without logging; a read failure is logged and also returns
		// null.
		if (originalPhotoFile.exists() == true) {
			try {
				blobPhoto = FileUtils.readFileToByteArray(originalPhotoFile);
			} catch (IOException e) {
				NLog.error(LOG_TAG, e.getMessage(), e);
			}
		}
		return blobPhoto;
	}
	
	/**
	 * <pre>
	 * 원본 Bitmap으로부터 APP용 고화질(HQ) Full Photo Byte[]로의 변환 처리한다
	 * </pre>
	 */
	public static byte[] convertToJpegBlob(final Bitmap fullPhoto) {
		byte[] res = null;
		if (fullPhoto != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// Quality 100 is the highest JPEG quality; a compression exception leaves res
				// null.
				fullPhoto.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
				res = baos.toByteArray();
			} catch (Exception e) {
				//ignore
			} finally {
				IOUtils.closeQuietly(baos);
			}
		}
		return res;
	}
	
	/**
	 * <pre>
	 * APP용 고화질(HQ) Full Photo Byte[]로의 변환 처리한다
	 * </pre>
	 */
	public static byte[] convertToPngBlob(final Bitmap fullPhoto) {
		byte[] res = null;
		if (fullPhoto != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// PNG is lossless, so the quality argument has no effect here.
				fullPhoto.compress(Bitmap.CompressFormat.PNG, QUALITY, baos);
				res = baos.toByteArray();
			} catch (Exception e) {
				//ignore
			} finally {
				IOUtils.closeQuietly(baos);
			}
		}
		return res;
	}
	
	public static BitmapDrawable convertLowQualityBlobPhotoToBitmap(final byte[] blobPhoto) {
		BitmapDrawable photo = null;
		// Null and zero-length arrays both give null before any decoding.
		if (ArrayUtils.isEmpty(blobPhoto)) {
			photo = null;
		} else {
			Bitmap bitmap = BitmapFactory.decodeByteArray(blobPhoto, 0, blobPhoto.length);
			// Wrapped with the application resources so the drawable takes the device's screen
			// density.
			photo = new BitmapDrawable(NaverContactsApplication.getContext().getResources(), bitmap);
		}
		return photo;
	}

	/**
	 * <pre>
	 * Blob타입의 이미지 데이터 byte[]를 Base64 String으로 인코딩한다
	 * </pre>
	 */
	public static String encodeBase64(final byte[] photoBinary) {
		// Null or empty input gives "", never null; the encoded bytes become a String in the
		// platform default charset.
		return ArrayUtils.isEmpty(photoBinary) ? "" : new String(Base64.encodeBase64(photoBinary));
	}
}

package com.nhn.android.contacts.support.auilextension;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image downloader of the image loader that also reads the photos of the device's raw contacts:
 * "displayphoto://rawcontacts/{normal|circle}/ID" (the full photo) and
 * "thumbnail://rawcontacts/circle/ID" (the thumbnail of the data row). With a CirclePhotoExtra the
 * image is cut to a circle of the extra's view type; a raw contact without a photo then gets a
 * picture made from the extra's name.
 */
public class ContactsImageDownloader extends BaseImageDownloader {

	private static final String DISPLAY_PHOTO_PREFIX = "displayphoto://rawcontacts/";
	private static final String THUMBNAIL_PREFIX = "thumbnail://rawcontacts/";
	private static final String NORMAL = "normal";

	public ContactsImageDownloader(Context context) {
		super(context);
	}

	@Override
	public InputStream getStream(String imageUri, Object extra) throws IOException {
		if (imageUri.startsWith(DISPLAY_PHOTO_PREFIX) || imageUri.startsWith(THUMBNAIL_PREFIX)) {
			return getRawContactPhotoStream(imageUri, extra);
		}
		InputStream stream = super.getStream(imageUri, extra);
		// Other URIs go through the base downloader and are cut to a circle only with a
		// CirclePhotoExtra.
		if (extra instanceof CirclePhotoExtra && stream != null) {
			return ProfilePhotoHelper.getCircleStream(context, stream, ((CirclePhotoExtra) extra).getViewType());
		}
		return stream;
	}

	private InputStream getRawContactPhotoStream(String imageUri, Object extra) throws IOException {
		boolean displayPhoto = imageUri.startsWith(DISPLAY_PHOTO_PREFIX);
		String[] shapeAndId = imageUri.substring((displayPhoto ? DISPLAY_PHOTO_PREFIX : THUMBNAIL_PREFIX).length()).split("/");
		long rawContactId = Long.parseLong(shapeAndId[1]);
		InputStream stream = displayPhoto ? openDisplayPhoto(rawContactId) : openThumbnail(rawContactId);

		// With the normal shape or no circle extra the raw photo is returned as is, and a missing
		// photo becomes an IOException so the loader reports a failure.
		if (NORMAL.equals(shapeAndId[0]) || !(extra instanceof CirclePhotoExtra)) {
			if (stream == null) {
				throw new IOException("No photo of raw contact " + rawContactId);
			}
			return stream;
		}
		CirclePhotoExtra circlePhotoExtra = (CirclePhotoExtra) extra;
		// A circle without a photo is drawn from the extra's name instead of failing.
		if (stream == null) {
			return ProfilePhotoHelper.getNameOrUnnamedStream(context, circlePhotoExtra.getName(), rawContactId,
					circlePhotoExtra.getViewType());
		}
		return ProfilePhotoHelper.getCircleStream(context, stream, circlePhotoExtra.getViewType());
	}

	private InputStream openDisplayPhoto(long rawContactId) {
		Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
				ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
		try {
			AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
			return descriptor == null ? null : descriptor.createInputStream();
		} catch (IOException e) {
			return openThumbnail(rawContactId);
		}
	}

	private InputStream openThumbnail(long rawContactId) {
		// Reads the first photo data row of the raw contact. No cursor, no row or a null blob
		// gives null.
		Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO},
				ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
				new String[] {String.valueOf(rawContactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null);
		if (cursor == null) {
			return null;
		}
		try {
			byte[] photo = cursor.moveToFirst() ? cursor.getBlob(0) : null;
			return photo == null ? null : new ByteArrayInputStream(photo);
		} finally {
			// Closes the cursor even when reading the blob throws; the returned stream holds its
			// own copy of the bytes.
			cursor.close();
		}
	}

	/**
	 * Tells the downloader to cut the image to a circle of the given view type, and the name to
	 * draw when there is no photo.
	 */
	public static class CirclePhotoExtra {
		private final CharSequence name;
		private final ProfilePhotoHelper.ViewType viewType;

		public CirclePhotoExtra(ProfilePhotoHelper.ViewType viewType) {
			this(null, viewType);
		}

		public CirclePhotoExtra(CharSequence name, ProfilePhotoHelper.ViewType viewType) {
			this.name = name;
			this.viewType = viewType;
		}

		public CharSequence getName() {
			return name;
		}

		public ProfilePhotoHelper.ViewType getViewType() {
			return viewType;
		}
	}
}

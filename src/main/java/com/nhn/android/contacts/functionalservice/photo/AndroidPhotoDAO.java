/*
 * Reads and writes contact photo rows in the Android contacts provider's Data table, covering the
 * full-size display photo file and the thumbnail bytes kept in the row. Data-table queries share
 * one 24-column projection, so cursor reads by index depend on its order. High-quality saves write
 * through a display photo file descriptor, then block up to two seconds on a content observer
 * until the provider signals the write. If that signal comes late, the contact cache is refreshed.
 * Bulk thumbnail and URL changes queue ContentProviderOperations and apply them in batches,
 * logging rather than throwing on failure.
 */
package com.nhn.android.contacts.functionalservice.photo;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.DisplayPhoto;
import android.provider.ContactsContract.RawContacts;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataDTO;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDataMimeType;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.dataversion.PhotoDataVersion;
import com.nhn.android.contacts.support.database.CursorCallback;
import com.nhn.android.contacts.support.database.CursorDaoSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class AndroidPhotoDAO extends CursorDaoSupport {

	private static final Uri CONTENT_URI = Data.CONTENT_URI;

	/**
	 * Column order fixes the cursor indexes used below: 0 _ID, 1 RAW_CONTACT_ID, 2 MIMETYPE, 3
	 * DATA_VERSION, 4 IS_PRIMARY, 5 to 19 DATA1 to DATA15, 20 to 23 SYNC1 to SYNC4. Inserting a
	 * column shifts every later index.
	 */
	private static final String[] PROJECTION = { Data._ID, Data.RAW_CONTACT_ID,
			Data.MIMETYPE, Data.DATA_VERSION, Data.IS_PRIMARY, Data.DATA1,
			Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6,
			Data.DATA7, Data.DATA8, Data.DATA9, Data.DATA10, Data.DATA11,
			Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15,
			Data.SYNC1, Data.SYNC2, Data.SYNC3, Data.SYNC4 };

	/* Select */

    /**
     * 고화질 profile photo 조회.
     *
     * @param rawContactId
     * @return photo 파일의 input stream, 해당 contact 에 profile photo 가 없을 경우 null
     */
	public FileInputStream openHighQualityDisplayPhoto(long rawContactId) {

        // A zero id means no photo file. It is turned into an exception so the catch below returns
        // null, and any other failure opening the file also yields null. The returned stream is
        // open and left for the caller to close.
        int photoFileId = findPhotoFileId(rawContactId);
        FileInputStream stream = null;
        try {
            if (photoFileId == 0) {
                throw new IllegalArgumentException();
            }
            Uri displayPhotoUri = ContentUris.withAppendedId(DisplayPhoto.CONTENT_URI, photoFileId);
            AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(displayPhotoUri, "r");
            stream = fd.createInputStream();
        } catch (Exception e) {
        }
        return stream;
    }

    public byte[] openLowQualityDisplayPhoto(long rawContactId) {
        Cursor cursor = createPhotoCursor(rawContactId);
        byte[] photoBytes = getCursorTemplate().findForObject(cursor, new CursorCallback<byte[]>() {
            @Override
            public byte[] createObjectFrom(Cursor cursor) {
                // Index 19 is DATA15, which for a photo row holds the thumbnail bytes.
                return cursor.getBlob(19);
            }
        });

        return photoBytes;
    }

    public int findPhotoFileId(long rawContactId) {
        Cursor cursor = createPhotoCursor(rawContactId);

        Integer photoFileId = getCursorTemplate().findForObject(cursor, new CursorCallback<Integer>() {
            @Override
            public Integer createObjectFrom(Cursor cursor) {
                // Index 18 is DATA14, the photo row's photo file id.
                return cursor.getInt(18);
            }
        });

        // A null result from the template is reported as 0, the value openHighQualityDisplayPhoto
        // treats as no photo file.
        return photoFileId == null ? 0 : photoFileId;
    }

    private Cursor createPhotoCursor(long rawContactId) {
        // Matches one raw contact's photo row; both values are bound as arguments.
        String selection = Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?";
        String[] selectionArgs = { String.valueOf(rawContactId), ContactDataMimeType.PHOTO.getName() };
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);
        return cursor;
    }

	public void saveHighQualityPhoto(long rawContactId, String photoFilePath) {
		// An empty path returns at once, without the save wait.
		if (StringUtils.isEmpty(photoFilePath))
			return;

		InputStream inputStream = null;
		FileOutputStream outputStream = null;
        Uri photoFileUri = null;
		try {
			inputStream = new FileInputStream(photoFilePath);
            // The URI is built only after the source file opens, so a missing file leaves it null
            // and the wait in finally is skipped.
            photoFileUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
			AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(photoFileUri, "rw");
			outputStream = descriptor.createOutputStream();

			final byte[] buffer = new byte[16 * 1024];
			int length;
			// Copies in 16 KB chunks until read returns -1 at end of stream.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();

        } catch (Exception e) {
            // Errors are logged, not thrown, so callers cannot tell a failed save from a good one.
            NLog.error(AndroidPhotoDAO.class, "High Quality Photo Save Error", e);
		} finally {
			// Both streams are closed before the wait, so the write is complete before its change
			// signal is awaited. The wait still runs after a failed write whenever the URI was
			// built.
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(outputStream);

            waitAndCheckPhotoFileSaved(rawContactId, photoFileUri);
		}
	}

	public void saveHighQualityPhoto(long rawContactId, byte[] photo) {
        // Null or empty bytes return without writing or waiting.
        if (ArrayUtils.isEmpty(photo)) {
            return;
        }

		FileOutputStream outputStream = null;
        Uri photoFileUri = null;
        try {
            // Unlike the path overload, the URI is set before any I/O, so a failure opening the
            // descriptor still leads into the wait.
            photoFileUri = Uri.withAppendedPath(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId), RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
            AssetFileDescriptor descriptor = contentResolver.openAssetFileDescriptor(photoFileUri, "rw");
			outputStream = descriptor.createOutputStream();
			outputStream.write(photo);
			// The descriptor is closed here after the write; the output stream is closed again
			// quietly in finally.
			descriptor.close();
		} catch (Exception e) {
            NLog.error(AndroidPhotoDAO.class, "High Quality Photo Save Error", e);
		} finally {
            IOUtils.closeQuietly(outputStream);

            waitAndCheckPhotoFileSaved(rawContactId, photoFileUri);
		}
	}

    /** 사진 저장 신호를 최대 2초간 기다리고, 늦게 오면 contact cache 를 갱신한다. */
    private void waitAndCheckPhotoFileSaved(final long rawContactId, Uri photoFileUri) {
        if (photoFileUri == null) {
            return;
        }

        final CountDownLatch latchForSaveSignal = new CountDownLatch(1);
        // With a null handler, onChange runs on the thread that delivers the provider
        // notification, not on the caller's thread.
        ContentObserver contentObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // A count still at one means the signal came within the wait, so it only releases
                // the waiter. A count of zero means the wait already ended, so the cache is told
                // this raw contact changed, with an empty second list. Either way the observer
                // unregisters itself after its first call.
                if (latchForSaveSignal.getCount() != 0) {
                    latchForSaveSignal.countDown();
                    NLog.debug(AndroidPhotoDAO.class, "High quality photo saved. contact id: " + rawContactId);
                } else {
                    ContactCache contactCache = ContactCacheManager.getInstance().getContactCache();
                    contactCache.notifyChange(Arrays.asList(rawContactId), Collections.<Long>emptyList());
                    NLog.warn(AndroidPhotoDAO.class, "High quality photo saved but elapse waiting time limit for photo data version changed. contact id: " + rawContactId);
                }

                contentResolver.unregisterContentObserver(this);
            }
        };
        // Registered for this exact URI only, not its descendants.
        contentResolver.registerContentObserver(photoFileUri, false, contentObserver);

        try {
            // Blocks the caller for at most 2000 ms. When no signal came, the extra countDown
            // drops the count to zero, so a later onChange takes the cache refresh branch.
            latchForSaveSignal.await(2000, TimeUnit.MILLISECONDS);
            latchForSaveSignal.countDown();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public int getMaxPhotoSize() {
        String[] projection = new String[] { DisplayPhoto.DISPLAY_MAX_DIM };
        Cursor cursor = contentResolver.query(DisplayPhoto.CONTENT_MAX_DIMENSIONS_URI, projection, null, null, null);
        Integer result = getCursorTemplate().findForObject(cursor, new CursorCallback<Integer>() {
            @Override
            public Integer createObjectFrom(Cursor cursor) {
                return cursor.getInt(0);
            }
        });
        // With no result, the size falls back to 130.
        return result == null ? 130 : result;
    }

    public List<Photo> selectAllPhotos(List<Long> rawContactIds) {
        // The raw contact ids are joined straight into the IN list rather than bound; only the
        // mime type is a bound argument.
        String selection = Data.MIMETYPE + "=? AND " + Data.RAW_CONTACT_ID + " IN ("
                + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")";
        String[] selectionArgs = { ContactDataMimeType.PHOTO.getName() };
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        List<ContactDataDTO> contactDataDTOs = getCursorTemplate().findForList(cursor, new CursorCallback<ContactDataDTO>() {
            @Override
            public ContactDataDTO createObjectFrom(Cursor cursor) {
                return createContactDataDTO(cursor);
            }
        });

        List<Photo> result = new ArrayList<Photo>();
        for (ContactDataDTO each : contactDataDTOs) {
            // Each row becomes one Photo through Photo.valueOf, in cursor order.
            result.add(Photo.valueOf(each));
        }

        return result;
    }

	public PhotoDataVersion selectPhotoDataVersion(Long rawContactId) {
		String selection = Data.MIMETYPE + "=? AND " + Data.RAW_CONTACT_ID + "=?";
		// String.valueOf on the Long turns a null id into the text "null".
		String[] selectionArgs = { ContactDataMimeType.PHOTO.getName(), String.valueOf(rawContactId) };
		Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

		return getCursorTemplate().findForObject(cursor, new CursorCallback<PhotoDataVersion>() {
			@Override
			public PhotoDataVersion createObjectFrom(Cursor cursor) {
				return createPhotoDataVersionFrom(cursor);
			}
		});
	}

    public List<PhotoDataVersion> selectPhotoDataVersions(List<Long> rawContactIds) {
        String selection = Data.MIMETYPE + "=? AND " + Data.RAW_CONTACT_ID + " IN ("
                + ArrayJoiner.toStringWithSeperator(rawContactIds, ",") + ")";
        String[] selectionArgs = { ContactDataMimeType.PHOTO.getName() };
        Cursor cursor = contentResolver.query(CONTENT_URI, PROJECTION, selection, selectionArgs, null);

        return getCursorTemplate().findForList(cursor, new CursorCallback<PhotoDataVersion>() {
            @Override
            public PhotoDataVersion createObjectFrom(Cursor cursor) {
                return createPhotoDataVersionFrom(cursor);
            }
        });
    }

    /**
     * Reads only indexes 0, 1 and 3: the data row id, its raw contact id and DATA_VERSION.
     */
    private PhotoDataVersion createPhotoDataVersionFrom(Cursor cursor) {
        long id = cursor.getLong(0);
        long rawContactId = cursor.getLong(1);
        int version = cursor.getInt(3);
        return new PhotoDataVersion(id, rawContactId, version);
    }

    /**
     * Copies all 24 projected columns by index. DATA15 is read as a blob because it holds binary
     * photo bytes, and IS_PRIMARY becomes true for any nonzero value.
     */
    private ContactDataDTO createContactDataDTO(Cursor cursor) {
		ContactDataDTO result = new ContactDataDTO();
		result.setId(cursor.getLong(0));
		result.setRawContactId(cursor.getLong(1));
		result.setMimeType(cursor.getString(2));
		result.setVersion(cursor.getInt(3));
		result.setPrimary(BooleanUtils.toBoolean(cursor.getInt(4)));
		result.setData1(cursor.getString(5));
		result.setData2(cursor.getString(6));
		result.setData3(cursor.getString(7));
		result.setData4(cursor.getString(8));
		result.setData5(cursor.getString(9));
		result.setData6(cursor.getString(10));
		result.setData7(cursor.getString(11));
		result.setData8(cursor.getString(12));
		result.setData9(cursor.getString(13));
		result.setData10(cursor.getString(14));
		result.setData11(cursor.getString(15));
		result.setData12(cursor.getString(16));
		result.setData13(cursor.getString(17));
		result.setData14(cursor.getString(18));
		result.setData15(cursor.getBlob(19));
		result.setSync1(cursor.getString(20));
		result.setSync2(cursor.getString(21));
		result.setSync3(cursor.getString(22));
		result.setSync4(cursor.getString(23));
		return result;
	}

	/* Insert */

	public void bulkInsertThumbnail(List<ThumbnailBulkParameter> thumbnailBulkParameters) {
		// Counts the bytes of every thumbnail queued in this call, including those already
		// applied. It is not reset after a flush and is reported in the error log.
		int totalPhotoBytesLength = 0;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        try {
        	for (ThumbnailBulkParameter each: thumbnailBulkParameters) {
        		long rawContactId = each.getRawContactId();
        		byte[] thumbnailBinary = each.getThumbnailBinary();

        		// Rows with no raw contact id or no bytes are skipped rather than inserted.
        		if (rawContactId == 0 || ArrayUtils.isEmpty(thumbnailBinary)) {
        			continue;
        		}

	            // Inserts a new photo data row; withYieldAllowed lets the provider yield its
	            // transaction between operations of a long batch.
	            operations.add(ContentProviderOperation
                        .newInsert(CONTENT_URI)
                        .withValue(RawContacts.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(RawContacts.Data.MIMETYPE, ContactDataMimeType.PHOTO.getName())
                        .withValue(RawContacts.Data.DATA15, thumbnailBinary)
                        .withYieldAllowed(true)
                        .build()
	            );

	            totalPhotoBytesLength += thumbnailBinary.length;
	            // When needTransaction accepts the running byte total, the queued operations are
	            // applied now and the list is cleared.
	            if (needTransaction(totalPhotoBytesLength)) {
	                applyBatch(operations, totalPhotoBytesLength);
	            }
        	}

            // Applies whatever is left. An exception at any point logs the count still queued and
            // stops the remaining items, while batches already applied stay.
            applyBatch(operations, totalPhotoBytesLength);
        } catch (Exception e) {
            NLog.error(AndroidPhotoDAO.class, "THUMBNAIL BULK INSERT ERROR - "
                    + "operation count : " + operations.size() + ", byte length : " + totalPhotoBytesLength, e);
        }
	}

	/* Update */

	public void bulkUpdateThumbnail(List<ThumbnailBulkParameter> thumbnailBulkParameters) {

		int totalPhotoBytesLength = 0;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		try {
			 for (ThumbnailBulkParameter each: thumbnailBulkParameters) {
        		long rawContactId = each.getRawContactId();
        		byte[] thumbnailBinary = each.getThumbnailBinary();

        		// Each update matches the raw contact's existing photo row, so a contact without
        		// one is left unchanged. Unlike insert, a zero raw contact id is not skipped.
        		String selection = Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?";
        		String[] selectionArgs = { String.valueOf(rawContactId), ContactDataMimeType.PHOTO.getName() };

        		 if (ArrayUtils.isEmpty(thumbnailBinary)) {
        			 continue;
        		 }

				 operations.add(ContentProviderOperation
						.newUpdate(CONTENT_URI)
						.withSelection(selection , selectionArgs)
						.withValue(RawContacts.Data.DATA15, thumbnailBinary)
                        .withYieldAllowed(true)
						.build());

	            totalPhotoBytesLength += thumbnailBinary.length;
	            if (needTransaction(totalPhotoBytesLength)) {
	                applyBatch(operations, totalPhotoBytesLength);
	            }
        	}

            applyBatch(operations, totalPhotoBytesLength);
		} catch (Exception e) {
            NLog.error(AndroidPhotoDAO.class, "THUMBNAIL BULK UPDATE ERROR - " +
                    "operation count : " + operations.size() + ", byte length : " + totalPhotoBytesLength, e);
		}
	}

	/**
	 * Clears DATA12 and DATA13 on each given raw contact's photo row, flushing by operation count
	 * rather than byte size.
	 */
	public void resetPhotoUrl(List<Long> rawContactIds) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		try {
			for(Long each: rawContactIds){

        		String selection = Data.RAW_CONTACT_ID + "=? AND " +Data.MIMETYPE + "=?";
        		String[] selectionArgs = { String.valueOf(each),
						 ContactDataMimeType.PHOTO.getName() };

				operations.add(ContentProviderOperation
                    .newUpdate(CONTENT_URI)
                    .withSelection(selection , selectionArgs)
                    .withValue(RawContacts.Data.DATA12, null)
                    .withValue(RawContacts.Data.DATA13, null)
                    .withYieldAllowed(true)
                    .build());

	        	// Here needTransaction is given the list itself, and the batch is applied and
	        	// cleared directly.
	        	if (needTransaction(operations)) {
					contentResolver.applyBatch(ContactsContract.AUTHORITY,operations);
	                operations.clear();
            	}
        	}

	        if (CollectionUtils.isNotEmpty(operations)) {
			contentResolver.applyBatch(ContactsContract.AUTHORITY,operations);
	        }
		} catch (Exception e) {
            NLog.error(AndroidPhotoDAO.class, "Photo Url reset Error", e);
		}

	}

	
	/**
	 * Does nothing on an empty list. The list is cleared only after a successful apply, so after a
	 * failure the callers' error log still counts the failed batch.
	 */
	private void applyBatch(ArrayList<ContentProviderOperation> operations, int totalPhotoBytesLength) throws RemoteException,
    OperationApplicationException {
		if (!CollectionUtils.isEmpty(operations)) {
            contentResolver.applyBatch(ContactsContract.AUTHORITY, operations);
			operations.clear();
		}
	}

}

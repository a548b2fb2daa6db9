/*
 * Reads a raw contact's photo from local storage through AndroidPhotoDAO, either as a stream or as
 * Base64 text. Streams prefer the high-quality display photo file and fall back to the low-quality
 * bytes. For the user's own profile, the Base64 text comes from the profile's original PNG file.
 * For other contacts, it comes from the high-quality file or else from the first photo's thumbnail
 * bytes, and every Base64 path yields "" when there are no bytes.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.Base64;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;

public class LocalPhotoLoader {

    private static final String LOG_TAG = LocalPhotoLoader.class.getSimpleName();

    private final AndroidPhotoDAO androidPhotoDAO;

    public LocalPhotoLoader() {
        androidPhotoDAO = new AndroidPhotoDAO();
    }

    /**
     * The caller owns the returned stream and must close it. That stream is either a
     * FileInputStream over the photo file or an in-memory stream.
     */
    public InputStream loadPhoto(long rawContactId) {
        InputStream result = loadHighQualityPhoto(rawContactId);
        if (result == null) {
            byte[] photoBinary = androidPhotoDAO.openLowQualityDisplayPhoto(rawContactId);
            result = new ByteArrayInputStream(photoBinary);
        }
        return result;
    }

    public boolean hasHighQualityPhoto(long rawContactId) {
        // A file id of 0 is taken to mean that no high-quality photo file is recorded for this raw
        // contact.
        int photoFileId = androidPhotoDAO.findPhotoFileId(rawContactId);
        return photoFileId != 0;
    }

    public FileInputStream loadHighQualityPhoto(long rawContactId) {
        return androidPhotoDAO.openHighQualityDisplayPhoto(rawContactId);
    }

    public String loadBase64EncodedPhoto(boolean isMyProfile, ContactDetail contactDetail) {
        return isMyProfile ? findBase64EncodedProfilePhoto() : findBase64EncodedPhoto(contactDetail);
    }

    private String findBase64EncodedProfilePhoto() {
        String originalPhotoFilePath = PhotoPathRule.findProfilePhotoFullPath(PhotoSizeType.ORIGINAL);

        byte[] photoBinary = PhotoConvertUtils.convertToBlob(originalPhotoFilePath);

        return encodeBase64(photoBinary);
    }

    private String findBase64EncodedPhoto(ContactDetail contactDetail) {

        // Declared outside the try so that the finally block can close it, whether reading
        // succeeds or throws.
        FileInputStream fileInputStream = null;
        try {
            byte[] photoBinary = null;
            fileInputStream = loadHighQualityPhoto(contactDetail.getRawContactId());
            if (fileInputStream != null) {
                photoBinary = IOUtils.toByteArray(fileInputStream);
            } else {
                List<Photo> photos = contactDetail.getPhotos();
                if (CollectionUtils.isNotEmpty(photos)) {
                    Photo photo = photos.get(0);
                    photoBinary = photo.getThumbnailBinary();
                }
            }
            return encodeBase64(photoBinary);
        } catch (Exception e) {
            NLog.error(LOG_TAG, "photo load error", e);
            // Any read failure gives the same "" as having no photo, so callers cannot tell the
            // two cases apart.
            return "";
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
    }

    private String encodeBase64(byte[] photoBinary) {
        // A null or zero-length array gives "" instead of being encoded.
        return ArrayUtils.isEmpty(photoBinary) ? "" : new String(Base64.encodeBase64(photoBinary));
    }

}

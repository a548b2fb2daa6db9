/*
 * Fetches server photos into the Android photo store for raw contacts, then refreshes their
 * version records through PhotoVersionChanger; it also writes the user's profile photo files. Each
 * downloadable contact photo's original URL goes through PhotoDownTemplate, whose callback saves
 * the temporary file as the raw contact's high-quality photo before the file is deleted. Version
 * changes run only if no download in the batch threw. Profile photos are written to fixed
 * PhotoPathRule paths and kept there.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.sync.PartSyncFailException;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.StorageManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PhotoDownloader {

    private final AndroidPhotoDAO androidPhotoDAO;
    private final PhotoDownTemplate photoDownTemplate;
    private final PhotoVersionChanger photoVersionChanger;

    public PhotoDownloader() {
        androidPhotoDAO = new AndroidPhotoDAO();
        photoDownTemplate = new PhotoDownTemplate();
        photoVersionChanger = new PhotoVersionChanger(androidPhotoDAO);
    }

    public void savePhotos(List<Photo> photos) {

        // Only the photos with a thumbnail URL are downloaded and versioned.
        List<Photo> downloadAvailablePhotos = findDownloadAvailablePhotos(photos);
        if (CollectionUtils.isEmpty(downloadAvailablePhotos)) {
            return;
        }

        downloadAndSavePhotos(downloadAvailablePhotos);
        photoVersionChanger.modifyVersion(downloadAvailablePhotos);
    }

    public void savePhoto(Photo photo) {

        // A photo without a thumbnail URL is skipped entirely: it is neither downloaded nor
        // versioned.
        if (isDownloadablePhoto(photo) == false) {
            return;
        }

        downloadAndSavePhoto(photo);
        photoVersionChanger.modifyVersion(Arrays.asList(photo));
    }

    private void downloadAndSavePhotos(List<Photo> photos) {
        // A PartSyncFailException from one photo ends the loop. Later photos stay unsaved and
        // modifyVersion is never reached for the batch.
        for (final Photo each : photos) {
            downloadAndSavePhoto(each);
        }
    }

    private void downloadAndSavePhoto(final Photo each) {
        // The original URL is fetched, while eligibility was judged on the thumbnail URL. If the
        // original URL is empty, the template returns null without downloading, the check below
        // does not throw, and versions still change.
        String photoUrl = each.getServerOriginalPhotoUrl();

        PhotoDownTemplate template = new PhotoDownTemplate();
        Boolean downloaded = template.downloadAfterDeleteTempFile(photoUrl, new PhotoDownCallback<Boolean>() {

            @Override
            public Boolean doTask(String photoFilePath) {
                // Runs while the temporary file still exists, because the template deletes it only
                // after this callback returns.
                androidPhotoDAO.saveHighQualityPhoto(each.getRawContactId(), photoFilePath);
                return Boolean.TRUE;
            }

        });
        // The template gives null for a failed download; the failure is thrown before any version
        // is changed, so the caller's sync or import fails instead of going on as if it were saved.
        if (downloaded == null && StringUtils.isNotEmpty(photoUrl)) {
            throw new PartSyncFailException("Photo download fail - raw contact id : " + each.getRawContactId());
        }
    }

    public void saveProfilePhoto(Photo profilePhoto, PhotoDownCallback callback) {
        // The original size is written before the 130 thumbnail. Each download's result is
        // discarded here, so a failed download goes unreported.
        writeProfilePhotoToFile(profilePhoto.getServerOriginalPhotoUrl(), PhotoSizeType.ORIGINAL, callback);
        writeProfilePhotoToFile(profilePhoto.getServerThumbnailPhotoUrl(), PhotoSizeType.THUMBNAIL_130, callback);
    }

    private void writeProfilePhotoToFile(String serverPhotoUrl, PhotoSizeType photoSizeType, PhotoDownCallback callback) {
        String directoryPath = PhotoPathRule.findProfileDirectoryPath();
        StorageManagerUtils.makeDirectory(directoryPath);

        String photoFullPath = PhotoPathRule.findProfilePhotoFullPath(photoSizeType);
        // Passing false keeps the file at its profile path, where LocalPhotoLoader later reads the
        // original for Base64 encoding.
        photoDownTemplate.download(serverPhotoUrl, photoFullPath, false, callback);
    }

    private List<Photo> findDownloadAvailablePhotos(List<Photo> photos) {
        // Returns a new list and leaves the input unchanged. Empty input gives an empty list, so
        // savePhotos returns early.
        List<Photo> result = new ArrayList<Photo>();

        for (Photo eachPhoto : photos) {
            if (isDownloadablePhoto(eachPhoto)) {
                result.add(eachPhoto);
            }
        }
        return result;
    }

    private boolean isDownloadablePhoto(Photo eachPhoto) {
        return StringUtils.isNotEmpty(eachPhoto.getServerThumbnailPhotoUrl());
    }

}

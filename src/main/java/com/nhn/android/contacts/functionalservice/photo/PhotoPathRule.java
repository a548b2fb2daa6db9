/*
 * Builds fixed internal-storage paths for profile photo files. For example, ORIGINAL maps to
 * filesDir/photos/profile/original.png and THUMBNAIL_130 maps to
 * filesDir/photos/profile/m130_130.png.
 */
package com.nhn.android.contacts.functionalservice.photo;

import com.nhn.android.contacts.NaverContactsApplication;

import java.io.File;

public class PhotoPathRule {

    private static final String PROFILE_PHOTO_EXTENSION = ".png";

    private PhotoPathRule() {
    }

    public static String findProfilePhotoFullPath(PhotoSizeType photoSizeType) {
        return findProfileDirectoryPath() + File.separator + photoSizeType.getType() + PROFILE_PHOTO_EXTENSION;
    }

    public static String findProfileDirectoryPath() {
        // Requires the application context to be available whenever a path is built.
        File photoFolder = new File(NaverContactsApplication.getContext().getFilesDir(), "/photos/profile");
        return photoFolder.getPath();
    }

}

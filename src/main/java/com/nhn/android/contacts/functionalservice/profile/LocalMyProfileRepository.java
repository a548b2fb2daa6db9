/*
 * Stores the user's own profile as a JSON file and keeps its photo as separate image files. Saving
 * turns the ContactDetail into JSON with ContactDetailJsonGenerator and hands it to
 * MyProfileJsonFileSupport. Loading reads that file back, parses it with ServerContactJsonParser,
 * then replaces any photos held in the JSON with the 130-size thumbnail found on disk. Photo files
 * sit at two paths fixed when the repository is built, and they are deleted separately from the
 * JSON.
 */
package com.nhn.android.contacts.functionalservice.profile;

import android.graphics.drawable.BitmapDrawable;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.json.ContactDetailJsonGenerator;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.functionalservice.json.ServerContactJsonParser;
import com.nhn.android.contacts.functionalservice.photo.PhotoPathRule;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.support.ObjectMapperHolder;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 내 프로파일 정보를 로컬파일 경로에 저장/조회/삭제 하는 클래스.
 */
public class LocalMyProfileRepository {

    private final MyProfileJsonFileSupport myProfileJsonFileSupport = new MyProfileJsonFileSupport();
    private final ServerContactJsonParser serverContactJsonParser = new ServerContactJsonParser();
    private final ContactDetailJsonGenerator contactDetailJsonGenerator = new ContactDetailJsonGenerator();
    /**
     * Both photo paths are resolved once, at construction, so deleteProfilePhoto targets the
     * original-size and 130-size locations known at that time.
     */
    private final String pathForProfileOriginalPhoto = PhotoPathRule.findProfilePhotoFullPath(PhotoSizeType.ORIGINAL);
    private final String pathForProfileThumbnailPhoto = PhotoPathRule
            .findProfilePhotoFullPath(PhotoSizeType.THUMBNAIL_130);

    public void saveProfile(ContactDetail myProfile) {
        // cleanUpPrimary runs on the caller's own instance before it is turned into JSON.
        myProfile.cleanUpPrimary();
        String json = generateMyProfileJson(myProfile);
        writeProfileJson(json);
    }

    private String generateMyProfileJson(ContactDetail myProfile) {
        List<Long> emptyGroups = Collections.emptyList();
        // Built with id 0, no group numbers and the profile flag set; updateServerProfile in
        // MyProfileBO builds its upload JSON with different flags from this local one.
        boolean isMyProfile = true;
        return contactDetailJsonGenerator.generate(new ContactDetailParameter(0, myProfile, emptyGroups, isMyProfile,
                false));
    }

    private void writeProfileJson(String json) {
        // Write errors are logged inside the file support and not rethrown, so a failed save is
        // silent to callers.
        myProfileJsonFileSupport.writeProfileToJson(json);
    }

    public ContactDetail loadMyProfile() {
        // An absent or unreadable file yields an empty string, which parseDataJson turns into
        // null, so callers get null when no profile was saved.
        String localMyProfileJson = myProfileJsonFileSupport.loadJsonFile();
        ContactDetail myProfile = parseDataJson(localMyProfileJson);

        if (myProfile != null) {
            // Photos stored in the JSON are discarded; the only photo attached is the thumbnail
            // file on disk, encoded as a PNG blob, and none is attached when that bitmap does not
            // load.
            myProfile.clearPhotos();
            Photo photo = createProfilePhoto();
            if (photo != null) {
                myProfile.addPhoto(photo);
            }
        }
        return myProfile;
    }

    private Photo createProfilePhoto() {
        BitmapDrawable profilePhoto = PhotoUtils.loadMyProfileBitmap(PhotoSizeType.THUMBNAIL_130);
        Photo photo = null;
        if (profilePhoto != null) {
            byte[] byteArray = PhotoConvertUtils.convertToPngBlob(profilePhoto.getBitmap());
            // Only the PNG bytes are filled in; the other fields are zero or null.
            photo = new Photo(0l, 0l, null, null, 0, byteArray);
        }
        return photo;
    }

    public boolean isExistProfilePhoto() {
        BitmapDrawable profilePhoto = PhotoUtils.loadMyProfileBitmap(PhotoSizeType.THUMBNAIL_130);
        // Existence is judged by whether the thumbnail bitmap loads, not by a file check.
        return (profilePhoto != null);
    }

    public ContactDetail parseDataJson(String json) {
        ContactDetail detail = null;
        try {
            // Null or empty input skips parsing and returns null; any parse error is logged and
            // also returns null instead of throwing.
            if (!StringUtils.isEmpty(json)) {
                JsonNode dataNode = getObjectMapper().readTree(json);
                detail = serverContactJsonParser.parseMyProfile(dataNode);
            }
        } catch (Exception e) {
            NLog.error(LocalMyProfileRepository.class, "Profile Json Parsing Error", e);
        }
        return detail;
    }

    private ObjectMapper getObjectMapper() {
        return ObjectMapperHolder.getObjectMapper();
    }

    public void deleteMyProfileJson() {
        myProfileJsonFileSupport.deleteJsonFile();
    }

    public void deleteProfilePhoto() {

        // deleteQuietly ignores files that are not there, so this does nothing when no photo was
        // saved.
        FileUtils.deleteQuietly(new File(pathForProfileThumbnailPhoto));
        FileUtils.deleteQuietly(new File(pathForProfileOriginalPhoto));

    }

}

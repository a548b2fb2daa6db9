/*
 * Coordinates the user's profile between local storage and the server. Local reads and writes go
 * through LocalMyProfileRepository, while uploads, downloads and change checks go through a
 * ContactAppSyncApi created on first use. modifyProfile and updateProfileFromServer end by posting
 * PROFILE_CHANGED on the event bus. Upload success or failure is kept in ContactsPreference, and
 * isChangedLocalProfile reads it back so a later sync can retry a failed upload.
 */
package com.nhn.android.contacts.functionalservice.profile;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.ContactAppSyncApi;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.json.ContactDetailJsonGenerator;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.functionalservice.photo.PhotoDownCallback;
import com.nhn.android.contacts.functionalservice.photo.PhotoDownloader;
import com.nhn.android.contacts.support.eventbus.EventBusProvider;
import com.nhn.android.contacts.support.eventbus.events.ContactsUpdateEvent;
import com.nhn.android.contacts.support.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 내 프로필 서비스 메인.
 */
public class MyProfileBO {

    private ContactAppSyncApi api;
    /**
     * Result codes of the server change check: 1 and -1 make isChangedServerProfile report a
     * change, 0 does not.
     */
    private final int SERVER_PROFILE_NOT_CHANGED = 0;
    private final int SERVER_PROFILE_CHANGED = 1;
    private final int SERVER_PROFILE_NOT_CHANGED_AND_EXIST = -1;

    private final LocalMyProfileRepository localMyProfileRepository = new LocalMyProfileRepository();
    private final ContactDetailJsonGenerator contactDetailJsonGenerator = new ContactDetailJsonGenerator();

    public ContactAppSyncApi getApi() {
        // Created lazily on first use and reused afterwards.
        if (api == null)
            api = new ContactAppSyncApi();

        return api;
    }

    /**
     * 내 프로파일 조회
     */
    public ContactDetail findMyProfile() {

        return localMyProfileRepository.loadMyProfile();
    }

    /**
     * 내 프로파일 수정 ContactDetail 정보로 전달 받아서 처리한다. - 수정 후 서버에 업데이트는 정상 결과를 돌려주지 않더라도
     * 무시한다.
     */
    public void modifyProfile(ContactDetail myProfile) {

        List<Photo> photos = myProfile.getPhotos();
        // With no photos in the edited profile, the stored image files are deleted before the JSON
        // is saved.
        if (CollectionUtils.isEmpty(photos)) {
            localMyProfileRepository.deleteProfilePhoto();
        }
        localMyProfileRepository.saveProfile(myProfile);
        // Must follow saveProfile, because updateServerProfile reads the profile back from the
        // local file, not from the argument. Its response is ignored here, though a failure still
        // sets the upload-failed flag.
        updateServerProfile();
        postProfileChangeEvent();
    }

    private void postProfileChangeEvent() {
        EventBusProvider.getEventBus().post(ContactsUpdateEvent.PROFILE_CHANGED);
    }

    /**
     * 서버 프로파일 정보를 로컬에 업데이트
     */
    public void updateProfileFromServer() {
        ContactsServerResponse response = getApi().connectForDownloadProfile();
        // A failed response or null data leaves the local profile and photos untouched.
        if (!response.isFail() && response.getData() != null) {
            final String jsonFromServerResponse = response.getData().toString();
            final ContactDetail myProfile = localMyProfileRepository.parseDataJson(jsonFromServerResponse);
            localMyProfileRepository.saveProfile(myProfile);

            // Only the first photo is downloaded, and the change event is posted from the download
            // callback. With no photos, the local image files are removed and the event is posted
            // right away.
            List<Photo> photos = new ArrayList<Photo>(myProfile.getPhotos());
            if (CollectionUtils.isNotEmpty(photos)) {
                downloadPhoto(photos.get(0));
            } else {
                localMyProfileRepository.deleteProfilePhoto();
                postProfileChangeEvent();
            }
        }
    }

    private void downloadPhoto(Photo photo) {
        PhotoDownloader photoDownloader = new PhotoDownloader();
        photoDownloader.saveProfilePhoto(photo, new PhotoDownCallback<Void>() {
            @Override
            public Void doTask(String photoFilePath) {
                postProfileChangeEvent();
                return null;
            }
        });
    }

    /**
     * 내 프로파일 정보가 변경되었는지 확인
     */
    public boolean isChangedServerProfile(boolean isExistLocalProfilePhoto) {
        ContactsServerResponse response = getApi().connectForCheckProfileChanged(isExistLocalProfilePhoto);

        if (!response.isFail() && response.getData() != null) {
            // The data string is parsed as an int; for example "1" or "-1" returns true, while "0"
            // returns false, as does a failed response.
            int result = Integer.valueOf(response.getDataString());
            if (result == SERVER_PROFILE_CHANGED || result == SERVER_PROFILE_NOT_CHANGED_AND_EXIST) {
                return true;
            }
        }

        return false;
    }

    /**
     * 로컬 내 프로필 정보가 변경되었는지 확인
     */
    public boolean isChangedLocalProfile() {
        // A local change is known only through the upload-failed flag set by updateServerProfile,
        // not by comparing any data.
        return ContactsPreference.getInstance().isProfileUploadFailed();
    }

    public boolean isExistProfilePhoto() {
        return localMyProfileRepository.isExistProfilePhoto();
    }

    public ContactsServerResponse updateServerProfile() {
        // Uploads the locally stored profile, including the on-disk thumbnail that loadMyProfile
        // attaches, built with different generator flags than the local save.
        ContactDetail myProfile = findMyProfile();
        List<Long> emptyGroupNos = Collections.emptyList();
        String jsonContact = contactDetailJsonGenerator.generate(new ContactDetailParameter(0l, myProfile,
                emptyGroupNos, false, true));

        ContactsServerResponse response = getApi().connectForUploadProfile(jsonContact);

        // The flag is reset on each success, so one successful upload clears any earlier failure.
        if (response.isFail()) {
            ContactsPreference.getInstance().setProfileUploadFailed(true);
        } else {
            ContactsPreference.getInstance().setProfileUploadFailed(false);
        }

        return response;
    }

    public void removeMyProfile() {
        // Deletes the JSON and both photo files without posting a change event.
        localMyProfileRepository.deleteMyProfileJson();
        localMyProfileRepository.deleteProfilePhoto();
    }

}

/*
 * Decides which way one profile sync goes. A server-side change wins first, then a local upload
 * that failed before is retried, and finally a missing local profile is downloaded. At most one of
 * these runs per call, and nothing happens when none applies.
 */
package com.nhn.android.contacts.functionalservice.profile;

import com.nhn.android.contacts.support.log.NLog;

/**
 * 로컬 / 서버 프로필 정보의 변경을 비교하여 상호간 변경정보를 처리하는 클래스.
 */
public class ProfileChangeSupport {

    private final MyProfileBO myProfileBO = new MyProfileBO();

    public void applyProfileChange() {
        // Whether a local thumbnail exists is sent with the server check, so the server's answer
        // can depend on it.
        final boolean isExistLocalProfilePhoto = myProfileBO.isExistProfilePhoto();
        if (myProfileBO.isChangedServerProfile(isExistLocalProfilePhoto)) {
            NLog.debug(ProfileChangeSupport.class, "detected server side my profile info change. applying now ~!");
            myProfileBO.updateProfileFromServer();
        } else if (myProfileBO.isChangedLocalProfile()) {
            NLog.debug(ProfileChangeSupport.class, "detected local my profile info change. sending to server now ~!!");
            myProfileBO.updateServerProfile();

        } else if (myProfileBO.findMyProfile() == null) {
            NLog.debug(ProfileChangeSupport.class, "local my profile does not exist. download now ~!!");
            myProfileBO.updateProfileFromServer();
        }
    }
}

/*
 * Immutable data shown on screen for the user's profile: a name, an email address, and either a
 * bitmap or a photo URL with a domain id. valueOf builds the bitmap form from a stored
 * ContactDetail or, when there is none, from the logged-in user id alone. The public constructor
 * builds the URL form and leaves the bitmap null.
 */
package com.nhn.android.contacts.functionalservice.profile;

import android.graphics.drawable.BitmapDrawable;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.support.ObjectSupport;
import com.nhn.android.contacts.support.util.NaverIdUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * 화면에서 내 프로필 정보 표시를 위한 VO
 */
public class SimpleMyProfile extends ObjectSupport {

    private final String displayName;
    private final BitmapDrawable profilePhoto;
    private final String email;
    private final String photoUrl;

    /**
     * Domain id given to profiles built through valueOf, which also get an empty photo URL.
     */
    private final long EMPTY_DOMAIN_ID = 0;
    private final long domainId;

    private SimpleMyProfile(BitmapDrawable profilePhoto, String displayName, String email) {
        this.profilePhoto = profilePhoto;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = "";
        this.domainId = EMPTY_DOMAIN_ID;
    }

    public SimpleMyProfile(String photoUrl, String displayName, String email, long domainId) {
        this.profilePhoto = null;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.domainId = domainId;
    }

    public static SimpleMyProfile valueOf(ContactDetail contactDetail) {
        // In both branches the email is derived from the login user id, never from the profile's
        // own entries.
        String userId = LoginHandlerFactory.loginHandler().getUserId();
        String displayName;
        String email;
        BitmapDrawable profilePhoto;

        if (contactDetail != null) {
            displayName = findDisplayName(contactDetail.getStructuredName(), userId);
            email = NaverIdUtils.createEmailAddress(userId);
            // With a profile, the stored thumbnail is used with a default fallback; without one,
            // the no-image thumbnail is used and the user id doubles as the display name.
            profilePhoto = PhotoUtils.loadMyProfileThumbnailBitmapWithDefault();
        } else {
            displayName = userId;
            email = NaverIdUtils.createEmailAddress(displayName);
            profilePhoto = ContactsResources.getInstance().findNoImageThumbnail();
        }

        return new SimpleMyProfile(profilePhoto, displayName, email);
    }

    private static String findDisplayName(StructuredName structuredName, String userId) {
        String result = "";

        if (structuredName != null) {
            result = structuredName.getDislayName();
        }

        // Falls back to the user id when there is no structured name or its display name is null
        // or empty, so a profile without a name still shows the user id.
        if (StringUtils.isEmpty(result)) {
            result = userId;
        }

        return result;
    }

    public BitmapDrawable getProfilePhoto() {
        return profilePhoto;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getDomainId() {
        return domainId;
    }
}

/*
 * Loads, saves and deletes locally stored contacts and the user's own profile for the contact
 * detail and edit screen, and renders their photos and groups. init must run first, because it
 * creates the business objects every other method uses, and it sets the profile thumbnail path.
 * loadContactDetail picks a source from the current ContactsType: stored contact, profile, intent
 * extras, a merge of several raw contacts, or a tutorial dummy. Insert, update and delete go
 * through ContactBO, or MyProfileBO for the profile, and then ask the display to refresh. The
 * inherited contactId is shared by all of these and is replaced after an insert.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.accounts.Account;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.auth.LoginHandlerFactory;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.ContactMerger;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.GroupMergeOption;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.PhoneTypeCode;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupBO;
import com.nhn.android.contacts.functionalservice.linkage.ExternalContactDetailGenerator;
import com.nhn.android.contacts.functionalservice.photo.PhotoPathRule;
import com.nhn.android.contacts.functionalservice.photo.PhotoSizeType;
import com.nhn.android.contacts.functionalservice.profile.MyProfileBO;
import com.nhn.android.contacts.support.ShortLivedTaskThreadPool;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.NaverIdUtils;
import com.nhn.android.contacts.support.util.PhoneNumberFormatUtils;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;
import com.nhn.android.contacts.support.util.PhotoUtils;
import com.nhn.android.contacts.ui.common.AccountSelectDialog;
import com.nhn.android.contacts.ui.home.common.model.RawContactsModel;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section;
import com.nhn.android.contacts.ui.tutorial.TutorialHelper;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class BaseEditLocalContactPresenter extends BaseEditContactPresenter {
    protected static final String TAG = BaseEditLocalContactPresenter.class.getSimpleName();

    /**
     * Created in init and used for every non-profile read and write, so it is null until init has
     * run.
     */
    private ContactBO contactBO;
    private GroupBO groupBO;
    /**
     * Only created when the current type is the user's own profile, and only the profile branches
     * read it.
     */
    private MyProfileBO profileBO;
    /**
     * Only created in the Naver service environment; mergeContacts, used for EXTERNAL_EDIT and
     * MERGE types, calls it.
     */
    private ContactMerger merger;

    /**
     * 내 프로필을 저장할 때 썸네일 이미지파일 경로
     */
    protected String pathForProfileThumbnailPhoto;

    /**
     * No business objects exist yet after construction; init has to be called before loading or
     * saving.
     */
    public BaseEditLocalContactPresenter(Display display, long contactId) {
        super(display, contactId);
    }

    /**
     * The thumbnail path is set before anything can call profilePhotoExist, which reads it in VIEW
     * mode for the profile.
     */
    @Override
    public void init() {
        if (ContactsType.isMyProfile()) {
            initProfilePhotoPath();
        }
        initBOs();
        blockingClickEventAndFinishIfTutorial();
    }

    private void initProfilePhotoPath() {
        // Points at the 130-size thumbnail file; localProfilePhotoExist only checks whether this
        // file is present.
        pathForProfileThumbnailPhoto = PhotoPathRule.findProfilePhotoFullPath(PhotoSizeType.THUMBNAIL_130);
    }

    private void initBOs() {
        this.contactBO = new ContactBO();
        this.groupBO = new GroupBO();
        if (ContactsType.isMyProfile()) {
            this.profileBO = new MyProfileBO();
        }

        if (ServiceEnvironment.isNaver()) {
            this.merger = new ContactMerger();
        }

    }

    /**
     * Only makes the click-blocking overlay visible in the tutorial type; nothing here finishes
     * the activity.
     */
    private void blockingClickEventAndFinishIfTutorial() {
        if (ContactsType.getCurrentType() == ContactsType.TUTORIAL) {
            getActivity().findViewById(R.id.contact_detail_tutorial_blocking_click_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the detail shown on screen by branching on ContactsType. Stored contacts come from
     * ContactBO, new contacts start empty with the account found in the cache for accountForAdd,
     * external ones are built from the activity's intent extras, and merges combine raw contacts.
     * An optional phone number is then appended in EDIT mode.
     */
    @Override
    public ContactDetail loadContactDetail(boolean isReload, Account accountForAdd, long[] rawContactIdsForMerge,
                                           Photo currentPhoto, String phoneNumberForAdd) {
        ContactDetail resultContactDetail = null;
        ContactsType currentType = ContactsType.getCurrentType();

        if (currentType == ContactsType.PROFILE) {
            resultContactDetail = profileBO.findMyProfile();
            // A profile without a Naver ID gets one from the logged-in user, as done by
            // fillInNaverId.
            if (resultContactDetail.getNaverId() == null) {
                fillInNaverId(resultContactDetail);
            }

            // In the Naver environment the loaded photos are dropped when profilePhotoExist says
            // there is none. In VIEW mode that depends on the thumbnail file; otherwise it depends
            // on whether currentPhoto is non-null.
            if (ServiceEnvironment.isNaver() && !profilePhotoExist(resultContactDetail, currentPhoto)) {
                resultContactDetail.clearPhotos();
            }
        } else if (currentType == ContactsType.GENERAL || currentType == ContactsType.GENERAL_EDIT) {
            resultContactDetail = contactBO.findContactDetailWithGroup(contactId);
        } else if (currentType == ContactsType.NEW_CONTACT) {
            // New contacts are LOCAL, keep the presenter's contactId and start with no data.
            resultContactDetail = new ContactDetail(ContactCategory.LOCAL, contactId, false);

            ContactAccount contactAccount = ContactCacheManager.getInstance().getContactCache()
                    .findLocalContactAccount(accountForAdd);

            resultContactDetail.setContactAccount(contactAccount);
        } else if (currentType == ContactsType.EXTERNAL) {
            resultContactDetail = contactBO.findContactDetailWithGroup(contactId);
        } else if (currentType == ContactsType.EXTERNAL_NEW) {
            ExternalContactDetailGenerator generator = new ExternalContactDetailGenerator();
            // The extras of the launching intent carry the external contact's fields.
            resultContactDetail = generator.generate(getActivity().getIntent().getExtras());

            ContactAccount contactAccount = ContactCacheManager.getInstance().getContactCache()
                    .findLocalContactAccount(accountForAdd);

            resultContactDetail.setContactAccount(contactAccount);
        } else if (currentType == ContactsType.EXTERNAL_EDIT) {
            ExternalContactDetailGenerator generator = new ExternalContactDetailGenerator();

            ContactDetail newContactDetail = generator.generate(getActivity().getIntent().getExtras());

            ContactDetail oldContactDetail = contactBO.findContactDetailWithGroup(contactId);

            // The contact built from the intent is merged into the stored one, which is the merge
            // target and the returned object.
            resultContactDetail = mergeContacts(Arrays.asList(newContactDetail), oldContactDetail);
        } else if (currentType == ContactsType.MERGE || currentType == ContactsType.MERGE_PREVIEW) {
            // The current contact is the target and the raw contacts named by
            // rawContactIdsForMerge are merged into it.
            ContactDetail to = contactBO.findContactDetailWithGroup(contactId);
            List<Long> rawContactIdListForMerge = ListUtils
                    .convertToLongTypeListFromPrimitiveArray(rawContactIdsForMerge);
            List<ContactDetail> from = contactBO.findContactDetailsByRawContactIds(rawContactIdListForMerge);
            resultContactDetail = mergeContacts(from, to);
        } else if (currentType == ContactsType.TUTORIAL) {
            resultContactDetail = makeTutorialDummyContactDetail();
        }

        // The incoming number is appended as a non-primary phone with zero IDs and no label. Its
        // type code is derived from the number itself, and nothing is added outside EDIT mode.
        if (!TextUtils.isEmpty(phoneNumberForAdd) && UIMode.getCurrentMode() == UIMode.EDIT) {
            List<Phone> phones = resultContactDetail.getPhones();
            PhoneTypeCode type = PhoneNumberFormatUtils.getPhoneTypeCode(phoneNumberForAdd);
            phones.add(new Phone(0, 0, false, phoneNumberForAdd, null, type));
        }

        return resultContactDetail;
    }

    @Override
    public boolean profilePhotoExist(ContactDetail contactDetail, Photo currentPhoto) {
        boolean result = false;

        if (contactDetail != null) {
            if (ServiceEnvironment.isNaver() && ContactsType.isMyProfile()) {
                return UIMode.VIEW == UIMode.getCurrentMode() ? localProfilePhotoExist() : currentPhoto != null;
            }

            if (ContactCategory.LOCAL == contactDetail.getContactCategory()) {
                List<Photo> photos = contactDetail.getPhotos();
                for (Photo each : photos) {
                    if (ArrayUtils.isNotEmpty(each.getThumbnailBinary())) {
                        return true;
                    }
                }
                return result;
            }

            return CollectionUtils.isNotEmpty(contactDetail.getPhotos());
        }
        return result;
    }

    /**
     * Depends on pathForProfileThumbnailPhoto, which is set in init only for the profile.
     */
    private boolean localProfilePhotoExist() {
        File thumbnail = new File(pathForProfileThumbnailPhoto);
        return thumbnail.exists();
    }

    /**
     * The merger changes the target in place using target-priority group merging. Afterwards the
     * group list is rebuilt from the merged memberships, skipping IDs that findGroup does not
     * resolve. For example, memberships for groups 3 and 9 where only 3 exists give a list with
     * one group.
     */
    private ContactDetail mergeContacts(List<ContactDetail> from, ContactDetail to) {
        merger.merge(from, to, GroupMergeOption.TARGET_PRIORITY);

        // 병합된 그룹 멤버십으로 그룹 목록을 다시 채운다.
        List<Group> groups = new ArrayList<Group>();
        List<GroupMembership> groupMemberships = to.getGroupMemberships();
        for (GroupMembership each : groupMemberships) {
            Group group = groupBO.findGroup(each.getGroupId());
            if (group != null) {
                groups.add(group);
            }
        }
        to.setGroups(groups);

        return to;
    }

    /**
     * Builds an unsaved LOCAL contact with ID 0 from the tutorial helper's first dummy, with one
     * name, one phone and one photo.
     */
    private ContactDetail makeTutorialDummyContactDetail() {
        ContactDetail result = new ContactDetail(ContactCategory.LOCAL, 0, true);
        RawContactsModel rawContactsModel = TutorialHelper.makeFirstDummyContact();

        result.setStructuredName(new StructuredName(rawContactsModel.getName()));
        result.setPhones(makeTutorialPhone(rawContactsModel));
        result.setPhotos(makeTutorialPhoto());

        return result;
    }

    private List<Phone> makeTutorialPhone(RawContactsModel rawContactsModel) {
        List<Phone> phones = new ArrayList<Phone>();
        // The single tutorial phone is primary, of HOME type, with an empty label.
        Phone phone = new Phone(0, 0, true, rawContactsModel.getPhoneNumber(), "", PhoneTypeCode.HOME);

        phones.add(phone);
        return phones;
    }

    private List<Photo> makeTutorialPhoto() {
        List<Photo> photos = new ArrayList<>();
        // The tutorial image resource is cast to BitmapDrawable and stored as PNG bytes in the
        // photo.
        BitmapDrawable drawable = (BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.tutorial_img1);
        byte[] blob = PhotoConvertUtils.convertToPngBlob(drawable.getBitmap());
        Photo photo = new Photo(0, 0, "", "", 0, blob);
        photos.add(photo);
        return photos;
    }

    /**
     * Local contacts have nothing to upload.
     */
    @Override
    public void uploadWorksPhoto(int requestCode, Bitmap originalPhoto) {
        // 아무일도 하지 않는다.
        return;
    }

    /**
     * NEW_CONTACT and EXTERNAL_NEW are saved to the chosen account, while every other type goes to
     * the current account. The new ID then replaces contactId, so later update, delete and primary
     * changes target the inserted contact.
     */
    @Override
    public void insertContact(ContactDetail contactDetail, Account accountForAdd) {
        if (contactDetail.getNaverId() == null) {
            fillInNaverId(contactDetail);
        }

        long insertedContactId = 0;
        if (ContactsType.getCurrentType() == ContactsType.NEW_CONTACT
                || ContactsType.getCurrentType() == ContactsType.EXTERNAL_NEW) {
            insertedContactId = contactBO.addContact(accountForAdd, contactDetail);
        } else {
            insertedContactId = contactBO.addContactToCurrentAccount(contactDetail);
        }

        this.contactId = insertedContactId;
        display.refreshAfterInsertLocalContact(insertedContactId);
    }

    /**
     * The profile always gets the logged-in user's ID; other contacts get one only if it can be
     * extracted from their emails or websites.
     */
    public void fillInNaverId(ContactDetail contactDetail) {
        if (ContactsType.isMyProfile()) {
            fillInNaverIdWithUserId(contactDetail);
        } else {
            fillInNaverIdWithOthers(contactDetail);
        }
    }

    private void fillInNaverIdWithUserId(ContactDetail contactDetail) {
        contactDetail.setNaverId(new NaverId(0, 0, LoginHandlerFactory.loginHandler().getUserId()));
    }

    /**
     * Extraction runs only when at least one of the two lists is non-empty. A blank result leaves
     * the Naver ID null, and an extracted one is tied to the presenter's contactId.
     */
    private void fillInNaverIdWithOthers(ContactDetail contactDetail) {
        List<Email> emails = contactDetail.getEmails();
        List<Website> websites = contactDetail.getWebsites();

        if (CollectionUtils.isNotEmpty(emails) || CollectionUtils.isNotEmpty(websites)) {
            String naverId = NaverIdUtils.extractNaverId(emails, websites);
            if (StringUtils.isNotBlank(naverId)) {
                contactDetail.setNaverId(new NaverId(0, contactId, naverId));
            }
        }
    }

    /**
     * A missing Naver ID is filled in before saving. The profile path saves through MyProfileBO
     * and reloads the detail. Other contacts pass isPhotoChanged and the current type to
     * ContactBO. Both then get the update refresh.
     */
    @Override
    public void updateContact(ContactDetail contactDetail, boolean isPhotoChanged) {
        if (contactDetail.getNaverId() == null) {
            fillInNaverId(contactDetail);
        }

        if (ContactsType.isMyProfile()) {
            updateMyProfileContact(contactDetail);
            display.reloadContactDetail();
        } else {
            contactBO.modifyContact(contactDetail, isPhotoChanged, ContactsType.getCurrentType());
        }

        display.refreshAfterUpdateLocalContact();
    }

    /**
     * When the profile has photos, the display first saves its temporary photo file as the profile
     * photo, and only then is the profile record modified.
     */
    private void updateMyProfileContact(ContactDetail contactDetail) {
        if (ContactsType.isMyProfile()) {
            List<Photo> photos = contactDetail.getPhotos();
            if (CollectionUtils.isNotEmpty(photos)) {
                display.saveTempFileAsProfile();
            }
        }

        profileBO.modifyProfile(contactDetail);
    }

    /**
     * Only shows a confirmation dialog; the contact is deleted in delete() when the right button
     * is pressed. The contactDetail argument is not read: deletion uses contactId. In Naver sync
     * mode the message gains a trash notice.
     */
    @Override
    public void deleteContact(ContactDetail contactDetail) {
        PWEAlertDialog alertDialog = new PWEAlertDialog(this.getActivity());
        alertDialog.setTitle(R.string.delete_contact);
        StringBuilder message = new StringBuilder();
        message.append(getActivity().getString(R.string.delete_contact_msg));

        if (ServiceEnvironment.isNaver() && ContactsSyncAccount.isSyncMode()) {
            message.append(getActivity().getString(R.string.delete_contact_msg_trash_notice));
        }

        alertDialog.setMessage(message.toString());
        alertDialog.setRightButton(R.string.delete, true, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        delete();
                    }
                });
        alertDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialog.show();
    }

    /**
     * Removes the contact held in contactId and tells the display to leave or refresh for a
     * deleted contact.
     */
    private void delete() {
        contactBO.deleteContact(contactId);
        display.refreshAfterDeleteLocalContact();
    }

    @Override
    public void deleteContacts(long[] selectedGroupIds) {
        contactBO.deleteContacts(ListUtils.convertToLongTypeListFromPrimitiveArray(selectedGroupIds));
    }

    @Override
    public void modifyContactsToStarred(List<Long> rawContactIds) {
        contactBO.modifyContactsToStarred(rawContactIds);
    }

    @Override
    public void modifyContactsToUnStarred(List<Long> rawContactIds) {
        contactBO.modifyContactsToUnStarred(rawContactIds);
    }

    @Override
    public ContactDetail findContactDetailWithGroup(long rawContactId) {
        return contactBO.findContactDetailWithGroup(rawContactId);
    }

    @Override
    public void deleteContactsAfterMerge(Long rawContactId, List<Long> deleteRawContactIds) {
        contactBO.deleteContactsAfterMerge(rawContactId, deleteRawContactIds);
    }

    /**
     * Clears the primary flag on every phone or email, sets it on the element at
     * indexOfPrimaryElement, and saves in the background. For example, phones [A primary, B] with
     * index 1 end as A not primary and B primary. Types other than PHONE and EMAIL change nothing.
     */
    @Override
    public void changePrimary(final ContactDetail contactDetail, int indexOfPrimaryElement,
                              Section.PrimaryCheckable.AbstractContactDataType type) {
        if (type == Section.PrimaryCheckable.AbstractContactDataType.PHONE) {
            List<Phone> phones = new ArrayList<>();
            if (contactDetail != null) {
                phones = contactDetail.getPhones();
            } else {
                phones = Collections.emptyList();
            }
            clearPrimaryOfAllElement(phones);
            phones.get(indexOfPrimaryElement).setPrimary(true);
            updatePrimary(contactDetail);
        } else if (type == Section.PrimaryCheckable.AbstractContactDataType.EMAIL) {
            List<Email> emails = new ArrayList<>();
            if (contactDetail != null) {
                emails = contactDetail.getEmails();
            } else {
                emails = Collections.emptyList();
            }
            clearPrimaryOfAllElement(emails);
            emails.get(indexOfPrimaryElement).setPrimary(true);
            updatePrimary(contactDetail);
        }
    }

    private void clearPrimaryOfAllElement(List<? extends AbstractContactData> elements) {
        for (AbstractContactData data : elements) {
            data.setPrimary(false);
        }
    }

    /**
     * Saves on the shared short-lived thread pool without waiting for the result, so the caller
     * returns before the write is done. The profile goes through MyProfileBO; other contacts go
     * through ContactBO with the photo-changed flag false.
     */
    private void updatePrimary(final ContactDetail contactDetail) {
        ShortLivedTaskThreadPool threadPool = ShortLivedTaskThreadPool.getInstance();

        threadPool.submitAndForget(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (ContactsType.isMyProfile()) {
                    profileBO.modifyProfile(contactDetail);
                } else {
                    contactBO.modifyContact(contactDetail, false, ContactsType.getCurrentType());
                }

                return null;
            }
        });
    }

    /**
     * A given accountForAdd is used directly. Otherwise, if the contact has groups in accounts
     * other than the current one, the user first picks an account from a popup. If it has none,
     * the contact's own account is used. Picking a shared contact in the popup does nothing.
     */
    @Override
    public void startGroupSelectActivity(ContactDetail contactDetail, Account accountForAdd,
                                         final List<GroupMembership> groupMemberships) {
        final StartActivityHelper startActivityHelper = new StartActivityHelper();
        if (accountForAdd == null) {
            if (getGroupIdsExceptTargetAccount(contactDetail,
                    NaverContactsApplication.getCurrentContactAccount().getAccount()).length > 0) {
                AccountSelectDialog.showAccountSelectPopup(getActivity(), false,
                        R.string.account_select_dialog_title, R.string.account_select_dialog_copy_comment,
                        new AccountSelectDialog.OnAccountClickListener() {
                            @Override
                            public void onAccountSelected(ContactAccount contactAccount) {
                                startActivityHelper.startGroupActivity(getActivity(), contactAccount.getAccount(),
                                        groupMemberships, 0L);
                            }

                            @Override
                            public void onShareContactSelected(long domainId) {
                            }
                        });
            } else {
                startActivityHelper.startGroupActivity(getActivity(), contactDetail.getContactAccount().getAccount(),
                        groupMemberships, 0L);
            }
        } else {
            startActivityHelper.startGroupActivity(getActivity(), accountForAdd, groupMemberships, 0L);
        }
    }

    /**
     * Collects the IDs of the contact's groups whose account differs from the given one. A null
     * account or null group list gives an empty array. For example, g1 in account A and g2 in
     * account B, checked against A, give [g2].
     */
    private Long[] getGroupIdsExceptTargetAccount(ContactDetail contactDetail, Account account) {
        Long[] groupIdArray;
        if (account == null || contactDetail.getGroups() == null) {
            groupIdArray = new Long[0];
        } else {
            List<Long> groupIds = new ArrayList<>();
            for (Group each : contactDetail.getGroups()) {
                if (!account.equals(each.getAccount())) {
                    groupIds.add(each.getId());
                }
            }
            groupIdArray = groupIds.toArray(new Long[groupIds.size()]);
        }

        return groupIdArray;
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void showBlinder() {
        // 동작하지 않는다.
    }

    @Override
    public void hideBlinder() {
        // 동작하지 않는다.
    }

    /**
     * Reads the group IDs and account chosen in the group selection screen and adds the contact's
     * groups from other accounts, so those memberships are kept. For example, selected [5] plus
     * group 8 from another account gives groups for [5, 8].
     */
    @Override
    public List<Group> getGroupsFromIntent(Intent data, ContactDetail contactDetail) {
        long[] groupIds = data.getLongArrayExtra("SelectedGroupIdList");
        Account account = data.getParcelableExtra("SelectedLocalAccount");
        Long[] otherAccountsGroupIds = getGroupIdsExceptTargetAccount(contactDetail, account);

        if (otherAccountsGroupIds.length > 0) {
            groupIds = ArrayUtils.addAll(groupIds, ArrayUtils.toPrimitive(otherAccountsGroupIds));
        }

        return findGroups(groupIds);
    }

    @Override
    public List<Group> findGroups(long[] groupIds) {
        List<Group> groups = new ArrayList<Group>();
        for (long each : groupIds) {
            groups.add(groupBO.findGroup(each));
        }

        return groups;
    }

    /**
     * NEW_CONTACT always shows the not-registered placeholder. Otherwise a loaded photo is drawn
     * as a circle. Without one, a placeholder colored by contactId is shown: the unnamed image
     * when displayName is empty, the no-image one otherwise.
     */
    @Override
    public void setProfilePhoto(final ImageView profileImageView, final String displayName,
                                final Photo currentPhoto, String imageUrl) {
        if (ContactsType.getCurrentType() == ContactsType.NEW_CONTACT) {
            ProfilePhotoHelper.showNotRegisteredOfDetailAsync(getActivity(), profileImageView);
        } else {
            BitmapDrawable bmp = getProfilePhoto(currentPhoto);
            if (bmp != null) {
                ProfilePhotoHelper.showCirclePhotoOfDetailContactAsync(getActivity(), profileImageView, bmp.getBitmap());
            } else if (StringUtils.isEmpty(displayName)) {
                ProfilePhotoHelper.showDrawableWithColorOfDetailContactAsync(getActivity(), profileImageView,
                        contactId, R.drawable.detail_unnamed);
            } else {
                ProfilePhotoHelper.showDrawableWithColorOfDetailContactAsync(getActivity(), profileImageView,
                        contactId, R.drawable.detail_noimage);
            }
        }
    }

    /**
     * For the profile the original-size saved bitmap is used, falling back to the profile no-image
     * drawable. For other contacts the thumbnail of currentPhoto is used, and a null photo gives
     * null.
     */
    private BitmapDrawable getProfilePhoto(Photo currentPhoto) {
        BitmapDrawable userPhoto = null;

        if (ContactsType.isMyProfile()) {
            userPhoto = PhotoUtils.loadMyProfileBitmap(PhotoSizeType.ORIGINAL);

            if (userPhoto == null) {
                userPhoto = (BitmapDrawable) getActivity().getResources().getDrawable(R.drawable.detail_noimage_my);
            }
        } else {
            userPhoto = getProfileImage(currentPhoto);
        }

        return userPhoto;
    }

    private BitmapDrawable getProfileImage(Photo currentPhoto) {
        return currentPhoto == null ? null : PhotoUtils.loadProfileThumnail(currentPhoto);
    }

}

/*
 * Presents one contact from the Works server in a detail/edit screen, covering profile, works,
 * share, new-share and location contacts as chosen by ContactsType. init must run first because it
 * builds the blinder overlay, the request API for the current type and, for share details, the
 * JSON generator used when saving. Loads are asynchronous: the shared successResponse and
 * errorResponse listeners hand the result to the display or close the screen. Insert, update and
 * delete each check connectivity, show the blinder, serialize or address the contact by domainId
 * and contactId, and route failures through onErrorWorksShareContact, which turns server fail
 * codes into specific toasts.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.accounts.Account;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.ContactsServerResponse;
import com.nhn.android.contacts.functionalservice.api.LocationRequestApi;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.api.response.ContactServerError;
import com.nhn.android.contacts.functionalservice.api.response.ServerErrorMessageParser;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.json.ContactDetailJsonGenerator;
import com.nhn.android.contacts.functionalservice.json.ContactDetailParameter;
import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.contacts.support.auilextension.ContactsImageDownloader;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ImageLoadingCancelManager;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWENetworkUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Server-backed variant of the edit presenter; several local-database operations of the base
 * contract are left as no-ops or return null here.
 */
public class BaseEditWorksContactPresenter extends BaseEditContactPresenter {

    protected final static String TAG = BaseEditWorksContactPresenter.class.getSimpleName();

    private Blinder blinder;
    /**
     * Shared library singleton, used only for loading the profile photo in setProfilePhoto.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    private WorksRequestApi worksRequestApi; // PROFILE/WORKS/SHARE
    private LocationRequestApi locationRequestApi; // LOCATION
    /**
     * Created in init only when the share detail type is active; getJsonShareContactDetail depends
     * on it, so insert and update need that mode.
     */
    private ContactDetailJsonGenerator contactDetailJsonGenerator;

    /**
     * Sent with every works request and with the group picker; it comes from the constructor and
     * is never changed.
     */
    private long domainId = 0;

    public BaseEditWorksContactPresenter(Display display, long contactId, long domainId) {
        super(display, contactId);
        this.domainId = domainId;
    }

    @Override
    public void init() {
        // The blinder must exist before any load or edit, because each of those calls show or hide
        // on it.
        initBlinder();
        initApis();

        // Only share contacts are serialized to JSON, so the generator is skipped for the other
        // types.
        if (ContactsType.isShareDetail()) {
            contactDetailJsonGenerator = new ContactDetailJsonGenerator(true);
        }
    }

    private void initBlinder() {
        // The overlay is created with an empty message; its back handler hides it and finishes the
        // activity, so pressing back during a request leaves the screen.
        blinder = new Blinder(getActivity(), "");
        blinder.setBackListener(new Blinder.BackPressListener() {
            @Override
            public void onBackPressed() {
                blinder.hide();
                getActivity().finish();
            }
        });
    }

    private void initApis() {
        // Exactly one API is built: location contacts use the location API and every other type
        // the works API, so the other field stays null.
        if (ContactsType.isLocationDetail()) {
            locationRequestApi = new LocationRequestApi();
        } else {
            worksRequestApi = new WorksRequestApi();
        }
    }

    @Override
    public ContactDetail loadContactDetail(boolean isReload, Account accountForAdd, long[] rawContactIdsForMerge, Photo currentPhoto, String phoneNumberForAdd) {
        // The overlay stays up until a listener or the display clears it; only the SHARE_NEW
        // branch hides it here.
        blinder.show();

        // Stays null for every type except SHARE_NEW; the other types deliver their data
        // asynchronously through the listeners, not through this return value.
        ContactDetail resultContactDetail = null;
        ContactsType currentType = ContactsType.getCurrentType();
        if (currentType == ContactsType.PROFILE) {
            worksRequestApi.connectForSelectProfile(successResponse, errorResponse);

        } else if (currentType == ContactsType.WORKS) {
            worksRequestApi.connectForSelectContactDetail(domainId, contactId, successResponse, errorResponse);
        } else if (currentType == ContactsType.SHARE) {
            // A first load goes through the shared successResponse, while a reload uses its own
            // listener so the display can refresh in place with setReloadWorksUIAfterResponse.
            if (!isReload) {
                worksRequestApi.connectForSelectWorksShareContact(domainId, contactId, successResponse, errorResponse);
            } else {
                worksRequestApi.connectForSelectWorksShareContact(domainId, contactId, new Response.Listener<ContactDetail>() {
                    @Override
                    public void onResponse(ContactDetail response) {
                        display.setReloadWorksUIAfterResponse(response);
                    }
                }, errorResponse);

            }
        } else if (currentType == ContactsType.SHARE_NEW) {
            // A new share contact has nothing on the server yet, so an empty detail in the
            // WORKS_SHARE category is built locally and returned at once.
            resultContactDetail = new ContactDetail(ContactCategory.WORKS_SHARE, contactId, false);
            blinder.hide();
        } else if (currentType == ContactsType.LOCATION) {
            locationRequestApi.connectForGetPlaceInfo(contactId, successResponse, errorResponse);
        }

        return resultContactDetail;
    }

    @Override
    public boolean profilePhotoExist(ContactDetail contactDetail, Photo currentPhoto) {
        if(contactDetail == null) {
            return false;
        } else {
            return CollectionUtils.isNotEmpty(contactDetail.getPhotos());
        }
    }

    @Override
    public void insertContact(ContactDetail contactDetail, Account accountForAdd) {
        // A network-info result of 0 is treated as no connection, and the insert is abandoned with
        // the add-failed message.
        if (PWENetworkUtil.getNetworkInfo(getActivity()) == 0) {
            showNetworkErrorToast(EditType.INSERT);
        } else {
            blinder.show();

            // Primary elements are reordered and then cleaned up before serializing, so the
            // request sees the final primary flags.
            contactDetail.orderPrimary();
            contactDetail.cleanUpPrimary();

            // Server id 0 marks a contact that does not exist on the server yet.
            String jsonContact = getJsonShareContactDetail(contactDetail, 0L);
            worksRequestApi.connectForCreateWorksShareContact(domainId, jsonContact, new Response.Listener<Integer>() {
                @Override
                public void onResponse(Integer result) {
                    // The new server id is kept in contactId so later update and delete calls on
                    // this screen address the created contact.
                    contactId = result;
                    display.refreshAfterInsertShareContact(result);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorWorksShareContact(error, EditType.INSERT);
                }
            });
        }
    }

    /**
     * Hides the blinder first so every failure path leaves the screen usable. Each recognized
     * server fail code returns after its own toast. Any other error, and an exceed-info code whose
     * message matches no FieldType, falls through to the generic temporary-server-error toast.
     */
    private void onErrorWorksShareContact(VolleyError error, EditType editType) {
        blinder.hide();
        if (error instanceof NoConnectionError) {
            showNetworkErrorToast(editType);
        } else {
            if(error instanceof ContactServerError) {
                ContactServerError contactServerError = (ContactServerError) error;

                if(contactServerError.getFailCode() == ContactsServerResponse.FailCode.CARD_CONTACT_MAX_SIZE_OVER) {
                    // The fail message carries the server's limit, and the parsed count is shown
                    // in the toast.
                    String maxCount = ServerErrorMessageParser.getMaxCount(contactServerError.getFailMessage());
                    ToastUtils.showLongToastPopup(getActivity(), getActivity().getString(R.string.works_share_contacts_count_max_over, maxCount));
                    return;
                } else if(contactServerError.getFailCode() == ContactsServerResponse.FailCode.CARD_CONTACT_INTERNAL_EMAIL) {
                    // For this code the fail message is the offending email address, which is
                    // passed on so the display can focus that field.
                    String email = contactServerError.getFailMessage();
                    ToastUtils.showLongToastPopup(getActivity(), getActivity().getString(R.string.warning_internal_email));
                    display.requestFocusToEmail(email);
                    return;
                } else if(contactServerError.getFailCode() == ContactsServerResponse.FailCode.CARD_CONTACT_EXCEED_INFO) {
                    String message = contactServerError.getFailMessage();
                    // For this code the fail message is a server field-type code; it is mapped to
                    // a FieldType to name the field whose element count is over the limit.
                    FieldType fieldType = FieldType.findByServerFieldTypeCode(message);

                    if(fieldType != null) {
                        String fieldName = getActivity().getString(fieldType.getNameResId());
                        ToastUtils.showLongToastPopup(getActivity(), getActivity().getString(R.string.toast_error_msg_over_limit_element_count, fieldName));
                        return;
                    }
                }
            }

            ToastUtils.showLongToastPopup(getActivity(), R.string.temporary_server_error);
        }
    }

    /**
     * Builds the operation-specific failure text followed by a space and the not-connected notice.
     * Any type other than INSERT or MODIFY gets the delete text.
     */
    private void showNetworkErrorToast(EditType editType) {
        int resId = 0;
        if(editType == EditType.INSERT) {
            resId = R.string.contact_add_fail;
        } else if(editType == EditType.MODIFY) {
            resId = R.string.contact_modify_fail;
        } else {
            resId = R.string.contact_delete_fail;
        }

        ToastUtils.showLongToastPopup(getActivity(), getActivity().getString(resId) + " "
                + getActivity().getString(R.string.notice_network_not_connected_status));
        // Hidden here as well because the insert, update and delete paths return right after this
        // call when offline.
        blinder.hide();
    }

    @Override
    public void updateContact(final ContactDetail contactDetail, boolean isPhotoChanged) {
        // Primary flags are cleaned up before deciding, so the primary-email comparison below uses
        // the cleaned state.
        contactDetail.cleanUpPrimary();

        List<WorksDl> dlList = contactDetail.getDlList();
        int totalCount = dlList.size();
        //DL 멤버중 이메일 주소를 하나 삭제할 경우 또는 메일 주소를 아예 삭제하는 경우 알림 메시지 출력
        if (totalCount > 0 &&
            !StringUtils.equalsIgnoreCase(contactDetail.getPrimaryEmail(), contactDetail.getOriginPrimaryEmail())) {
            String alertMessage = getAlertMessage(contactDetail, totalCount, dlList);

            showChangeDlDialog(contactDetail, alertMessage);
        } else {
            update(contactDetail);
        }
    }

    /**
     * Names only the first distribution list and counts the rest: with totalCount 3 the text holds
     * the first list's name and 2 more. A blank new primary email selects the deletion wording, a
     * non-blank one the change wording that quotes the new address. The general save warning is
     * always appended on a new line.
     */
    private String getAlertMessage(ContactDetail contactDetail, int totalCount, List<WorksDl> worksDlList) {
        String dlName = worksDlList.get(0).getName();
        String email = contactDetail.getPrimaryEmail();

        StringBuffer message = new StringBuffer();
        if (StringUtils.isNotBlank(email)) { //메일 주소를 변경할 경우
            if (totalCount > 1) {
                message.append(getActivity().getString(R.string.dialog_warning_edit_dl_multi_mail_address, dlName, (totalCount - 1), email));
            } else {
                message.append(getActivity().getString(R.string.dialog_warning_edit_dl_mail_address, dlName, email));
            }
        } else { // 메일 주소를 삭제 할 경우
            if (totalCount > 1) {
                message.append(getActivity().getString(R.string.dialog_warning_delete_dl_multi_mail_address, dlName, (totalCount - 1)));
            } else {
                message.append(getActivity().getString(R.string.dialog_warning_delete_dl_mail_address, dlName));
            }
        }
        message.append("\n");
        message.append(getActivity().getString(R.string.dialog_warning_save));

        return message.toString();
    }

    /**
     * Save runs update and then dismisses; cancel only dismisses, so nothing is sent and the edits
     * stay on screen.
     */
    private void showChangeDlDialog(final ContactDetail contactDetail, String alertMessage) {
        PWEAlertDialog alertView = new PWEAlertDialog(getActivity());
        alertView.setTitle(R.string.works_mailing_group);
        alertView.setMessage(alertMessage);

        alertView.setRightButton(R.string.save, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                update(contactDetail);
                dialog.dismiss();
            }
        });

        alertView.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alertView.show();
    }

    /**
     * Sends the modified contact for the current contactId; success asks the display to refresh,
     * and failure uses the MODIFY messages.
     */
    private void update(final ContactDetail contactDetail) {
        if (PWENetworkUtil.getNetworkInfo(getActivity()) == 0) {
            showNetworkErrorToast(EditType.MODIFY);
        } else {
            blinder.show();

            String jsonContact = getJsonShareContactDetail(contactDetail, contactId);
            worksRequestApi.connectForModifyWorksShareContact(domainId, contactId, jsonContact, new Response.Listener<Integer>() {
                @Override
                public void onResponse(Integer result) {
                    display.refreshAfterUpdateShareContact();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorWorksShareContact(error, EditType.MODIFY);
                }
            });
        }
    }

    /**
     * Groups are sent by server id; a contact without groups yields an empty id list, not null.
     * Example: groups with server ids 5 and 9 give the list [5, 9].
     */
    private String getJsonShareContactDetail(ContactDetail contactDetail, long serverContactId) {
        List<Long> serverGroupIds = new ArrayList<Long>();
        if (CollectionUtils.isNotEmpty(contactDetail.getGroups())) {
            for (Group group : contactDetail.getGroups()) {
                serverGroupIds.add(group.getServerId());
            }
        }

        ContactDetailParameter contactDetailParam = new ContactDetailParameter(serverContactId, contactDetail, serverGroupIds, false, true);

        return contactDetailJsonGenerator.generate(contactDetailParam);
    }

    @Override
    public void deleteContact(ContactDetail contactDetail) {
        // The confirmation text warns that deleting the share contact also affects its
        // distribution lists.
        StringBuffer message = new StringBuffer();
        message.append(getActivity().getString(R.string.delete_works_share_contact_also_dl_msg));

        PWEAlertDialog alertDialog = new PWEAlertDialog(getActivity());
        alertDialog.setTitle(R.string.delete_contact);
        alertDialog.setMessage(message.toString());
        alertDialog.setRightButton(R.string.delete, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog is cancelled before delete starts, so it is gone when the blinder
                // appears.
                dialog.cancel();
                delete();
            }
        });

        alertDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    private void delete() {
        if (PWENetworkUtil.getNetworkInfo(getActivity()) == 0) {
            showNetworkErrorToast(EditType.DELETE);
        } else {
            blinder.show();
            // Deletes by domainId and contactId; the blinder is hidden after the display has
            // refreshed.
            worksRequestApi.connectForRemoveWorksShareContact(domainId, contactId, new Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    display.refreshAfterDeleteShareContact();
                    blinder.hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorWorksShareContact(error, EditType.DELETE);
                }
            });
        }
    }

    @Override
    public void deleteContacts(long[] selectedGroupIds) {
    }

    @Override
    public void uploadWorksPhoto(final int requestCode, Bitmap originalPhoto) {
        // The bitmap is encoded as PNG and then Base64; if the encoding is blank the upload is
        // skipped before the blinder is shown.
        byte[] photoBinary = PhotoConvertUtils.convertToPngBlob(originalPhoto);
        String photoBase64 = PhotoConvertUtils.encodeBase64(photoBinary);
        if (StringUtils.isBlank(photoBase64)) {
            return;
        }
        blinder.show();

        worksRequestApi.connectForUploadPhoto(photoBase64, new Response.Listener<Photo>() {
            @Override
            public void onResponse(Photo photo) {
                // A null photo from the server only clears the blinder and changes nothing.
                if (photo != null) {
                    // 303: profile photo, 306: element photo
                    if (requestCode == ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA) {
                        // A primary photo replaces the profile photo; the blinder is not hidden in
                        // this branch.
                        photo.setPrimary(true);
                        display.updatePhotoContactDetail(photo);
                    } else if (requestCode == ContactsRequestCode.REQUEST_CODE_CROP_FROM_CAMERA_FOR_WORKS_PICTURE) {
                        // A non-primary photo is added as a new element picture section, and the
                        // blinder is cleared here.
                        photo.setPrimary(false);
                        display.addElementPictureSection(photo);
                        blinder.hide();
                    }
                } else {
                    blinder.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                blinder.hide();
                NLog.debug(TAG, "insertShareContact error : " + error);
            }
        });
    }

    /**
     * Both APIs are null-checked because init creates only one of them.
     */
    @Override
    public void cancelRequest() {
        if (worksRequestApi != null) {
            worksRequestApi.cancelRequest();
        }

        if (locationRequestApi != null) {
            locationRequestApi.cancelRequest();
        }
    }

    @Override
    public void modifyContactsToStarred(List<Long> rawContactIds) {
    }

    @Override
    public void modifyContactsToUnStarred(List<Long> rawContactIds) {
    }

    @Override
    public ContactDetail findContactDetailWithGroup(long rawContactId) {
        return null;
    }

    /**
     * Chooses which failure text showNetworkErrorToast uses for an insert, modify or delete.
     */
    enum EditType {
        INSERT,
        MODIFY,
        DELETE
    }

    /**
     * Shared success listener for the initial load of every server-backed type; it passes the
     * fetched detail to the display.
     */
    Response.Listener successResponse = new Response.Listener<ContactDetail>() {
        @Override
        public void onResponse(ContactDetail response) {
            display.setWorksUIAfterResponse(response);
        }
    };

    /**
     * A load failure always closes the screen after a toast; a missing connection and other errors
     * differ only in the message shown.
     */
    Response.ErrorListener errorResponse = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof NoConnectionError) {
                ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
                getActivity().finish();
            } else {
                ToastUtils.showToastPopup(getActivity(), R.string.works_detail_contact_load_fail);
                getActivity().finish();
            }
        }
    };

    @Override
    public void deleteContactsAfterMerge(Long rawContactId, List<Long> deleteRawContactIds) {
    }


    @Override
    public void changePrimary(ContactDetail contactDetail, int indexOfPrimaryElement, Section.PrimaryCheckable.AbstractContactDataType type) {
        // All elements of the chosen kind lose their primary flag, then the one at
        // indexOfPrimaryElement gets it, so exactly one stays primary. The index must lie within
        // that list. The change is saved through updateContact, so changing the primary email can
        // bring up the distribution-list confirmation.
        if(type == Section.PrimaryCheckable.AbstractContactDataType.PHONE) {
            List<Phone> phones = new ArrayList<Phone>();
            if( contactDetail != null) {
                phones = contactDetail.getPhones();
            } else {
                phones = Collections.emptyList();
            }
            clearPrimaryOfAllElement(phones);

            phones.get(indexOfPrimaryElement).setPrimary(true);
            updateContact(contactDetail, false);
        } else if (type == Section.PrimaryCheckable.AbstractContactDataType.EMAIL){
            List<Email> emails = new ArrayList<Email>();
            if( contactDetail != null) {
                emails = contactDetail.getEmails();
            } else {
                emails = Collections.emptyList();
            }
            clearPrimaryOfAllElement(emails);

            emails.get(indexOfPrimaryElement).setPrimary(true);
            updateContact(contactDetail, false);
        }
    }

    /**
     * Sets primary to false on every element; an empty list leaves nothing to do.
     */
    private void clearPrimaryOfAllElement(List<? extends AbstractContactData> elements) {
        for (AbstractContactData data : elements) {
            data.setPrimary(false);
        }
    }

    @Override
    public void startGroupSelectActivity(ContactDetail contactDetail, Account accountForAdd, List<GroupMembership> groupMemberships) {
        StartActivityHelper startActivityHelper = new StartActivityHelper();
        // The domain id is passed so the group picker works on this domain's groups.
        startActivityHelper.startGroupActivity(getActivity(), accountForAdd, groupMemberships, domainId);
    }

    @Override
    public List<Group> getGroupsFromIntent(Intent data, ContactDetail contactDetail) {
        // Returns the groups the picker put in its result intent under the "SelectedGroupList"
        // extra; the contact detail is not used.
        return data.getParcelableArrayListExtra("SelectedGroupList");
    }

    @Override
    public List<Group> findGroups(long[] groupIds) {
        return null;
    }

    @Override
    public void setProfilePhoto(ImageView profileImageView, final String displayName, Photo currentPhoto, String imageUrl) {
        // A load still running for this view is cancelled through the manager kept in the view
        // tag, so a slow earlier request cannot overwrite the new photo.
        ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager) profileImageView.getTag();
        if (preCancelManager != null) {
            preCancelManager.cancel();
            profileImageView.setTag(null);
        }

        ImageLoadingCancelManager cancelManager = new ImageLoadingCancelManager();
        // The new manager is keyed by contactId and stored in the tag, where the next call finds
        // and cancels it.
        cancelManager.setUniqueId(contactId);
        profileImageView.setTag(cancelManager);

        // With no URL given, the current photo's server thumbnail URL is used instead.
        if(StringUtils.isEmpty(imageUrl) && currentPhoto != null) {
            imageUrl = currentPhoto.getServerThumbnailPhotoUrl();
        }

        // Location contacts always show the store drawable, whatever URL is available.
        if (ContactsType.getCurrentType() == ContactsType.LOCATION) {
            profileImageView.setImageResource(R.drawable.detail_photo_store);
        } else {
            if (StringUtils.isEmpty(imageUrl)) {
                // With no URL, a new share contact shows the not-registered image, an unnamed
                // contact the unnamed drawable, and any other contact the no-image drawable, each
                // coloured by contactId.
                if(ContactsType.getCurrentType() == ContactsType.SHARE_NEW) {
                    ProfilePhotoHelper.showNotRegisteredOfDetailAsync(getActivity(), profileImageView);
                } else if (StringUtils.isEmpty(displayName)) {
                    ProfilePhotoHelper.showDrawableWithColorOfDetailContactAsync(getActivity(), profileImageView, contactId, R.drawable.detail_unnamed);
                } else {
                    ProfilePhotoHelper.showDrawableWithColorOfDetailContactAsync(getActivity(), profileImageView, contactId, R.drawable.detail_noimage);
                }
            } else {
                // The view becomes the cancel target only when a network load actually starts.
                cancelManager.setCancelTarget(profileImageView);
                imageLoader.displayImage(imageUrl, profileImageView, createPhotoViewDisplayImageOptions(),
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed download falls back to a photo generated from the
                                // display name and contactId.
                                ProfilePhotoHelper.showAutoGeneratedPhotoForDetail(getActivity(), (ImageView) view, displayName, contactId);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The frame is applied only after a successful load.
                                display.setPhotoFrame();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }
        }

    }

    /**
     * The profile image is cached on disk but not in memory, and the downloader is told to produce
     * the circular detail-profile form.
     */
    private DisplayImageOptions createPhotoViewDisplayImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(false);
        builder.cacheOnDisc(true);
        builder.extraForDownloader(new ContactsImageDownloader.CirclePhotoExtra(ProfilePhotoHelper.ViewType.DETAIL_CONTACT_PROFILE_PHOTO));

        return builder.build();
    }

    /**
     * Lets the display show the presenter's own overlay, for example around work it starts itself.
     */
    @Override
    public void showBlinder() {
        blinder.show();
    }

    /**
     * Counterpart of showBlinder; the display uses it to clear the overlay after handling results
     * that this presenter leaves shown.
     */
    @Override
    public void hideBlinder() {
        blinder.hide();
    }
}

/*
 * Shows one contact, lets the user switch it into edit mode, and stores or deletes it. onCreate
 * reads the launch extras, sets the shared ContactsType and UIMode, picks a server-backed or local
 * presenter, loads the contact and passes it to showContact, which fills the SectionManager's
 * sections and applies the current mode. Saving copies the sections into a new ContactDetail,
 * validates it, and hands it to the presenter to insert or update. The presenter answers through
 * the Display callbacks, which either finish with a result or redraw the screen. Photo edits pass
 * through PhotoMakeManager and onActivityResult and are held in currentPhoto and isPhotoChanged
 * until a save or cancel.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.accounts.Account;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.CalendarLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailLeverage;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.NaverIdUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.support.util.PhotoConvertUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseContextMenuDialog;
import com.nhn.android.contacts.ui.common.BaseFragmentActivity;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuAddRemainField;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuAddress;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuEvent;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuLongClickMail;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuLongClickPhone;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuMessenger;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuPhone;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuPhoto;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuSolar;
import com.nhn.android.contacts.ui.member.detail.edit.contextmenu.ContextMenuWebsite;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section;
import com.nhn.android.contacts.ui.photo.PhotoMakeManager;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The contact detail and edit screen. The launch intent (BaseEditContactActivityIntentCreator)
 * names the ContactsType and UIMode; the presenter loads and stores the contact and the
 * SectionManager shows its fields in detail or edit mode.
 */
public class BaseEditContactActivity extends BaseFragmentActivity implements BaseEditContactPresenter.Display {

    /**
     * Request codes are matched in onActivityResult to tell which returning screen a result
     * belongs to, so they must all differ; REQUEST_CROP is also handed to PhotoMakeManager when it
     * is built.
     */
    private static final int REQUEST_GROUP_SELECT = 11000;
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_PICK = 302;
    private static final int REQUEST_CROP = 303;
    private static final int REQUEST_PHOTO_VIEW = 410;

    /**
     * Views bound by ButterKnife.inject in onCreate. They stay null until then, and they are not
     * private because ButterKnife injection cannot set private fields.
     */
    TextView titleView;
    ViewGroup contactToolbar;
    ViewGroup worksToolbar;
    View prevButton;
    View closeButton;
    View leftButton;
    View editButton;
    View saveButton;
    View worksDeleteButton;
    ImageView profileImageView;
    View camera;
    LinearLayout starredSection;
    CheckBox starredCheckBox;

    /**
     * Set once in onCreate. Its class depends on whether the contact is requested from the server.
     */
    private BaseEditContactPresenter presenter;
    private SectionManager sectionManager;
    /**
     * The contact as last loaded or saved. Edits live in the sections until collectContactDetail
     * copies them out, and cancel rebuilds the sections from this value.
     */
    private ContactDetail contactDetail;
    /**
     * The mode from the launch intent. Unlike the shared current mode it never changes, and it
     * decides whether cancel and a finished update close the screen or return to viewing.
     */
    private UIMode launchMode;
    /**
     * Is 0 when the intent has no contact id. On save, 0 here together with raw contact id 0
     * selects insert over update.
     */
    private long contactId;
    /**
     * May be null. After a MERGE update these raw contacts are deleted.
     */
    private long[] rawContactIdsForMerge;
    private Account accountForAdd;
    private String phoneNumberForAdd;
    private String displayNameExtra;
    private String thumbnailUrl;
    /**
     * The photo shown in the frame. While editing it can differ from the stored photos, and null
     * means no photo.
     */
    private Photo currentPhoto;
    /**
     * Becomes true once a photo is taken, picked, deleted or supplied by the presenter. It makes
     * collectContactDetail replace the photo list and is passed to updateContact. It is cleared on
     * cancel and after an update.
     */
    private boolean isPhotoChanged;
    private PhotoMakeManager photoMakeManager;

    /**
     * Built once in onCreate and handed out through the getters below.
     */
    private ContextMenuPhone contextMenuPhone;
    private ContextMenuEvent contextMenuEvent;
    private ContextMenuSolar contextMenuSolar;
    private ContextMenuAddress contextMenuAddress;
    private ContextMenuWebsite contextMenuWebsite;
    private ContextMenuMessenger contextMenuMessenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class's onCreate already asked to finish, nothing else is set up, so
        // presenter stays null; onDestroy checks for this.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.edit_contact);
        // Views must be injected before the toolbar and section code below touches them.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        // Type and mode are stored as shared current values before anything else. The presenter
        // choice, applyMode, validation and the save path all read them back through the static
        // getters.
        ContactsType.setCurrentType(ContactsType.find(intent.getStringExtra("EditType")));
        launchMode = UIMode.find(intent.getStringExtra("EditMode"));
        UIMode.setCurrentMode(launchMode);
        // Defaults to 0 when no contact id is passed, as for a new contact.
        contactId = intent.getLongExtra("ContactID", 0L);
        rawContactIdsForMerge = intent.getLongArrayExtra("RawContactIds");
        accountForAdd = intent.getParcelableExtra(BaseEditContactActivityIntentCreator.INTENT_KEY_ACCOUNT);
        phoneNumberForAdd = intent.getStringExtra(BaseEditContactActivityIntentCreator.INTENT_KEY_PHONE_NUMBER);
        displayNameExtra = intent.getStringExtra("DisplayName");
        thumbnailUrl = intent.getStringExtra("thumbnailUrl");

        // Server-request contacts use the works presenter, keyed by ServerID and DomainId (each 0
        // when absent). All other contacts use the local presenter, keyed by contactId.
        if (ContactsType.isServerRequestContact()) {
            presenter = new BaseEditWorksContactPresenter(this, intent.getLongExtra("ServerID", 0L), intent.getLongExtra("DomainId", 0L));
        } else {
            presenter = new BaseEditLocalContactPresenter(this, contactId);
        }
        // init runs before loadContactDetail is called further down.
        presenter.init();
        photoMakeManager = new PhotoMakeManager(this, REQUEST_CROP);
        createContextMenus();
        // showContact and applyMode both use sectionManager, so it must exist before the load
        // below.
        sectionManager = new SectionManager(this);

        boolean isServer = ContactsType.isServerRequestContact();
        // Exactly one of the two toolbars is visible: the works toolbar for server contacts, the
        // contact toolbar otherwise.
        contactToolbar.setVisibility(isServer ? View.GONE : View.VISIBLE);
        worksToolbar.setVisibility(isServer ? View.VISIBLE : View.GONE);

        // First load: not a reload, and no photo is passed yet. The phone number to add is passed
        // only here; later reloads pass null.
        ContactDetail loaded = presenter.loadContactDetail(false, accountForAdd, rawContactIdsForMerge, null, phoneNumberForAdd);
        // If nothing is loaded, a local contact closes the screen. A server contact keeps it open,
        // and setWorksUIAfterResponse shows the contact once the presenter delivers one.
        if (loaded != null) {
            showContact(loaded);
        } else if (!isServer) {
            finish();
        }
    }

    private void createContextMenus() {
        contextMenuPhone = new ContextMenuPhone(this);
        contextMenuEvent = new ContextMenuEvent(this);
        contextMenuSolar = new ContextMenuSolar(this);
        contextMenuAddress = new ContextMenuAddress(this);
        contextMenuWebsite = new ContextMenuWebsite(this);
        contextMenuMessenger = new ContextMenuMessenger(this);
    }

    /**
     * Builds every section from the contact and brings the screen into the current mode.
     */
    private void showContact(ContactDetail detail) {
        // Stored first because getFormattedName, called on the next lines, reads it.
        contactDetail = detail;
        // Set before setPhotoFrame at the end, which draws it.
        currentPhoto = findProfilePhoto(detail);
        sectionManager.setNameSection(this, getFormattedName(), detail.getStructuredName(), detail.getNicknames());
        sectionManager.setPhoneSection(detail.getPhones());
        sectionManager.setEmailSection(detail.getEmails());
        // The Naver ID section appears only when ServiceEnvironment reports the Naver service.
        if (ServiceEnvironment.isNaver()) {
            sectionManager.setNaverIdSection(detail);
        }
        sectionManager.setEventSection(detail);
        sectionManager.setMessengerSection(detail);
        sectionManager.setGroupSection(findJoinGroups(detail));
        sectionManager.setOrganizationSection(detail);
        sectionManager.setAddressSection(detail);
        sectionManager.setWebsiteSection(detail);
        sectionManager.setMemoSection(detail);
        sectionManager.setPictureSection(detail);
        sectionManager.setScrapLinkSection(detail);
        // Works sections appear only for contacts that carry works info.
        if (detail.getWorksInfo() != null) {
            sectionManager.setWorksSections(detail.getWorksInfo());
        }
        starredCheckBox.setChecked(detail.isStarred());
        setPhotoFrame();
        // Runs last, after every section exists, so changeMode switches all of them at once.
        applyMode();
    }

    /**
     * Returns the contact's own groups if it has any. Otherwise, for a new contact launched with a
     * positive group id extra, that one group is preselected through the presenter. In all other
     * cases it returns an empty list, never null.
     */
    private List<Group> findJoinGroups(ContactDetail detail) {
        if (CollectionUtils.isNotEmpty(detail.getGroups())) {
            return detail.getGroups();
        }
        long groupId = getIntent().getLongExtra(BaseEditContactActivityIntentCreator.INTENT_KEY_GROUP_ID, 0L);
        if (groupId > 0 && ContactsType.getCurrentType() == ContactsType.NEW_CONTACT) {
            return presenter.findGroups(new long[] {groupId});
        }
        return new ArrayList<Group>();
    }

    /**
     * Prefers the first photo flagged primary, otherwise the first in the list, and returns null
     * for a null or empty list. Example: [A, B(primary)] gives B; [A, B] with neither primary
     * gives A.
     */
    private Photo findProfilePhoto(ContactDetail detail) {
        List<Photo> photos = detail.getPhotos();
        if (CollectionUtils.isEmpty(photos)) {
            return null;
        }
        for (Photo each : photos) {
            if (each.isPrimary()) {
                return each;
            }
        }
        return photos.get(0);
    }

    private void applyMode() {
        // The sections switch first, then the title bar follows the same current mode.
        sectionManager.changeMode();
        boolean edit = UIMode.getCurrentMode() == UIMode.EDIT;
        // Edit mode shows save, cancel and camera and hides edit and back. View mode shows edit
        // and back. READ_ONLY also hides edit, so that screen can never enter edit mode.
        editButton.setVisibility(edit || UIMode.getCurrentMode() == UIMode.READ_ONLY ? View.GONE : View.VISIBLE);
        saveButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        leftButton.setVisibility(edit ? View.VISIBLE : View.GONE);
        prevButton.setVisibility(edit ? View.GONE : View.VISIBLE);
        camera.setVisibility(edit ? View.VISIBLE : View.GONE);
        // While editing the title is the fixed edit title; in every other mode it is the contact's
        // name.
        titleView.setText(edit ? getString(R.string.edit_contact_title) : getFormattedName());
    }

    public String getFormattedName() {
        // Uses the structured display name when present. Otherwise it falls back to the
        // DisplayName extra, and to an empty string when that is null too, so it never returns
        // null.
        if (contactDetail != null && contactDetail.getStructuredName() != null
                && StringUtils.isNotEmpty(contactDetail.getStructuredName().getDislayName())) {
            return contactDetail.getStructuredName().getDislayName();
        }
        return StringUtils.defaultString(displayNameExtra);
    }

    public boolean isMyProfile() {
        return ContactsType.isMyProfile();
    }

    public ContextMenuPhone getContextMenuPhone() {
        return contextMenuPhone;
    }

    public ContextMenuEvent getContextMenuEvent() {
        return contextMenuEvent;
    }

    public ContextMenuSolar getContextMenuSolar() {
        return contextMenuSolar;
    }

    public ContextMenuAddress getContextMenuAddress() {
        return contextMenuAddress;
    }

    public ContextMenuWebsite getContextMenuWebsite() {
        return contextMenuWebsite;
    }

    public ContextMenuMessenger getContextMenuMessenger() {
        return contextMenuMessenger;
    }

    /* ===== title bar ===== */

    void onClickPrevButton() {
        finish();
    }

    void onClickCloseButton() {
        finish();
    }

    /**
     * Cancels editing: a screen opened for editing closes after asking, one opened for viewing
     * goes back to the stored contact.
     */
    void onClickLeftButtonInTitleBar() {
        // A cancelled edit on a screen launched in EDIT mode ends the activity only after the user
        // confirms; the dialog's left button just closes the dialog and editing goes on.
        if (launchMode == UIMode.EDIT) {
            PWEAlertDialog dialog = new PWEAlertDialog(this);
            dialog.setTitle(R.string.add_contact_cancel_title);
            dialog.setMessage(getString(R.string.add_contact_cancel_msg));
            dialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.cancel();
                    // The caller receives RESULT_CANCELED, as nothing was stored.
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
            dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    d.cancel();
                }
            });
            dialog.show();
        } else {
            // The contact is reverted on screen. Sections are rebuilt from the stored
            // contactDetail, dropping unsaved edits. The photo is recomputed from the stored
            // photos, so an unsaved new or deleted photo is undone, and the frame is redrawn
            // before the buttons switch back.
            UIMode.setCurrentMode(UIMode.VIEW);
            isPhotoChanged = false;
            sectionManager.resetSection(contactDetail);
            currentPhoto = findProfilePhoto(contactDetail);
            setPhotoFrame();
            applyMode();
        }
    }

    void onClickEditButtonInTitleBar() {
        // Only the mode changes. The sections keep their values and turn editable through
        // applyMode.
        UIMode.setCurrentMode(UIMode.EDIT);
        applyMode();
    }

    void onClickSaveButtonInTitleBar() {
        // On a failed validation the method returns before contactDetail is touched, so the screen
        // stays in edit mode with the stored contact intact.
        ContactDetail edited = collectContactDetail();
        if (!validate(edited)) {
            return;
        }
        // The edited copy replaces the stored one before the presenter is called. For server
        // contacts afterUpdate does not reload, so the screen keeps showing this value.
        contactDetail = edited;
        // The profile (raw contact id 0, contact id 0) is no device contact: it is saved through the presenter's update.
        if (!isMyProfile() && contactDetail.getRawContactId() == 0L && contactId == 0L) {
            // A new contact is inserted into the account from the launch intent;
            // refreshAfterInsertLocalContact or refreshAfterInsertShareContact then closes the
            // screen.
            presenter.insertContact(edited, accountForAdd);
        } else {
            // isPhotoChanged tells the presenter whether the photo list in the edited contact
            // should be written.
            presenter.updateContact(edited, isPhotoChanged);
            if (ContactsType.getCurrentType() == ContactsType.MERGE && ArrayUtils.isNotEmpty(rawContactIdsForMerge)) {
                // For a merge, the raw contacts named in the intent are deleted after the
                // surviving contact is updated. ArrayUtils.toObject boxes the long[] so it can
                // become a List<Long>; for example [5, 9] becomes [5L, 9L].
                presenter.deleteContactsAfterMerge(contactId, Arrays.asList(ArrayUtils.toObject(rawContactIdsForMerge)));
            }
        }
    }

    /**
     * Copies what the sections hold into a copy of the loaded contact, so a refused save leaves
     * the loaded contact as stored.
     */
    private ContactDetail collectContactDetail() {
        ContactDetail detail = ContactDetail.newInstance(contactDetail);
        detail.setStructuredName(sectionManager.getName());
        detail.setNicknames(sectionManager.getNicknames());
        detail.setPhones(sectionManager.getPhones());
        detail.setEmails(sectionManager.getEmails());
        detail.setEvents(sectionManager.getEvents());
        detail.setInstantMessengers(sectionManager.getMessengers());
        detail.setOrganizations(sectionManager.getOrganizations());
        detail.setGroupMemberships(sectionManager.getGroupMembership());
        detail.setStructuredPostals(sectionManager.getAddresses());
        detail.setWebsites(sectionManager.getWebsites());
        // The memo and Naver ID are copied only when their sections exist; otherwise the copy
        // keeps the loaded values.
        if (sectionManager.getMemoSection() != null) {
            detail.setNote(sectionManager.getNote());
        }
        if (ServiceEnvironment.isNaver() && sectionManager.getNaverIdSection() != null) {
            detail.setNaverId(sectionManager.getNaverId());
        }
        // Photos are replaced only after a photo change. A deleted photo gives an empty list, and
        // a new one gives a list holding just that photo, so the copy no longer carries the other
        // loaded photos.
        if (isPhotoChanged) {
            detail.setPhotos(currentPhoto == null ? new ArrayList<Photo>() : new ArrayList<Photo>(Arrays.asList(currentPhoto)));
        }
        return detail;
    }

    /**
     * Refuses a contact with no name and no entries, and any entry that the Validator finds
     * malformed or too long.
     */
    private boolean validate(ContactDetail detail) {
        StructuredName name = detail.getStructuredName();
        // There is no name when the structured name is null or its display, given and family names
        // are all blank.
        boolean noName = name == null || StringUtils.isAllBlank(name.getDislayName(), name.getGivenName(), name.getFamilyName());
        // A contact is refused as empty only when it has no name, every listed entry list is
        // empty, the note is blank and there is no current photo. Nicknames, groups and the Naver
        // ID are not checked, so a contact holding only a nickname is refused.
        if (noName && CollectionUtils.isEmpty(detail.getPhones()) && CollectionUtils.isEmpty(detail.getEmails())
                && CollectionUtils.isEmpty(detail.getStructuredPostals()) && CollectionUtils.isEmpty(detail.getOrganizations())
                && CollectionUtils.isEmpty(detail.getWebsites()) && CollectionUtils.isEmpty(detail.getEvents())
                && CollectionUtils.isEmpty(detail.getInstantMessengers())
                && (detail.getNote() == null || StringUtils.isBlank(detail.getNote().getValue()))
                && currentPhoto == null) {
            ToastUtils.showToastPopup(this, R.string.toast_empty_contact);
            return false;
        }
        // Checks run in a fixed order, and the first failure stops the method with a toast naming
        // that field. Example: a bad phone and a bad e-mail report only the phone.
        Validator validator = new Validator();
        if (validator.validatePhoneNumber(detail.getPhones()) != ValidationResultType.VALID) {
            return refuse(FieldType.PHONE);
        }
        if (validator.validateEmailAddress(detail.getEmails()) != ValidationResultType.VALID) {
            return refuse(FieldType.EMAIL);
        }
        if (validator.validateUrl(detail.getWebsites()) != ValidationResultType.VALID) {
            return refuse(FieldType.WEB_SITE);
        }
        if (validator.validateAddress(detail.getStructuredPostals()) != ValidationResultType.VALID) {
            return refuse(FieldType.ADDRESS);
        }
        // The Naver ID is checked only when the contact has one.
        if (detail.getNaverId() != null && validator.validateNaverId(detail.getNaverId()) != ValidationResultType.VALID) {
            return refuse(FieldType.NAVER_ID);
        }
        return true;
    }

    private boolean refuse(FieldType fieldType) {
        // The field's display name is placed into the invalid-field message. Returning false lets
        // validate return this call directly.
        ToastUtils.showToastPopup(this, getString(R.string.toast_invalid_field, getString(fieldType.getNameResId())));
        return false;
    }

    /* ===== toolbars and quick actions ===== */

    void onClickDeleteButtonInToolbar() {
        // Deletion goes through the presenter, which reports back through
        // refreshAfterDeleteLocalContact or refreshAfterDeleteShareContact; both finish with
        // RESULT_OK.
        presenter.deleteContact(contactDetail);
    }

    void onClickDeleteButtonInWorksToolbar() {
        presenter.deleteContact(contactDetail);
    }

    void onClickShareButtonInToolbar() {
        // The share, profile-share and works-share buttons all send the same share message for the
        // loaded contact.
        new StartActivityHelper().sendShareMessage(this, contactDetail);
    }

    void onClickShareButtonInProfile() {
        new StartActivityHelper().sendShareMessage(this, contactDetail);
    }

    void onClickShareButtonInWorksToolbar() {
        new StartActivityHelper().sendShareMessage(this, contactDetail);
    }

    void onClickSendButtonInWorksToolbar() {
        // The works toolbar's send button opens an SMS to the primary number; a missing number
        // leads to a toast in startSMSSActivity.
        startSMSSActivity(findPrimaryPhoneNumber());
    }

    void onClickQuickCallButton() {
        startCallActivity(findPrimaryPhoneNumber());
    }

    void onClickQuickSmsButton() {
        startSMSSActivity(findPrimaryPhoneNumber());
    }

    void onClickQuickMailButton() {
        // With no contact loaded or an empty primary e-mail, a toast is shown instead of opening
        // mail.
        String email = contactDetail == null ? null : contactDetail.getPrimaryEmail();
        if (StringUtils.isNotEmpty(email)) {
            MailLeverage.startMailActivity(this, email);
        } else {
            ToastUtils.showToastPopup(this, R.string.contacts_no_email_address);
        }
    }

    void onClickQuickPromiseButton() {
        // false addresses the appointment to the contact's e-mail addresses rather than its Naver
        // ID.
        quickPromise(false);
    }

    void onClickAddFieldButton() {
        // The menu receives the section manager and whether this is the profile; the view id of
        // the chosen button goes to addSection.
        ContextMenuAddRemainField menu = new ContextMenuAddRemainField(this, sectionManager, isMyProfile());
        menu.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
            @Override
            public void onItemSelected(int viewId) {
                addSection(viewId);
            }

            @Override
            public void onHide() {
            }
        });
        menu.show();
    }

    /**
     * Adds the chosen, still missing section with one blank row and shows it in edit mode.
     */
    private void addSection(int viewId) {
        // Each add button maps to one section setter, given an empty list or null. Unknown ids add
        // nothing, but changeMode below still runs.
        if (viewId == R.id.add_type_phone_button) {
            sectionManager.setPhoneSection(new ArrayList<Phone>());
        } else if (viewId == R.id.add_type_naver_id_button) {
            sectionManager.setNaverIdSection((NaverId) null);
        } else if (viewId == R.id.add_type_email_button) {
            sectionManager.setEmailSection(new ArrayList<Email>());
        } else if (viewId == R.id.add_type_event_button) {
            sectionManager.setEventSection(new ArrayList<Event>());
        } else if (viewId == R.id.add_type_messenger_button) {
            sectionManager.setMessengerSection(new ArrayList<InstantMessenger>());
        } else if (viewId == R.id.add_type_company_button) {
            sectionManager.setOrganizationSection(new ArrayList<Organization>());
        } else if (viewId == R.id.add_type_group_button) {
            sectionManager.setGroupSection(new ArrayList<Group>());
        } else if (viewId == R.id.add_type_address_button) {
            sectionManager.setAddressSection(new ArrayList<StructuredPostal>());
        } else if (viewId == R.id.add_type_website_button) {
            sectionManager.setWebsiteSection(new ArrayList<Website>());
        } else if (viewId == R.id.add_type_memo_button) {
            sectionManager.setMemoSection((Note) null);
        } else if (viewId == R.id.add_type_contact_image_button) {
            sectionManager.setPictureSection(new ArrayList<Photo>());
        }
        // Switches the new section into the current mode so it appears editable.
        sectionManager.changeMode();
    }

    void onClickStarred() {
        // Before a contact is loaded there is nothing to star, so the tap is ignored.
        if (contactDetail == null) {
            return;
        }
        // The box is toggled by hand from its current state, and only this contact's raw contact
        // id is sent to the presenter.
        boolean starred = !starredCheckBox.isChecked();
        starredCheckBox.setChecked(starred);
        List<Long> ids = Arrays.asList(contactDetail.getRawContactId());
        if (starred) {
            presenter.modifyContactsToStarred(ids);
        } else {
            presenter.modifyContactsToUnStarred(ids);
        }
    }

    /**
     * In edit mode the photo menu (take, choose, delete) opens; otherwise the photo viewer.
     */
    void onClickProfileImageFrame() {
        // Outside edit mode a tap opens the viewer with just the current photo at index -1. With
        // no photo nothing happens.
        if (UIMode.getCurrentMode() != UIMode.EDIT) {
            if (currentPhoto != null) {
                startPhotoViewActivity(new ArrayList<Photo>(Arrays.asList(currentPhoto)), -1);
            }
            return;
        }
        final ContextMenuPhoto menu = new ContextMenuPhoto(this);
        // The delete item is offered only when there is a photo to delete.
        if (currentPhoto == null) {
            menu.hideDeleteMenu();
        } else {
            menu.showDeleteMenu();
        }
        menu.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
            @Override
            public void onItemSelected(int viewId) {
                if (viewId == R.id.take_pic_button) {
                    // Camera and gallery results return through onActivityResult under these
                    // request codes.
                    photoMakeManager.startCameraActivity(REQUEST_CAMERA);
                } else if (viewId == R.id.choose_pic_button) {
                    photoMakeManager.startPickActivity(REQUEST_PICK);
                } else if (viewId == R.id.delete_pic_button) {
                    // Deletion happens only on screen. isPhotoChanged makes the next save write an
                    // empty photo list, and cancel restores the stored photo.
                    currentPhoto = null;
                    isPhotoChanged = true;
                    setPhotoFrame();
                }
            }

            @Override
            public void onHide() {
            }
        });
        menu.show();
    }

    /**
     * Returns the value of the first phone flagged primary, else the first phone's value, and null
     * when there is no contact or no phones; callers show a toast on null.
     */
    private String findPrimaryPhoneNumber() {
        if (contactDetail == null || CollectionUtils.isEmpty(contactDetail.getPhones())) {
            return null;
        }
        for (Phone each : contactDetail.getPhones()) {
            if (each.isPrimary()) {
                return each.getValue();
            }
        }
        return contactDetail.getPhones().get(0).getValue();
    }

    public void startCallActivity(String phoneNumber) {
        // A null or empty number shows a toast and starts nothing; the SMS method below does the
        // same.
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToastPopup(this, R.string.contacts_no_phone_number);
            return;
        }
        PhoneUtils.startDirectCallTo(this, phoneNumber);
    }

    public void startSMSSActivity(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToastPopup(this, R.string.contacts_no_phone_number);
            return;
        }
        PhoneUtils.startSmsTo(this, phoneNumber);
    }

    public void startPhotoViewActivity(List<Photo> photos, int index) {
        // The current photo's thumbnail bytes go along to the viewer, or null when there is no
        // photo.
        byte[] binary = currentPhoto == null ? null : currentPhoto.getThumbnailBinary();
        new StartActivityHelper().startPhotoViewActivity(this, photos, contactDetail, contactId, binary, index);
    }

    public void startGroupSelectActivity() {
        // The presenter is given the group memberships shown in the section, so edits not yet
        // saved carry over into the group picker.
        presenter.startGroupSelectActivity(contactDetail, accountForAdd, sectionManager.getGroupMembership());
    }

    /**
     * Opens the calendar to make an appointment with the contact, addressed to its Naver ID mail
     * or to its e-mail addresses.
     */
    public void quickPromise(boolean byNaverId) {
        // With byNaverId and a Naver ID present, the only member is the mail address built from
        // it. Otherwise every e-mail is added, including when byNaverId is set but no Naver ID
        // exists. With neither, the calendar opens with an empty list, starting from the current
        // time.
        List<String> members = new ArrayList<String>();
        NaverId naverId = contactDetail == null ? null : contactDetail.getNaverId();
        if (byNaverId && naverId != null) {
            members.add(NaverIdUtils.createEmailAddress(naverId.getValue()));
        } else if (contactDetail != null && contactDetail.getEmails() != null) {
            for (Email each : contactDetail.getEmails()) {
                members.add(each.getValue());
            }
        }
        CalendarLeverage.startToPromise(this, new Date(), members);
    }

    public void naverIdMailButtonClick(NaverId naverId) {
        MailLeverage.startMailActivity(this, NaverIdUtils.createEmailAddress(naverId.getValue()));
    }

    public void changePrimary(int position, Section.PrimaryCheckable.AbstractContactDataType type) {
        presenter.changePrimary(contactDetail, position, type);
    }

    public void copyToClipboard(String value) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied value is used as both the clip label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(value, value));
        ToastUtils.showToastPopup(this, R.string.toast_copied_to_clipboard);
    }

    public void showContextLongClickPhone(final String phoneNumber, final RepresentTypeCode code, final View element) {
        // The menu's primary entry reflects code. Choosing it marks element as the representative
        // phone in the section manager; the other entries call, text, copy or share.
        ContextMenuLongClickPhone menu = new ContextMenuLongClickPhone(this);
        menu.setTitlePhone(phoneNumber);
        menu.initAccountType(ContactsType.isServerRequestContact());
        menu.setPrimaryButton(code);
        menu.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
            @Override
            public void onItemSelected(int viewId) {
                if (viewId == R.id.contact_detail_longclick_phone_setprimary) {
                    sectionManager.setRepresentativeElement(RepresentTypeCode.PHONE, element);
                } else if (viewId == R.id.contact_detail_longclick_phone_call) {
                    startCallActivity(phoneNumber);
                } else if (viewId == R.id.contact_detail_longclick_phone_tosms) {
                    startSMSSActivity(phoneNumber);
                } else if (viewId == R.id.contact_detail_longclick_copy) {
                    copyToClipboard(phoneNumber);
                } else if (viewId == R.id.contact_detail_longclick_send) {
                    new StartActivityHelper().sendShareMessage(BaseEditContactActivity.this, contactDetail);
                }
            }

            @Override
            public void onHide() {
            }
        });
        menu.show();
    }

    public void showContextLongClickMail(final String mail, final RepresentTypeCode code, final View element) {
        // Same flow as the phone menu: set-primary marks element as the representative e-mail, and
        // the other entries mail, copy or share.
        ContextMenuLongClickMail menu = new ContextMenuLongClickMail(this);
        menu.setTitleMail(mail);
        menu.initAccountType(ContactsType.isServerRequestContact());
        menu.setPrimaryButton(code);
        menu.setTypeContextMenuListener(new BaseContextMenuDialog.TypeContextMenuListener() {
            @Override
            public void onItemSelected(int viewId) {
                if (viewId == R.id.contact_detail_longclick_mail_setprimary) {
                    sectionManager.setRepresentativeElement(RepresentTypeCode.EMAIL, element);
                } else if (viewId == R.id.contact_detail_longclick_mail_tomail) {
                    MailLeverage.startMailActivity(BaseEditContactActivity.this, mail);
                } else if (viewId == R.id.contact_detail_longclick_copy) {
                    copyToClipboard(mail);
                } else if (viewId == R.id.contact_detail_longclick_send) {
                    new StartActivityHelper().sendShareMessage(BaseEditContactActivity.this, contactDetail);
                }
            }

            @Override
            public void onHide() {
            }
        });
        menu.show();
    }

    /* ===== results ===== */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled result is ignored, but a cancelled crop first has its temporary file
        // deleted.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CROP) {
                photoMakeManager.deleteTempFile();
            }
            return;
        }
        // Group results are used only when data is present, and the groups are read back through
        // the presenter against the loaded contact.
        if (requestCode == REQUEST_GROUP_SELECT && data != null) {
            List<Group> groups = presenter.getGroupsFromIntent(data, contactDetail);
            sectionManager.setJoinGroup(groups);
        } else if (requestCode == REQUEST_CAMERA) {
            // Camera and gallery results go to photoMakeManager; the screen's photo changes only
            // when a REQUEST_CROP result arrives.
            photoMakeManager.onResultOfCamera();
        } else if (requestCode == REQUEST_PICK) {
            photoMakeManager.onResultOfPick(data);
        } else if (requestCode == REQUEST_CROP) {
            // The cropped bitmap is stored as a PNG blob in a new primary Photo for this contact,
            // marked changed and drawn. The presenter then gets the bitmap to upload, and a null
            // bitmap changes nothing.
            Bitmap picture = photoMakeManager.getTemporaryOriginalPhoto();
            if (picture != null) {
                currentPhoto = new Photo(0, contactId, "", "", 0, PhotoConvertUtils.convertToPngBlob(picture));
                currentPhoto.setPrimary(true);
                isPhotoChanged = true;
                setPhotoFrame();
                presenter.uploadWorksPhoto(requestCode, picture);
            }
        } else if (requestCode == REQUEST_PHOTO_VIEW) {
            // The photo viewer may have changed the stored contact, so it is reloaded.
            reloadContactDetail();
        }
    }

    /* ===== Display ===== */

    @Override
    public void setWorksUIAfterResponse(ContactDetail result) {
        // A null result leaves the screen as it is.
        if (result == null) {
            return;
        }
        showContact(result);
    }

    @Override
    public void setReloadWorksUIAfterResponse(ContactDetail result) {
        if (result == null) {
            return;
        }
        // Replaces the contact and rebuilds the sections. Unlike showContact it leaves
        // currentPhoto, the frame and the star box unchanged.
        contactDetail = result;
        sectionManager.resetSection(result);
        applyMode();
    }

    @Override
    public void setPhotoFrame() {
        // The presenter draws the frame from the name, the current photo and the thumbnail URL
        // from the intent.
        presenter.setProfilePhoto(profileImageView, getFormattedName(), currentPhoto, thumbnailUrl);
    }

    @Override
    public void addElementPictureSection(Photo result) {
        // The first photo creates the picture section; later photos are appended to it.
        if (sectionManager.getPictureSection() == null) {
            sectionManager.setPictureSection(new ArrayList<Photo>(Arrays.asList(result)));
        } else {
            sectionManager.getPictureSection().addElement(result);
        }
    }

    @Override
    public boolean reloadContactDetail() {
        // This is a reload: the current photo is passed along and no phone number is added. On
        // null it returns false and the screen stays unchanged.
        ContactDetail reloaded = presenter.loadContactDetail(true, accountForAdd, rawContactIdsForMerge, currentPhoto, null);
        if (reloaded == null) {
            return false;
        }
        contactDetail = reloaded;
        currentPhoto = findProfilePhoto(reloaded);
        sectionManager.resetSection(reloaded);
        setPhotoFrame();
        applyMode();
        return true;
    }

    @Override
    public void updatePhotoContactDetail(Photo result) {
        // The presenter's photo becomes current and is marked changed, so the next save writes it.
        currentPhoto = result;
        isPhotoChanged = true;
        setPhotoFrame();
    }

    @Override
    public void saveTempFileAsProfile() {
        // The temporary original photo's path is handed back to photoMakeManager to save as the
        // profile photo.
        photoMakeManager.saveTempFileAsProfile(photoMakeManager.getTemporaryOriginalPhotoPath());
    }

    @Override
    public void requestFocusToEmail(String materialType) {
        // Works only when the e-mail section exists: it adds an empty row and moves focus into it.
        if (sectionManager.getEmailSection() != null) {
            ViewGroup element = sectionManager.getEmailSection().addEmptyElement();
            if (element != null) {
                element.requestFocus();
            }
        }
    }

    @Override
    public void refreshAfterUpdateLocalContact() {
        // Local and shared updates both end in afterUpdate.
        afterUpdate();
    }

    @Override
    public void refreshAfterUpdateShareContact() {
        afterUpdate();
    }

    /**
     * A screen opened for editing closes with RESULT_OK; one opened for viewing shows the stored
     * contact again.
     */
    private void afterUpdate() {
        // Cleared because the changed photo has now been written.
        isPhotoChanged = false;
        if (launchMode == UIMode.EDIT) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        UIMode.setCurrentMode(UIMode.VIEW);
        // Local contacts reload from storage. Server contacts only switch back to view mode and
        // keep the edited contactDetail set in the save handler.
        if (!ContactsType.isServerRequestContact()) {
            reloadContactDetail();
        } else {
            applyMode();
        }
    }

    @Override
    public void refreshAfterInsertLocalContact(long insertedId) {
        Intent result = new Intent();
        // The new id is returned under "ContactID", the same key onCreate reads, so the caller can
        // open the new contact.
        result.putExtra("ContactID", insertedId);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void refreshAfterInsertShareContact(Integer insertedId) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshAfterDeleteLocalContact() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void refreshAfterDeleteShareContact() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // presenter is null when onCreate returned early, so it is checked before pending requests
        // are cancelled.
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroy();
    }
}

/*
 * Builds and coordinates the per-field sections of a contact detail and edit screen for one
 * activity. The set methods create each section, fill it with a list of contact data, and attach
 * shared focus, long-click and primary-check listeners through initSection. The getters read the
 * edited data back, and most of them return an empty list when their section was never created or
 * was removed. resetSection reloads existing sections from a ContactDetail and nulls the field of
 * some optional sections that end up empty. changeMode moves every existing section, plus the
 * toolbar, starred, share, quick-action and add-field views, between detail and edit layouts.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import static com.nhn.android.contacts.ui.member.detail.edit.ContactsType.EXTERNAL;
import static com.nhn.android.contacts.ui.member.detail.edit.ContactsType.LOCATION;
import static com.nhn.android.contacts.ui.member.detail.edit.ContactsType.MERGE_PREVIEW;
import static com.nhn.android.contacts.ui.member.detail.edit.ContactsType.PROFILE;
import static com.nhn.android.contacts.ui.member.detail.edit.ContactsType.WORKS;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.contact.domain.AbstractContactData;
import com.nhn.android.contacts.functionalservice.contact.domain.AppScrapContent;
import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Event;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.InstantMessenger;
import com.nhn.android.contacts.functionalservice.contact.domain.LocationMapInfo;
import com.nhn.android.contacts.functionalservice.contact.domain.NaverId;
import com.nhn.android.contacts.functionalservice.contact.domain.Nickname;
import com.nhn.android.contacts.functionalservice.contact.domain.Note;
import com.nhn.android.contacts.functionalservice.contact.domain.Organization;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.contact.domain.ScrapLink;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredName;
import com.nhn.android.contacts.functionalservice.contact.domain.StructuredPostal;
import com.nhn.android.contacts.functionalservice.contact.domain.Website;
import com.nhn.android.contacts.functionalservice.contact.domain.WorksInfo;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.member.detail.RepresentTypeCode;
import com.nhn.android.contacts.ui.member.detail.edit.section.AddressSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.EmailSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.EventSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.GroupSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.LocationMapSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.MemoSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.MessengerSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.NameSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.NaverIdSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.OrganizationSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.PhoneSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.PictureSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.ScrapLinkSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.CompulsoryEditSection;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.CompulsoryEditSectionForShareContact;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.FocusedViewChangedListener;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.LongClickListener;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.Mode;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.PrimaryCheckListener;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.PrimaryCheckable;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section.PrimaryCheckable.AbstractContactDataType;
import com.nhn.android.contacts.ui.member.detail.edit.section.WebsiteSection;
import com.nhn.android.contacts.ui.member.detail.works.WorksCustomSections;
import com.nhn.android.contacts.ui.member.detail.works.WorksJobDutiesSection;
import com.nhn.android.contacts.ui.member.detail.works.WorksJobPlaceSection;
import com.nhn.android.contacts.ui.member.detail.works.WorksOrganizationSection;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SectionManager {

    private final BaseEditContactActivity activity;
    /**
     * Starts as DETAIL and is recomputed from UIMode by changeMode. changeModeOfExtraUIs reads it,
     * so the constructor must assign it before calling that method.
     */
    private Mode currentMode;

    /**
     * The five views below are looked up once in the constructor. changeModeOfExtraUIs
     * dereferences every one of them without a null check, so the activity's layout must contain
     * all of these ids.
     */
    private View detailToolbar;    //기본 상세 보기 화면 toolbar 영역
    private View starredLayout;  //관심친구 toggle layout
    private View shareButton;
    private View  detailQuick; //퀵 액션 버튼 영역
    private View editAddButtonArea;


    /**
     * Each section field stays null until its set method runs. getName, getNicknames, getNote,
     * changeMode and resetSection(ContactDetail) dereference nameSection or memoSection directly,
     * so those calls require that section to have been set first.
     */
    private NameSection nameSection;
    private PhoneSection phoneSection;
    private EmailSection emailSection;
    private EventSection eventSection;
    private MessengerSection messengerSection;
    private GroupSection groupSection;
    private OrganizationSection organizationSection;
    private AddressSection addressSection;
    private WebsiteSection websiteSection;
    private MemoSection memoSection;
    private PictureSection pictureSection;
    private ScrapLinkSection scraplinkSection;
    private NaverIdSection naverIdSection;

    public PhoneSection getPhoneSection() {
        return phoneSection;
    }

    public NaverIdSection getNaverIdSection() {
        return naverIdSection;
    }

    public EmailSection getEmailSection() {
        return emailSection;
    }

    public EventSection getEventSection() {
        return eventSection;
    }

    public MessengerSection getMessengerSection() {
        return messengerSection;
    }

    public GroupSection getGroupSection() {
        return groupSection;
    }

    public OrganizationSection getOrganizationSection() {
        return organizationSection;
    }

    public AddressSection getAddressSection() {
		return addressSection;
	}

    public WebsiteSection getWebsiteSection() {
		return websiteSection;
	}

    public MemoSection getMemoSection() {
		return memoSection;
	}

    public PictureSection getPictureSection() {
		return pictureSection;
	}

    public NameSection getNameSection() {
		return nameSection;
	}

    /**
     * Mode is fixed to DETAIL before changeModeOfExtraUIs runs, because that method branches on
     * currentMode and on the current ContactsType.
     */
    public SectionManager(BaseEditContactActivity activity) {
        this.activity = activity;
        currentMode = Mode.DETAIL;
        detailToolbar = activity.findViewById(R.id.toolbar_area_detail);
        starredLayout = activity.findViewById(R.id.starred_section);
        shareButton = activity.findViewById(R.id.share_button);
        detailQuick = activity.findViewById(R.id.quick_section);
        editAddButtonArea = activity.findViewById(R.id.add_field_button_area_edit);
        changeModeOfExtraUIs();
    }

    /**
     * Dispatches on the type code: PHONE goes to the phone section and EMAIL goes to the email
     * section, and the index that section returns is passed back. Any other code leaves the index
     * at 0. The matching section must already exist.
     */
    public int setRepresentativeElement(RepresentTypeCode representTypeCode, View newRepresentElement) {
        int index = 0;
        if (representTypeCode.equals(RepresentTypeCode.PHONE)) {
            index = phoneSection.setPrimaryElement(newRepresentElement);
        } else if (representTypeCode.equals(RepresentTypeCode.EMAIL)) {
            index = emailSection.setRepresentativeElement(newRepresentElement);
        }
        return index;
    }

    /**
     * The name section fills itself through its own setSection() and does not go through
     * initSection, so it gets none of the shared listeners.
     */
    public void setNameSection(BaseEditContactActivity activity, String formattedName, StructuredName structuredName, List<Nickname> nicknames) {
    	nameSection = new NameSection(activity, formattedName, structuredName, nicknames);
		nameSection.setSection();
	}

    /**
     * Derives a StructuredName from the formatted name alone and passes no nicknames.
     */
    public void setNameSection(BaseEditContactActivity activity, String formattedName) {
        StructuredName structuredName = new StructuredName(formattedName);
        nameSection = new NameSection(activity, formattedName, structuredName, null);
        nameSection.setSection();
    }

    public void setPhoneSection(List<Phone> phones) {
        phoneSection = new PhoneSection(activity);
        initSection(phoneSection, phones);
    }

    public void setEmailSection(List<Email> emails) {
        emailSection = new EmailSection(activity);
        initSection(emailSection, emails);
    }

    /**
     * A null contactDetail counts as having no id. The section is created only when the contact
     * has an id or the screen shows the user's own profile; in the profile case with no id, it
     * gets an empty list.
     */
    public void setNaverIdSection(ContactDetail contactDetail) {
        NaverId naverId = contactDetail == null ? null : contactDetail.getNaverId();
        if (naverId != null || ContactsType.isMyProfile()) {
            setNaverIdSection(naverId);
        }
    }

    /**
     * Sections work on lists, so the optional single id is wrapped into a list of zero or one
     * element.
     */
    public void setNaverIdSection(NaverId naverId) {
        List<NaverId> naverIdList = new ArrayList<NaverId>();
        if (naverId != null) {
            naverIdList.add(naverId);
        }
        naverIdSection = new NaverIdSection(activity);
        initSection(naverIdSection, naverIdList);
    }

    /**
     * A null detail is treated as an empty list. The section is created only when events exist, so
     * otherwise eventSection stays null and getEvents returns an empty list.
     */
    public void setEventSection(ContactDetail contactDetail) {
        List<Event> events = contactDetail == null ? Collections.<Event>emptyList() : contactDetail.getEvents();
        if (CollectionUtils.isNotEmpty(events)) {
            setEventSection(contactDetail.getEvents());
        }
    }

    /**
     * Unlike the ContactDetail overload, this one creates the section even for an empty list.
     */
    public void setEventSection(List<Event> events) {
        eventSection = new EventSection(activity);
        initSection(eventSection, events);
    }

    /**
     * Same rule as the events overload: no messengers means no section and a null field.
     */
    public void setMessengerSection(ContactDetail contactDetail) {
        List<InstantMessenger> instantMessengers = contactDetail == null ? Collections.<InstantMessenger>emptyList() : contactDetail.getInstantMessengers();
        if (CollectionUtils.isNotEmpty(instantMessengers)) {
            setMessengerSection(contactDetail.getInstantMessengers());
        }
    }

    public void setMessengerSection(List<InstantMessenger> messengers) {
        messengerSection = new MessengerSection(activity);
        initSection(messengerSection, messengers);
    }

    /**
     * Writes the same title to both the detail header and the edit header. Both views must be
     * present in the layout.
     */
    public void setGroupSectionTitle(String title) {
        TextView groupTitle = (TextView)activity.findViewById(R.id.section_group_detail_title);
        groupTitle.setText(title);
        groupTitle = (TextView)activity.findViewById(R.id.section_group_edit_title);
        groupTitle.setText(title);
    }

    /**
     * The group data goes into the constructor, so initSection is given a null list.
     */
    public void setGroupSection(List<Group> joinGroups) {
        groupSection = new GroupSection(activity, joinGroups);
        initSection(groupSection, null);
    }

    /**
     * In share detail the section is created even when there are no organizations. With a null
     * contactDetail it then receives an empty list.
     */
    public void setOrganizationSection(ContactDetail contactDetail) {
        List<Organization> organizations = contactDetail == null ? Collections.<Organization>emptyList() : contactDetail.getOrganizations();
        if (CollectionUtils.isNotEmpty(organizations) || ContactsType.isShareDetail()) {
            setOrganizationSection(organizations);
        }
    }

    public void setOrganizationSection(List<Organization> orgs) {
        organizationSection = new OrganizationSection(activity);
        initSection(organizationSection, orgs);
    }

    /**
     * worksInfo must be non-null. These section objects are not stored, so no getter, reset or
     * mode change reaches them. The duties and place sections are built only when their string is
     * neither null nor empty.
     */
    public void setWorksSections(WorksInfo worksInfo) {

        new WorksOrganizationSection(activity, worksInfo);
        new WorksCustomSections(activity, worksInfo);
        if (!StringUtils.isEmpty(worksInfo.getAssignmentTask())) {
            new WorksJobDutiesSection(activity, worksInfo);
        }
        if (!StringUtils.isEmpty(worksInfo.getOfficeLocation())) {
            new WorksJobPlaceSection(activity, worksInfo);
        }
    }

    /**
     * Like the works sections, this one is not kept in a field and is not affected by reset or
     * changeMode.
     */
    public void setLocationMapSection(LocationMapInfo mapInfo) {
        new LocationMapSection(activity, mapInfo);
    }

    /**
     * No addresses means no section, and getAddresses then returns an empty list.
     */
    public void setAddressSection(ContactDetail contactDetail) {
        List<StructuredPostal> addresses = contactDetail == null ? Collections.<StructuredPostal>emptyList() : contactDetail.getStructuredPostals();
        if (CollectionUtils.isNotEmpty(addresses)) {
            setAddressSection(contactDetail.getStructuredPostals());
        }
    }

    public void setAddressSection(List<StructuredPostal> addresses) {
    	addressSection = new AddressSection(activity);
		initSection(addressSection, addresses);
	}

    /**
     * No websites means no section, and getWebsites then returns an empty list.
     */
    public void setWebsiteSection(ContactDetail contactDetail) {
        List<Website> websites = contactDetail == null ? Collections.<Website>emptyList() : contactDetail.getWebsites();
        if (CollectionUtils.isNotEmpty(websites)) {
            setWebsiteSection(contactDetail.getWebsites());
        }
    }

    public void setWebsiteSection(List<Website> websites) {
    	websiteSection = new WebsiteSection(activity);
		initSection(websiteSection, websites);
	}

    /**
     * On the user's own profile the memo view is hidden and no section is created, so memoSection
     * stays null. Elsewhere the section is created unless this is share detail and the note is
     * null.
     */
    public void setMemoSection(ContactDetail contactDetail) {
        if (ContactsType.isMyProfile()) {
            activity.findViewById(R.id.memo_section).setVisibility(View.GONE);
        } else {
            Note note = null;
            if (contactDetail != null) {
                note = contactDetail.getNote();
            }
            if (note != null || !ContactsType.isShareDetail()) {
                setMemoSection(note);
            }
        }
    }

    /**
     * A note whose value is null or "" is dropped, so the section starts empty instead of holding
     * a blank note.
     */
    public void setMemoSection(Note memo) {
        List<Note> notes = new ArrayList<Note>();
        if (memo != null && StringUtils.isNotEmpty(memo.getValue())) {
            notes.add(memo);
        }
        memoSection = new MemoSection(activity);
        initSection(memoSection, notes);
    }

    /**
     * Unlike the other ContactDetail overloads, this one reuses the list it already fetched.
     */
    public void setPictureSection(ContactDetail contactDetail) {
        List<Photo> pictures = contactDetail == null ? Collections.<Photo>emptyList() : contactDetail.getPictures();
        if (CollectionUtils.isNotEmpty(pictures)) {
            setPictureSection(pictures);
        }
    }

    public void setPictureSection(List<Photo> images) {
        pictureSection = new PictureSection(activity);
        initSection(pictureSection, images);
    }

    /**
     * Only a non-null scrap link creates the section. The overload below can still return early
     * without creating it.
     */
    public void setScrapLinkSection(ContactDetail contactDetail) {
        ScrapLink scrapLink = contactDetail == null ? null : contactDetail.getScrapLink();
        if (scrapLink != null) {
            setScrapLinkSection(contactDetail.getScrapLink());
        }
    }

    public void setScrapLinkSection(ScrapLink scraplink) {
        List<ScrapLink> scraplinks = new ArrayList<ScrapLink>();

        if (scraplink != null) {
            AppScrapContent content = scraplink.getAppScrapContent();
        	// A non-null link is dropped entirely when its scrap content is missing or has no
        	// link URL; only a link whose content has a non-empty URL is listed, and a null link
        	// yields an empty section.
        	if (content == null || StringUtils.isEmpty(content.getLinkUrl())) {
                return;
            }
			scraplinks.add(scraplink);
		}
        // This is reached with an empty list when the link was null, or with a single valid link.
        scraplinkSection = new ScrapLinkSection(activity);
        initSection(scraplinkSection, scraplinks);
    }

    /**
     * setSection fills the section's elements before the listeners are attached. The primary-check
     * listener is added only to PrimaryCheckable sections, and never when the current type is
     * WORKS, so primary toggling stays inert there.
     */
    private <E extends AbstractContactData> void initSection(Section<E> section, List<E> abstractContactDatas) {
        section.setSection(abstractContactDatas);
        section.setFocusedListener(focusChangedListenerOfSectionElement);
        section.setLongClickListener(longClickListener);
        if (section instanceof PrimaryCheckable && ContactsType.getCurrentType() != ContactsType.WORKS) {
            ((PrimaryCheckable) section).setPrimaryChekableListener(primaryCheckListener);
        }
    }

    /**
     * Getter pattern: a null section yields an immutable empty list. Otherwise the section's data
     * is cast unchecked to the element type it was built with.
     */
    public List<Phone> getPhones() {
        return phoneSection == null ? Collections.<Phone>emptyList() : (List<Phone>)phoneSection.getAbstractContactData();
    }

    public List<Email> getEmails() {
        return emailSection == null ? Collections.<Email>emptyList() : (List<Email>)emailSection.getAbstractContactData();
    }

    /**
     * Returns the first id in the section's list, or null when the section is absent or its list
     * is empty.
     */
    public NaverId getNaverId() {
        NaverId naverId = null;
        if (naverIdSection != null) {
            List<NaverId> naverIdList = (List<NaverId>)naverIdSection.getAbstractContactData();
            if (!CollectionUtils.isEmpty(naverIdList)) {
                naverId = naverIdList.get(0);
            }
        }
        return naverId;
    }

    public List<Event> getEvents() {
        return eventSection == null ? Collections.<Event>emptyList() : (List<Event>)eventSection.getAbstractContactData();
    }

    public List<InstantMessenger> getMessengers() {
        return messengerSection == null ? Collections.<InstantMessenger>emptyList() : (List<InstantMessenger>)messengerSection.getAbstractContactData();
    }

    public List<Organization> getOrganizations() {
        return organizationSection == null ? Collections.<Organization>emptyList() : (List<Organization>)organizationSection.getAbstractContactData();
    }

    /**
     * The section's data is cast to GroupMemberships, even though the section was built from Group
     * objects.
     */
    public List<GroupMembership> getGroupMembership() {
        return groupSection == null ? Collections.<GroupMembership>emptyList() : (List<GroupMembership>) groupSection.getAbstractContactData();
    }

    public List<StructuredPostal> getAddresses() {
        return addressSection == null ? Collections.<StructuredPostal>emptyList() : (List<StructuredPostal>) addressSection.getAbstractContactData();
    }

    public List<Website> getWebsites() {
        return websiteSection == null ? Collections.<Website>emptyList() : (List<Website>) websiteSection.getAbstractContactData();
    }

    /**
     * Requires memoSection to be non-null. Returns the first note, or null when the list is empty.
     */
    public Note getNote() {
        List<Note> notes = (List<Note>) memoSection.getAbstractContactData();
        return CollectionUtils.isEmpty(notes) ? null : notes.get(0);
    }

    public List<Photo> getContactImages() {
        return pictureSection == null ? Collections.<Photo>emptyList() : (List<Photo>) pictureSection.getAbstractContactData();
    }

    public List<ScrapLink> getScrapLinks() {
        return scraplinkSection == null ? Collections.<ScrapLink>emptyList() : (List<ScrapLink>) scraplinkSection.getAbstractContactData();
    }

	/**
	 * Both name accessors require setNameSection to have run.
	 */
	public StructuredName getName() {
		return nameSection.getName();
	}

    public List<Nickname> getNicknames() {
        return nameSection.getNicknames();
    }

    /**
     * Does nothing when no group section exists.
     */
    public void setJoinGroup(List<Group> groups) {
        if (groupSection != null) {
            groupSection.setJoinGroups(groups);
        }
    }

    /**
     * Removes an element on focus loss only when it is empty and is not the section's last
     * element. For example, if a section has three rows and the blank middle row loses focus, that
     * row is removed, but a blank last row is kept.
     */
    private final FocusedViewChangedListener focusChangedListenerOfSectionElement = new FocusedViewChangedListener() {

        @Override
		public void onGetFocus(Section<? extends AbstractContactData> section, ViewGroup contactGroupEdit) {
            //nothing to do
        }

        @Override
        public void onLostFocus(Section<? extends AbstractContactData> section, ViewGroup contactGroupEdit) {
            if (!section.isLastElement(contactGroupEdit)) {
                if (section.isEmptyElement(contactGroupEdit)) {
                    section.removeElement(contactGroupEdit);
                }
            }
        }
    };

    /**
     * PHONE or PHONE_PRIMARY opens the phone menu, and EMAIL or EMAIL_PRIMARY opens the mail menu.
     * Any other non-null code does nothing, and a null code copies the value to the clipboard.
     */
    private final LongClickListener longClickListener = new LongClickListener() {

        @Override
        public void onLongClick(View v, RepresentTypeCode representElement, String value) {
            if (representElement != null) {
                if (representElement.equals(RepresentTypeCode.PHONE) || representElement.equals(RepresentTypeCode.PHONE_PRIMARY)) {
                    activity.showContextLongClickPhone(value, representElement, v);
                } else if (representElement.equals(RepresentTypeCode.EMAIL) || representElement.equals(RepresentTypeCode.EMAIL_PRIMARY)) {
                    activity.showContextLongClickMail(value, representElement, v);
                }
            } else {
                activity.copyToClipboard(value);
            }
        }

    };

    /**
     * Forwards the tapped position and data type to the activity, which decides the new primary.
     */
    private final PrimaryCheckListener primaryCheckListener = new PrimaryCheckListener() {

        @Override
        public void onClick(int position, AbstractContactDataType representType) {
            activity.changePrimary(position, representType);
        }
    };

    /**
     * Requires nameSection and contactDetail to be non-null. Each other section goes through the
     * overload below, which skips null fields, so a reset never creates a section that is missing.
     * Arrays.asList of a null scrap link gives a one-element list holding null. The Naver id
     * section is reset only when ServiceEnvironment.isNaver().
     */
    public void resetSection(ContactDetail contactDetail) {
        nameSection.resetSection(activity.getFormattedName(), contactDetail.getStructuredName(),contactDetail.getNicknames() );
        resetSection(phoneSection, contactDetail.getPhones());
        resetSection(emailSection, contactDetail.getEmails());
        resetSection(eventSection, contactDetail.getEvents());
        resetSection(messengerSection, contactDetail.getInstantMessengers());
        resetSection(organizationSection, contactDetail.getOrganizations());
        resetSection(groupSection, contactDetail.getGroupMemberships());
        resetSection(addressSection, contactDetail.getStructuredPostals());
        resetSection(websiteSection, contactDetail.getWebsites());
        resetSection(memoSection, extractMemo(contactDetail.getNote()));
        resetSection(pictureSection, contactDetail.getPictures());
        resetSection(scraplinkSection, Arrays.asList(contactDetail.getScrapLink()));
        if(ServiceEnvironment.isNaver()){
            resetSection(naverIdSection, extractNaverId(contactDetail.getNaverId()));
        }
    }

    /**
     * Resets first, then decides whether to drop the section. Outside share detail, any section
     * that is not a CompulsoryEditSection and has empty data is cleared, hidden and removed. In
     * share detail the exemption is CompulsoryEditSectionForShareContact instead. For example, an
     * empty website list in normal detail nulls websiteSection, and getWebsites then returns an
     * empty list.
     */
    public void resetSection(Section section, List<? extends AbstractContactData> abstractContactDatas) {
        if (section != null) {
            section.resetSection(abstractContactDatas);
            boolean isShareDetail = ContactsType.isShareDetail();
            boolean isCompulsoryEditSection = section instanceof CompulsoryEditSection;
            if ((!isShareDetail && !isCompulsoryEditSection) || (isShareDetail && !(section instanceof CompulsoryEditSectionForShareContact))) {// 무조건 열어야 하는 강제 섹션이면 빼놓는다.
                if (CollectionUtils.isEmpty(abstractContactDatas)) {
                    section.removeAllElement();
                    section.hide();
                    removeSection(section);
                }
            }
        }
    }

    /**
     * Nulls the field for eight section types. Phone, email, group and memo sections are only
     * hidden and keep their reference, and the name section never passes through here.
     */
    private void removeSection(Section section) {
        if (section instanceof NaverIdSection) {
            naverIdSection = null;
        } else if (section instanceof EventSection) {
            eventSection = null;
        } else if (section instanceof MessengerSection) {
            messengerSection = null;
        } else if (section instanceof OrganizationSection) {
            organizationSection = null;
        } else if (section instanceof AddressSection) {
            addressSection = null;
        } else if (section instanceof WebsiteSection) {
            websiteSection = null;
        } else if (section instanceof PictureSection) {
            pictureSection = null;
        } else if (section instanceof ScrapLinkSection) {
            scraplinkSection = null;
        }
    }

    /**
     * Touches only the group section, and only when it exists.
     */
    public void resetGroupSection(List<GroupMembership> groups) {
        if (groupSection != null) {
            groupSection.resetSection(groups);
        }
    }

    /**
     * Builds the same zero-or-one list as setNaverIdSection(NaverId).
     */
    private List<NaverId> extractNaverId(NaverId naverId) {
        List<NaverId> naverIdList = new ArrayList<NaverId>();
        if (naverId != null) {
            naverIdList.add(naverId);
        }
        return naverIdList;
    }

    /**
     * Uses the same filter as setMemoSection(Note): a note with a null or empty value gives an
     * empty list.
     */
    private List<Note> extractMemo(Note note) {
        List<Note> notes = new ArrayList<Note>();
        if (note != null && StringUtils.isNotEmpty(note.getValue())) {
            notes.add(note);
        }
        return notes;
    }

    /**
     * Only UIMode.EDIT maps to Mode.EDIT; every other UI mode, including READ_ONLY, maps to
     * DETAIL. Null sections are skipped, but nameSection must exist. The extra views are updated
     * last, once currentMode is final.
     */
    public void changeMode() {
        if (UIMode.getCurrentMode() == UIMode.EDIT) {
            currentMode = Mode.EDIT;
        } else {
            currentMode = Mode.DETAIL;
        }

        changeMode(phoneSection, currentMode);
        changeMode(emailSection, currentMode);
        changeMode(eventSection, currentMode);
        changeMode(messengerSection, currentMode);
        changeMode(organizationSection, currentMode);
        changeMode(groupSection, currentMode);
        changeMode(addressSection, currentMode);
        changeMode(websiteSection, currentMode);
        changeMode(memoSection, currentMode);
        changeMode(pictureSection, currentMode);
        changeMode(scraplinkSection, currentMode);
        if(ServiceEnvironment.isNaver()){
            changeMode(naverIdSection, currentMode);
        }
        nameSection.changeMode(currentMode);
        changeModeOfExtraUIs();
    }

    /**
     * Sections are shown only when entering EDIT. In DETAIL only their mode changes and their
     * visibility is left as it was.
     */
    private void changeMode(Section section, Mode mode) {
        if (section != null) {
            section.changeMode(mode);
            if (mode == Mode.EDIT) {
                section.show();
            }
        }
    }

    /**
     * In DETAIL, the own profile shows only the share button, while other types show the starred
     * toggle and quick actions. The type then overrides: EXTERNAL hides the toolbar, MERGE_PREVIEW
     * also hides quick actions, and WORKS or LOCATION hide the starred toggle and leave the
     * toolbar untouched. Other types show the toolbar except on the profile, and READ_ONLY outside
     * share detail hides it and the quick actions.
     */
    public void changeModeOfExtraUIs() {
        final ContactsType type = ContactsType.getCurrentType();
        boolean isMyProfile = type == PROFILE;

        if (currentMode.equals(Mode.DETAIL)) {
            if (isMyProfile) {
                starredLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                detailQuick.setVisibility(View.GONE);

            } else {
                shareButton.setVisibility(View.GONE);
                starredLayout.setVisibility(View.VISIBLE);
                detailQuick.setVisibility(View.VISIBLE);

            }
            editAddButtonArea.setVisibility(View.GONE);
            if (type == EXTERNAL) {
                detailToolbar.setVisibility(View.GONE);
            } else if (type == MERGE_PREVIEW) {
                detailToolbar.setVisibility(View.GONE);
                detailQuick.setVisibility(View.GONE);
            } else if (type == WORKS || type == LOCATION) {
                starredLayout.setVisibility(View.GONE);
            } else {
                if (isMyProfile) {
                    detailToolbar.setVisibility(View.GONE);
                } else {
                    detailToolbar.setVisibility(View.VISIBLE);
                }
                if (UIMode.getCurrentMode() == UIMode.READ_ONLY && !ContactsType.isShareDetail()) {
                    detailToolbar.setVisibility(View.GONE);
                    detailQuick.setVisibility(View.GONE);
                }
            }
        } else if (currentMode.equals(Mode.EDIT)) {
            detailToolbar.setVisibility(View.GONE);
            starredLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            detailQuick.setVisibility(View.GONE);
            editAddButtonArea.setVisibility(View.VISIBLE);
        }

    }

}

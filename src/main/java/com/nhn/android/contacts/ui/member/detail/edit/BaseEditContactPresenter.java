/*
 * Abstract base for the presenter behind the contact detail and edit screen. It keeps the Display
 * view and the contact id, and declares the operations a concrete presenter implements: loading,
 * inserting, updating, deleting, merging, starring, photos and group selection. The Display
 * callbacks are how results go back to the screen, for example refreshAfterInsertLocalContact
 * after a local insert. The constructor casts the Display to BaseEditContactActivity, so only that
 * activity or a subclass can be passed in; any other Display implementation fails with a
 * ClassCastException.
 */
package com.nhn.android.contacts.ui.member.detail.edit;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nhn.android.contacts.functionalservice.contact.domain.ContactDetail;
import com.nhn.android.contacts.functionalservice.contact.domain.GroupMembership;
import com.nhn.android.contacts.functionalservice.contact.domain.Photo;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.ui.member.detail.edit.section.Section;

import java.util.List;

public abstract class BaseEditContactPresenter {	
	protected Display display;	
	/**
	 * The 0L default is always overwritten by the constructor.
	 */
	protected long contactId = 0L;
	private BaseEditContactActivity activity;
	
	public BaseEditContactPresenter(Display display, long contactId) {
		this.display = display;
		// The same object is kept twice: as Display for view callbacks and as the concrete
		// activity, returned by getActivity for activity-only calls.
		this.activity = (BaseEditContactActivity) display;
		this.contactId = contactId;
	}
	
	/**
	 * The interface has package-private access, so only types in this package can implement it or
	 * refer to it by name.
	 */
	interface Display {		
		void setWorksUIAfterResponse(ContactDetail result);
		
		void setReloadWorksUIAfterResponse(ContactDetail result);

		void setPhotoFrame();

		void addElementPictureSection(Photo result);

		boolean reloadContactDetail();

		void updatePhotoContactDetail(Photo result);

		void saveTempFileAsProfile();

		void requestFocusToEmail(String materialType);
		
		void refreshAfterUpdateLocalContact();
		
		void refreshAfterUpdateShareContact();
		
		/**
		 * Local inserts report a long id, while share inserts report a boxed Integer.
		 */
		void refreshAfterInsertLocalContact(long contactId);
		
		void refreshAfterInsertShareContact(Integer contactId);
		
		void refreshAfterDeleteLocalContact();
		
		void refreshAfterDeleteShareContact();
	}
	
	protected BaseEditContactActivity getActivity() {
		return activity;
	}
	
	public abstract void init();

	public abstract void updateContact(ContactDetail contactDetail, boolean profileChangeOnly);

	public abstract void insertContact(ContactDetail contactDetail, Account account);

	public abstract void deleteContact(ContactDetail contactDetail);	
	
	public abstract void deleteContacts(long[] deleteLocalIds);

	public abstract void showBlinder();

	public abstract void hideBlinder();

	public abstract void startGroupSelectActivity(ContactDetail contactDetail, Account account,	List<GroupMembership> groupMemberships);

	public abstract List<Group> getGroupsFromIntent(Intent data, ContactDetail tempSavedContactDetail);

	public abstract ContactDetail findContactDetailWithGroup(long serverId);

	public abstract List<Group> findGroups(long[] groupIds);	
	
	/**
	 * Returns the loaded detail directly instead of through a Display callback.
	 */
	public abstract ContactDetail loadContactDetail(boolean isNaverAccount,	Account account, long[] rawContactIds, Photo photo, String thumbnailUrl);
	
	public abstract void uploadWorksPhoto(int operationCode, Bitmap picture);
	
	public abstract void setProfilePhoto(ImageView imageView, String accountName, Photo photo, String contactName);
	
	public abstract boolean profilePhotoExist(ContactDetail contactDetail, Photo photo);
	
	public abstract void cancelRequest();
	
	public abstract void modifyContactsToStarred(List<Long> examine);
	
	public abstract void modifyContactsToUnStarred(List<Long> examine);
	
	/**
	 * kindId and kindItem identify the data entry to mark as primary within contactDetail.
	 */
	public abstract void changePrimary(ContactDetail contactDetail, int kindId, Section.PrimaryCheckable.AbstractContactDataType kindItem);
	
	public abstract void deleteContactsAfterMerge(Long mainContactId, List<Long> examine);
}

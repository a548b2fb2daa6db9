/*
 * Binds Contact items to list rows. Each row keeps a ContactViewHolder in its tag and is rebound
 * on every getView call. Binding hides the phone-number views, fills in the name, photo and star,
 * and picks the button visibility and background for edit or normal mode. It then restores the
 * checked state from the ListView and, outside edit mode, attaches the call action. Photo loads
 * are tracked per row through the holder's photoLoadingType and an ImageLoadingCancelManager kept
 * in the photo view's tag, so a recycled row cancels the previous contact's load. changeData
 * replaces the items and rebuilds the section index.
 */
package com.nhn.android.contacts.ui.member;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.indexable.ContactsIndexKeyGenerator;
import com.nhn.android.contacts.support.indexable.DefaultSectionIndexerSupport;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.common.ContactViewHolder;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ImageLoadingCancelManager;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ListProfilePhotoLodingListener;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.PhotoLoadingType;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoLodingListener;
import com.nhn.android.ncscontacts.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactsItemAdapter extends DefaultContactItemAdapter {
	private static final String LOG_TAG = ContactsItemAdapter.class
			.getSimpleName();

	/**
	 * Decides whether rows show a selection toggle or a call button; setEditMode only takes effect
	 * when rows are next bound in getView.
	 */
	private boolean isEditMode;

	public ContactsItemAdapter(Context context, int resourceId, List<Contact> objects, boolean isEditMode,
			boolean needSectionIndexer) {
		super(context, resourceId, objects, R.id.contacts_item_section_header, needSectionIndexer);

		this.isEditMode = isEditMode;
	}

	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ContactViewHolder viewHolder;
		// New rows are inflated and get a holder stored in their tag; recycled rows reuse the
		// stored holder.
		if (view == null) {
			view = inflateView();

			viewHolder = ContactViewHolder.valueOf(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ContactViewHolder) view.getTag();
		}

		ListView parentListView = (ListView) parent;
		Contact contact = getItem(position);

		// Recycled rows may carry sub-data from earlier use, so it is hidden on every bind.
		hidePhoneNumberView(viewHolder);
		fillInContactItem(viewHolder, contact, position);
		setItemDisplay(parentListView, viewHolder, contact);

		// ListView check states count header views, so with one header, adapter position 0 is
		// checked index 1.
		int itemPosition = position + parentListView.getHeaderViewsCount();
		viewHolder.toggleButton.setChecked(parentListView.isItemChecked(itemPosition));

		// In edit mode the call button is hidden by setItemDisplay, so no call listener is
		// attached.
		if (!isEditMode) {
			setCallButtonAction(parentListView, position, viewHolder.callButton);
		}

		return view;
	}

	private void hidePhoneNumberView(ContactViewHolder viewHolder) {
		viewHolder.anchorSubData.setVisibility(View.GONE);
		viewHolder.subData.setVisibility(View.GONE);
	}

	private View inflateView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(resourceId, null);
	}

	private void fillInContactItem(ContactViewHolder viewHolder, Contact contact, int position) {
		viewHolder.mainData.setText(contact.getMainDisplayData());
		fillPhotoData(viewHolder, contact);

		if (contact.isStarred()) {
			viewHolder.starred.setVisibility(View.VISIBLE);
		} else {
			viewHolder.starred.setVisibility(View.GONE);
		}

		// The id stored here is what setItemBackground matches against the list of new contacts.
		viewHolder.id = contact.getContactId();
		viewHolder.domainId = contact.getDomainId();
		viewHolder.displayName = contact.getDisplayName();
	}

	private void fillPhotoData(final ContactViewHolder viewHolder, Contact contact) {
		// Skipping avoids restarting a load for a row rebound to the same photo.
		if (isSamePhotoLoadingOrLoaded(viewHolder, contact)) {
			return;
		}

		// The photo view's tag holds the manager of the previous load; cancelling it keeps another
		// contact's image from landing in a recycled row.
		ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager) viewHolder.profilePhoto.getTag();
		if (preCancelManager != null) {
			preCancelManager.cancel();
		}

		ImageLoadingCancelManager cancelManager = new ImageLoadingCancelManager();
		viewHolder.profilePhoto.setTag(cancelManager);
		// The contact id ties this load to the contact now shown in the row.
		cancelManager.setUniqueId(contact.getContactId());

		// Stays BEFORE until the loader reports progress, so a rebind meanwhile does not count as
		// loading.
		viewHolder.photoLoadingType = PhotoLoadingType.BEFORE;

		viewHolder.thumbnailUrl = contact.getThumbnailUrl();
		CharSequence nameForPhoto = ProfilePhotoHelper.getNameForPhoto(contact.getDisplayNameAdditional(), contact.getDisplayName());

		// Contacts without a photo get a generated image from their name, which is complete at
		// once.
		if (!contact.hasPhoto()) {
			ProfilePhotoHelper.showAutoGeneratedPhotoForList(getContext(), viewHolder.profilePhoto, nameForPhoto,
					contact.getContactId());
			viewHolder.photoLoadingType = PhotoLoadingType.COMPLETE;
		} else {
			cancelManager.setCancelTarget(viewHolder.profilePhoto);
			imageLoader.displayImage(contact.getThumbnailUrl(), viewHolder.profilePhoto,
					ProfilePhotoHelper.getDisplayImageOptionsOfList(),
					new ListProfilePhotoLodingListener(getContext(), nameForPhoto,
							contact.getContactId(), new ProfilePhotoLodingListener() {

						// These callbacks track load state; failure and cancel return to BEFORE,
						// so the next bind tries again.
						@Override
						public void onLoadingStarted() {
							viewHolder.photoLoadingType = PhotoLoadingType.LOADING;
						}

						@Override
						public void onLoadingFailed() {
							viewHolder.photoLoadingType = PhotoLoadingType.BEFORE;
						}

						@Override
						public void onLoadingComplete() {
							viewHolder.photoLoadingType = PhotoLoadingType.COMPLETE;
						}

						@Override
						public void onLoadingCancelled() {
							viewHolder.photoLoadingType = PhotoLoadingType.BEFORE;
						}
					}));
		}
	}

	private boolean isSamePhotoLoadingOrLoaded(ContactViewHolder viewHolder, Contact contact) {
		// Needs a non-blank URL equal to the one stored and a loading or complete state: same URL
		// while LOADING returns true and skips, while a blank URL always reloads.
		return StringUtils.isNotBlank(contact.getThumbnailUrl())
				&& StringUtils.equals(contact.getThumbnailUrl(), viewHolder.thumbnailUrl)
				&& PhotoLoadingType.isLoadingOrComplete(viewHolder.photoLoadingType);
	}

	private void setItemDisplay(ListView listView, ContactViewHolder viewHolder, Contact contact) {
		if (isEditMode) {
			viewHolder.callButton.setVisibility(View.GONE);
			viewHolder.toggleButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.toggleButton.setVisibility(View.GONE);

			// With no primary number the button becomes INVISIBLE rather than GONE, which keeps
			// its space in the row.
			if (StringUtils.isNotEmpty(contact.getPrimaryPhoneNumber())) {
				viewHolder.callButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.callButton.setVisibility(View.INVISIBLE);
			}
		}

		setItemBackground(viewHolder);
	}

	private void setItemBackground(ContactViewHolder viewHolder) {
		Resources resources = getContext().getResources();

		Drawable itemBackground = null;

// The label lets break loop leave this if-block early when there are no new contacts, falling
// through to the default background.
loop:
		if (!isEditMode) {
			List<Long> rawContactIdsOfNewContacts = NaverContactsApplication
					.getRawContactIdsOfNewContacts();
			if (CollectionUtils.isEmpty(rawContactIdsOfNewContacts)) {
				break loop;
			}

			// A row is highlighted when its holder id equals an id in the application's list of
			// new contacts; the loop stops at the first match.
			for (Long each : rawContactIdsOfNewContacts) {
				if (each.equals(viewHolder.id)) {
					itemBackground = resources.getDrawable(R.drawable.selector_contacts_listitem_new_bkgrnd);
					break;
				}
			}
		}

		// Used in edit mode and for every row not found in the new-contacts list.
		if (itemBackground == null) {
			itemBackground = resources.getDrawable(R.drawable.selector_listitem_bkgrnd);
		}

		viewHolder.viewGroup.setBackgroundDrawable(itemBackground);

		// Normal mode uses a color selector for the name; edit mode uses a fixed gray.
		if (!isEditMode) {
			viewHolder.mainData.setTextColor(resources.getColorStateList(R.drawable.selector_listitem_text_main_color));
		} else {
			viewHolder.mainData.setTextColor(resources.getColor(com.nhn.android.welogin.R.color.gray_33));
		}
	}

	/**
	 * Items are cleared and added before the section indexer is rebuilt, so section keys match the
	 * new list.
	 */
	public void changeData(List<Contact> newContacts) {
		clear();
		addAll(newContacts);
		refreshIndexKey(newContacts);
	}

	protected void refreshIndexKey(List<Contact> newContacts) {
		sectionIndexerSupport = new DefaultSectionIndexerSupport(newContacts, new ContactsIndexKeyGenerator());
	}

	/**
	 * Clicks are ignored while CallAnimationListener.isCallable is false. Otherwise the click is
	 * logged and a rotate animation starts, and its listener places the call when it ends.
	 */
	protected void setCallButtonAction(ListView listView,final int position, final View callButton) {
		View.OnClickListener callButtonClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				if (!CallAnimationListener.isCallable) {
					NLog.debug(CallAnimationListener.class.getSimpleName() ,
							"Animating! Ignore the click!!");
				} else {
					NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.CALL);

					Animation animation = AnimationUtils.loadAnimation(getContext(),
							R.anim.rotate_phone_call);

					// The contact is read at click time, so the number is whatever item sits at
					// that position then.
					Contact contact = getItem(position);
					String phoneNumber = contact.getPrimaryPhoneNumber();

					CallAnimationListener callAnimationListener = new CallAnimationListener(
							getContext(), phoneNumber);
					animation.setAnimationListener(callAnimationListener);
					callButton.startAnimation(animation);
				}
			}
		};

		callButton.setOnClickListener(callButtonClickListener);
	}
}

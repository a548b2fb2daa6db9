/*
 * Binds Contact items to list rows that show a name, organization, profile photo, a call button
 * and an optional divider header. getView reuses a row together with its WorksContactViewHolder,
 * hides the phone sub-data views, then fills the row and attaches a call listener for that
 * position. Photos load asynchronously through the shared ImageLoader. The holder records the
 * thumbnail URL and loading state, so a recycled row whose same photo is still loading or already
 * loaded is not requested again. An ImageLoadingCancelManager kept as the ImageView tag lets a new
 * request cancel the previous one. setDividePosition, called from outside, picks the single row
 * that shows the divider header.
 */
package com.nhn.android.contacts.ui.member;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactCategory;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ImageLoadingCancelManager;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ListProfilePhotoLodingListener;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.PhotoLoadingType;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoLodingListener;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WorksListItemAdapter extends DefaultContactItemAdapter {

	/**
	 * One loader instance obtained at construction serves every row's photo requests.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public WorksListItemAdapter(Context context,
			List<Contact> totalContacts, int resId, boolean useSectionIndexer) {

		// The superclass takes resId before the contact list, the reverse of this constructor's
		// order, plus the divider header text id.
		super(context, resId, totalContacts, R.id.works_divide_header_text,
				useSectionIndexer);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		WorksContactViewHolder viewHolder;

		// A null convertView means there is no row to recycle, so a new view is inflated and its
		// holder is stored as the tag. Every row this adapter returns therefore carries a
		// WorksContactViewHolder that later binds can read back.
		if (view == null) {
			view = inflateView();
			viewHolder = createViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (WorksContactViewHolder) view.getTag();
		}

		// The parent is cast unconditionally, so this adapter only works when attached to a
		// ListView; any other parent throws ClassCastException.
		ListView parentListView = (ListView) parent;

		Contact worksContact = getItem(position);

		// This adapter never makes these sub-data views visible, so they are hidden on every bind,
		// whether the row is new or recycled.
		hidePhoneNumberView(viewHolder);
		fillInContactItem(viewHolder, worksContact, position);
		// A fresh listener is set on each bind, replacing the recycled row's listener so that
		// clicks use the current position.
		setCallButtonAction(parentListView, position, viewHolder.callButton);

		return view;
	}

	private View inflateView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		return inflater.inflate(resourceId, null);
	}

	private WorksContactViewHolder createViewHolder(View view) {
		WorksContactViewHolder viewHolder = new WorksContactViewHolder();

		viewHolder.viewGroup = (ViewGroup) view
				.findViewById(R.id.contacts_list_item);
		viewHolder.divideHeader = view.findViewById(R.id.works_divide_header);
		viewHolder.profilePhoto = (ImageView) view
				.findViewById(R.id.contacts_item_user_photo);
		viewHolder.mainData = (TextView) view
				.findViewById(R.id.contacts_item_main_data);
		viewHolder.organization = (TextView) view
				.findViewById(R.id.contacts_item_main_data2);
		viewHolder.anchorOrganization = view
				.findViewById(R.id.contacts_item_anchor_dept);
		viewHolder.anchorSubData = view
				.findViewById(R.id.contacts_item_anchor_sub);
		viewHolder.subData = (TextView) view
				.findViewById(R.id.contacts_item_sub_data);
		viewHolder.callButton = (View) view
				.findViewById(R.id.contacts_item_direct_call);

		return viewHolder;
	}

	private void fillInContactItem(WorksContactViewHolder viewHolder,
			Contact worksContact, int position) {
		viewHolder.mainData.setText(worksContact.getDisplayName());

		// The office number is preferred and the mobile number is the fallback. For example, tel
		// "" with a non-empty mobile still shows the button. This value only decides visibility;
		// the click itself dials getPrimaryPhoneNumber.
		String phoneNumber;
		if (StringUtils.isNotEmpty(worksContact.getTel())) {
			phoneNumber = worksContact.getTel();
		} else {
			phoneNumber = worksContact.getMobile();
		}

		showOrganization(viewHolder, worksContact);
		Resources resources = getContext().getResources();

		// The row background is replaced only in the WORKS_SHARE category; in other categories
		// this method leaves it untouched.
		if (NaverContactsApplication.getCurrentStatus().getGroupCategory() == GroupCategory.WORKS_SHARE) {
			Drawable selector = null;
			List<Long> rawContactIdsOfNewContacts = NaverContactsApplication.getRawContactIdsOfNewContacts();

			// A linear scan over the new-contact ids: a match selects the "new" selector, and no
			// match or an empty list falls back to the default selector below.
			if (CollectionUtils.isNotEmpty(rawContactIdsOfNewContacts)) {
				for (Long each : rawContactIdsOfNewContacts) {
					if (each.equals(worksContact.getContactId())) {
						selector = resources
								.getDrawable(R.drawable.selector_contacts_listitem_new_bkgrnd);
						break;
					}
				}
			}

			if (selector == null) {
				selector = resources
						.getDrawable(R.drawable.selector_listitem_bkgrnd);
			}

			viewHolder.viewGroup.setBackgroundDrawable(selector);
		}

		int mainColorStateListId;

		// Executive contacts get the highlight color state list for the name; all others get the
		// main one.
		if (worksContact.isExecutive()) {
			mainColorStateListId = R.drawable.selector_listitem_text_highlight_color;
		} else {
			mainColorStateListId = R.drawable.selector_listitem_text_main_color;
		}

		ColorStateList mainColorStateList = resources
				.getColorStateList(mainColorStateListId);
		viewHolder.mainData.setTextColor(mainColorStateList);

		// INVISIBLE rather than GONE keeps the button's space, so rows with and without a number
		// keep the same layout.
		if (StringUtils.isEmpty(phoneNumber)) {
			viewHolder.callButton.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.callButton.setVisibility(View.VISIBLE);
		}

		fillPhotoData(viewHolder, worksContact);

		// Only the row whose position equals dividePosition shows the header; every other row
		// hides it with GONE.
		if (isDivisionHeaderView(position)) {
			viewHolder.divideHeader.setVisibility(View.VISIBLE);
		} else {
			viewHolder.divideHeader.setVisibility(View.GONE);
		}

		viewHolder.serverId = worksContact.getContactId();
		viewHolder.displayName = worksContact.getDisplayName();
		viewHolder.domainId = worksContact.getDomainId();
	}

	private void showOrganization(WorksContactViewHolder viewHolder,
			Contact worksContact) {
		// isNotBlank means a whitespace-only organization hides both organization views, just as a
		// null or empty one does.
		if (StringUtils.isNotBlank(worksContact.getWorksOrganization())) {
			showOrganizationView(viewHolder, View.VISIBLE);
			viewHolder.organization
					.setText(worksContact.getWorksOrganization());
		} else {
			showOrganizationView(viewHolder, View.GONE);
		}
	}

	private void hidePhoneNumberView(WorksContactViewHolder viewHolder) {
		viewHolder.anchorSubData.setVisibility(View.GONE);
		viewHolder.subData.setVisibility(View.GONE);
	}

	private void showOrganizationView(WorksContactViewHolder viewHolder,
			int visibility) {
		viewHolder.anchorOrganization.setVisibility(visibility);
		viewHolder.organization.setVisibility(visibility);
	}

	private void fillPhotoData(final WorksContactViewHolder viewHolder,
			final Contact contact) {
		if (!isSamePhotoLoadingOrLoaded(viewHolder, contact)) {
			// The manager from the previous request on this ImageView is cancelled before a new
			// one replaces it as the tag.
			ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager) viewHolder.profilePhoto
					.getTag();
			if (preCancelManager != null) {
				preCancelManager.cancel();
			}

			ImageLoadingCancelManager cancelManager = new ImageLoadingCancelManager();
			viewHolder.profilePhoto.setTag(cancelManager);
			cancelManager.setUniqueId(contact.getContactId());

			// Both fields are reset before loading, so isSamePhotoLoadingOrLoaded compares against
			// this contact from now on.
			viewHolder.photoLoadingType = PhotoLoadingType.BEFORE;
			viewHolder.thumbnailUrl = contact.getThumbnailUrl();

			if (!contact.hasPhoto()) {
				ProfilePhotoHelper.showAutoGeneratedPhotoForList(getContext(),
						viewHolder.profilePhoto, viewHolder.mainData.getText(),
						contact.getContactId());

				viewHolder.photoLoadingType = PhotoLoadingType.COMPLETE;
			} else {
				// A cancel target is set only on this path, because only an ImageLoader request
				// has anything to cancel.
				cancelManager.setCancelTarget(viewHolder.profilePhoto);
				imageLoader
						.displayImage(
								contact.getThumbnailUrl(),
								viewHolder.profilePhoto,
								ProfilePhotoHelper
										.getDisplayImageOptionsOfList(),
								new ListProfilePhotoLodingListener(
										getContext(), viewHolder.mainData
												.getText(), contact
												.getContactId(),
										new ProfilePhotoLodingListener() {
											// These callbacks keep photoLoadingType current. A
											// failure or cancellation returns the state to BEFORE,
											// so the next bind of this row retries the load.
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
	}

	private boolean isSamePhotoLoadingOrLoaded(
			final WorksContactViewHolder viewHolder, final Contact contact) {
		// Example: the holder has URL "a" in state LOADING and the contact has URL "a", so this
		// returns true and no reload happens. If the state had fallen back to BEFORE after a
		// failure, it returns false and the photo loads again.
		return StringUtils.isNotBlank(contact.getThumbnailUrl())
				&& StringUtils.equals(contact.getThumbnailUrl(),
						viewHolder.thumbnailUrl)
				&& PhotoLoadingType
						.isLoadingOrComplete(viewHolder.photoLoadingType);
	}

	/** works_divide_header를 보여줄 position */
	private int dividePosition;

	/**
	 * dividePosition starts at the int default of 0, so position 0 shows the header until
	 * setDividePosition is called.
	 */
	public boolean isDivisionHeaderView(int position) {
		return dividePosition == position;
	}

	/**
	 * 해당 position의 view를 division하거나 하지않는 position으로 설정 dividePosition이 보일때는
	 * works_divide_header가 보여짐
	 * 
	 * @param position
	 *            보여지는 position값
	 */
	public void setDividePosition(int position) {
		dividePosition = position;
	}

	protected void setCallButtonAction(final ListView listView,
			final int position, final View callButton) {
		View.OnClickListener callButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The static flag is read at click time; while it is false, the click is only
				// logged and nothing is dialed or sent.
				if (CallAnimationListener.isCallable == false) {
					NLog.debug(CallAnimationListener.class.getSimpleName(),
							"Animating! Ignore the click!!");
					return;
				}

				Animation animation = AnimationUtils.loadAnimation(
						getContext(), R.anim.rotate_phone_call);
				// The contact is looked up at click time, using the position captured when the row
				// was bound.
				Contact contact = getItem(position);
				String phoneNumber = contact.getPrimaryPhoneNumber();

				// The listener receives the number and is attached to the rotate animation started
				// on the button.
				CallAnimationListener callAnimationListener = new CallAnimationListener(
						getContext(), phoneNumber);

				animation.setAnimationListener(callAnimationListener);
				callButton.startAnimation(animation);

				// NClick 전송
				if (contact.getContactCategory() == ContactCategory.WORKS_SHARE)
					NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT,
							ClickCode.CALL);
				else
					NClickHelper.send(AreaCode.WORKS, ClickCode.CALL);
			}
		};

		// Setting the listener replaces any listener left on a recycled button.
		callButton.setOnClickListener(callButtonClickListener);
	}

	/**
	 * Caches one row's child views and per-row photo state, so a recycled row needs no further
	 * view lookups.
	 */
	public static class WorksContactViewHolder {
		public ViewGroup viewGroup;
		public View divideHeader;
		public ImageView profilePhoto;
		public TextView mainData;
		public TextView organization;

		public View anchorOrganization;
		public View anchorSubData;
		public TextView subData;
		public View callButton;

		/**
		 * Together with thumbnailUrl, this lets fillPhotoData tell whether the current request
		 * already serves the same photo; it is updated from the image loader callbacks.
		 */
		public PhotoLoadingType photoLoadingType;
		public String thumbnailUrl;

		/*
		 * 뷰 관계없이 getView로부터 얻어지는 정보.
		 */
		public long serverId;
		public String displayName;
		public long domainId;
	}
}

/*
 * Binds SearchContact rows into a ListView, either as highlighted search results or as a plain
 * list, and shapes each row by search mode and item category. getView reuses a SearchViewHolder
 * kept in the row's tag, syncs the checkbox with the ListView's checked state, then sets
 * visibility, colors, background, text and photo in that order, so later steps can override
 * visibilities set earlier. Location results are kept after all other results: addAll and
 * addLocationList share searchLocationList to hold them back and re-append them. Call buttons are
 * wired only in none-choice mode and check the static CallAnimationListener.isCallable flag before
 * acting.
 */
package com.nhn.android.contacts.ui.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchItemCategory;
import com.nhn.android.contacts.functionalservice.search.SearchType;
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
import com.nhn.android.contacts.ui.member.CallAnimationListener;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchItemAdapter extends ArrayAdapter<SearchContact> {
	/**
	 * The same list handed to ArrayAdapter's constructor, so edits through this field change what
	 * the adapter shows; notifyDataSetChanged must follow each edit.
	 */
	private List<SearchContact> searchContactList;
	private final int itemResourceId;
	private final boolean isSearchResult;
	private final SearchMode currentSearchMode;
	private final SearchType searchType;
	private ImageLoader imageLoader;
	/**
	 * Location results held back until the other results are in; it starts as an empty list so the
	 * isNotEmpty checks in addAll skip it.
	 */
	private List<SearchContact> searchLocationList;

	public SearchItemAdapter(Context context, int itemResourceId,
			List<SearchContact> searchContactList, boolean isSearchResult,
			SearchMode searchMode, SearchType searchType) {

		super(context, itemResourceId, searchContactList);
		this.searchContactList = searchContactList;
		this.itemResourceId = itemResourceId;
		this.isSearchResult = isSearchResult;
		this.currentSearchMode = searchMode;
		this.searchType = searchType;
		this.imageLoader = ImageLoader.getInstance();
		searchLocationList = Collections.emptyList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchViewHolder viewHolder;
		View view = convertView;

		// A fresh row gets a new holder stored as its tag; a recycled row keeps its holder, so
		// each bind below has to reset every state the previous item left.
		if (view == null) {
			view = inflateView();
			viewHolder = new SearchViewHolder(view);
			view.setTag(viewHolder);

		} else {
			viewHolder = (SearchViewHolder) view.getTag();
		}

		SearchContact searchContact = getItem(position);

		checkItem(position, parent, viewHolder);
		fillInContactItem(viewHolder, searchContact, position);

		ListView parentListView = (ListView) parent;
		// This runs after fillInContactItem because setCallButtonAction reads searchItemCategory,
		// which fillInContactItem stores in the holder.
		if (SearchMode.isNoneChoiceMode(currentSearchMode)) {
			setCallButtonAction(parentListView, position, viewHolder);
		}

		return view;
	}

	private View inflateView() {
		LayoutInflater li = LayoutInflater.from(getContext());
		return li.inflate(itemResourceId, null);
	}

	/**
	 * Keeps location results at the tail: they are removed by equals, the new items are appended,
	 * then they are appended again. Example: list [A, L1] with searchLocationList [L1] and objects
	 * [B] becomes [A, B, L1].
	 */
	public void addAll(List<SearchContact> objects) {
		if (CollectionUtils.isNotEmpty(searchLocationList)) {
			searchContactList.removeAll(searchLocationList);
		}
		searchContactList.addAll(objects);
		if (CollectionUtils.isNotEmpty(searchLocationList)) {
			searchContactList.addAll(searchLocationList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Before the works search has finished, the location results are only stored in
	 * searchLocationList and not shown; the next addAll puts them after its items. Once it has
	 * finished, a non-empty list is appended to the shown list at once and an empty one is
	 * ignored.
	 */
	public void addLocationList(List<SearchContact> searchedLocationContacts,
			final boolean isWorksSearchFinish) {
		if (!isWorksSearchFinish) {
			searchLocationList.clear();
			searchLocationList = searchedLocationContacts;
		} else if (CollectionUtils.isNotEmpty(searchedLocationContacts)) {
			searchContactList.addAll(searchedLocationContacts);
			notifyDataSetChanged();
		}
	}

	/**
	 * ListView counts header views in its checked positions while adapter positions start after
	 * them, so the header count is added. Example: with one header, adapter position 0 is ListView
	 * position 1.
	 */
	private void checkItem(int position, ViewGroup parent,
			SearchViewHolder viewHolder) {
		ListView parentListView = (ListView) parent;
		int itemPosition = position + parentListView.getHeaderViewsCount();
		viewHolder.toggleButton.setChecked(parentListView.isItemChecked(itemPosition));
	}

	private void fillInContactItem(SearchViewHolder viewHolder, SearchContact searchContact, int position) {

		// Visibility is set first so that showOrganization, called from fillItemViewData, can
		// override the organization visibility chosen here.
		changeItemVisiblity(viewHolder, searchContact);
		changeTextColor(viewHolder, searchContact);
		fillItemBackground(viewHolder);
		fillItemViewData(viewHolder, searchContact);

		// Copies identifying fields into the holder; setCallButtonAction reads searchItemCategory
		// from here during the same bind.
		viewHolder.id = searchContact.getId();
		viewHolder.domainId = searchContact.getDomainId();
		viewHolder.displayName = searchContact.getDisplayName();
		viewHolder.thumbnailUrl = searchContact.getThumbnailUrl();
		viewHolder.searchItemCategory = searchContact.getSearchItemCategory();
		viewHolder.primaryEmail = searchContact.getPrimaryEmail();
	}

	private void changeItemVisiblity(SearchViewHolder searchViewHolder, SearchContact searchContact) {
		if (searchContact.getHeaderVisibility()) {
			searchViewHolder.sectionHeaderViewGroup.setVisibility(View.VISIBLE);
		} else {
			searchViewHolder.sectionHeaderViewGroup.setVisibility(View.GONE);
		}

		if (searchContact.isStarred()) {
			searchViewHolder.starred.setVisibility(View.VISIBLE);
		} else {
			searchViewHolder.starred.setVisibility(View.GONE);
		}

		// In none-choice mode the checkbox is hidden and the call button is shown only when there
		// is a primary phone number; INVISIBLE, unlike GONE, keeps the button's space in the
		// layout. In the choice modes the checkbox takes the call button's place.
		if (SearchMode.isNoneChoiceMode(currentSearchMode)) {
			searchViewHolder.toggleButton.setVisibility(View.GONE);
			if (StringUtils.isNotEmpty(searchContact.getPrimaryPhoneNumber())) {
				searchViewHolder.callButton.setVisibility(View.VISIBLE);

			} else {
				searchViewHolder.callButton.setVisibility(View.INVISIBLE);
			}
		} else {
			searchViewHolder.callButton.setVisibility(View.GONE);
			searchViewHolder.toggleButton.setVisibility(View.VISIBLE);
		}

		// Location rows show an address instead of organization and domain; LOCAL contacts show
		// the domain but no organization.
		if (SearchItemCategory.LOCATION != searchContact.getSearchItemCategory()) {
			boolean isNeedOrganization = SearchItemCategory.LOCAL != searchContact
					.getSearchItemCategory();

			if (isNeedOrganization) {
				setOrganizationViewVisibility(searchViewHolder, View.VISIBLE);
			} else {
				setOrganizationViewVisibility(searchViewHolder, View.GONE);
			}
			searchViewHolder.domainName.setVisibility(View.VISIBLE);
			setAddressViewVisibility(searchViewHolder, View.GONE);

		} else {
			setOrganizationViewVisibility(searchViewHolder, View.GONE);
			searchViewHolder.domainName.setVisibility(View.GONE);
			setAddressViewVisibility(searchViewHolder, View.VISIBLE);
		}

		NLog.debug(SearchItemAdapter.class.getSimpleName(), "currentSearchMode : " + currentSearchMode);
		NLog.debug(SearchItemAdapter.class.getSimpleName(), "searchType : " + searchType);

		// For the plain, non-result list, SELECT mode drops the organization lines and other modes
		// drop the sub-data lines, overriding what was set above.
		if (!isSearchResult) {
			if (SearchMode.SELECT == currentSearchMode) {
				setOrganizationViewVisibility(searchViewHolder, View.GONE);
			} else {
				searchViewHolder.anchorSubData.setVisibility(View.GONE);
				searchViewHolder.subData.setVisibility(View.GONE);
			}
		}
	}

	private void setAddressViewVisibility(SearchViewHolder searchViewHolder,
			int visibility) {
		searchViewHolder.anchorAddress.setVisibility(visibility);
		searchViewHolder.address.setVisibility(visibility);
	}

	private void setOrganizationViewVisibility(SearchViewHolder searchViewHolder, int visibility) {
		searchViewHolder.anchorOrganization.setVisibility(visibility);
		searchViewHolder.organization.setVisibility(visibility);
	}

	/**
	 * Picks a main and a sub color by two tests: executive rows use the highlight color and others
	 * the main color, and multi-select mode uses fixed colors while other modes use selectors
	 * whose color follows the row's state. getColorStateList accepts both kinds of resource, so
	 * all five text views get a ColorStateList either way.
	 */
	private void changeTextColor(SearchViewHolder searchViewHolder, SearchContact searchContact) {

		int mainColorStateListId;
		int subColorStateListId;

		if (searchContact.isExecutive()) {
			if (!SearchMode.isMultiSelectMode(currentSearchMode)) {
				mainColorStateListId = R.drawable.selector_listitem_text_highlight_color;
				subColorStateListId = R.drawable.selector_listitem_text_gray_color;
			} else {
				mainColorStateListId = R.color.contacts_app_identity;
				subColorStateListId = R.color.gray_99;
			}
		} else {
			if (!SearchMode.isMultiSelectMode(currentSearchMode)) {
				mainColorStateListId = R.drawable.selector_listitem_text_main_color;
				subColorStateListId = R.drawable.selector_listitem_text_gray_color;
			} else {
				mainColorStateListId = com.nhn.android.welogin.R.color.gray_33;
				subColorStateListId = R.color.gray_99;
			}
		}

		Resources resources = getContext().getResources();
		ColorStateList mainColorStateList = resources.getColorStateList(mainColorStateListId);
		ColorStateList subColorStateList = resources.getColorStateList(subColorStateListId);

		searchViewHolder.mainData.setTextColor(mainColorStateList);
		searchViewHolder.subData.setTextColor(subColorStateList);
		searchViewHolder.domainName.setTextColor(subColorStateList);
		searchViewHolder.address.setTextColor(subColorStateList);
		searchViewHolder.organization.setTextColor(subColorStateList);
	}

	private void fillItemBackground(SearchViewHolder searchViewHolder) {
		// Set on every bind because the row may be recycled; getDrawable gives this row its own
		// selector drawable.
		Drawable selector = getContext().getResources().getDrawable(R.drawable.selector_listitem_bkgrnd);
		searchViewHolder.viewGroup.setBackgroundDrawable(selector);
	}

	private void fillItemViewData(SearchViewHolder searchViewHolder, SearchContact searchContact) {
		// For search results the branch depends on which field matched: the highlighted Spannable
		// goes into the name for NAME, the organization for WORKS_ORGANIZATION and the sub data
		// for any other type, while a null type shows plain text. Location rows matched by name
		// show category and address instead of organization and domain.
		if (isSearchResult) {
			Spannable searchResult = searchContact.getSpannableSearchedValue();
			ContactSearchType contactSearchType = searchContact
					.getContactSearchType();
			String subDisplayData = searchContact.getSubDisplayData();
			String postfix = searchContact.getPostfix();
			if (contactSearchType == null) {
				searchViewHolder.mainData.setText(searchContact.getDisplayName());
				searchViewHolder.subData.setText(subDisplayData);
				searchViewHolder.domainName.setText(addSlashBefore(
						subDisplayData, postfix));
				showOrganization(searchViewHolder, searchContact);
			} else if (ContactSearchType.NAME == contactSearchType &&
					SearchItemCategory.LOCATION != searchContact.getSearchItemCategory()) {
				searchViewHolder.mainData.setText(searchResult);
				searchViewHolder.subData.setText(subDisplayData);
				searchViewHolder.domainName.setText(addSlashBefore(
						subDisplayData, postfix));
				showOrganization(searchViewHolder, searchContact);
			} else if (ContactSearchType.NAME == contactSearchType &&
					SearchItemCategory.LOCATION == searchContact.getSearchItemCategory()) {
				searchViewHolder.mainData.setText(searchResult);
				searchViewHolder.subData.setText(searchContact.getCategory());
				searchViewHolder.address.setText(searchContact.getAddress());
			} else if (ContactSearchType.WORKS_ORGANIZATION == contactSearchType) {
				searchViewHolder.mainData.setText(searchContact.getDisplayName());
				searchViewHolder.subData.setText(subDisplayData);
				searchViewHolder.domainName.setText(addSlashBefore(
						subDisplayData, postfix));
				searchViewHolder.organization.setText(searchResult);
			} else {
				searchViewHolder.mainData.setText(searchContact.getDisplayName());
				searchViewHolder.subData.setText(searchResult);
				// Here the separator depends on the matched value shown in sub data rather than on
				// subDisplayData.
				searchViewHolder.domainName.setText(addSlashBefore(
						searchResult.toString(), postfix));
				showOrganization(searchViewHolder, searchContact);
			}

		} else {
			// Outside search results nothing is highlighted, and the sub data follows the search
			// type through findSubData.
			searchViewHolder.mainData.setText(searchContact.getMainDisplayData());
			searchViewHolder.subData.setText(findSubData(searchContact));
			searchViewHolder.organization.setText(searchContact.getWorksSubDisplayData());
		}

		fillPhotoData(searchViewHolder, searchContact);
	}

	/**
	 * Runs after changeItemVisiblity, so for the result rows that call it this decides the final
	 * organization visibility: shown only with non-blank works sub data, even for LOCAL items
	 * hidden earlier.
	 */
	private void showOrganization(SearchViewHolder searchViewHolder, SearchContact searchContact) {
		if (StringUtils.isNotBlank(searchContact.getWorksSubDisplayData())) {
			setOrganizationViewVisibility(searchViewHolder, View.VISIBLE);
			searchViewHolder.organization.setText(searchContact.getWorksSubDisplayData());
		} else {
			setOrganizationViewVisibility(searchViewHolder, View.GONE);
		}
	}

	private void fillPhotoData(final SearchViewHolder searchViewHolder, final SearchContact searchContact) {

		// Skips the reload when this holder is already loading or showing the same non-blank URL,
		// so rebinding a row does not restart its image.
		if (!isSamePhotoLoadingOrLoaded(searchViewHolder, searchContact)) {

			// cancel pre alive task
			ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager) searchViewHolder.profilePhoto.getTag();
			if (preCancelManager != null) {
				preCancelManager.cancel();
			}

			// A new cancel manager goes into the photo's tag so the next bind of this recycled row
			// can cancel this load. Its unique id is built from distance and unit for locations
			// and from the contact id otherwise.
			ImageLoadingCancelManager cancleManager = new ImageLoadingCancelManager();
			searchViewHolder.profilePhoto.setTag(cancleManager);

			if (searchContact.getSearchItemCategory() == SearchItemCategory.LOCATION) {
				cancleManager.setUniqueId(searchContact.getDistance() + searchContact.getUnit());
			} else {
				cancleManager.setUniqueId(searchContact.getId());
			}

			// The state starts at BEFORE and is moved by the listener below;
			// isSamePhotoLoadingOrLoaded reads it on the next bind.
			searchViewHolder.photoLoadingType = PhotoLoadingType.BEFORE;
			searchViewHolder.thumbnailUrl = searchContact.getThumbnailUrl();

			// Rows without a photo get a drawn placeholder and are marked COMPLETE at once;
			// because isSamePhotoLoadingOrLoaded needs a non-blank URL, a row with a blank URL is
			// redrawn on every bind.
			if (!searchContact.hasPhoto()) {
				showInitialOrDistanceInPhoto(searchViewHolder, searchContact);
				searchViewHolder.photoLoadingType = PhotoLoadingType.COMPLETE;

			} else {
				// Only real image loads register the ImageView as the cancel target.
				cancleManager.setCancelTarget(searchViewHolder.profilePhoto);
				imageLoader.displayImage(
						searchContact.getThumbnailUrl(),
						searchViewHolder.profilePhoto,
						ProfilePhotoHelper.getDisplayImageOptionsOfList(),
						new ListProfilePhotoLodingListener(getContext(), getNameForPhoto(searchContact), searchContact.getId(),
								new ProfilePhotoLodingListener() {
									@Override
									public void onLoadingStarted() {
										searchViewHolder.photoLoadingType = PhotoLoadingType.LOADING;
									}

									// Failure and cancel both return to BEFORE so the next bind of
									// the same URL starts the load again.
									@Override
									public void onLoadingFailed() {
										searchViewHolder.photoLoadingType = PhotoLoadingType.BEFORE;
									}

									@Override
									public void onLoadingComplete() {
										searchViewHolder.photoLoadingType = PhotoLoadingType.COMPLETE;
									}

									@Override
									public void onLoadingCancelled() {
										searchViewHolder.photoLoadingType = PhotoLoadingType.BEFORE;
									}
								}));
			}
		}
	}

	/**
	 * Location rows show their distance and unit in the photo circle; others show an image
	 * generated from name and id.
	 */
	private void showInitialOrDistanceInPhoto(SearchViewHolder searchViewHolder, SearchContact searchContact) {
		if (searchContact.getSearchItemCategory() == SearchItemCategory.LOCATION) {
			ProfilePhotoHelper.showCircleDistacnePhotoOfList(getContext(),
					searchViewHolder.profilePhoto, searchContact.getDistance(), searchContact.getUnit());
		} else {
			ProfilePhotoHelper.showAutoGeneratedPhotoForList(getContext(),
					searchViewHolder.profilePhoto,
					getNameForPhoto(searchContact),
					searchContact.getId());
		}
	}

	/**
	 * Contacts without a name pass an empty name to the photo helpers.
	 */
	private CharSequence getNameForPhoto(SearchContact searchContact) {
		CharSequence nameForPhoto;
		if (searchContact.hasName()) {
			nameForPhoto = searchContact.getDisplayName();
		} else {
			nameForPhoto = "";
		}
		return nameForPhoto;
	}

	/**
	 * True only when the URL is non-blank, equals the one last set on this holder, and its load is
	 * in progress or done. Example: rebinding the same contact mid-load returns true and leaves
	 * that load running.
	 */
	private boolean isSamePhotoLoadingOrLoaded(SearchViewHolder searchViewHolder, SearchContact searchContact) {
		return StringUtils.isNotBlank(searchContact.getThumbnailUrl()) &&
				StringUtils.equals(searchContact.getThumbnailUrl(), searchViewHolder.thumbnailUrl)
					&& PhotoLoadingType.isLoadingOrComplete(searchViewHolder.photoLoadingType);
	}

	/**
	 * Returns only the separator plus targetString; beforeString just decides whether the
	 * separator is added. Example: ("Sales", "Acme") gives " / Acme", ("", "Acme") gives "Acme",
	 * and a blank targetString is returned unchanged.
	 */
	private String addSlashBefore(String beforeString, String targetString) {
		return (StringUtils.isNotBlank(targetString) && StringUtils
				.isNotBlank(beforeString)) ? " / " + targetString : targetString;
	}

	/**
	 * Phone search shows the primary phone number, email search the primary email, and any other
	 * type the sub display data.
	 */
	private String findSubData(SearchContact searchContact) {
		return (SearchType.SEARCH_PHONE == searchType) ? searchContact.getPrimaryPhoneNumber()
				: (SearchType.SEARCH_EMAIL == searchType) ? searchContact.getPrimaryEmail()
						: searchContact.getSubDisplayData();
	}

	/**
	 * Replaces the button's listener on each bind so a recycled row acts for its current item. The
	 * category is captured at bind time, while the item and its phone number are looked up by
	 * position when the button is clicked.
	 */
	protected void setCallButtonAction(ListView listView, final int position, SearchViewHolder searchViewHolder) {
		final View callButton = searchViewHolder.callButton;
		final SearchItemCategory contactCategory = searchViewHolder.searchItemCategory;

		View.OnClickListener callButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// isCallable is a static flag shared with CallAnimationListener;
				// SearchFragmentActivity sets it true when its window regains focus, and clicks
				// made while it is false are dropped.
				if (!CallAnimationListener.isCallable) {
					NLog.debug(CallAnimationListener.class.getSimpleName(), "Animating! Ignore the click!!");
					return;
				}

				// Reports the call click through NClickHelper with an area code per category; any
				// other category reports nothing.
				if (contactCategory == SearchItemCategory.LOCAL) {
					NClickHelper.send(AreaCode.CONTACT_LIST, ClickCode.CALL);

				} else if (contactCategory == SearchItemCategory.WORKS) {
					NClickHelper.send(AreaCode.WORKS, ClickCode.CALL);

				} else if (contactCategory == SearchItemCategory.WORKS_SHARE) {
					NClickHelper.send(AreaCode.WORKS_SHARE_CONTACT, ClickCode.CALL);

				} else if (contactCategory == SearchItemCategory.LOCATION) {
					NClickHelper.send(AreaCode.WORKS_LOCATION, ClickCode.CALL);
				}

				// The phone number is handed to a CallAnimationListener attached to the rotation
				// animation, which is then started on the button.
				Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_phone_call);
				SearchContact contact = getItem(position);
				String phoneNumber = contact.getPrimaryPhoneNumber();

				animation.setAnimationListener(new CallAnimationListener(getContext(), phoneNumber));
				callButton.startAnimation(animation);
			}
		};

		callButton.setOnClickListener(callButtonClickListener);
	}

	/**
	 * ButterKnife looks up the views once per inflated row; the plain fields below carry the bound
	 * item's data and the photo load state between binds of the same recycled row.
	 */
	public static class SearchViewHolder {

		@InjectView(R.id.contacts_list_item) public ViewGroup viewGroup;
		@InjectView(R.id.contacts_list_profile_layout) public ViewGroup profileGroup;
		@InjectView(R.id.search_result_header) public ViewGroup sectionHeaderViewGroup;
		@InjectView(R.id.contacts_item_user_photo) public ImageView profilePhoto;
		@InjectView(R.id.contacts_item_star) public ImageView starred;
		@InjectView(R.id.contacts_item_main_data) public TextView mainData;
		@InjectView(R.id.contacts_item_anchor_dept) public View anchorOrganization;
		@InjectView(R.id.contacts_item_main_data2) public TextView organization;
		@InjectView(R.id.contacts_item_anchor_sub) public View anchorSubData;
		@InjectView(R.id.contacts_item_sub_data) public TextView subData;
		@InjectView(R.id.contacts_item_domain_name) public TextView domainName;
		@InjectView(R.id.contacts_item_anchor_addr) public View anchorAddress;
		@InjectView(R.id.contacts_item_address) public TextView address;
		@InjectView(R.id.contacts_item_direct_call) public View callButton;
		@InjectView(R.id.contacts_item_checkbox) public ToggleButton toggleButton;

		public String thumbnailUrl;
		public long domainId;
		public long id;
		public String displayName;
		public SearchItemCategory searchItemCategory;
		public String primaryEmail;
		public PhotoLoadingType photoLoadingType;

		public SearchViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}
}

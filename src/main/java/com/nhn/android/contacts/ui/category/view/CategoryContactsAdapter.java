/*
 * Lists the contacts of one category. Each row shows a name, optional sub text, a profile photo or
 * generated placeholder, and a checked look. getView binds the texts, starts the photo load or
 * skips it, sets each contact's checked flag from the category's CheckState, then redraws through
 * checkItem. Photo state lives in the ViewHolder (photoUrl, photoLoadingType) and in an
 * ImageLoadingCancelManager tagged on the photo view. A recycled row therefore does not reload a
 * URL it already has, and it cancels the load that belonged to its earlier contact.
 */
package com.nhn.android.contacts.ui.category.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.category.model.CheckState;
import com.nhn.android.contacts.ui.category.model.ContactInfo;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ImageLoadingCancelManager;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ListProfilePhotoLodingListener;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.PhotoLoadingType;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoLodingListener;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryContactsAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * May be null, in which case getCount returns 0.
	 */
	private List<ContactInfo> contactList;
	private ImageLoader imageLoader;
	/**
	 * Its CheckState and its set of contact numbers decide which rows show as checked.
	 */
	private CategoryInfo category;

	public CategoryContactsAdapter(Context context, CategoryInfo category, List<ContactInfo> contactList) {
		this.context = context;
		this.contactList = contactList;
		this.category = category;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return contactList == null ? 0 : contactList.size();
	}

	@Override
	public ContactInfo getItem(int position) {
		return contactList == null ? null : contactList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports ID 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;

		if (convertView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.select_merge_list_item, null);

			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		final ContactInfo contactItem = getItem(position);
		// A blank main text falls back to a fixed string. A blank sub text hides both the sub text
		// and its anchor view.
		if(StringUtils.isNotBlank(contactItem.getMainDisplayData())) {
			holder.mainData.setText(contactItem.getMainDisplayData());
		} else {
			holder.mainData.setText(R.string.select_category_no_name_email);
		}

		if(StringUtils.isNotBlank(contactItem.getSubDisplayData())) {
			holder.subData.setVisibility(View.VISIBLE);
			holder.anchorSubData.setVisibility(View.VISIBLE);
			holder.subData.setText(contactItem.getSubDisplayData());
		} else {
			holder.subData.setVisibility(View.GONE);
			holder.anchorSubData.setVisibility(View.GONE);
		}

		fillPhotoData(holder, contactItem);

		// The flag is written back into the ContactInfo on every bind. ALL and NONE force it.
		// CHECK marks only the IDs the category holds, and UNCHECK marks all the others. For
		// example, under UNCHECK with 7 held, contact 7 is unchecked and contact 8 is checked. Any
		// other state keeps the earlier flag.
		CheckState checkState = category.getCheckState();
		if (checkState == CheckState.ALL) {
			contactItem.setChecked(true);
		} else if (checkState == CheckState.NONE) {
			contactItem.setChecked(false);
		} else if (checkState == CheckState.CHECK) {
			contactItem.setChecked(category.hasContactNos(contactItem.getContactId()));
		} else if (checkState == CheckState.UNCHECK) {
			contactItem.setChecked(!category.hasContactNos(Long.valueOf(contactItem.getContactId())));
		}

		checkItem(rowView, contactItem.isChecked());

		return rowView;
	}

	/**
	 * rowView must carry the ViewHolder tag that getView sets. Swapping the photo and the check
	 * mark with INVISIBLE keeps the size of the row.
	 */
	public void checkItem(View rowView, boolean isChecked) {
		ViewHolder holder = (ViewHolder) rowView.getTag();

		if (isChecked) {
			rowView.setBackgroundResource(R.color.default_list_item_checked_background);
			holder.checkView.setVisibility(View.VISIBLE);
			holder.profilePhoto.setVisibility(View.INVISIBLE);
		} else {
			rowView.setBackgroundResource(R.drawable.selector_listitem_bkgrnd);
			holder.checkView.setVisibility(View.INVISIBLE);
			holder.profilePhoto.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns early when this holder is already loading or has loaded the same non-blank URL.
	 * Otherwise it cancels the earlier load tagged on the photo view and tags a fresh manager. It
	 * then records the URL with state BEFORE, before the contact is checked for a photo.
	 */
	private void fillPhotoData(final ViewHolder holder, ContactInfo contactItem) {
		if(isSamePhotoLoadingOrLoaded(holder, contactItem)) {
			return;
		}

		ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager)holder.profilePhoto.getTag();
		if(preCancelManager != null) preCancelManager.cancel();

		ImageLoadingCancelManager cancleManager = new ImageLoadingCancelManager();
		holder.profilePhoto.setTag(cancleManager);

		//이미지 로딩 직전 캔슬 할때 사용 할 변수들
		cancleManager.setUniqueId(contactItem.getContactId());
		holder.photoLoadingType = PhotoLoadingType.BEFORE;
		holder.photoUrl = contactItem.getPhotoUrl();

		// A contact without a photo gets a generated image and ends COMPLETE with no loader call.
		if(!contactItem.isHasPhoto()) {
			ProfilePhotoHelper.showAutoGeneratedPhotoForList(context, holder.profilePhoto, contactItem.getName(), contactItem.getContactId());
			holder.photoLoadingType = PhotoLoadingType.COMPLETE;
			return;
		}

		// The cancel target is set only on the path that hands the view to ImageLoader.
		cancleManager.setCancelTarget(holder.profilePhoto);

		imageLoader.displayImage(contactItem.getPhotoUrl(), holder.profilePhoto,
				ProfilePhotoHelper.getDisplayImageOptionsOfList(),
				new ListProfilePhotoLodingListener(context,contactItem.getName(),contactItem.getContactId(),new ProfilePhotoLodingListener() {

					@Override
					public void onLoadingStarted() {
						holder.photoLoadingType = PhotoLoadingType.LOADING;
					}

					// Failure and cancel return to BEFORE, so the next bind of this row starts the
					// load again.
					@Override
					public void onLoadingFailed() {
						holder.photoLoadingType = PhotoLoadingType.BEFORE;
					}

					@Override
					public void onLoadingComplete() {
						holder.photoLoadingType = PhotoLoadingType.COMPLETE;
					}

					@Override
					public void onLoadingCancelled() {
						holder.photoLoadingType = PhotoLoadingType.BEFORE;
					}
				}));
	}

	/**
	 * True only for a non-blank URL that equals the holder's last URL and whose state counts as
	 * loading or complete.
	 */
	private boolean isSamePhotoLoadingOrLoaded(ViewHolder holder,ContactInfo item) {
		return StringUtils.isNotBlank(item.getPhotoUrl()) &&
				StringUtils.equals(item.getPhotoUrl(), holder.photoUrl) &&
				PhotoLoadingType.isLoadingOrComplete(holder.photoLoadingType);
	}

	static class ViewHolder {
		@InjectView(R.id.photo_layout)
		RelativeLayout photoLayout;
		@InjectView(R.id.contacts_item_user_photo)
		ImageView profilePhoto;
		@InjectView(R.id.contact_check)
		ImageView checkView;
		long id;
		@InjectView(R.id.contacts_item_main_data)
		TextView mainData;
		@InjectView(R.id.contacts_item_anchor_sub)
		View anchorSubData;
		@InjectView(R.id.contacts_item_sub_data)
		TextView subData;

		//리스트 아이템의 pos 값과 시점이 맞지 않는 이미지 로딩뷰 캔슬을 할때 사용
		String photoUrl;
		/**
		 * Moves from BEFORE to LOADING to COMPLETE, and goes back to BEFORE after a failure or a
		 * cancel.
		 */
		PhotoLoadingType photoLoadingType;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}

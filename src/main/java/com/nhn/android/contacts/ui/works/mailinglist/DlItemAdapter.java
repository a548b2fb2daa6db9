/*
 * Shows mailing-list (WorksDl) entries as list rows. getView reuses a recycled row with its holder
 * when one is given, or inflates a new row and caches its child views in a DlViewHolder tag. It
 * then rebinds the row's text, colours, name width, check state, trailing icon and background on
 * every call. DlMode picks the look: GROUP_MAIL shows a checkbox with fixed colours, other modes
 * show a right-hand icon with state-dependent colour selectors.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class DlItemAdapter extends ArrayAdapter<WorksDl> {

	private final int resourceId;
	private final DlMode dlMode;
	/**
	 * Available row width in pixels, compared in fillData against the measured widths of the name,
	 * the count and the margins.
	 */
	private int screenWidth;

	public DlItemAdapter(Context context, int resource, List<WorksDl> objects, DlMode dlMode, int screenWidth) {
		super(context, resource, objects);
		this.resourceId = resource;
		this.dlMode = dlMode;
		this.screenWidth = screenWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DlViewHolder viewHolder;

		// A null convertView means no recycled row is available, so the view is inflated and its
		// holder stored as the tag; a recycled row already carries its holder.
		if (convertView == null) {
			view = inflateView();
			viewHolder = createViewHolder(view);
			view.setTag(viewHolder);
		}
		else {
			view = convertView;
			viewHolder = (DlViewHolder) view.getTag();
		}
		WorksDl dl = getItem(position);

		fillData(viewHolder, dl);
		// Check state comes from the parent ListView rather than from the item, so a recycled row
		// never keeps the checkbox state of the entry it showed before.
		checkItem(position, parent, viewHolder);
		changeCheckBoxVisibility(viewHolder);
		changeBackground(viewHolder);
		return view;
	}

	private View inflateView() {
		LayoutInflater li = LayoutInflater.from(getContext());
		return li.inflate(resourceId, null);
	}

	private DlViewHolder createViewHolder(View view) {
		DlViewHolder viewHolder = new DlViewHolder();
		viewHolder.viewGroup = (ViewGroup) view.findViewById(R.id.dl_item_viewgroup);
		viewHolder.nameTextView = (TextView) view.findViewById(R.id.dl_item_name);
		viewHolder.countTextView = (TextView) view.findViewById(R.id.dl_item_count);
		viewHolder.emailTextView = (TextView) view.findViewById(R.id.dl_item_email);
		viewHolder.rightIconRegion = view.findViewById(R.id.dl_item_right_arrow);
		viewHolder.checkBox = (ToggleButton) view.findViewById(R.id.dl_item_checkbox);
		return viewHolder;
	}

	private void fillData(DlViewHolder viewHolder, final WorksDl dl) {
		viewHolder.id = dl.getId();
		viewHolder.name = dl.getName();
		viewHolder.memberCount = dl.getCount();
		viewHolder.email = dl.getEmail();

		viewHolder.emailTextView.setText(dl.getEmail());
		viewHolder.nameTextView.setText(dl.getName());
		viewHolder.countTextView.setText(dl.getPrettyCount());

		changeTextColor(viewHolder);

		// Width is reset to WRAP_CONTENT first because a recycled row may still hold a shrunk
		// width from an earlier long name.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.nameTextView.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		viewHolder.nameTextView.setLayoutParams(params);

		// measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural width without
		// any constraint.
		viewHolder.nameTextView.measure(0, 0);
		int groupNameViewWidth = viewHolder.nameTextView.getMeasuredWidth();

		viewHolder.countTextView.measure(0, 0);
		int countViewWidth = viewHolder.countTextView.getMeasuredWidth();

		int margin5dip = getContext().getResources().getDimensionPixelSize(R.dimen.margin_5dip);
		int marginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.dl_list_item_left_margin);
		int marginRight = getContext().getResources().getDimensionPixelSize(R.dimen.dl_list_item_right_margin);
		// Example: screenWidth 720, name 700, margin5dip 10, count 40, left and right 20 each
		// gives 790, which exceeds 720, so the name width becomes 720-10-40-20-20 = 630; a
		// 600-wide name gives 690 and stays wrap-content.
		int realWidth = groupNameViewWidth + margin5dip + countViewWidth + marginLeft + marginRight;

		// Shrink the name so the count still fits on the screen
		if (realWidth > screenWidth) {
			params.width = screenWidth - margin5dip - countViewWidth - marginLeft - marginRight;
			viewHolder.nameTextView.setLayoutParams(params);
		}
	}

	private void changeTextColor(DlViewHolder viewHolder) {
		int mainColorStateListId;
		int subColorStateListId;
		// GROUP_MAIL uses fixed grey colours, while other modes use selector resources whose
		// colour depends on the row's state.
		if (DlMode.GROUP_MAIL == this.dlMode) {
			mainColorStateListId = com.nhn.android.welogin.R.color.gray_33;
			subColorStateListId = R.color.gray_99;
		}
		else {
			mainColorStateListId = R.drawable.selector_listitem_text_main_color;
			subColorStateListId = R.drawable.selector_listitem_text_gray_color;
		}

		Resources resources = getContext().getResources();
		ColorStateList mainColorStateList = resources.getColorStateList(mainColorStateListId);
		ColorStateList subColorStateList = resources.getColorStateList(subColorStateListId);

		viewHolder.nameTextView.setTextColor(mainColorStateList);
		viewHolder.countTextView.setTextColor(mainColorStateList);
		viewHolder.emailTextView.setTextColor(subColorStateList);
	}

	private void checkItem(int position, ViewGroup parent, DlViewHolder viewHolder) {
		ListView parentListView = (ListView) parent;
		// ListView positions count header views but adapter positions do not, so the header count
		// is added before the checked state is looked up.
		int itemPosition = position + parentListView.getHeaderViewsCount();
		boolean itemChecked = parentListView.isItemChecked(itemPosition);
		viewHolder.checkBox.setChecked(itemChecked);
	}

	private void changeCheckBoxVisibility(DlViewHolder viewHolder) {
		// The checkbox and the right-hand icon are exclusive: exactly one is VISIBLE and the other
		// GONE, depending on the mode.
		if (DlMode.GROUP_MAIL == this.dlMode) {
			viewHolder.rightIconRegion.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}
		else {
			viewHolder.rightIconRegion.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.GONE);
		}
	}

	private void changeBackground(DlViewHolder viewHolder) {
		Drawable selector = getContext().getResources().getDrawable(R.drawable.selector_listitem_bkgrnd);
		viewHolder.viewGroup.setBackgroundDrawable(selector);
	}

	/**
	 * Besides the child views, the holder keeps copies of the bound item's id, name, member count
	 * and email, which fillData overwrites on every bind.
	 */
	public static class DlViewHolder {

		public ViewGroup viewGroup;
		public TextView nameTextView;
		public TextView countTextView;
		public TextView emailTextView;
		public View rightIconRegion;
		public ToggleButton checkBox;

		public long id;
		public String name;
		public int memberCount;
		public String email;
	}

}

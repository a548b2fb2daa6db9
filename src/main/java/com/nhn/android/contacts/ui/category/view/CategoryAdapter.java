/*
 * Shows categories in a list, one row each, with a check image, a title, a description and an
 * arrow. A row whose category has no contacts is disabled and gets no arrow. getView reuses a
 * recycled row through its tagged ViewHolder and binds the row from its CategoryInfo. A tap on the
 * check image goes first to the optional Listener and then redraws the row through changeStatus.
 * changeStatus redraws the image, the texts and the background from the category's tri-state
 * isAllChecked.
 */
package com.nhn.android.contacts.ui.category.view;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<CategoryInfo> {

	/**
	 * Receives the row position and its category when the check image is tapped, before the row is
	 * redrawn.
	 */
	public static interface Listener {
		public void onClickCheckBox(final int position, CategoryInfo item);
	}

	private final Context context;
	private final int resourceId;
	private final Listener listener;

	/**
	 * resourceId is the row layout inflated for new rows, and it must contain the four IDs that
	 * ViewHolder binds. listener may be null.
	 */
	public CategoryAdapter(Context context, int resourceId, List<CategoryInfo> listCategoryItems, Listener listener) {
		super(context, resourceId, listCategoryItems);

		this.context = context;
		this.resourceId = resourceId;
		this.listener = listener;
	}

	/**
	 * A recycled rowView brings its holder in its tag; a null one is inflated and tagged. The
	 * click listener is replaced on every bind, so a recycled row never acts for the position it
	 * showed before.
	 */
	public View getView(final int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rowView = inflater.inflate(resourceId, null);

			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder)rowView.getTag();
		}

		// These are final copies, so that the anonymous click listener can capture them.
		final View backgroundView = rowView;
		final ViewHolder finalHolder = holder;
		final CategoryInfo category = getItem(position);
		// A category with totalCount 0 gets arrow GONE, a disabled check image, the _03 image and
		// the selector background.
		boolean isHasContact = category.getTotalCount() > 0;

		holder.arrowButton.setVisibility(isHasContact ? View.VISIBLE : View.GONE);
		final boolean finalIsHasContact = isHasContact;
		holder.checkImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickCheckBox(position, category);
				}

				// This redraws after the listener has run, so any isAllChecked it changed shows at
				// once; isHasContact is the value captured at bind time.
				changeStatus(backgroundView, finalHolder, category, finalIsHasContact);
			}
		});

		holder.checkImage.setEnabled(isHasContact);
		changeStatus(backgroundView, holder, category, isHasContact);

		rowView.setSelected(true);

		return rowView;
	}

	/**
	 * changeTextView also writes the main text back into the category, and for some types the sub
	 * text as well.
	 */
	private void changeStatus(View backgroundView, ViewHolder holder, CategoryInfo category, boolean isHasContact) {
		changeCheckBoxImage(holder.checkImage, isHasContact, category.isAllChecked());
		changeTextView(holder.mainData, holder.subData, category);
		changeBackground(backgroundView, isHasContact, category.isAllChecked());
	}

	/**
	 * isAllChecked is tri-state: null shows _02, true shows _01 and false shows _03. A category
	 * without contacts shows _03 whatever its state.
	 */
	private void changeCheckBoxImage(ImageView checkBoxImage, boolean isHasContact, Boolean isAllChecked) {
		if (isHasContact) {
			if (isAllChecked == null) {
				checkBoxImage.setImageResource(R.drawable.img_addresslist_02);
			} else if (isAllChecked) {
				checkBoxImage.setImageResource(R.drawable.img_addresslist_01);
			} else if (! isAllChecked) {
				checkBoxImage.setImageResource(R.drawable.img_addresslist_03);
			}
		} else {
			checkBoxImage.setImageResource(R.drawable.img_addresslist_03);
		}
	}

	/**
	 * Filled by ButterKnife.inject from the row's IDs and kept as the row's tag, so recycled rows
	 * skip the lookups.
	 */
	public static class ViewHolder {
		@InjectView(R.id.category_item_right_arrow)
		public ImageView arrowButton;
		@InjectView(R.id.category_item_check_image)
		public ImageView checkImage;
		@InjectView(R.id.category_item_title)
		public TextView mainData;
		@InjectView(R.id.category_item_desc)
		public TextView subData;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Rebuilds the main text from a format string chosen by type, with count and totalCount as its
	 * two arguments. NO_NAME and OLD_FORMAT also replace the sub text, while NORMAL keeps the sub
	 * text the category already has. The main text is rendered as HTML and the sub text as plain
	 * text.
	 */
	private CategoryInfo changeTextView(TextView mainDataTextView, TextView subDataTextView, CategoryInfo category) {
		switch (category.getType()) {
			case NORMAL :
				category.setMainData(context.getString(R.string.select_category_normal_item_text, category.getCount(), category.getTotalCount()));
				break;
			case NO_NAME :
				category.setMainData(context.getString(R.string.select_category_no_name_item_text, category.getCount(), category.getTotalCount()));
				category.setSubData(context.getString(R.string.select_category_no_name_item_sub_text));
				break;
			case OLD_FORMAT :
				category.setMainData(context.getString(R.string.select_category_old_format_item_text, category.getCount(), category.getTotalCount()));
				category.setSubData(context.getString(R.string.select_category_old_format_item_sub_text));
				break;
		}
		mainDataTextView.setText(Html.fromHtml(category.getMainData()));
		subDataTextView.setText(category.getSubData());

		return category;
	}

	/**
	 * null or true gives the selected background colour. false, or a category without contacts,
	 * gives the list item selector.
	 */
	private void changeBackground(View backgroundView, boolean isHasContact, Boolean isAllChecked) {
		if (isHasContact) {
			if (isAllChecked == null) {
				backgroundView.setBackgroundResource(R.color.default_list_item_selected_background);
			} else if (isAllChecked) {
				backgroundView.setBackgroundResource(R.color.default_list_item_selected_background);
			} else if (! isAllChecked) {
				backgroundView.setBackgroundResource(R.drawable.selector_listitem_bkgrnd);
			}
		} else {
			backgroundView.setBackgroundResource(R.drawable.selector_listitem_bkgrnd);
		}
	}

	/**
	 * This agrees with getView: a row is enabled only when its category has at least one contact.
	 */
	@Override
	public boolean isEnabled(int position) {
		CategoryInfo category = getItem(position);
		return category.getTotalCount() > 0;
	}
}

/*
 * Adapts two lists of items into ExpandableListView groups in two sections: items in
 * hasDataContacts come first and, when isShowChildren is true, those in noDatacontacts follow.
 * Subclasses supply the section titles, whether a group has children and how each row is filled,
 * while this class inflates and recycles rows through view holders. Tapping a child, or a
 * childless group, toggles a check kept in checkMap under a "group,child" key; setBackGround
 * copies that state onto a row's toggle, and uncheckView and uncheckAllView refresh the list
 * afterwards. Click callbacks are forwarded to an optional listener.
 */
package com.nhn.android.contacts.ui.connect;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.ContactsResources;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.common.CheckedItem;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BaseExpandableListItemAdapter<T> extends BaseExpandableListAdapter {
	/**
	 * Singleton image loader available to subclasses.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final LayoutInflater inflator;
	/**
	 * When false, getGroupCount, getGroup and getGroups cover only hasDataContacts and no section
	 * headers are shown.
	 */
	protected boolean isShowChildren = true;
	private final List<T> noDatacontacts;
	private final List<T> hasDataContacts;
	private final ListView listView;
	/**
	 * Checked rows keyed by createKey; insertion order keeps getCheckedItem in the order items
	 * were checked.
	 */
	private final LinkedHashMap<String, CheckedItem> checkMap;
	/**
	 * Optional; null is allowed and checked before each callback.
	 */
	private BaseExpandableListItemOnClickListener listener;

	public void setListener(BaseExpandableListItemOnClickListener listener) {
		this.listener = listener;
	}

	public BaseExpandableListItemAdapter(ExpandableListView listView, List<T> contacts) {
		this(listView, contacts, true);
	}

	public BaseExpandableListItemAdapter(ExpandableListView listView, List<T> contacts, boolean isShowChildren) {
		this.listView = listView;
		// The click handlers are installed on the list at construction, before any listener is
		// set, and read the listener field only when a click occurs.
		setOnChildClickListener(listView);
		setOnGroupClickListener(listView);
		noDatacontacts = new ArrayList<T>();
		hasDataContacts = new ArrayList<T>();
		inflator = LayoutInflater.from(listView.getContext());
		checkMap = new LinkedHashMap<String, CheckedItem>();
		this.isShowChildren = isShowChildren;
	}

	protected List<T> getHasDataContacts() {
		return hasDataContacts;
	}

	protected List<T> getNoDataContacts() {
		return noDatacontacts;
	}

	protected void addHasDataContacts(List<T> contacts) {
		hasDataContacts.addAll(contacts);
	}

	protected void addNoDataContacts(List<T> contacts) {
		noDatacontacts.addAll(contacts);
	}

	private void setOnGroupClickListener(ExpandableListView listView) {
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, final View view, int groupPosition, long id) {
				// Only a group that the subclass reports as having no children can be checked by
				// tapping it.
				if (!hasChild(groupPosition)) {
					switchGroupSelected(view, groupPosition);
				}
				if (listener != null) {
					listener.onGroupItemClick(parent, view, groupPosition, id);
				}
				// Returning true marks the click handled, so ExpandableListView does not expand or
				// collapse the group on tap.
				return true;
			}
		});

	}

	private void setOnChildClickListener(ExpandableListView listView) {
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(final ExpandableListView parent, final View view, int groupPosition, int childPosition,
						long id) {
				switchChildSelected(view, groupPosition, childPosition);
				if (listener != null) {
					listener.onChildItemClick(parent, view, groupPosition, childPosition, id);
				}
				return false;
			}
		});
	}

	public int getCheckedItemCount() {
		return checkMap.size();
	}

	private String createKey(int groupPosition, int childPosition) {
		return groupPosition + "," + childPosition;
	}

	private void switchChildSelected(final View view, int groupPosition, int childPosition) {
		// The tag is the ChildViewHolder set in getChildView, so this works only on views this
		// adapter created.
		ChildViewHolder childViewHolder = (ChildViewHolder)view.getTag();
		ToggleButton checkBox = childViewHolder.toggleButton;
		// 체크 버튼이 보일 때만 체크할 수 있게
		if (checkBox.getVisibility() == View.VISIBLE) {
			String key = createKey(groupPosition, childPosition);
			// The button is toggled directly instead of through notifyDataSetChanged, so only the
			// tapped row updates at once; other rows pick the state up from checkMap when rebound.
			if (checkMap.containsKey(key)) {
				removeCheckedItem(key);
				childViewHolder.toggleButton.setChecked(false);
			} else {
				addCheckedItem(groupPosition, childPosition, key);
				childViewHolder.toggleButton.setChecked(true);
			}
		}
	}

	/**
	 * Adds each item not already checked; unlike uncheckView it does not call
	 * notifyDataSetChanged, so rows on screen keep their old toggle state until redrawn.
	 */
	protected void checkView(List<CheckedItem> checkItems) {
		for (CheckedItem each : checkItems) {
			String key = createKey(each.groupPosition, each.childPosition);
			if (!checkMap.containsKey(key)) {
				addCheckedItem(each.groupPosition, each.childPosition, key);
			}
		}
	}

	public void uncheckView(List<CheckedItem> checkItems) {
		for (CheckedItem each : checkItems) {
			String key = createKey(each.groupPosition, each.childPosition);
			if (checkMap.containsKey(key)) {
				removeCheckedItem(key);
			}
		}
		notifyDataSetChanged();
	}

	public void uncheckAllView() {
		clearCheckedItem();
		notifyDataSetChanged();
	}

	private void switchGroupSelected(final View view, final int groupPosition) {
		// A childless group is checked under the key groupPosition,0, the same form a child key
		// uses.
		final int childPosition = 0;
		GroupViewHolder groupViewHolder = (GroupViewHolder)view.getTag();
		ToggleButton checkBox = groupViewHolder.toggleButton;
		// 체크 버튼이 보일 때만 체크할 수 있게
		if (checkBox.getVisibility() == View.VISIBLE) {
			String key = createKey(groupPosition, childPosition);
			if (checkMap.containsKey(key)) {
				removeCheckedItem(key);
				groupViewHolder.toggleButton.setChecked(false);
			} else {
				addCheckedItem(groupPosition, childPosition, key);
				groupViewHolder.toggleButton.setChecked(true);
			}
		}
	}

	private void removeCheckedItem(String key) {
		if (checkMap.containsKey(key)) {
			checkMap.remove(key);
		}
	}

	protected void clearCheckedItem() {
		checkMap.clear();
	}

	private void addCheckedItem(int groupPosition, int childPosition, String key) {
		// Rebuilds the key from the positions, e.g. group 2, child 5 gives "2,5", so checking the
		// same row again replaces the entry rather than adding one.
		checkMap.put(createKey(groupPosition, childPosition), new CheckedItem(groupPosition, childPosition));
	}

	public List<CheckedItem> getCheckedItem() {
		// Returns a copy, so callers can change the list without touching checkMap.
		return new ArrayList<CheckedItem>(checkMap.values());
	}

	protected Resources getResource() {
		return listView.getResources();
	}

	public void expandAllGroups() {
		int n = getGroupCount();
		// The cast holds because both constructors accept only an ExpandableListView.
		for (int i = 0; i < n; i++) {
			((ExpandableListView)listView).expandGroup(i);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		final ChildViewHolder childViewHolder;

		if (view == null) {
			view = inflator.inflate(R.layout.contact_by_child_item, parent, false);
			childViewHolder = new ChildViewHolder(view);
			view.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder)view.getTag();
		}

		setChildItem(childViewHolder, groupPosition, childPosition);

		return view;
	}

	@Override
	public T getGroup(int groupPosition) {
		// Positions below hasDataContacts.size() index that list; later positions index
		// noDatacontacts from its start, e.g. with 3 and 2 items position 4 is
		// noDatacontacts.get(1).
		return isShowChildren && groupPosition >= hasDataContacts.size() ? noDatacontacts.get(groupPosition - hasDataContacts.size())
					: hasDataContacts.get(groupPosition);
	}

	public List<T> getGroups() {
		List<T> result;
		if (!isShowChildren) {
			// Returns the live hasDataContacts list itself here, while the other branch returns a
			// fresh merged copy.
			result = hasDataContacts;
		} else {
			result = new ArrayList<T>();
			result.addAll(hasDataContacts);
			result.addAll(noDatacontacts);
		}
		return result;
	}

	@Override
	public int getGroupCount() {
		return !isShowChildren ? hasDataContacts.size() : noDatacontacts.size() + hasDataContacts.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final T contact = getGroup(groupPosition);
		View view = convertView;
		final GroupViewHolder groupViewHolder;
		if (view == null) {
			view = inflator.inflate(R.layout.contact_by_parent_represent_item, parent, false);
			groupViewHolder = new GroupViewHolder(view);

			view.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder)view.getTag();
		}

		// Reset first because a recycled view may still show a header from a previous position.
		groupViewHolder.sectionHeader.setVisibility(View.GONE);

		if (isShowChildren && displaySectionHeader(groupPosition)) {
			groupViewHolder.sectionHeader.setVisibility(View.VISIBLE);
			groupViewHolder.sectionHeader.setText(getSectionHeaderText(groupPosition));
		}

		setGroupItem(groupViewHolder, contact, groupPosition);

		return view;
	}

	private boolean displaySectionHeader(int groupPosition) {
		// True for the first row and for the first row after the hasDataContacts block; when that
		// block is empty both are position 0.
		return groupPosition == 0 || groupPosition == hasDataContacts.size();
	}

	private String getSectionHeaderText(int groupPosition) {
		String hasDataText = ContactsResources.getInstance().getString(getTopSectionTitleResId());
		String noDataText = ContactsResources.getInstance().getString(getBottomSectionTitleResId());
		String result;
		if (groupPosition == 0) {
			// Position 0 starts the top section only if hasDataContacts has items; otherwise the
			// list opens straight into the bottom section, so it gets the bottom title.
			if (CollectionUtils.isNotEmpty(hasDataContacts)) {
				result = hasDataText;
			} else {
				result = noDataText;
			}
		} else if (groupPosition == hasDataContacts.size()) {
			result = noDataText;
		} else {
			result = noDataText;
		}
		return result;
	}

	/**
	 * Resolves the group through getGroup, so it follows the same two-list indexing.
	 */
	public boolean hasChild(int groupPosition) {
		T contact = getGroup(groupPosition);
		return hasChild(contact);
	}

	protected abstract int getBottomSectionTitleResId();

	protected abstract int getTopSectionTitleResId();

	protected abstract boolean hasChild(T contact);

	protected abstract void setChildItem(ChildViewHolder holder, int groupPosition, int childPosition);

	protected abstract void setGroupItem(GroupViewHolder holder, T contact, int groupPosition);

	protected void setBackGround(View item, CompoundButton checkBox, int groupPosition, int childPosition) {
		String key = createKey(groupPosition, childPosition);
		// Sets the toggle from checkMap so a recycled row shows the check state of the position it
		// now displays.
		checkBox.setChecked(checkMap.containsKey(key));
	}

	/**
	 * Indicates whether the child and group IDs are stable across changes to the
	 * underlying data.
	 *
	 * @return True if the IDs remain stable, false otherwise.
	 * @see #getGroupId(int)
	 * @see #getChildId(int, int)
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Receives group and child clicks after this adapter has updated any check state.
	 */
	public static interface BaseExpandableListItemOnClickListener {
		public void onGroupItemClick(ExpandableListView parent, View view, int groupPosition, long id);

		public void onChildItemClick(final ExpandableListView parent, final View view, int groupPosition, int childPosition,
					long id);
	}

	public static class GroupViewHolder {

		public ViewGroup item;
		public ToggleButton toggleButton;
		public TextView mainTextView;
		public TextView subTextView;
		public ImageView profileImageView;
		public TextView sectionHeader;

		/**
		 * Looks each subview up once per inflated row; the holder is kept in the view's tag for
		 * reuse.
		 */
		public GroupViewHolder(View v) {
			item = (ViewGroup)v.findViewById(R.id.contact_by_item);
			sectionHeader = (TextView)v.findViewById(R.id.contacts_item_section_header);
			profileImageView = (ImageView)v.findViewById(R.id.contact_by_item_user_photo);
			mainTextView = (TextView)v.findViewById(R.id.contacts_item_main_textview);
			subTextView = (TextView)v.findViewById(R.id.contacts_item_sub_textview);
			toggleButton = (ToggleButton)v.findViewById(R.id.contacts_item_checkbox);
		}
	}

	public static class ChildViewHolder {

		public ViewGroup item;
		public ToggleButton toggleButton;
		public TextView subTextView;
		public ImageView iconView;

		public ChildViewHolder(View v) {
			// Looks up the child row's subviews once, using ids that also appear in
			// GroupViewHolder.
			item = (ViewGroup)v.findViewById(R.id.contact_by_item);
			iconView = (ImageView)v.findViewById(R.id.contacts_item_icon);
			subTextView = (TextView)v.findViewById(R.id.contacts_item_sub_textview);
			toggleButton = (ToggleButton)v.findViewById(R.id.contacts_item_checkbox);
		}
	}
}

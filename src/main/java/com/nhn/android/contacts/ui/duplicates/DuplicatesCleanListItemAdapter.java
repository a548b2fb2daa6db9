/*
 * Backs a two-level list of duplicate-contact clusters, where each group is a cluster and each
 * child is one of its member nodes, with check marks and a chosen main node per cluster. Group
 * check state lives in the list view's choice state, indexed by group position. Child check state
 * lives in this adapter's own nested Boolean lists, which mirror the cluster child lists. The main
 * node is stored on each cluster as an id and name. setDuplicateGroups must run before rendering
 * so the two child-indexed structures line up, and each user click updates these states and then
 * calls the activity's refreshNotice.
 */
package com.nhn.android.contacts.ui.duplicates;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateClusterInfo;
import com.nhn.android.contacts.functionalservice.cleanup.duplicates.DuplicateNodeInfo;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ImageLoadingCancelManager;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ListProfilePhotoLodingListener;
import com.nhn.android.contacts.ui.home.common.widget.profilephoto.ProfilePhotoHelper;
import com.nhn.android.ncscontacts.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and child ids are their positions, so they stay stable only while the cluster list is not
 * changed in place.
 */
public class DuplicatesCleanListItemAdapter extends BaseExpandableListAdapter {

	private final DuplicatesCleanActivity activity;
	private final LayoutInflater inflator;
    private final ExpandableListView listView;
    private final ImageLoader imageLoader;

	private List<DuplicateClusterInfo> duplicateGroups;
	/**
	 * Outer index is the group position, inner index the child position; each list is sized to its
	 * cluster's child count when setDuplicateGroups runs.
	 */
	private ArrayList<ArrayList<Boolean>> childCheckState;

	public DuplicatesCleanListItemAdapter(DuplicatesCleanActivity activity, ExpandableListView listView) {
		this.activity = activity;
		this.inflator = LayoutInflater.from(activity);
        this.listView = listView;
        imageLoader = ImageLoader.getInstance();

        duplicateGroups = new ArrayList<DuplicateClusterInfo>();
        childCheckState = new ArrayList<ArrayList<Boolean>>();
	}

	/**
	 * Replaces the data and clears every check mark, so all groups and children start unchecked;
	 * it does not call notifyDataSetChanged.
	 */
	public void setDuplicateGroups(List<DuplicateClusterInfo> duplicateGroups) {
		// for checked list, reset cache
		listView.clearChoices();
		// A fresh list is needed because it is filled by appending below, and reusing the old one
		// would shift every group's entries.
		childCheckState = new ArrayList<ArrayList<Boolean>>();

		this.duplicateGroups = duplicateGroups;
		// This field for the Checkables that is in child views
		for (DuplicateClusterInfo group : duplicateGroups) {
			ArrayList<Boolean> childCheck = new ArrayList<Boolean>();
			for (int i = 0, length = group.getChildNodes().size(); i < length; i++) {
				Boolean defaultCheck = false;
				childCheck.add(defaultCheck);
			}
			childCheckState.add(childCheck);
		}
	}

    /** checks or unchecks every group and its children without refreshing the view **/
    public void checkAllGroups(boolean checkValue) {
        // Unlike setGroupChecked, unchecking here leaves each cluster's main node where it is.
        int groupCount = getGroupCount();
        for( int group = 0; group < groupCount; group++) {
            listView.setItemChecked(group, checkValue );
            setAllChildsChecked(group, checkValue);
        }
    }

	/**
	 * Checking or unchecking a group forces all its children to the same state; unchecking also
	 * moves the main node back to child 0.
	 */
	public void setGroupChecked(int groupPosition, boolean check) {
		// The early return means re-checking an already checked group keeps any children the user
		// had unchecked individually.
		if (listView.isItemChecked(groupPosition) == check) {
			return;
		}
		listView.setItemChecked(groupPosition, check);
		setAllChildsChecked(groupPosition, check);
        if (!check) {
            resetMainChildNode(groupPosition);
        }
	}

	/**
	 * Reads the current group flag from the list view and sets the opposite, with the same child
	 * and main-node effects as setGroupChecked.
	 */
	public void toggleGroupCheck(int groupPosition) {
		setGroupChecked(groupPosition, !listView.isItemChecked(groupPosition));
	}

	public boolean isChildChecked(int groupPosition, int childPosition) {
		// Positions past the end of the stored lists read as unchecked, so views drawn before
		// setDuplicateGroups sizes the state do not throw.
		if (groupPosition < childCheckState.size() &&
            childPosition < childCheckState.get(groupPosition).size()) {
            return childCheckState.get(groupPosition).get(childPosition);
        }
        return false;
	}

    /**
     * Counts checked children by walking the cluster's child count, so it relies on
     * childCheckState matching that count.
     */
    public int getCheckedChildsCount(int groupPosition) {
        int checkedChildsCount = 0;
        int childCount = getChildrenCount(groupPosition);
        for( int i =0 ; i < childCount; i ++ ) {
            if( childCheckState.get(groupPosition).get(i)) {
                checkedChildsCount++;
            }
        }
        return checkedChildsCount;
    }

	public void setChildChecked(int groupPosition, int childPosition, boolean check) {
        // Out-of-range positions are ignored silently instead of growing the list.
        if (groupPosition < childCheckState.size() &&
            childPosition < childCheckState.get(groupPosition).size()) {
            childCheckState.get(groupPosition).set(childPosition, check);
        }
    }

	/** this method do not called notifydatasetchanged action **/
	private void setAllChildsChecked(int groupPosition, boolean check) {
		int childCount = getChildrenCount(groupPosition);
		for (int childPosition = 0; childPosition < childCount; childPosition++) {
			setChildChecked(groupPosition, childPosition, check);
		}
	}

	/** returns true when every child of every group is checked **/
	public boolean isAllChecked() {
		// With no groups, or only empty groups, the loops find nothing unchecked and the result is
		// true.
		for (ArrayList<Boolean> childCheckList : childCheckState) {
			for(Boolean childCheck : childCheckList ) {
				if (!childCheck) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Each group's expansion is set through the list view; this changes no check state.
	 */
	public void expandAllGroups(boolean expandAll) {
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			if (expandAll) {
				listView.expandGroup(i);
			} else {
				listView.collapseGroup(i);
			}
		}
	}

	/**
	 * Copies both id and name from the chosen child, so the group row title follows the main node;
	 * refresh decides whether views are redrawn now.
	 */
	public void setMainChildNode(int groupPosition, int childPosition, boolean refresh) {
		DuplicateClusterInfo groupInfo = duplicateGroups.get(groupPosition);
		DuplicateNodeInfo childInfo = groupInfo.getChildNodes().get(childPosition);
		groupInfo.setMainNodeId(childInfo.getId());
        groupInfo.setMainNodeName(childInfo.getName());
		if (refresh) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Called without refresh, so the caller must trigger a redraw.
	 */
	public void resetMainChildNode(int groupPosition) {
		setMainChildNode(groupPosition, 0, false);
	}

	/**
	 * Picks the first checked child in order as the new main node; if no child is checked, the
	 * main node stays as it was.
	 */
	public void resetMainChildNodeAmongCheckedItems(int groupPosition) {
		int totalChecked = getChildrenCount(groupPosition);
		for (int childPosition = 0; childPosition < totalChecked; childPosition++) {
			if (isChildChecked(groupPosition, childPosition)) {
				setMainChildNode(groupPosition, childPosition, false);
				return;
			}
		}
	}

	/**
	 * Sums child counts over all clusters.
	 */
	public int getTotalNodeCount() {
		int count = 0;
		for (DuplicateClusterInfo group : duplicateGroups) {
			List<DuplicateNodeInfo> childNodes = group.getChildNodes();
			count += childNodes.size();
		}
		return count;
	}

    /**
     * Casts the value from getChild and reads its id.
     */
    public long getChildRawContactId(int groupPosition, int childPosition) {
        DuplicateNodeInfo child = (DuplicateNodeInfo) getChild(groupPosition, childPosition);
        return child.getId();
    }

	@Override
	public Object getGroup(int groupPosition) {
		// Positions at or beyond the group count give null rather than an exception.
		return getGroupCount() <= groupPosition ? null : duplicateGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return duplicateGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A cluster with a null child list counts as having no children.
		List<DuplicateNodeInfo> childNodes = duplicateGroups.get(groupPosition).getChildNodes();
		return childNodes != null ? childNodes.size() : 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<DuplicateNodeInfo> childNodes = duplicateGroups.get(groupPosition).getChildNodes();
		return childNodes != null ? childNodes.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses the recycled row and its holder when given one, then fills its data and rebinds its
	 * checkbox and click handling.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;

		if (convertView == null) {
			convertView = inflator.inflate(R.layout.duplicates_clean_list_group_item, parent, false);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

        // The data and the UI steps both run on every bind because a recycled row still holds the
        // last group's text, image and listener.
        storeGroupItemData(groupPosition, groupViewHolder, duplicateGroups.get(groupPosition));
        setGroupItemUI(groupPosition, parent, groupViewHolder);
        return convertView;
	}

	/**
	 * Fills the group row from the cluster: main node name, child count, and description from the
	 * cluster, parsed as HTML.
	 */
	public void storeGroupItemData(int groupPosition, GroupViewHolder groupViewHolder, DuplicateClusterInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        groupViewHolder.nameView.setText(groupInfo.getMainNodeName());
		String count = String.valueOf(getChildrenCount(groupPosition));
		groupViewHolder.countView.setText(count);

        groupViewHolder.descriptView.setText(Html.fromHtml(groupInfo.getClusterDescription(activity.getResources())));
        // The photo comes from the contact cache entry for the main node id, so changing the main
        // node also changes the group photo.
        Contact contact = findContact(groupInfo.getMainNodeId());
        setProfileImage(groupViewHolder.profileImageView, contact);
	}

    /**
     * Each photo view's tag holds the cancel manager of its last load, so a recycled row stops its
     * old load before starting a new one.
     */
    private void setProfileImage(ImageView profileImageView, final Contact contact) {

        ImageLoadingCancelManager preCancelManager = (ImageLoadingCancelManager)profileImageView.getTag();
        if (preCancelManager != null) {
            preCancelManager.cancel();
        }
        // Without a cached contact, a generated placeholder is shown using an empty name and id 0.
        if (contact == null) {
            // default photo
            ProfilePhotoHelper.showAutoGeneratedPhotoForList(activity, profileImageView, "", 0);
        } else {
            // The new manager is stored in the tag before loading, so the next bind of this view
            // can cancel it.
            ImageLoadingCancelManager cancelManager = new ImageLoadingCancelManager();
            profileImageView.setTag(cancelManager);

            cancelManager.setUniqueId(contact.getContactId());
            CharSequence nameForPhoto = ProfilePhotoHelper.getNameForPhoto(contact.getDisplayNameAdditional(), contact.getDisplayName());

            // Contacts with no photo get a generated image from their name and contact id; only
            // contacts with a photo start a network or disk load through the image loader.
            if (!contact.hasPhoto()) {
                ProfilePhotoHelper.showAutoGeneratedPhotoForList(activity, profileImageView, nameForPhoto, contact.getContactId());
            } else {
                cancelManager.setCancelTarget(profileImageView);

                imageLoader.displayImage(
                        contact.getThumbnailUrl(),
                        profileImageView,
                        ProfilePhotoHelper.getDisplayImageOptionsOfList(),
                        new ListProfilePhotoLodingListener(activity, nameForPhoto, contact.getContactId()));
            }
        }
    }

    /**
     * The group checkbox mirrors the list view's choice flag for this position and uses the
     * selected state rather than the checked state.
     */
    private void setGroupItemUI(final int groupPosition, ViewGroup parent, GroupViewHolder groupViewHolder) {
        // The parent is the ExpandableListView, which is a ListView, so it reads the same choice
        // state the adapter writes to.
        final ListView parentListView = ((ListView)parent);
        boolean checked = parentListView.isItemChecked(groupPosition);
        groupViewHolder.checkBox.setSelected(checked);

        // A new listener is attached on each bind so that it captures the current group position
        // of the recycled row.
        groupViewHolder.checkBoxLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGroupCheck(groupPosition);
                activity.refreshNotice();
            }
        });
    }
	
	/**
	 * Same recycle pattern as the group rows, using the child layout and ChildViewHolder.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;

		if (convertView == null) {
			convertView = inflator.inflate(R.layout.duplicates_clean_list_child_item, parent, false);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

        storeChildItemData(groupPosition, childPosition, childViewHolder);
        setChildItemUI(groupPosition, childPosition, convertView, parent, childViewHolder);
		return convertView;
	}

    /**
     * Fills the child row with the node's own name, description and cached-contact photo.
     */
    public void storeChildItemData(int groupPosition, final int childPosition, ChildViewHolder childViewHolder) {

        DuplicateClusterInfo groupInfo = duplicateGroups.get(groupPosition);
        DuplicateNodeInfo childInfo = groupInfo.getChildNodes().get(childPosition);

        childViewHolder.nameView.setText(childInfo.getName());
        childViewHolder.descriptView.setText(childInfo.getDescription());

        Contact contact = findContact(childInfo.getId());
        setProfileImage(childViewHolder.profileImageView, contact);
    }

    /**
     * Goes through the shared cache manager each time rather than holding a cache reference.
     */
    private Contact findContact(long contactId) {
        ContactCache contactCache = this.getContactCache();
        return contactCache.findContact(contactId);
    }

    /**
     * Shows exactly one of the two main-node marks and binds the child checkbox, whose enabled
     * state is later used by toggleChildCheckMenu as its guard.
     */
    private void setChildItemUI(final int groupPosition, final int childPosition, final View itemView,
                               ViewGroup parent, ChildViewHolder viewHolder) {
        ListView parentListView = ((ListView)parent);
        View toShowSelectedView;
        View toHideSelectedView;

		if (isMainChild(groupPosition, childPosition)) {
			toShowSelectedView = viewHolder.selectedOnImageView;
			toHideSelectedView = viewHolder.selectedOffImageView;
		} else {
			toShowSelectedView = viewHolder.selectedOffImageView;
			toHideSelectedView = viewHolder.selectedOnImageView;
		}

        toShowSelectedView.setVisibility(View.VISIBLE);
        toHideSelectedView.setVisibility(View.INVISIBLE);
		// Only the visible mark gets this listener, so tapping either mark makes this child the
		// main node; the hidden mark may keep a listener from an earlier bind.
		toShowSelectedView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// choosing a main child also checks its group and the child
				setGroupChecked(groupPosition, true);
				setChildChecked(groupPosition, childPosition, true);
				setMainChildNode(groupPosition, childPosition, true);
                activity.refreshNotice();
			}
		});

        // The checkbox state comes from the adapter's child list, not from the list view's
        // choices.
        viewHolder.checkBox.setSelected(isChildChecked(groupPosition, childPosition));
        viewHolder.checkBoxLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row view so the handler can read its holder and the checkbox enabled
                // state.
                toggleChildCheckMenu(itemView, groupPosition, childPosition);
            }
        });

		// child check boxes are enabled only when the group is checked and has more than two children
		if (parentListView.isItemChecked(groupPosition)) {
			// With two or fewer children, unchecking one would leave fewer than two, so these rows
			// can only change as a whole group.
			if (getChildrenCount(groupPosition) > 2) {
				viewHolder.checkBox.setEnabled(true);
			} else {
				viewHolder.checkBox.setEnabled(false);
			}
		} else {
			viewHolder.checkBox.setEnabled(false);
		}
	}

	/**
	 * Compares by node id, so the mark follows the main node even if child order changes.
	 */
	private boolean isMainChild(int groupPosition, int childPosition) {
		DuplicateClusterInfo groupInfo = duplicateGroups.get(groupPosition);
		DuplicateNodeInfo childInfo = groupInfo.getChildNodes().get(childPosition);
		return groupInfo.getMainNodeId() == childInfo.getId();
	}

	/**
	 * Does nothing when the checkbox is disabled. For example, with four checked children and
	 * child 0 as main, unchecking child 0 sees a count of 4, unchecks it, and moves the main node
	 * to child 1. If only two children remain checked, unchecking either one unchecks the whole
	 * group instead.
	 */
	public void toggleChildCheckMenu(View view, int groupPosition, int childPosition) {
		ChildViewHolder childHolder = ((ChildViewHolder) view.getTag());
		if (childHolder.checkBox.isEnabled()) {
			boolean toCheck = !isChildChecked(groupPosition, childPosition);

			// The count includes the child being unchecked, so a value of 2 means only one checked
			// child would be left.
			if (!toCheck && getCheckedChildsCount(groupPosition) <= 2) {
				setGroupChecked(groupPosition, toCheck);
			} else {
				setChildChecked(groupPosition, childPosition, toCheck);
				// The main node must stay among the checked children, so losing it moves the role
				// to the first checked child.
				if (!toCheck && isMainChild(groupPosition, childPosition)) {
					resetMainChildNodeAmongCheckedItems(groupPosition);
				}
			}
			// Redraws rows here because setChildChecked and the main-node reset do not notify on
			// their own.
			notifyDataSetChanged();
            activity.refreshNotice();
		}
	}

    private ContactCache getContactCache() {
        ContactCacheManager manager = ContactCacheManager.getInstance();
        return manager.getContactCache();
    }

	/**
	 * The checkbox is an ImageView whose selected state shows whether it is checked; enabling is
	 * controlled in setChildItemUI.
	 */
	public static class ChildViewHolder {

		private final ImageView checkBox;
        View checkBoxLayout;
		View selectedOnImageView;
		View selectedOffImageView;
        ImageView profileImageView;
		TextView nameView;
		TextView descriptView;

		public ChildViewHolder(View view) {
			checkBox = (ImageView) view.findViewById(R.id.duplicate_childitem_checkbox);
            checkBoxLayout = view.findViewById(R.id.duplicate_childitem_checkbox_layout);
			selectedOnImageView = view.findViewById(R.id.duplicate_childitem_selected_mark_on);
			selectedOffImageView = view.findViewById(R.id.duplicate_childitem_selected_mark_off);
			profileImageView = (ImageView)view.findViewById(R.id.duplicate_childitem_user_photo);
			nameView = (TextView) view.findViewById(R.id.duplicate_childitem_user_name);
			descriptView = (TextView) view.findViewById(R.id.duplicate_childitem_user_data);
		}
	}

	/**
	 * Unlike the child holder, the group checkbox is a CheckBox widget, but it is still driven
	 * through setSelected.
	 */
	public static class GroupViewHolder {
		CheckBox checkBox;
        View checkBoxLayout;
		ImageView profileImageView;
		TextView nameView;
		TextView countView;
		TextView descriptView;

		public GroupViewHolder(View view) {
			checkBox = (CheckBox) view.findViewById(R.id.duplicate_groupitem_checkbox);
            checkBoxLayout = view.findViewById(R.id.duplicate_groupitem_checkbox_layout);
			profileImageView = (ImageView) view.findViewById(R.id.duplicate_groupitem_user_photo);
			nameView = (TextView) view.findViewById(R.id.duplicate_groupitem_contact_name);
			countView = (TextView) view.findViewById(R.id.duplicate_groupitem_child_count);
			descriptView = (TextView) view.findViewById(R.id.duplicate_groupitem_contact_data);
		}
	}
}

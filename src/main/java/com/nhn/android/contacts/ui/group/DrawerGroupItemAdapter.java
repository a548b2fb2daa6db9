/*
 * Shows a drawer as a tree of contact accounts and groups, binding each visible node to a recycled
 * row and loading child groups or contact counts on demand. Clicking a row's indicator calls
 * expandCollapse. For works nodes outside the Naver environment that have no children yet, it
 * marks the node loading, requests its groups, attaches them with extra synthetic nodes, then
 * expands. Otherwise the base tree toggle runs. Local contact counts are queried on one background
 * thread, cached by string key and posted to the row on the main thread. Selection is one item
 * held by reference and checked on each bind.
 */
package com.nhn.android.contacts.ui.group;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.contact.ContactsCountHelper;
import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.functionalservice.group.GroupList;
import com.nhn.android.contacts.functionalservice.profile.SimpleMyProfile;
import com.nhn.android.contacts.functionalservice.works.WorksShareHelper;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.group.tree.AbstractTreeViewAdapter;
import com.nhn.android.contacts.ui.group.tree.InMemoryTreeStateManager;
import com.nhn.android.contacts.ui.group.tree.NodeNotInTreeException;
import com.nhn.android.contacts.ui.group.tree.TreeBuilder;
import com.nhn.android.contacts.ui.group.tree.TreeNodeInfo;
import com.nhn.android.contacts.ui.group.tree.TreeStateManager;
import com.nhn.android.ncscontacts.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DrawerGroupItemAdapter extends AbstractTreeViewAdapter<DrawerItem> {
	
	private static final String TAG = DrawerGroupItemAdapter.class.getSimpleName();
	
	/**
	 * The highlighted row. isSelected compares by reference, so an equal but distinct DrawerItem
	 * instance is not shown as selected.
	 */
	private DrawerItem selectedItem; 
	
	private final Resources resources;
	
	/**
	 * Set when the user's own works domain account is expanded with shared contacts enabled; a
	 * later such expansion replaces it.
	 */
	private DrawerItem worksShareRootItem;
	
	/**
	 * Keys written by showLocalContactsCount must match the keys read by loadCachedCount, or
	 * cached counts are never found.
	 */
	private final ContactsCountCache contactsCountCache = new ContactsCountCache();
	
	/**
	 * A single thread runs count queries one at a time in submit order, so a queued job for a
	 * recycled row can still be cancelled in updateView before it starts.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	private final ContactsCountHelper contactsCountHelper;
	
	private WorksRequestApi worksRequestApi = new WorksRequestApi();
	
	public DrawerGroupItemAdapter(Activity activity, TreeStateManager<DrawerItem> treeStateManager, int numberOfLevels) {
		super(activity, treeStateManager, numberOfLevels);
		resources = activity.getResources();
		contactsCountHelper = new ContactsCountHelper();
	}
	
	/**
	 * If the item is not in the tree, the failure is only logged and the tree is left unchanged.
	 */
	public void expandDrawerItem(DrawerItem parent) {
		try {
			getManager().expandDirectChildren(parent);
		} catch (NodeNotInTreeException e) {
			NLog.error(TAG, e.getLocalizedMessage());
		}
	}
	
	/**
	 * Rows whose type is not expandable ignore indicator clicks.
	 */
	@Override
	protected void expandCollapse(final DrawerItem item) {
		DrawerItemType itemType = item.getItemType();
		if(!itemType.isExpandable()) {
			return;
		}
		
		if(needToExpandWithDataLoading(item)) {
			expandWithDataLoading(item);
		} else {
			super.expandCollapse(item);
		}
	}
	
	/**
	 * Once children are attached, isWithChildren is true, so later clicks use the plain toggle and
	 * do not refetch. Returns true only for WORKS_ACCOUNT, which always loads, or WORKS_GROUP and
	 * WORKS_SHARE nodes whose group reports children.
	 */
	private boolean needToExpandWithDataLoading(DrawerItem item) {
		boolean needToExpand = false;
		if(!ServiceEnvironment.isNaver()) {
			TreeNodeInfo<DrawerItem> node = getManager().getNodeInfo(item);
			if(node.isExpanded() || node.isWithChildren()) {
				return false;
			}
			
			if(DrawerItemType.WORKS_ACCOUNT == item.getItemType()) {
				needToExpand = true;
			} else if(DrawerItemType.WORKS_GROUP == item.getItemType() && item.hasChild()) {
				needToExpand = true;
			} else if(DrawerItemType.WORKS_SHARE == item.getItemType() && item.hasChild()) {
				needToExpand = true;
			}
		}
		
		return needToExpand;
	}
	
	private void expandWithDataLoading(final DrawerItem item) {
		// The refresh lets updateView swap the icon for the progress view before the request is
		// sent.
		item.setLoading(true);
		notifyDataSetChanged();
		
		final long domainId = item.getAccount().getDomainId();
		// Any pending request for this item is cancelled before a new one is issued.
		worksRequestApi.cancelRequest(item);
		worksRequestApi.connectForSelectGroups(domainId, item.getGroupId(), item.getGroupCategory(), item, new Response.Listener<GroupList>() {

			@Override
			public void onResponse(GroupList response) {
				// Children are attached in this sequence: the share "(no group)" node, then server
				// groups, then the mailing group and share root.
				TreeBuilder<DrawerItem> treeBuilder = new TreeBuilder<DrawerItem>(getManager());
				List<Group> groupList = response.getList();
				
				if(DrawerItemType.WORKS_SHARE == item.getItemType()) {
					// Share nodes get a synthetic "(no group)" child with NO_GROUP_ID, even when
					// the server list is empty.
					Group hasNoGroup = Group.valueOfShareContactGroup(WorksShareHelper.getWorksShareDomainId(), WorksShareHelper.NO_GROUP_ID, "(" + resources.getString(R.string.has_no_group) + ")");
					DrawerItem hasNoGroupItem = new DrawerItem(item.getAccount(), hasNoGroup, DrawerItemType.WORKS_SHARE);
					treeBuilder.addRelation(item, hasNoGroupItem);
				}
				
				for(Group group : groupList) {
					// Each child's row type follows its group category.
					DrawerItem groupItem = new DrawerItem(item.getAccount(), group, DrawerItemType.getByGroupCategory(group.getGroupCategory()));
					treeBuilder.addRelation(item, groupItem);
				}
				
				// The extra mailing-group and shared-contacts nodes appear only under the account
				// of the user's own domain.
				if(DrawerItemType.WORKS_ACCOUNT == item.getItemType() && isMyDomain(domainId)) {
					// The mailing group node is added only when the server returned at least one
					// group.
					if(CollectionUtils.isNotEmpty(groupList)) {
						Group dlGroup = Group.valueOfDl(domainId, resources.getString(R.string.works_mailing_group));
						DrawerItem dlGroupItem = new DrawerItem(item.getAccount(), dlGroup, DrawerItemType.WORKS_DL);
						treeBuilder.addRelation(item, dlGroupItem);
					}
					
					if(ContactsPreference.getInstance().isShowingShareContact()) {
						boolean showMenuOpenIcon = ContactsPreference.getInstance().isShowingShareContactMenuOpenIconOnDrawer();
						Group shareGroup = Group.valueOfShareContact(domainId, resources.getString(R.string.works_share_contact), showMenuOpenIcon);
						DrawerItem shareGroupItem = new DrawerItem(item.getAccount(), shareGroup, DrawerItemType.WORKS_SHARE);
						// The first flag makes getDrawable use the shared-contacts icon instead of
						// a folder icon for this node.
						shareGroupItem.setFirst(true);
						treeBuilder.addRelation(item, shareGroupItem);
						worksShareRootItem = shareGroupItem;
					}
				}
				
				// If nothing was attached, the node still has no children, so the next click takes
				// the loading path again.
				item.setLoading(false);
				getManager().expandDirectChildren(item);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the node stays collapsed and childless, so clicking it again retries
				// the request.
				item.setLoading(false);
				notifyDataSetChanged();
				ToastUtils.showToastPopup(getActivity(), R.string.works_group_list_network_not_connected);
			}
		});
	}
	
	/**
	 * Reads the domain id from the stored profile, so a stored profile must exist when this is
	 * called.
	 */
	private boolean isMyDomain(long domainId) {
		SimpleMyProfile simpleMyProfile = ContactsPreference.getInstance().getSimpleMyProfile();
		return (domainId == simpleMyProfile.getDomainId()) ? true : false;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeNodeInfo<DrawerItem> treeNode = getTreeNodeInfo(position);
		
		View viewLayout;
		// The holder must be stored as the tag before populateItemIndicator and updateView run,
		// because both read it from there.
		if (convertView == null) {
			viewLayout = layoutInflater.inflate(getTreeListItemWrapperId(), null);
			DrawerViewHolder holder = new DrawerViewHolder(viewLayout);
			viewLayout.setTag(holder);
		} else {
			// The cast assumes the wrapper layout's root is a LinearLayout.
			viewLayout = (LinearLayout) convertView;
		}

		populateItemIndicator(viewLayout, treeNode);
		updateView(viewLayout, treeNode);
		
		return viewLayout;
	}

	@Override
	public View getNewChildView(TreeNodeInfo<DrawerItem> treeNodeInfo) {
		// Always returns null; getView inflates and binds rows itself.
		return null;
	}
	
	private void populateItemIndicator(View treeListItemLayout, TreeNodeInfo<DrawerItem> treeNode) {
		DrawerViewHolder holder = (DrawerViewHolder) treeListItemLayout.getTag();
		LinearLayout indicatorLayout = (LinearLayout) holder.indicatorLayout;
		
		// The indicator width is the tree indentation plus the indicator's own horizontal padding.
		// A height of -1 makes it match the parent.
		int indent = calculateIndentation(treeNode) + indicatorLayout.getPaddingLeft() + indicatorLayout.getPaddingRight();
		LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(indent, -1);
		indicatorLayout.setLayoutParams(indicatorParam);
		
		DrawerItem item = treeNode.getId();
		setIndicatorAction(indicatorLayout, item);
		
		holder.indicatorArrow.setImageDrawable(getArrowDrawable(treeNode));
		holder.indicator.setImageDrawable(getDrawable(treeNode));
	}
	
	@Override
	protected int calculateIndentation(TreeNodeInfo<DrawerItem> treeNode) {
		// Example: indent width 20 at level 2, icon 24 and indent 8 give 40+24+8=72. Types other
		// than STARRED and LOCAL_TRASH get another 24, making 96.
		int indentation = getIndentWidth() * treeNode.getLevel() 
				+ resources.getDimensionPixelSize(R.dimen.drawer_icon_width) + resources.getDimensionPixelSize(R.dimen.drawer_indent);
		if(DrawerItemType.STARRED != treeNode.getId().getItemType() && DrawerItemType.LOCAL_TRASH != treeNode.getId().getItemType()) {
			indentation = indentation + resources.getDimensionPixelSize(R.dimen.drawer_icon_width);
		}
		return indentation;
	}
	
	private void setIndicatorAction(View indicatorLayout, final DrawerItem id) {
		// The listener is replaced on every bind, so a recycled row toggles its current item and
		// not the one it showed before.
		indicatorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expandCollapse(id);
			}
		});
	}
	
	/**
	 * A null result leaves the arrow image empty. WORKS_ACCOUNT always gets an arrow, before its
	 * children load. Other accounts need children in the tree, and groups need their hasChild
	 * flag.
	 */
	private Drawable getArrowDrawable(TreeNodeInfo<DrawerItem> treeNode) {
		Drawable drawable = null;
		boolean hasChildren = false;
		
		DrawerItem drawerItem = treeNode.getId();
		if(drawerItem.getItemType().isAccountType()) {
			if(drawerItem.getItemType() == DrawerItemType.WORKS_ACCOUNT) {
				hasChildren = true;
			} else if(treeNode.isWithChildren()) {
				hasChildren = true;
			}
		} else {
			if(drawerItem.hasChild()) {
				hasChildren = true;
			}
		}
		
		if(hasChildren) {
			if (treeNode.isExpanded()) {
				drawable = resources.getDrawable(R.drawable.btn_menu_open);
			} else {
				drawable = resources.getDrawable(R.drawable.btn_menu_close);
			}
		}
		return drawable;
	}
	
	@Override
	protected Drawable getDrawable(TreeNodeInfo<DrawerItem> treeNode) {
		Drawable drawable = null;
		DrawerItem drawerItem = treeNode.getId();
		// Account rows use the account's own icon. Only the first-flagged share node gets the
		// shared-contacts icon, and other groups get a folder icon.
		if(drawerItem.getItemType().isAccountType()) {
			drawable = drawerItem.getAccount().getIcon();
		} else if(drawerItem.getItemType() == DrawerItemType.WORKS_DL) {
			drawable = resources.getDrawable(R.drawable.selector_drawer_mailgroup);
		} else if(drawerItem.getItemType() == DrawerItemType.WORKS_SHARE && drawerItem.isFirst()) {
			drawable = resources.getDrawable(R.drawable.selector_drawer_works_share);
		} else {
			drawable = resources.getDrawable(R.drawable.selector_drawer_folder);
		}
		
		return drawable;
	}
	
	@Override
	public View updateView(View view, TreeNodeInfo<DrawerItem> treeNode) {
		DrawerViewHolder holder = (DrawerViewHolder) view.getTag();
		// Cancels the count job left from this row's previous item so its result cannot overwrite
		// the new item's count. cancel(true) interrupts the job, which checks for that before and
		// after its query.
		if (holder.showContactCountJob != null && !holder.showContactCountJob.isCancelled()) {
			holder.showContactCountJob.cancel(true);
		}
		
		final DrawerItem drawerItem = treeNode.getId();
		
		holder.groupName.setText(drawerItem.getName());
		showOrHideHeader(holder, drawerItem);
		// Pressed and selected are reset before selection is applied, so a recycled row does not
		// keep its old state.
		holder.groupDrawer.setPressed(false);
		holder.groupDrawer.setSelected(false);
		holder.groupDrawer.setSelected(isSelected(drawerItem));
		
		boolean isLoading = drawerItem.isLoading();
		// While loading, the progress view replaces the indicator icon.
		holder.progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		holder.indicator.setVisibility(isLoading ? View.GONE : View.VISIBLE);
		showLocalContactsCount(holder, drawerItem);
		
		return view;
	}

	private void showLocalContactsCount(final DrawerViewHolder holder, final DrawerItem drawerItem) {
		// Only LOCAL_ACCOUNT, LOCAL_GROUP and STARRED rows show a count. INVISIBLE keeps the
		// count's space so names stay aligned.
		if(drawerItem.getItemType() != DrawerItemType.LOCAL_ACCOUNT && drawerItem.getItemType() != DrawerItemType.LOCAL_GROUP
				&& drawerItem.getItemType() != DrawerItemType.STARRED) {
			holder.contactCount.setVisibility(View.INVISIBLE);
			return;
		}
		
		holder.contactCount.setVisibility(View.VISIBLE);
		// A cached count is set at once and no background job is started.
		boolean loaded = loadCachedCount(holder, drawerItem);
		if(loaded) {
			return ;
		}
		
		holder.showContactCountJob = executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				// The job may have been cancelled before it began.
				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				
				int contactCount = 0;
				if(drawerItem.getItemType() == DrawerItemType.LOCAL_ACCOUNT) {
					ContactAccount account = drawerItem.getAccount();
					contactCount = contactsCountHelper.getContactsCountByAccount(account.getAccount());
					// Account counts are keyed by label plus name. Starred counts use the same
					// key with a prefix, so the two rows keep separate counts.
					contactsCountCache.putContactsCountOfAccount(account.getLabel() + account.getName(), contactCount);
				} else if(drawerItem.getItemType() == DrawerItemType.LOCAL_GROUP) {
					contactCount = contactsCountHelper.getContactsCountByGroup(drawerItem.getGroupId());
					contactsCountCache.putContactsCountOfGroup(String.valueOf(drawerItem.getGroupId()), contactCount);
				} else if(drawerItem.getItemType() == DrawerItemType.STARRED) {
					ContactAccount account = drawerItem.getAccount();
					contactCount = contactsCountHelper.getStarredContactsCount();
					contactsCountCache.putContactsCountOfAccount(DrawerItemType.STARRED.name() + account.getLabel() + account.getName(), contactCount);
				}
				
				// If the job was cancelled during the query, the result is kept in the cache but
				// not posted to the row.
				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				
				final int finalCount = contactCount;
				// The TextView is updated only on the main thread.
				ThreadUtils.runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						holder.contactCount.setText(String.valueOf(finalCount));						
					}
				});
			}
			
		});
	}
	
	/**
	 * Returns true and fills the text only when a count is cached under the same key the
	 * background job writes.
	 */
	private boolean loadCachedCount(DrawerViewHolder holder, DrawerItem drawerItem) {
		Integer count = null;
		if(drawerItem.getItemType() == DrawerItemType.LOCAL_ACCOUNT) {
			ContactAccount account = drawerItem.getAccount();
			count = contactsCountCache.getContactsCountOfAccount(account.getLabel() + account.getName());
		} else if(drawerItem.getItemType() == DrawerItemType.STARRED) {
			ContactAccount account = drawerItem.getAccount();
			count = contactsCountCache.getContactsCountOfAccount(DrawerItemType.STARRED.name() + account.getLabel() + account.getName());
		} else if(drawerItem.getItemType() == DrawerItemType.LOCAL_GROUP) {
			count = contactsCountCache.getContactsCountOfGroup(String.valueOf(drawerItem.getGroupId()));
		}
		
		boolean loaded = false;
		if(count != null) {
			holder.contactCount.setText(String.valueOf(count));
			loaded = true;
		}
		
		return loaded;
	}
	
	/**
	 * A header sits above the STARRED row, with a title that depends on sync mode, and above the
	 * first works account row. All other rows hide it.
	 */
	private void showOrHideHeader(DrawerViewHolder holder, DrawerItem drawerItem) {
		if(drawerItem.getItemType() == DrawerItemType.STARRED) {
			holder.groupHeader.setVisibility(View.VISIBLE);
			if(ContactsSyncAccount.isSyncMode()) {
				holder.headerTitle.setText(R.string.naver_group_title);
			} else {
				holder.headerTitle.setText(R.string.phone_group_title);
			}
		} else if(drawerItem.getItemType() == DrawerItemType.WORKS_ACCOUNT && drawerItem.isFirst()) {
			holder.groupHeader.setVisibility(View.VISIBLE);
			holder.headerTitle.setText(R.string.works_group_title);
		} else {
			holder.groupHeader.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getTreeListItemWrapperId() {
		return R.layout.drawer_tree_base_layout;
	}

	/**
	 * Expands the item's direct parent if it is collapsed but has children, so the highlighted row
	 * becomes visible. Ancestors above that parent are not expanded.
	 */
	public void highlightItem(DrawerItem item) {
		selectedItem = item;
		notifyDataSetChanged();
		
		TreeStateManager<DrawerItem> treeStateManager = getManager();
		DrawerItem parent = treeStateManager.getParent(item);
		if(parent != null) {
			TreeNodeInfo<DrawerItem> parentNode = treeStateManager.getNodeInfo(parent);
			if(parentNode != null) {
				if(!parentNode.isExpanded() && parentNode.isWithChildren()) {
					treeStateManager.expandDirectChildren(parent);
				}
			}
		}
	}
	
	public DrawerItem getHighlighting() {
		return selectedItem;
	}
	
	public void clearHighlighting() {
		selectedItem = null;
		notifyDataSetChanged();
	}
	
	/**
	 * The refresh goes through the tree manager instead of the base adapter. The cast requires the
	 * manager to be an InMemoryTreeStateManager.
	 */
	@Override
	public void notifyDataSetChanged() {
		((InMemoryTreeStateManager<DrawerItem>) getManager()).internalDataSetChanged();
	}
	
	private boolean isSelected(DrawerItem item) {
		return selectedItem == item ? true : false;
	}
	
	/**
	 * Looks up the node equal to the given item and returns the instance stored in the tree.
	 * Returns null for a null item or for any exception during the lookup.
	 */
	public DrawerItem getDrawerItemFromTreeNodes(DrawerItem item) {
		DrawerItem drawerItem = null;
		
		try {
			drawerItem = (item == null) ? null : getManager().getNodeInfo(item).getId();
		} catch (Exception e) {
		}
		
		return drawerItem;
	}
	
	public DrawerItem getWorksShareRootItem() {
		// Resolves the remembered share root to the instance currently in the tree, which is null
		// if it is no longer there.
		return worksShareRootItem == null ? null : getDrawerItemFromTreeNodes(worksShareRootItem);
	}
	
	/**
	 * After clearing, each local count is queried again the next time its row is bound.
	 */
	public void clearCachedContactsCount() {
		contactsCountCache.clearCache();
	}
	
	/**
	 * Holds a row's subviews, found once when the row is inflated, plus the row's pending count
	 * job.
	 */
	public static class DrawerViewHolder {
		private final ViewGroup groupDrawer;
		private final View groupHeader;
		private final TextView headerTitle;
		private final TextView groupName;
		private final TextView contactCount;
		private final View indicatorLayout;
		private final ImageView indicatorArrow;
		private final ImageView indicator;
		private final View progress;
		/**
		 * The count job for the row's current item, cancelled when the row is bound again.
		 */
		private Future showContactCountJob;
		
		public DrawerViewHolder(View view) {
			 groupDrawer = (ViewGroup) view.findViewById(R.id.drawer_group);
			 groupHeader = view.findViewById(R.id.drawer_header);
			 headerTitle = (TextView) view.findViewById(R.id.drawer_header_title);
			 groupName = (TextView) view.findViewById(R.id.drawer_group_name);
			 contactCount = (TextView) view.findViewById(R.id.drawer_contact_count);
			 indicatorLayout = view.findViewById(R.id.treeview_list_item_image_layout);
			 indicatorArrow = (ImageView) view.findViewById(R.id.treeview_list_arrow_image);
			 indicator = (ImageView) view.findViewById(R.id.treeview_list_item_image);
			 progress = view.findViewById(R.id.treeview_list_item_progress);
		}
	}
}

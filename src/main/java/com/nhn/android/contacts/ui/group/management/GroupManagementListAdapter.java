/*
 * Supplies one row per group to the group management list, showing the group name and its member
 * count in parentheses. Rows reuse views through a GroupViewHolder stored as the view's tag. Each
 * bind resets the row's parts to visible and narrows the name view when the name plus count would
 * be wider than the usable screen width. That width is computed once from the first inflated row.
 * The group list is set from outside and held read-only.
 */
package com.nhn.android.contacts.ui.group.management;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.ncscontacts.R;

import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * 그룹 관리 화면에서 각 그룹이 보여지는 리스트의 아이템을 위한 Adapter.
 * </pre>
 */
public class GroupManagementListAdapter extends BaseAdapter {

    private Context context;

    // 리스트에 출력되는 그룹 목록.
    private List<Group> groups;

    /**
     * 0 means not computed yet. Once set, it is never recomputed for this adapter, even if the
     * screen width changes.
     */
    private int screenWidth = 0;

    private final int resourceId;

    /**
     * When false, every bound row hides its drag anchor. No path in this adapter shows the anchor
     * again.
     */
    private boolean visibleSortAnchor = true;

    /**
     * Caches the row's subviews so that rebinding a recycled row needs no findViewById calls.
     */
    public static class GroupViewHolder {

        /** 그 이전 그룹 목록 Row 과의 구분선 */
        public View headerDivider;
        public View sortAnchor;
        public View footerSpacer;
        public View tailDivider;

        public ImageView deleteButton;

        public TextView groupNameView;

        public TextView groupCountView;

        public View renameMark;
    }

    public GroupManagementListAdapter(Context con, int resourceId) {
        super();

        this.context = con;
        this.resourceId = resourceId;
    }

    /**
     * Returns null for a view whose tag is not set, for example a view this adapter did not
     * inflate.
     */
    public View getTailDivider(View v) {
        GroupViewHolder holder = (GroupViewHolder) v.getTag();
        return holder != null ? holder.tailDivider : null;
    }

    public View getHeaderDivider(View v) {
        GroupViewHolder holder = (GroupViewHolder) v.getTag();
        return holder != null ? holder.headerDivider : null;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows. getItem and getItemId below follow
        // the same rule and return null or 0.
        return CollectionUtils.isEmpty(getGroups()) ? 0 : getGroups().size();
    }

    @Override
    public Group getItem(int position) {
        return CollectionUtils.isEmpty(getGroups()) ? null : getGroups().get(position);
    }

    @Override
    public long getItemId(int position) {
        return CollectionUtils.isEmpty(getGroups()) ? 0 : getGroups().get(position).getId();
    }

    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {

        final GroupViewHolder holder;
        View v = convertView;

        if (v == null) {
            LayoutInflater li = LayoutInflater.from(context);
            v = li.inflate(resourceId, null);
            holder = new GroupViewHolder();
            holder.deleteButton = (ImageView) v.findViewById(R.id.grouplist_item_delete_button);
            holder.headerDivider = v.findViewById(R.id.grouplist_item_header_divider);
            holder.groupNameView = (TextView) v.findViewById(R.id.grouplist_item_group_name);
            holder.groupCountView = (TextView) v.findViewById(R.id.grouplist_item_member_count);
            holder.renameMark = v.findViewById(R.id.grouplist_item_rename_mark);
            holder.tailDivider = v.findViewById(R.id.grouplist_item_tail_divider);
            holder.sortAnchor = v.findViewById(R.id.grouplist_item_sort_anchor);
            holder.footerSpacer = v.findViewById(R.id.grouplist_sorting_spacer_footer);

            // 아이템에서 쓸 수 있는 폭은 한 번만 계산해 둔다.
            if (screenWidth == 0) {
                // For example, a 720 px screen with 40 px of summed item margins leaves 680 px for
                // the name, the count and their gaps.
                screenWidth = PhoneUtils.getScreenWidth()
                        - context.getResources().getDimensionPixelSize(R.dimen.margin_sum_group_list_item);
            }

            // The holder is stored as the tag so the branch below can reuse it, and so the divider
            // getters can find it.
            v.setTag(holder);
        } else {
            holder = (GroupViewHolder) v.getTag();
        }

        Group group = getItem(position);
        storeGroupDataForListItem(holder, group);
        setItemDisplay(holder);

        return v;
    }

    private void storeGroupDataForListItem(GroupViewHolder holder, Group group) {
        holder.groupNameView.setText(group.getUiName());
        holder.groupCountView.setText("(" + group.getContactCount() + ")");
    }

    /**
     * 아이템 뷰의 표시 상태를 정하고, 그룹 이름이 너무 길면 이름 뷰의 폭을 줄인다.<br>
     */
    private void setItemDisplay(GroupViewHolder holder) {
        // 눈에 보이도록.
        holder.tailDivider.setVisibility(View.VISIBLE);
        // Rows are recycled, so every part is reset here on each bind. This undoes any change from
        // an earlier binding or from outside code through the divider getters.
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.headerDivider.setVisibility(View.VISIBLE);
        holder.renameMark.setVisibility(View.VISIBLE);
        holder.footerSpacer.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.groupNameView
                .getLayoutParams();
        // The width is reset to WRAP_CONTENT before measuring, so a width shrunk for an earlier
        // long name does not stay on a reused row.
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        holder.groupNameView.setLayoutParams(layoutParams);

        // measure(0, 0) uses UNSPECIFIED specs, so the measured widths are the natural text
        // widths.
        holder.groupNameView.measure(0, 0);
        int nameWidth = holder.groupNameView.getMeasuredWidth();

        holder.groupCountView.measure(0, 0);
        int countWidth = holder.groupCountView.getMeasuredWidth();

        int dimen = context.getResources().getDimensionPixelSize(R.dimen.margin_5dip);
        int realWidth = nameWidth + dimen + countWidth + dimen;
        // Example: screenWidth 680, gap 10, name 620, count 60. realWidth is 700, which is more
        // than 680, so the name width becomes 680 - 10 - 60 - 10 = 600.
        if (realWidth > screenWidth) {
            int maxWidth = screenWidth - dimen - countWidth - dimen;
            layoutParams.width = maxWidth;
            holder.groupNameView.setLayoutParams(layoutParams);
        }

        if (!visibleSortAnchor) {
            holder.sortAnchor.setVisibility(View.GONE);
        }
    }

    public void setGroups(List<Group> groups) {
        // The list must not be null, because unmodifiableList throws on null. This call does not
        // notify observers, so the caller must call notifyDataSetChanged.
        this.groups = Collections.unmodifiableList(groups);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setVisibleSortAnchor(boolean visibleSortAnchor) {
        this.visibleSortAnchor = visibleSortAnchor;
    }

}

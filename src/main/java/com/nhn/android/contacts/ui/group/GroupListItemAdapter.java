/*
 * Renders each group as a row with its name, member count in parentheses and a toggle, caching the
 * row's child views in a GroupViewHolder kept as the view's tag. The screen mode decides which
 * controls are shown: edit mode shows the delete button, dividers, rename mark and sort anchor,
 * while the select modes show only the toggle. The name is narrowed when name plus count would
 * exceed an available width, worked out once from the screen width and the mode when the first row
 * is inflated. The two divider getters give the controller the divider views for its hit tests,
 * but only while those views are visible.
 */
package com.nhn.android.contacts.ui.group;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.functionalservice.group.Group;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class GroupListItemAdapter extends ArrayAdapter<Group> {

    /**
     * Zero means not yet computed; it is set once and not recomputed if the mode changes
     * afterwards.
     */
    private int screenWidth = 0;
    private Activity activity;
    private final int resourceId;
    private GroupScreenModeHandler screenModeHandler;

    public GroupListItemAdapter(Activity activity, int textViewResourceId, List<Group> objects) {
        super(activity, textViewResourceId, objects);
        this.activity = activity;
        resourceId = textViewResourceId;
        screenModeHandler = ((GroupActivity) activity).getScreenModeHandler();
    }

    /**
     * Returns null unless the tail divider is visible; the select modes make it INVISIBLE, so they
     * get null.
     */
    public View getTailDivider(View itemView) {

        GroupViewHolder viewHolder = (GroupViewHolder) itemView.getTag();
        return (viewHolder != null && viewHolder.tailDivider.getVisibility() == View.VISIBLE)
                ? viewHolder.tailDivider : null;
    }

    /**
     * Returns null unless the header divider is visible; the select modes set it to GONE.
     */
    public View getHeaderDivider(View itemView) {

        GroupViewHolder viewHolder = (GroupViewHolder) itemView.getTag();
        return (viewHolder != null && viewHolder.headerDivider.getVisibility() == View.VISIBLE)
                ? viewHolder.headerDivider : null;
    }

    public static class GroupViewHolder {

        public ImageView deleteButton;
        public View footerSpacer;
        public TextView groupNameView;
        public TextView groupCountView;
        public View renameMark;
        public ToggleButton toggleButton;

        public View headerDivider;
        public View tailDivider;
        public View sortAnchor;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View view = convertView;
        GroupViewHolder viewHolder;

        if (view == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            view = li.inflate(resourceId, null);

            viewHolder = new GroupViewHolder();

            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.grouplist_item_delete_button);
            viewHolder.headerDivider = view.findViewById(R.id.grouplist_item_header_divider);
            viewHolder.groupNameView = (TextView) view.findViewById(R.id.grouplist_item_group_name);
            viewHolder.groupCountView = (TextView) view.findViewById(R.id.grouplist_item_member_count);
            viewHolder.renameMark = view.findViewById(R.id.grouplist_item_rename_mark);
            viewHolder.tailDivider = view.findViewById(R.id.grouplist_item_tail_divider);
            viewHolder.sortAnchor = view.findViewById(R.id.grouplist_item_sort_anchor);
            viewHolder.footerSpacer = view.findViewById(R.id.grouplist_sorting_spacer_footer);
            viewHolder.toggleButton = (ToggleButton) view.findViewById(R.id.grouplist_item_checkbox);

            // Edit mode and the select modes subtract different margin sums from the screen width;
            // any other mode keeps the full width.
            if (screenWidth == 0) {
                screenWidth = PhoneUtils.getScreenWidth();

                switch (screenModeHandler.getScreenMode()) {

                    case GroupScreenModeHandler.SCREEN_MODE_GROUP_EDIT:
                        screenWidth -= activity.getResources().getDimensionPixelSize(
                                R.dimen.margin_sum_group_list_item);
                        break;
                    case GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT:
                    case GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT_MEMBERSHIP:
                        screenWidth -= activity.getResources().getDimensionPixelSize(
                                R.dimen.margin_sum_group_list_item_edit);
                        break;
                }
            }

            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        Group group = getItem(position);
        storeGroupDataForListItem(viewHolder, group);

        // The toggle is set from the list's checked state for this position, so a recycled row
        // does not keep the previous row's check.
        viewHolder.toggleButton.setChecked(((ListView) parent).isItemChecked(position));

        setItemDisplay(viewHolder);

        return view;
    }

    private void storeGroupDataForListItem(GroupViewHolder viewHolder, Group group) {
        viewHolder.groupNameView.setText(group.getUiName());
        // A count of 12 is shown as "(12)".
        viewHolder.groupCountView.setText("(" + group.getContactCount() + ")");
    }

    private void setItemDisplay(GroupViewHolder viewHolder) {

        // Modes outside these cases leave each control's visibility as the layout or an earlier
        // binding left it.
        switch (screenModeHandler.getScreenMode()) {

            case GroupScreenModeHandler.SCREEN_MODE_GROUP_EDIT:
                viewHolder.toggleButton.setVisibility(View.GONE);
                viewHolder.tailDivider.setVisibility(View.VISIBLE);
                viewHolder.sortAnchor.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.headerDivider.setVisibility(View.VISIBLE);
                viewHolder.renameMark.setVisibility(View.VISIBLE);
                break;
            case GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT:
            case GroupScreenModeHandler.SCREEN_MODE_GROUP_SELECT_MEMBERSHIP:
                viewHolder.toggleButton.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.headerDivider.setVisibility(View.GONE);
                viewHolder.renameMark.setVisibility(View.GONE);
                viewHolder.tailDivider.setVisibility(View.INVISIBLE);
                viewHolder.sortAnchor.setVisibility(View.GONE);
                break;
        }

        viewHolder.footerSpacer.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.groupNameView.getLayoutParams();
        // The width is reset to WRAP_CONTENT before measuring, so a width narrowed for a row this
        // view showed before does not cap this one.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.groupNameView.setLayoutParams(params);

        viewHolder.groupNameView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int groupNameViewWidth = viewHolder.groupNameView.getMeasuredWidth();

        viewHolder.groupCountView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int countViewWidth = viewHolder.groupCountView.getMeasuredWidth();

        int margin5dip = activity.getResources().getDimensionPixelSize(R.dimen.margin_5dip);

        int realWidth = groupNameViewWidth + margin5dip + countViewWidth + margin5dip;

        // shrink the name so the member count still fits on screen
        if (realWidth > screenWidth) {
            // With screenWidth 680, margin 10 and count 60, a 620-pixel name gives 700 > 680, so
            // the name is set to 680 - 10 - 60 - 10 = 600.
            params.width = screenWidth - margin5dip - countViewWidth - margin5dip;
            viewHolder.groupNameView.setLayoutParams(params);
        }
    }

}

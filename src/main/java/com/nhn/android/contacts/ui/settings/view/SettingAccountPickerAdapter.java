/*
 * Supplies the rows of an account list. Each row shows an icon, a display name, an account name, a
 * contact count and a toggle that marks the selected account. Rows are inflated once and then
 * reused, and a ViewHolder stored in each row's tag caches its child lookups. The selected index
 * is set in the constructor and can be moved with setSelectedPosition, which redraws the list so
 * that only the matching row shows its toggle.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class SettingAccountPickerAdapter extends BaseAdapter {

    /**
     * When the list holds exactly this many accounts, the selected row's toggle is shown but
     * disabled, since there is no other account to pick.
     */
    private static final int ACCOUNT_MINIMUM_COUNT = 1;

    private Context context;
    private List<DisplayAccount> accounts;

    /**
     * Index into accounts of the row whose toggle is visible; -1 matches no row, so every toggle
     * stays invisible.
     */
    private int selectedPosition = -1;

    public SettingAccountPickerAdapter(Context context, List<DisplayAccount> accounts, int selectedPosition) {
        this.context = context;
        this.accounts = accounts;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A list that CollectionUtils reports as empty gives zero rows, so getView is not asked
        // for any position.
        return (CollectionUtils.isEmpty(accounts)) ? 0 : accounts.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public DisplayAccount getItem(int position) {
        // Returns null for an empty list; otherwise position must lie in 0..size-1, or List.get
        // throws.
        return (CollectionUtils.isEmpty(accounts)) ? null : accounts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag; a newly inflated row has none, so
        // one is built below and stored on the row.
        View result = findView(convertView, parent);
        ViewHolder holder = (ViewHolder)result.getTag();
        if (holder == null) {
            holder = ViewHolder.valueOf(result);
        }
        // configure runs before setCheckBox because configure hides every toggle and setCheckBox
        // then shows only the selected one; in the reverse order no toggle would appear.
        holder.configure(getItem(position));
        setCheckBox(position, holder);
        result.setTag(holder);
        return result;
    }

    /**
     * Example: with selectedPosition 2, row 2 shows its toggle and rows 0, 1 and 3 hide theirs;
     * with one account and selectedPosition 0, row 0 shows a disabled toggle.
     */
    private void setCheckBox(int position, ViewHolder holder) {
        if (position == selectedPosition) {
            holder.checkBox.setVisibility(View.VISIBLE);
            //Set check box disable if account item is only one.
            if (getCount() == ACCOUNT_MINIMUM_COUNT) {
                holder.checkBox.setEnabled(false);
            }
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
    }

    private View findView(View convertView, ViewGroup parent) {
        View result;
        if (convertView != null) {
            result = convertView;
        }
        else {
            // Inflated with attachToRoot false, so ListView adds the row to itself.
            LayoutInflater  inflater = LayoutInflater.from(context);
            result = inflater.inflate(R.layout.account_info_cell, parent, false);
        }
        return result;
    }

    /**
     * Called by the picker fragment when a row is tapped; notifyDataSetChanged makes the list call
     * getView again for its visible rows, so the toggle moves to the new position.
     */
    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views, so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class ViewHolder {

        private ImageView accountIcon;
        private TextView accountNameView;
        private TextView accountDisplayNameView;
        private TextView contactCountView;
        private ToggleButton checkBox;


        private static ViewHolder valueOf(View view) {
            ViewHolder holder = new ViewHolder();

            holder.accountIcon = (ImageView)view.findViewById(R.id.account_info_icon);
            holder.accountDisplayNameView = (TextView)view.findViewById(R.id.account_info_name);
            holder.accountNameView = (TextView)view.findViewById(R.id.account_info_user_id);
            holder.contactCountView = (TextView)view.findViewById(R.id.account_info_contact_count);
            holder.checkBox = (ToggleButton)view.findViewById(R.id.account_info_show_checkbox);
            return holder;
        }


        /**
         * Resets the toggle to invisible and checked on each bind, so a reused row carries no
         * toggle state over from the position it showed before; a missing icon falls back to a
         * bundled image, and the contact count is written as a decimal string.
         */
        private void configure(DisplayAccount account) {
            Drawable icon = account.getIcon();
            if (icon != null) {
                accountIcon.setImageDrawable(icon);
            } else {
                accountIcon.setImageResource(R.drawable.img_popup_phone);
            }
            accountDisplayNameView.setText(account.getDisplayName());
            accountNameView.setText(account.getAccountName());
            contactCountView.setText(Integer.toString(account.getContactCount()));

            accountNameView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            checkBox.setChecked(true);

        }
    }
}

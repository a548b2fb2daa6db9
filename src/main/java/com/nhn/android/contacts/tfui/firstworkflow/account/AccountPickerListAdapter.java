/*
 * Backs the account-picker list with a single-selection model over DisplayAccount rows.
 * selectedPosition is an index into that list and is NOTHING_SELECTED (-1) until the fragment sets
 * one. Every change to the selection or to the list calls notifyDataSetChanged, so rows redraw
 * their check state. getCheckedAccount returns null when nothing is selected or the index is past
 * the end, and getPosition maps an Account back to an index, with the first row as the fallback.
 */
package com.nhn.android.contacts.tfui.firstworkflow.account;

import android.accounts.Account;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.common.AccountListAdapterHelper;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.ncscontacts.R;

import java.util.List;

class AccountPickerListAdapter extends BaseAdapter {

    static final int NOTHING_SELECTED = -1;

    static final int DEFAULT_SELECTED_POSITION = 0;

    private final Context context;

    private List<DisplayAccount> contactAccounts;

    private int selectedPosition = NOTHING_SELECTED;

    AccountPickerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so setContactAccounts(null) simply empties the
        // list.
        return CollectionUtils.isEmpty(contactAccounts) ? 0 : contactAccounts.size();
    }

    @Override
    public DisplayAccount getItem(int position) {
        // Returns null on an empty list; a non-empty list needs a position inside it.
        return CollectionUtils.isEmpty(contactAccounts) ? null : contactAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // May reuse a recycled row, so every field, including the toggle state, is set again for
        // the new position.
        View result = buildView(convertView, parent);
        AccountListAdapterHelper.fillAccountInfo(result, getItem(position));
        setToggleButton(position, result);
        return result;
    }

    private void setToggleButton(int position, View result) {
        ToggleButton toggle = (ToggleButton) result.findViewById(R.id.account_info_show_checkbox);
        // The toggle only displays state; taps go to the list's item listener instead.
        toggle.setClickable(false);
        toggle.setChecked(true);
        View bodyView = result.findViewById(R.id.account_info_layout);
        // Only the selected row shows a checked, visible toggle and a selected body; every other
        // row hides its toggle.
        if (position == selectedPosition) {
            toggle.setChecked(true);
            bodyView.setSelected(true);
            toggle.setVisibility(View.VISIBLE);
        } else {
            toggle.setChecked(false);
            bodyView.setSelected(false);
            toggle.setVisibility(View.INVISIBLE);
        }
    }

    private View buildView(View convertView, ViewGroup parent) {
        View result;
        if (convertView != null) {
            result = convertView;
        } else {
            result = LayoutInflater.from(context).inflate(R.layout.account_info_cell, parent, false);
        }
        return result;
    }

    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    int getPosition(Account account) {
        if (account == null) {
            return AccountPickerFragment.FIRST_ACCOUNT_POSITION;
        }
        // With zero or one account the answer is the first row, with no search.
        if (contactAccounts == null || contactAccounts.size() <= 1) {
            return AccountPickerFragment.FIRST_ACCOUNT_POSITION;
        }
        int position = AccountPickerFragment.FIRST_ACCOUNT_POSITION;
        for (DisplayAccount contactAccount : contactAccounts) {
            // Matching uses equalsAccount on the wrapped ContactAccount, not DisplayAccount
            // equality; no match falls back to the first row.
            if (contactAccount.getContactAccount().equalsAccount(account)) {
                return position;
            }
            position++;
        }
        return AccountPickerFragment.FIRST_ACCOUNT_POSITION;
    }

    DisplayAccount getCheckedAccount() {
        // Example: with 3 accounts, selectedPosition 1 gives the second account, while -1 or 3
        // give null.
        return selectedPosition == NOTHING_SELECTED || selectedPosition >= getCount() ? null : getItem(selectedPosition);
    }

    public void setContactAccounts(List<DisplayAccount> contactAccounts) {
        this.contactAccounts = contactAccounts;
        notifyDataSetChanged();
    }
}

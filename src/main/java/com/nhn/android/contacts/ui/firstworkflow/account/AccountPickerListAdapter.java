/*
 * Backs the account picker list with DisplayAccount rows and a single selected position. Each row
 * is filled by AccountListAdapterHelper and marked selected through its toggle and body state.
 * Changing either the selection or the data calls notifyDataSetChanged so visible rows redraw.
 * getPosition maps an Account to its row with row 0 as fallback, and getCheckedAccount returns the
 * row at the selection.
 */
package com.nhn.android.contacts.ui.firstworkflow.account;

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

    /**
     * Selection value before any row has been chosen.
     */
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
        return CollectionUtils.isEmpty(contactAccounts) ? 0 : contactAccounts.size();
    }

    @Override
    public DisplayAccount getItem(int position) {
        return CollectionUtils.isEmpty(contactAccounts) ? null : contactAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list supplies one, else inflates a new cell.
        View result = buildView(convertView, parent);

        AccountListAdapterHelper.fillAccountInfo(result, getItem(position));
        setToggleButton(position, result);

        return result;
    }

    private void setToggleButton(int position, View result) {
        ToggleButton toggle = (ToggleButton) result.findViewById(R.id.account_info_show_checkbox);
        // The toggle only displays state; selection changes come from the row click handled in the
        // fragment.
        toggle.setClickable(false);
        toggle.setChecked(true);

        View bodyView = result.findViewById(R.id.account_info_layout);

        // Only the selected row shows a checked toggle and a selected body; other rows hide the
        // toggle but keep its space.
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

    /**
     * Not range-checked here; getCheckedAccount guards reads of the stored position.
     */
    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Example: with three accounts where the second matches, this returns 1. A null account, a
     * list of zero or one, or no match all return 0.
     */
    int getPosition(Account account) {
        if (account == null) {
            return DEFAULT_SELECTED_POSITION;
        } else {
            if (contactAccounts == null || contactAccounts.size() <= 1) {
                return DEFAULT_SELECTED_POSITION;
            }

            int index = DEFAULT_SELECTED_POSITION;
            for (DisplayAccount contactAccount : contactAccounts) {
                if (contactAccount.getContactAccount().equalsAccount(account)) {
                    return index;
                }
                ++index;
            }

            // 유효한 계정이 아닐 경우 디폴트 계정으로 설정
            return DEFAULT_SELECTED_POSITION;
        }
    }

    DisplayAccount getCheckedAccount() {
        // Returns null before any selection, while the list is empty, or when a reload left the
        // selected row past the end of the list.
        return selectedPosition == NOTHING_SELECTED || selectedPosition >= getCount() ? null : getItem(selectedPosition);
    }

    public void setContactAccounts(List<DisplayAccount> contactAccounts) {
        this.contactAccounts = contactAccounts;
        notifyDataSetChanged();
    }
}

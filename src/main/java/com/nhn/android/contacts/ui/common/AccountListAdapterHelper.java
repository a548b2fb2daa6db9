/*
 * Fills an account-info cell with an account's icon, label, contact count and user id, finding
 * each view by id inside the given layout.
 */
package com.nhn.android.contacts.ui.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.ncscontacts.R;

public class AccountListAdapterHelper {

    /**
     * Unpacks a DisplayAccount into the explicit-field overload.
     */
    public static void fillAccountInfo(View layoutView, DisplayAccount contactAccount) {
        fillAccountInfo(layoutView, contactAccount.getIcon(), contactAccount.getDisplayName(),
                contactAccount.getContactCount(), contactAccount.getAccountName());
    }

    public static void fillAccountInfo(View layoutView, Drawable accountIcon, String accountLabel,
            int contactCount, String accountUserId) {
        ImageView accountIconView = (ImageView)layoutView.findViewById(R.id.account_info_icon);
        // A null icon falls back to a fixed drawable resource.
        if (accountIcon != null) {
            accountIconView.setImageDrawable(accountIcon);
        } else {
            accountIconView.setImageResource(R.drawable.img_popup_phone);
        }
        TextView accountNameView = (TextView)layoutView.findViewById(R.id.account_info_name);
        accountNameView.setText(accountLabel);
        TextView contactCountView = (TextView)layoutView
                .findViewById(R.id.account_info_contact_count);
        // The count is converted to a String because passing an int to setText would treat it as a
        // string resource id.
        contactCountView.setText(String.valueOf(contactCount));

        TextView accountUserIdView = (TextView)layoutView
                .findViewById(R.id.account_info_user_id);
        accountUserIdView.setText(accountUserId);
        // Made visible on every call, so the id shows even if the layout or an earlier fill had
        // hidden it.
        accountUserIdView.setVisibility(View.VISIBLE);
    }
}

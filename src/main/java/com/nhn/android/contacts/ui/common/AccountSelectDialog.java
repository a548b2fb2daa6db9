/*
 * Dialog for picking one local contact account, optionally preceded by a shared-contacts cell,
 * with the choice reported through OnAccountClickListener. The constructor builds every row from
 * the contact cache before show runs, so show can inspect the loaded list. show may skip the
 * dialog entirely. With no local accounts in the Naver environment it raises an add-account alert.
 * With exactly one account in the Naver or NCS environment it selects that account at once.
 * showAccountSelectPopup sets the listener before show; both the auto-select and row clicks call
 * the listener without a null check.
 */
package com.nhn.android.contacts.ui.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.functionalservice.account.ContactAccount;
import com.nhn.android.contacts.functionalservice.cache.ContactCache;
import com.nhn.android.contacts.functionalservice.cache.ContactCacheManager;
import com.nhn.android.contacts.functionalservice.works.WorksShareHelper;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

import java.util.List;

public class AccountSelectDialog extends Dialog {

    private final Activity activity;

    private final ContactCache contactCache;

    /**
     * When true, loadAccountList puts a cell first that reports the shared domain id instead of an
     * account.
     */
    private boolean includingShareContact;

    private OnAccountClickListener selectListener;

    /**
     * Filled once by loadAccountList in the constructor; show reads its size, so it must exist
     * before show.
     */
    private List<DisplayAccount> localContactAccounts;

    private AccountSelectDialog(Activity activity, boolean includingShareContact) {
        super(activity, R.style.alert_dialog_theme);
        this.activity = activity;
        this.contactCache = ContactCacheManager.getInstance().getContactCache();
        this.includingShareContact = includingShareContact;

        setContentView(R.layout.account_list_popup);
        setCanceledOnTouchOutside(false);
        loadAccountList();
    }

    public static void showAccountSelectPopup(Activity activity,
                                              boolean includingShareGroup,
                                              int titleResId,
                                              int commentResId,
                                              AccountSelectDialog.OnAccountClickListener eventListener) {
        AccountSelectDialog accountDialog = new AccountSelectDialog(activity, includingShareGroup);
        accountDialog.setHeaderTitle(titleResId);
        accountDialog.setHeaderComment(commentResId);
        // Passing 0 hides the footer message and icon and tightens the footer padding.
        accountDialog.setFooterComment(0);
        // Must be set before show, because show may call the listener right away when only one
        // account exists.
        accountDialog.setAccountClickListener(eventListener);
        accountDialog.show();
    }

    private void loadAccountList() {
        LinearLayout accountContainerView = (LinearLayout)findViewById(R.id.account_list_container);
        // Added before the account rows, so the shared cell sits at the top of the container.
        if (includingShareContact) {
            LinearLayout infoCellLayout = (LinearLayout)View.inflate(getContext(),
                    R.layout.account_info_works_share_cell, null);
            accountContainerView.addView(infoCellLayout);

            infoCellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the shared domain id instead of an account, then closes.
                    selectListener.onShareContactSelected(WorksShareHelper.getWorksShareDomainId());
                    dismiss();
                }
            });
        }

        // Each local account gets its own inflated cell. The final loop variable is captured by
        // each click listener, so every row reports its own account.
        localContactAccounts = DisplayAccount.values(contactCache.findAllLocalContactAccounts());
        for (final DisplayAccount each : localContactAccounts) {
            LinearLayout infoCellLayout = (LinearLayout)View.inflate(getContext(),
                                                                     R.layout.account_info_cell,
                                                                     null);
            accountContainerView.addView(infoCellLayout);

            infoCellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountClickEvent(each);
                }
            });
            AccountListAdapterHelper.fillAccountInfo(infoCellLayout, each);
        }
    }

    @Override
    public void show() {
        // Asks the cache again rather than checking localContactAccounts.
        boolean hasLocalContactAccounts = contactCache.hasLocalContactAccounts();
        // Only in the Naver environment does the empty case redirect to the add-account alert.
        // Elsewhere the dialog shows whatever rows exist, possibly only the shared cell.
        if (!hasLocalContactAccounts && ServiceEnvironment.isNaver()) {
            showAddAccount();
            return;
        }

        // A single account is selected without ever showing the dialog; accountClickEvent still
        // calls dismiss on it.
        if (localContactAccounts.size() == 1) {
            if (ServiceEnvironment.isNaver() || ServiceEnvironment.isNCS()) {
                accountClickEvent(localContactAccounts.get(0));
                return;
            }
        }

        super.show();
    }

    /**
     * Reports the underlying ContactAccount, then dismisses.
     */
    private void accountClickEvent(DisplayAccount contactAccount) {
        selectListener.onAccountSelected(contactAccount.getContactAccount());
        this.dismiss();
    }

    public void setAccountClickListener(OnAccountClickListener l) {
        this.selectListener = l;
    }

    public void setHeaderTitle(int resId) {
        TextView headerTitleView = (TextView)findViewById(R.id.account_list_header_title);
        headerTitleView.setText(resId);
    }

    public void setHeaderComment(int resId) {
        TextView headerCommentView = (TextView)findViewById(R.id.account_list_header_comment);
        headerCommentView.setText(resId);
    }

    public void setFooterComment(int resId) {
        ImageView footerExclamationView = (ImageView)findViewById(R.id.account_list_footer_exclamation);
        TextView footerCommentView = (TextView)findViewById(R.id.account_list_footer_comment);
        // A resId of 0 means there is no footer message.
        if (resId != 0) {
            footerExclamationView.setVisibility(View.VISIBLE);
            footerCommentView.setVisibility(View.VISIBLE);
            footerCommentView.setText(resId);
        } else {
            footerExclamationView.setVisibility(View.GONE);
            footerCommentView.setVisibility(View.GONE);
            LinearLayout footerLayout = (LinearLayout)findViewById(R.id.account_list_footer);
            // setPadding takes pixels, so these are raw pixel values.
            footerLayout.setPadding(5, 10, 5, 10);
        }
    }

    private void showAddAccount() {
        DialogInterface.OnClickListener rightClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Opens the system add-account screen; the result comes back to the activity under
                // EXTERNAL_ADD_ACCOUNT.
                Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                activity.startActivityForResult(intent, ContactsRequestCode.EXTERNAL_ADD_ACCOUNT);
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener leftClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };

        showAlertDialog(R.string.dialog_no_account_title, R.string.dialog_no_account_message,
                R.string.add_account, rightClickListener, R.string.close, leftClickListener);
    }

    /**
     * Builds an alert on the activity with setCancelable(false), so only its two buttons close it.
     */
    private void showAlertDialog(int titleId, int messageId, int rightStrId, DialogInterface.OnClickListener rightClickListener,
            int leftStrId, DialogInterface.OnClickListener leftClickLisener) {
        PWEAlertDialog dialog = new PWEAlertDialog(activity);
        dialog.setTitle(titleId);
        dialog.setMessage(messageId);
        dialog.setRightButton(rightStrId, true, R.drawable.shape_dialog_button_pressed,
                rightClickListener);
        dialog.setLeftButton(leftStrId, false, R.drawable.shape_dialog_button_pressed,
                leftClickLisener);
        dialog.setCancelable(false);
        dialog.show();
    }

    public interface OnAccountClickListener {

        void onAccountSelected(ContactAccount account);

        void onShareContactSelected(long domainId);

    }

}

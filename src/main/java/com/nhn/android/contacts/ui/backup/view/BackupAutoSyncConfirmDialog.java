/*
 * Asks the user to confirm turning on automatic backup sync for a given BackupService.Mode, then
 * reports that mode to the fragment that opened the dialog. The mode travels in the fragment
 * arguments from newInstance to changeAutoSync, and the result goes back through OnSelectListener.
 * If the device-wide auto-sync switch is off, a MasterSyncOffWarningDialog is shown first, and the
 * choice is reported only once that warning's button callback runs.
 */
package com.nhn.android.contacts.ui.backup.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.backup.BackupService;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.ui.main.MasterSyncOffWarningDialog;
import com.nhn.android.ncscontacts.R;

public class BackupAutoSyncConfirmDialog extends DialogFragment  {

    private static final String ARGUMENT_KEY_BACKUP_SERVICE_MODE = "MODE";

    @InjectView(R.id.backup_auto_sync_confirm_message) TextView confirmMessage;
    @InjectView(R.id.backup_auto_sync_confirm_button) View confirmButon;

    private OnSelectListener listener;

    /**
     * Keeping the mode in the arguments Bundle rather than in a field lets it survive recreation
     * of the fragment, because the arguments are restored with it.
     */
    public static BackupAutoSyncConfirmDialog newInstance(BackupService.Mode mode) {
        BackupAutoSyncConfirmDialog fragment = new BackupAutoSyncConfirmDialog();
        Bundle argument = new Bundle();
        argument.putSerializable(ARGUMENT_KEY_BACKUP_SERVICE_MODE, mode);
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title bar so only the inflated layout is shown.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        // Precondition: the caller must set a target fragment that implements OnSelectListener
        // before showing the dialog. The listener is read once here and used in changeAutoSync.
        listener = ((OnSelectListener) getTargetFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_auto_sync_confirm_dialog, container, false);
        ButterKnife.inject(this, view);

        // The string resource is parsed with Html.fromHtml, so it can carry simple markup such as
        // bold text.
        confirmMessage.setText(Html.fromHtml(getString(R.string.backup_auto_sync_confirm_message)));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();
        window.getAttributes();

        // A transparent window background leaves only the layout's own drawing visible, with no
        // default dialog frame around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        // Clears the injected view fields before the view goes away, so nothing touches a detached
        // view.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick(R.id.backup_auto_sync_confirm_close_button)
    void onClickCloseButton() {
        NClickHelper.send(AreaCode.INDUDE_SYNC, ClickCode.EXIT);
        dismiss();
    }

    @OnClick(R.id.backup_auto_sync_confirm_button)
    void onClickConfirmButton() {
        NClickHelper.send(AreaCode.INDUDE_SYNC, ClickCode.BACKUP_SYNC);
        // Both branches finish in changeAutoSync. The warning path only reaches it if the warning
        // dialog invokes its callback; closing the warning any other way leaves this dialog open
        // with no change made.
        if (ContactsSyncAccount.isMasterAutoSyncEnabled()) {
            changeAutoSync();
        } else {
            MasterSyncOffWarningDialog masterSyncOffWarningDialog  = MasterSyncOffWarningDialog.newInstacne();
            masterSyncOffWarningDialog.setOnClickPositiveNegativeButtonListener(new MasterSyncOffWarningDialog.OnClickPositiveNegativeButtonListener() {
                @Override
                public void onClick() {
                    changeAutoSync();
                }
            });
            // The warning is shown with the child fragment manager, so it is owned by this dialog
            // rather than by the activity.
            masterSyncOffWarningDialog.show(getChildFragmentManager(), MasterSyncOffWarningDialog.class.getSimpleName());
        }
    }

    private void changeAutoSync(){
        Bundle argument = getArguments();
        // Reads back the mode stored by newInstance. A dialog built without newInstance has no
        // arguments to read here.
        BackupService.Mode mode = (BackupService.Mode) argument.getSerializable(ARGUMENT_KEY_BACKUP_SERVICE_MODE);

        listener.onSelectAutoSync(mode);
        // The listener is notified before dismiss, so the target fragment sees the choice while
        // this dialog is still attached.
        dismiss();

    }

    /**
     * Implemented by the target fragment to receive the confirmed mode.
     */
    public interface OnSelectListener {
        void onSelectAutoSync(BackupService.Mode mode);
    }
}

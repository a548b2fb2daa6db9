/*
 * Shows the server's contact count in the title and the two described choices, then reports the
 * tapped choice to the target fragment and closes. The count comes in through the arguments set by
 * newInstance. onCreate takes the listener from getTargetFragment, and each button calls that
 * listener before dismiss.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.ncscontacts.R;

/**
 * Asks how to upload when the server already holds contacts: combine with them or replace them
 * (newly organizing). The choice goes to the target fragment, which must implement OnSelectListener.
 */
public class BackupUploadModeDialog extends DialogFragment {

    /**
     * Argument key for the server count, read back in onCreateView.
     */
    private static final String ARGUMENT_KEY_SERVER_CONTACT_COUNT = "SERVER_CONTACT_COUNT";

    @InjectView(R.id.upload_mode_dialog_title) TextView titleText;
    @InjectView(R.id.upload_mode_dialog_combining_description) TextView combineDescriptionText;
    @InjectView(R.id.upload_mode_dialog_newly_organizing_description) TextView newlyOrganizingDescriptionText;

    private OnSelectListener listener;

    public static BackupUploadModeDialog newInstance(int serverContactCount) {
        BackupUploadModeDialog fragment = new BackupUploadModeDialog();
        Bundle argument = new Bundle();
        // Kept in the arguments so the count is still there when the dialog is recreated.
        argument.putInt(ARGUMENT_KEY_SERVER_CONTACT_COUNT, serverContactCount);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the system title bar, because the layout draws its own title
        // text.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
        // The caller must set a target fragment that implements OnSelectListener; with no target,
        // listener stays null, and a target of the wrong type throws ClassCastException here.
        listener = ((OnSelectListener) getTargetFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_mode_dialog, container, false);
        ButterKnife.inject(this, view);

        int serverContactCount = getArguments().getInt(ARGUMENT_KEY_SERVER_CONTACT_COUNT);
        // getString formats the count into the text, and Html.fromHtml then parses it so the
        // markup styles the title.
        titleText.setText(Html.fromHtml(getString(R.string.backup_upload_mode_select_title, serverContactCount)));
        combineDescriptionText.setText(Html.fromHtml(getString(R.string.backup_upload_mode_select_combining_description)));
        newlyOrganizingDescriptionText.setText(Html.fromHtml(getString(R.string.backup_upload_mode_select_newly_organizing_description)));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background lets only the layout's own drawing show, without the
        // default dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        // Clears the bound text fields so the dialog stops holding its old views.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick(R.id.upload_mode_dialog_combining_button)
    void onClickCombiningModeButton() {
        // The choice is delivered to the listener before the dialog closes itself.
        listener.onSelectUploadModeCombining();
        dismiss();
    }

    @OnClick(R.id.upload_mode_dialog_newly_organizing_button)
    void onClickNewlyOrganizingModeButton() {
        listener.onSelectUploadModeNewlyOrganizing();
        dismiss();
    }

    /**
     * Implemented by the target fragment; each tap calls exactly one of these methods.
     */
    public interface OnSelectListener {
        void onSelectUploadModeCombining();
        void onSelectUploadModeNewlyOrganizing();
    }
}

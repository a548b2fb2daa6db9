/*
 * Summary screen that shows how many contacts lack a name and how many lack a phone number. From
 * it the user can open a list of either kind, or delete all contacts of one kind after confirming.
 * The views are bound in onCreateView. The presenter is created in onActivityCreated and fills the
 * counts through the two refresh callbacks. Every later change reloads the counts, either on
 * return from the list screen through onActivityResult or when a background deletion finishes. The
 * click handlers use the presenter, so they rely on onActivityCreated having run.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.BlinderAsyncListener;
import com.nhn.android.contacts.ui.common.BlinderAsyncTask;
import com.nhn.android.contacts.ui.common.CleanDataType;
import com.nhn.android.contacts.ui.useless.presenter.UselessBriefPresenter;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;

public class UselessBriefFragment extends BaseFragment implements UselessBriefPresenter.Display {

    @InjectView(R.id.close_button)
    View closeButton;

    @InjectView(R.id.preference_title)
    TextView titleText;

    @InjectView(R.id.preference_section_title_no_name_count)
    TextView noNameContactCountText;

    @InjectView(R.id.preference_section_title_area_no_name)
    View noNameTitleArea;

    @InjectView(R.id.preference_sub_item_no_name_button)
    View deleteNoNameButton;

    @InjectView(R.id.preference_section_title_no_phone_number_count)
    TextView noPhoneContactCountText;

    @InjectView(R.id.preference_section_title_area_no_phone_number)
    View noPhoneTitleArea;

    @InjectView(R.id.preference_sub_item_no_phone_button)
    View deleteNoPhoneButton;

    /**
     * Created in onActivityCreated, after the views are injected, and null before then. The click
     * and result callbacks dereference it.
     */
    private UselessBriefPresenter presenter;

    public static UselessBriefFragment newInstance() {
        return new UselessBriefFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_useless_brief, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new UselessBriefPresenter(this);

        closeButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_item_title_contacts_cleanup);

        // Fills both counts right away. The refresh callbacks run on this same thread, because the
        // presenter calls them directly.
        presenter.loadUselessContactsInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads both counts whatever the request or result code is, since the list screen's
        // presenter can delete contacts of either kind.
        presenter.loadUselessContactsInfo();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields before the view hierarchy is released, so the fragment
        // keeps no stale views.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @OnClick (R.id.close_button)
    void onClickCloseButton() {
        getActivity().finish();
    }

    @OnClick (R.id.preference_section_title_area_no_name)
    void onClickNoNameTitleArea() {
        presenter.onClickNoNameTitleArea();
        startUselessContactsActivity(CleanDataType.NO_NAME);
    }

    @OnClick (R.id.preference_sub_item_no_name_button)
    void onClickDeleteNoName() {
        presenter.onClickDeleteNoName();
        showAlertDialog(R.string.dialog_message_no_name, CleanDataType.NO_NAME);
    }

    @OnClick (R.id.preference_section_title_area_no_phone_number)
    void onClickNoPhoneTitleArea() {
        presenter.onClickNoPhoneTitleArea();
        startUselessContactsActivity(CleanDataType.NO_PHONE_NUMBER);
    }

    @OnClick (R.id.preference_sub_item_no_phone_button)
    void onClickDeleteNoPhone() {
        presenter.onClickDeleteNoPhone();
        showAlertDialog(R.string.dialog_message_no_phone, CleanDataType.NO_PHONE_NUMBER);
    }

    private void startUselessContactsActivity(CleanDataType cleanDataType) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, UselessContactsActivity.class);
        // The type is passed as its code under the key CleanDataType. The request code also
        // differs by type, but onActivityResult ignores it.
        intent.putExtra("CleanDataType", cleanDataType.getCode());

        int requestCode;
        if (CleanDataType.NO_PHONE_NUMBER == cleanDataType) {
            requestCode = ContactsRequestCode.REQUEST_USELESS_CONTACTS_NO_PHONE_NUMBER_LIST;
        } else {
            requestCode = ContactsRequestCode.REQUEST_USELESS_CONTACTS_NO_NAME_LIST;
        }

        startActivityForResult(intent, requestCode);
        // Called after startActivityForResult so that the slide animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * OK cancels the dialog and then starts the deletion for the captured type. Cancel only closes
     * the dialog. Nothing is deleted unless OK is pressed.
     */
    public void showAlertDialog(int messageResId, final CleanDataType dataType) {
        PWEAlertDialog alertDialog = new PWEAlertDialog(getActivity());
        alertDialog.setTitle(R.string.delete_contact);
        alertDialog.setMessage(messageResId);
        alertDialog.setRightButton(R.string.ok, true, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        deleteUselessContacts(dataType);
                    }
                });
        alertDialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    private void deleteUselessContacts(final CleanDataType cleanDataType) {
        String message;
        if (CleanDataType.NO_PHONE_NUMBER == cleanDataType) {
            message = getString(R.string.preference_sub_cleanning_contacts_does_not_has_phone_number);
        } else {
            message = getString(R.string.preference_sub_cleanning_contacts_does_not_has_name);
        }

        // The deletion is done in the listener's doInBackground, and the counts are reloaded only
        // in onPostExecute, after it. The message shown while it runs depends on the type.
        BlinderAsyncTask blinder = new BlinderAsyncTask(getActivity(),
                message,
                new BlinderAsyncListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void doInBackground() {
                        presenter.deleteUselessContacts(cleanDataType);
                    }

                    @Override
                    public void onPostExecute() {
                        presenter.loadUselessContactsInfo();
                    }
                });
        blinder.execute();
    }

    @Override
    public void refreshNoNameContactCount(int count) {
        noNameContactCountText.setText(String.valueOf(count));

        // A count of 0 disables both the title area and the delete button, so neither the empty
        // list nor an empty delete can be started. Any positive count, such as 3, enables both.
        boolean enabled = (0 < count);
        noNameTitleArea.setEnabled(enabled);
        deleteNoNameButton.setEnabled(enabled);
    }

    @Override
    public void refreshNoPhoneContactCount(int count) {
        noPhoneContactCountText.setText(String.valueOf(count));

        // Same rule as the no-name section: the text shows the count, and both controls are
        // enabled only when 0 < count.
        boolean enabled = (0 < count);
        noPhoneTitleArea.setEnabled(enabled);
        deleteNoPhoneButton.setEnabled(enabled);
    }

}

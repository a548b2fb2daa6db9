/*
 * Screen for choosing the default account. The presenter is created once in onCreate and views are
 * bound in onCreateView. The back button, title and list footer are set up in onActivityCreated.
 * On every onStart the presenter loads accounts and calls back setupAccountList, which installs a
 * fresh adapter with the current default position. Tapping an account moves the adapter's toggle
 * to that row and hands the account to the presenter.
 */
package com.nhn.android.contacts.ui.settings.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nhn.android.contacts.functionalservice.ServiceEnvironment;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.main.DisplayAccount;
import com.nhn.android.contacts.ui.settings.presenter.SettingAccountPickerPresenter;
import com.nhn.android.ncscontacts.R;

import java.util.List;

public class SettingAccountPickerFragment extends BaseFragment implements SettingAccountPickerPresenter.Display {

    @InjectView(R.id.preference_back)
    View backButton;
    @InjectView(R.id.preference_title)
    TextView titleText;

    @InjectView(R.id.account_listview)
    ListView listView;

    private SettingAccountPickerPresenter presenter;
    private SettingAccountPickerAdapter adapter;

    public static SettingAccountPickerFragment newInstance() {
        return new SettingAccountPickerFragment();
    }

    public SettingAccountPickerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built only when absent, so a second onCreate on the same instance keeps the existing
        // presenter.
        if (presenter == null) {
            presenter = new SettingAccountPickerPresenter(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_setting_default_account, container, false);
        ButterKnife.inject(this, result);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen rebuilds the list through
        // setupAccountList.
        presenter.loadAccountList();
    }

    @OnClick(R.id.preference_back)
    void onClickBackButton() {
        FragmentUtils.popBackLastFragment(getActivity(), this);
    }

    @OnItemClick(R.id.account_listview)
    void onItemClickAccountList(int position) {
        // The item is read through the ListView so that the footer row is handled too; its item is
        // not a DisplayAccount, so tapping the footer does nothing.
        Object item = listView.getItemAtPosition(position);
        if (item != null && item instanceof DisplayAccount) {
            DisplayAccount account = (DisplayAccount)item;
            // The toggle moves to the tapped row first, and then the presenter is told about the
            // chosen account.
            adapter.setSelectedPosition(position);
            presenter.changeDefaultAccount(account);
        }
    }

    private void initializeViews() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(R.string.preference_item_title_default_account);

        // The footer is added here, before onStart leads to setAdapter, because older ListView
        // versions accept footers only before an adapter is set; the layout's own footer text is
        // replaced only in Works builds.
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_account_list_footer, null);
        TextView textView = (TextView)footerView.findViewById(R.id.footer_text);
        if (ServiceEnvironment.isWorksFamily()) {
            textView.setText(R.string.preference_default_account_desc_for_works);
        }
        listView.addFooterView(footerView);
    }

    @Override
    public void setupAccountList(List<DisplayAccount> accounts, int defaultAccountPosition) {
        // A new adapter replaces any earlier one, so the list always reflects the accounts and
        // default position from the latest load.
        adapter = new SettingAccountPickerAdapter(getActivity(), accounts, defaultAccountPosition);
        listView.setAdapter(adapter);
    }
}

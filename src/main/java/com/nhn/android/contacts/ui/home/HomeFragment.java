/*
 * Home screen with one pager page and one header tab per HomeTabType, in enum order, so enum
 * ordinals serve as page and tab positions. It reopens the last tab the presenter saved and saves
 * each newly selected page. A keypad child fragment is added once, hidden, and is shown by a
 * button and hidden by the presenter or by a back press. The presenter relays bus events that
 * toggle the keypad button, tabs, paging and action bar items, and it is registered in
 * onActivityCreated and unregistered in onDestroyView.
 */
package com.nhn.android.contacts.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactsSyncAccount;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.ui.home.calllog.CallLogFragment;
import com.nhn.android.contacts.ui.home.favorite.view.FavoriteFragment;
import com.nhn.android.contacts.ui.home.keypad.KeypadFragment;
import com.nhn.android.contacts.ui.home.quickcalls.QuickCallsFragment;
import com.nhn.android.contacts.ui.main.DrawerBaseFragment;
import com.nhn.android.contacts.ui.main.ViewPagerExtend;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.starred.StarredAddActivity;
import com.nhn.android.ncscontacts.R;

/**
 * Home screen: tabs for quick calls, the call log and favourites in a pager, a button that opens
 * the keypad over them, and the action bar menu (search, new contact, add favourite). The last tab
 * shown is kept in the preferences.
 */
public class HomeFragment extends DrawerBaseFragment implements HomePresenter.HomeDisplay {

    /**
     * Declaration order fixes tab and page order, because ordinal() is used as the position
     * everywhere in this class.
     */
    public enum HomeTabType {
        DIAL(R.string.home_title_dial),
        CALL_LOG(R.string.home_title_call_log),
        FAVORITE(R.string.home_title_favorite);

        private final int titleResId;

        HomeTabType(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }

        /**
         * DIAL falls to the default branch and gets the quick calls page.
         */
        Fragment newFragment() {
            switch (this) {
                case CALL_LOG:
                    return CallLogFragment.newInstance();
                case FAVORITE:
                    return FavoriteFragment.newInstance();
                default:
                    return QuickCallsFragment.newInstance();
            }
        }

        /** Unknown names give DIAL. */
        public static HomeTabType find(String name) {
            // Matches on the exact constant name; null or an unknown name falls back to DIAL.
            for (HomeTabType each : values()) {
                if (each.name().equals(name)) {
                    return each;
                }
            }
            return DIAL;
        }
    }

    private static final String KEYPAD_TAG = KeypadFragment.class.getSimpleName();

    private HomePresenter presenter;
    private ViewPagerExtend pager;
    private LinearLayout tabs;
    private View showKeypadView;
    private boolean actionBarButtonsEnabled = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_home, container, false);
        pager = (ViewPagerExtend) view.findViewById(R.id.pager);
        tabs = (LinearLayout) view.findViewById(R.id.tabs);
        showKeypadView = view.findViewById(R.id.show_keypad_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created only once per fragment instance and is reused when the view is
        // rebuilt.
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        // Tabs are built before the listener and the restored page so that selectTab has views to
        // mark.
        initTabs();
        pager.setAdapter(new HomePagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                // Converts the position back to a tab by ordinal before saving it.
                presenter.saveLatestTab(HomeTabType.values()[position]);
            }
        });
        int latest = presenter.getLatestTab().ordinal();
        pager.setCurrentItem(latest);
        // Marks the restored tab directly instead of relying on the page listener.
        selectTab(latest);

        showKeypadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeypad();
            }
        });

        FragmentManager fragmentManager = getChildFragmentManager();
        // The tag lookup keeps a single keypad fragment when this runs again for a child fragment
        // manager that already holds one. The keypad starts hidden.
        if (fragmentManager.findFragmentByTag(KEYPAD_TAG) == null) {
            KeypadFragment keypadFragment = KeypadFragment.newInstance();
            fragmentManager.beginTransaction().add(R.id.home_fragment_frame, keypadFragment, KEYPAD_TAG).hide(keypadFragment).commit();
        }
        // Paired with unregisterEventbus in onDestroyView, so events reach the display only while
        // this view exists.
        presenter.registerEventbus();
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterEventbus();
        super.onDestroyView();
    }

    private void initTabs() {
        // Old tab views are removed first so that a rebuilt view does not collect duplicate tabs.
        tabs.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final HomeTabType each : HomeTabType.values()) {
            TextView tab = (TextView) inflater.inflate(R.layout.home_tab_item, tabs, false);
            tab.setText(each.getTitleResId());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(each.ordinal());
                }
            });
            tabs.addView(tab);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Exactly one tab is selected: the one at the given position.
            tabs.getChildAt(i).setSelected(i == position);
        }
    }

    public HomeTabType getCurrentTab() {
        return HomeTabType.values()[pager.getCurrentItem()];
    }

    public void showKeypad() {
        Fragment keypad = getChildFragmentManager().findFragmentByTag(KEYPAD_TAG);
        // Showing and hiding only happen on a change of state, so no empty transaction is
        // committed.
        if (keypad != null && keypad.isHidden()) {
            getChildFragmentManager().beginTransaction().show(keypad).commit();
        }
    }

    public boolean isKeypadShown() {
        Fragment keypad = getChildFragmentManager().findFragmentByTag(KEYPAD_TAG);
        return keypad != null && !keypad.isHidden();
    }

    @Override
    public void hideKeypad() {
        Fragment keypad = getChildFragmentManager().findFragmentByTag(KEYPAD_TAG);
        if (keypad != null && !keypad.isHidden()) {
            getChildFragmentManager().beginTransaction().hide(keypad).commit();
        }
    }

    @Override
    public boolean allowBackPressed() {
        // A back press with the keypad open closes the keypad only.
        if (isKeypadShown()) {
            hideKeypad();
            return false;
        }
        return true;
    }

    @Override
    public void showKeypadButton(boolean shown) {
        showKeypadView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActionBarButtonsEnabled(boolean enabled) {
        actionBarButtonsEnabled = enabled;
        // Invalidating the menu makes onPrepareOptionsMenu run again and apply the new flag.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void setPagingEnabled(boolean enabled) {
        pager.setPagingEnabled(enabled);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.actionbar_home_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Every menu item follows the one flag; no item is toggled on its own.
            menu.getItem(i).setEnabled(actionBarButtonsEnabled);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search_button) {
            // Search opens over the contacts of the group currently selected in the application
            // status.
            CurrentStatus currentStatus = NaverContactsApplication.getCurrentStatus();
            startActivity(ContactsSearchLeverage.createIntentForSearch(getActivity(), currentStatus,
                    new ContactBO().findContacts(currentStatus.getGroupId())));
            return true;
        } else if (id == R.id.menu_new_contact_button) {
            Intent intent = BaseEditContactActivityIntentCreator.createIntentForNewContact(getActivity(),
                    ContactsSyncAccount.getDefaultContactAccount(), SystemGroupId.ALL_GROUP_ID.getGroupId());
            // Started through the activity, so the result goes to the activity's onActivityResult
            // under this request code.
            getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_NEW_CONTACT);
            return true;
        } else if (id == R.id.menu_add_favorite_button) {
            Intent intent = new Intent(getActivity(), StarredAddActivity.class);
            // The request code is also passed as an extra, so the started activity can read it.
            intent.putExtra("IntentRequestCode", ContactsRequestCode.REQUEST_CODE_ADD_FAVORITE);
            getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_ADD_FAVORITE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds no reference to the fragment. FragmentPagerAdapter calls getItem only
     * for positions whose fragment the manager does not already hold.
     */
    private static class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return HomeTabType.values()[position].newFragment();
        }

        @Override
        public int getCount() {
            return HomeTabType.values().length;
        }
    }
}

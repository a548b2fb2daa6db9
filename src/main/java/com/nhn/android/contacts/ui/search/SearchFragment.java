/*
 * Drives a contact search screen whose behaviour depends on a search mode and other extras read
 * from the launching intent. It either shows a fixed set of contacts, or filters local contacts as
 * the user types and optionally adds Works and location results fetched from a server.
 * onActivityCreated builds the views and services, then initialize reads the intent, loads the
 * local contacts to search, sets the adapter or the text watcher, and registers listeners. Server
 * callbacks append into the current adapter and set the view mode from two result counters, where
 * -1 means a request is pending. Checked ids are kept in preCheckedContactIds, which row clicks
 * update and generateResultData returns to the caller.
 */
package com.nhn.android.contacts.ui.search;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.ContactsConstants;
import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.account.ContactAccountRepository;
import com.nhn.android.contacts.functionalservice.api.LocationRequestApi;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.contact.ContactBO;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.initialize.CommonModuleInitializer;
import com.nhn.android.contacts.functionalservice.search.SearchBO;
import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchItemCategory;
import com.nhn.android.contacts.functionalservice.search.SearchKeywordChecker;
import com.nhn.android.contacts.functionalservice.search.SearchType;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.contacts.support.util.PermissionUtils;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.PermissionListener;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.contacts.ui.settings.presenter.SettingLocationSearchPresenter;
import com.nhn.android.contacts.ui.settings.view.SettingMiniWebBrowserActivity;
import com.nhn.android.contacts.ui.works.mailinglist.DlMemberActivity;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.ui.PWEAlertDialog;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements the presenter's Display callbacks so the location-agreement flow can make this screen
 * show the agreement dialog, open the agreement page, store the option or show a network error.
 */
public class SearchFragment extends BaseFragment implements SettingLocationSearchPresenter.Display {

    private static final String TAG = SearchFragment.class.getSimpleName();

    private static final int ABILITY_COUNT_OF_MERGE_AT_ONCE = 20;
    /**
     * Works searches ask for page PAGE_INDEX with LENGTH_PER_PAGE items, and location searches ask
     * for the same page with LOCATION_LENGTH_PER_PAGE items. Only this first page is requested
     * here.
     */
    private static final int LENGTH_PER_PAGE = 50;
    private static final int LOCATION_LENGTH_PER_PAGE = 20;
    private static final int PAGE_INDEX = 1;

    /**
     * Set by a cast in onActivityCreated, so the fragment must be hosted by a
     * SearchFragmentActivity or that cast throws.
     */
    SearchFragmentActivity activity;

    private ListView searchListView;
    private EditText searchKeywordTextView;

    private WorksRequestApi worksRequestApi;
    private LocationRequestApi locationRequestApi;

    /**
     * Local contacts that non-total searches filter. The list is empty for server searches,
     * because findSearchTargetContacts returns an empty list then.
     */
    private List<Contact> searchTargetContacts;
    /**
     * Last local result. A blank keyword returns it unchanged.
     */
    private List<SearchContact> searchedContacts;
    /**
     * Standby list passed in through the intent and shown while the keyword is empty, if
     * showDimmed is set. It is an empty immutable list when the extra is absent.
     */
    private List<SearchContact> dimmedSearchContacts;
    /**
     * Ids of checked rows. They are seeded from the intent, added and removed by row clicks in
     * select modes, and returned by generateResultData.
     */
    private List<Long> preCheckedContactIds;

    private SearchItemAdapter searchItemAdapter;
    /**
     * Flags copied from the detail screen's result and passed back in every result intent this
     * screen sets.
     */
    protected boolean isInformationChanged = false;
    protected boolean isGroupInfoChanged = false;

    private SearchMode currentSearchMode;

    private SearchViewModeManager searchViewModeManager;
    private SearchBO searchBO;
    private ContactBO contactBO;

    private SearchType searchType;

    // Works 관련 추가 정보

    private long domainId;
    private GroupCategory groupCategory;
    private long groupId;
    private String groupName;
    private boolean includeChildMember;
    /**
     * True when a Works contact account exists. It is one of the three conditions in
     * checkWorksSearchable.
     */
    private boolean hasDomain;

    private boolean isTotalSearch;
    private boolean isOnlyWorksGroupSearch;
    /**
     * True for total search or Works-group-only search. It makes the local target list empty and
     * is handed to SearchViewModeManager.
     */
    private boolean isServerSearch;
    private boolean showDimmed;

    /**
     * Each counter is reset to 0 on every text change and set to -1 when its request starts. The
     * response sets it to the result size. changeSearchViewMode reads both.
     */
    private int worksResultCount = 0;
    private int locationResultCount = 0;

    /**
     * Written only by checkLocationSearchable and read by searchLocationContactList, which
     * dereferences it without a null check.
     */
    Location lastKnownLocation;

    private SettingLocationSearchPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.search_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (SearchFragmentActivity) getActivity();

        View view = getView();
        searchListView = (ListView) view.findViewById(R.id.search_list);
        searchKeywordTextView = (EditText) view.findViewById(R.id.search_keyword_text);

        contactBO = new ContactBO();
        searchBO = new SearchBO();
        worksRequestApi = new WorksRequestApi();
        locationRequestApi = new LocationRequestApi();
        if (presenter == null) {
            presenter = new SettingLocationSearchPresenter(this);
        }

        // The footer is added before initialize sets any adapter on the list.
        LinearLayout footer = (LinearLayout) View.inflate(activity, R.layout.search_result_footer, null);
        searchListView.addFooterView(footer);

        // Runs only after the views and service objects above exist, because it uses all of them.
        initialize();
    }

    private void initialize() {
        // Must run first: findSearchTargetContacts and every branch below read the mode, flags and
        // group fields it fills from the intent.
        initFromIntent();
        searchTargetContacts = findSearchTargetContacts();

        ContactAccountRepository contactAccountRepository = new ContactAccountRepository();
        hasDomain = contactAccountRepository.hasWorksContactAccount();

        initDefaultSectionHeader();

        // Multiple choice lets the ListView keep the checked state that the item click listener
        // and checkItem rely on in select modes.
        if (SearchMode.isNoneChoiceMode(currentSearchMode)) {
            searchListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        } else {
            searchListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }

        // In result-show mode the pre-checked ids are the contacts to display. They are loaded and
        // shown as a non-search list, and no keyword watcher or view-mode manager is created.
        if (SearchMode.SEARCH_RESULT_SHOW == currentSearchMode) {
            List<Contact> targetContacts = contactBO.findContactFrom(preCheckedContactIds);
            searchedContacts = new ArrayList<>();
            for (Contact each : targetContacts) {
                searchedContacts.add(SearchContact.valueOfContact(each));
            }
            changeNewItemAdapter(searchedContacts, false);
        } else {
            initSearchKeywordTextView();
        }
        // The UI setup and listeners come after the adapter decision. The location-agreement check
        // is last because it can open a dialog.
        changeUi();
        registerEvent();
        checkLocationAgree();
    }

    private void checkLocationAgree() {
        // Runs only for total search. The presenter gets true only while the stored option is
        // still at its initial value.
        if(isTotalSearch){
            SearchLocationSupport.checkCountry();
            if (ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_INIT) {
                presenter.checkLocationAgreeFromServer(true);
            } else {
                presenter.checkLocationAgreeFromServer(false);
            }
        }
    }

    @Override
    public void setUseLocationSearch() {
        if (ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_INIT) {
            showAgreeLocationDialog();
        } else if (ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE) {
            setUseLocationSearchWithPermissions();
        }
    }

    /**
     * Agreeing does not store the option by itself; the option becomes USE only if permissions are
     * then granted. Cancelling stores NOT_USE. Both buttons log the same click code and bring the
     * keyboard back after dismissing.
     */
    private void showAgreeLocationDialog() {
        PWEAlertDialog dialog = new PWEAlertDialog(activity);
        dialog.setTitle(R.string.search_location);
        dialog.setMessage(getString(R.string.alert_msg_agree_location_info, getString(R.string.contacts_app_name_prefix)));
        dialog.setRightButton(R.string.agree, true, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setUseLocationSearchWithPermissions();
                NClickHelper.send(AreaCode.SETTING_LOCATION_SEARCH, ClickCode.ON_OFF);
                dialog.dismiss();
                showKeyboardDelayed();
            }
        });
        dialog.setLeftButton(R.string.cancel, false, R.drawable.shape_dialog_button_pressed, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ContactsPreference.getInstance().setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_NOT_USE);
                NClickHelper.send(AreaCode.SETTING_LOCATION_SEARCH, ClickCode.ON_OFF);
                dialog.dismiss();
                showKeyboardDelayed();
            }
        });
        dialog.show();
    }

    private void setUseLocationSearchWithPermissions() {
        // Asks for both coarse and fine location. A grant starts location updates, stores USE and
        // refreshes the hint text. A denial stores NOT_USE and shows a toast.
        PermissionUtils.runWithPermissions(getActivity(), new PermissionListener() {
            @Override
            public void onAllow() {
                Context context = activity;
                SearchLocationSupport.startLocationUpdate(context);
                refreshLocationSearchSetting(true);
                SearchLocationSupport.setSearchTextViewHint(context, searchKeywordTextView, isTotalSearch, groupName);
            }

            @Override
            public void onDeny() {
                refreshLocationSearchSetting(false);
                ToastUtils.showToastPopup(getContext(), R.string.toast_msg_deny_location_permission);
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void openAgreeInAppBrowser(String url) {
        // Opens the agreement page in the in-app browser for a result. onActivityResult then asks
        // the presenter to check agreement again.
        int requestCode = ContactsRequestCode.REQUEST_CODE_LOCATION_SEARCH;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(getActivity(), SettingMiniWebBrowserActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("appID", CommonModuleInitializer.findAppCodeForNotice());
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void refreshLocationSearchSetting(boolean useLocationSearch) {
        if (useLocationSearch) {
            ContactsPreference.getInstance().setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_USE);
        } else {
            ContactsPreference.getInstance().setSearchLocationOption(ContactsConstants.SEARCH_LOCATION_OPTION_NOT_USE);
        }
    }

    @Override
    public void showErrorToast() {
        ToastUtils.showLongToastPopup(getActivity(), R.string.backup_error_network);
    }

    /**
     * Every extra has a default. Ids and the domain default to 0, flags to false, the group id to
     * ALL_GROUP_ID's id, and the group name to an empty string.
     */
    private void initFromIntent() {
        Intent intent = activity.getIntent();
        currentSearchMode = findSearchModeFrom(intent);
        domainId = intent.getLongExtra("RequestDomainId", 0L);
        isTotalSearch = intent.getBooleanExtra("SearchTotalSearch", false);
        isOnlyWorksGroupSearch = intent.getBooleanExtra("SearchOnlyWorksGroupSearch", false);

        // Either flag switches to server search. The Works request then uses the intent's domain
        // and group only when the works-group flag is set.
        isServerSearch = isTotalSearch || isOnlyWorksGroupSearch;

        preCheckedContactIds = new ArrayList<>();
        long[] checkedRawContactIds = intent.getLongArrayExtra("SearchCheckedId");
        // A null or empty id array leaves the pre-checked list empty.
        if (ArrayUtils.isNotEmpty(checkedRawContactIds)) {
            for (long each : checkedRawContactIds) {
                preCheckedContactIds.add(each);
            }
        }

        searchType = SearchType.find(intent.getStringExtra("SearchType"));
        String groupCategoryCode = intent.getStringExtra("SearchGroupCategory");
        groupCategory = GroupCategory.findByCode(groupCategoryCode);
        groupId = intent.getLongExtra("SearchGroupId", SystemGroupId.ALL_GROUP_ID.getGroupId());
        groupName = StringUtils.defaultString(intent.getStringExtra("SearchGroupName"));
        includeChildMember = intent.getBooleanExtra("SearchWorksChildIncludeOption", false);

        // Unchecked cast of the serializable extra. A missing extra falls back to an empty list
        // below.
        dimmedSearchContacts = (List<SearchContact>) intent.getSerializableExtra("SearchDisplayedContacts");
        if (dimmedSearchContacts == null) {
            dimmedSearchContacts = Collections.emptyList();
        }
        // showDimmed stays false only in single-pick mode. Every other mode shows the intent's
        // list while in standby.
        if (SearchMode.LEVERAGE_SINGLE_PICK != currentSearchMode) {
            showDimmed = true;
        }
    }

    /**
     * For total search the header is hidden, but its text is still set.
     */
    private void initDefaultSectionHeader() {
        View searchHeaderView = getView().findViewById(R.id.search_result_header);
        if (isTotalSearch) {
            searchHeaderView.setVisibility(View.GONE);
        }
        TextView groupText = (TextView) searchHeaderView.findViewById(R.id.search_result_header_group_text);
        groupText.setText(findHeaderGroupText());
    }

    /**
     * The starred and favorite add modes and the result-show mode use fixed labels. All other
     * modes show the group name from the intent, which may be empty.
     */
    private String findHeaderGroupText() {
        if (SearchMode.STARRED_ADD_SEARCH == currentSearchMode || SearchMode.FAVORITE_ADD_SEARCH == currentSearchMode) {
            return getString(R.string.starred_contacts_add_header);
        } else if (SearchMode.SEARCH_RESULT_SHOW == currentSearchMode) {
            return getString(R.string.searched_contacts_header);
        } else {
            return groupName;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (SearchMode.SEARCH_RESULT_SHOW != currentSearchMode) {
            searchKeywordTextView.requestFocus();
            showKeyboardDelayed();
        }
        if (ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE) {
            SearchLocationSupport.startLocationUpdate(activity);
        }
    }

    @Override
    public void onPause() {
        hideKeyboard();
        SearchLocationSupport.cancelLocationUpdate();
        super.onPause();
    }

    private SearchMode findSearchModeFrom(Intent intent) {
        return SearchMode.find(intent.getStringExtra("SearchMode"));
    }

    /**
     * The manager is created only on this path, so it exists in every mode except
     * SEARCH_RESULT_SHOW.
     */
    private void initSearchKeywordTextView() {
        searchViewModeManager = new SearchViewModeManager(this, isServerSearch, showDimmed);

        searchKeywordTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Every keystroke asks both APIs to cancel in-flight requests and resets both
                // counters to 0 before the manager reacts to the new text.
                worksRequestApi.cancelRequest();
                locationRequestApi.cancelRequest();
                worksResultCount = 0;
                locationResultCount = 0;

                if (StringUtils.isEmpty(str)) {
                    searchViewModeManager.changeToStandby();
                } else {
                    searchViewModeManager.changeToSearch(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence str, int start, int count, int after) {
                // Do nothing.
            }

            @Override
            public void afterTextChanged(Editable str) {
                // Do nothing.
            }
        });

        // Setting empty text after the watcher is attached fires onTextChanged with an empty
        // value, so the manager starts in standby.
        searchKeywordTextView.setText(null);

        SearchLocationSupport.setSearchTextViewHint(activity, searchKeywordTextView, isTotalSearch, groupName);
    }

    /**
     * A blank keyword such as "  " returns the previous result and leaves the adapter untouched.
     * Otherwise total search queries all local contacts and other modes filter
     * searchTargetContacts. A new adapter then replaces the old one, which drops any server rows
     * appended to it.
     */
    protected List<SearchContact> searchAndChangeAdapter(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return searchedContacts;
        }

        if (isTotalSearch) {
            searchedContacts = searchBO.searchLocalContacts(keyword);
        } else {
            searchedContacts = searchBO.searchContacts(searchTargetContacts, keyword);
        }

        changeNewItemAdapter(searchedContacts, true);

        return searchedContacts;
    }

    /**
     * True only when a Works account exists, the screen is in server-search mode, and the keyword
     * checker accepts the keyword.
     */
    public boolean checkWorksSearchable(String keyword) {
        if (hasDomain && isServerSearch && SearchKeywordChecker.isWorksSearchable(keyword)) {
            return true;
        }
        return false;
    }

    /**
     * Total search passes 0 for both domain and group, while Works-group search passes the
     * intent's domain and group. The counter is set to -1 so changeSearchViewMode treats Works as
     * pending until the response arrives. This method always returns true.
     */
    public boolean searchContactList(final String keyword, final boolean isLocalResultEmpty) {

        long targetDomainId = isOnlyWorksGroupSearch ? domainId : 0L;
        long targetGroupId = isOnlyWorksGroupSearch ? groupId : 0L;

        worksResultCount = -1;
        worksRequestApi.connectForSearchContacts(
                keyword, targetDomainId, groupCategory, targetGroupId, includeChildMember,
                PAGE_INDEX, LENGTH_PER_PAGE,
                new Response.Listener<List<SearchContact>>() {
                    @Override
                    public void onResponse(List<SearchContact> searchedContacts) {
                        // The parameter shadows the searchedContacts field, so server results are
                        // appended to the adapter and never stored in the field.
                        NLog.debug(TAG, searchedContacts.toString());
                        searchItemAdapter.addAll(searchedContacts);
                        worksResultCount = searchedContacts.size();
                        changeSearchViewMode(isLocalResultEmpty);
                        // Checks are applied after appending, so server rows whose ids were
                        // checked earlier show as checked.
                        checkItem(searchedContacts);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // network error
                        searchViewModeManager.changeToSearchFailViewMode();
                    }
                });
        return true;
    }

    /**
     * True only when the stored option is USE, the screen is in total search, the keyword passes
     * the checker, and a last known location exists. The location is stored as a side effect for
     * searchLocationContactList.
     */
    public boolean checkLocationSearchable(final String keyword) {
        boolean result = false;

        NLog.debug(TAG, "getSearchLocationOption : " + ContactsPreference.getInstance().getSearchLocationOption());

        if (ContactsPreference.getInstance().getSearchLocationOption() == ContactsConstants.SEARCH_LOCATION_OPTION_USE && isTotalSearch) {
            if (SearchKeywordChecker.isLocationSearchable(keyword)) {
                lastKnownLocation = SearchLocationSupport.getLastLocation();
                if (lastKnownLocation == null) {
                    NLog.debug(TAG, "checkLocationSearchable lastKnownLocation is null");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Precondition: checkLocationSearchable returned true, so lastKnownLocation is not null.
     * Longitude is passed before latitude.
     */
    public void searchLocationContactList(final String keyword, final boolean isLocalResultEmpty) {

        locationResultCount = -1;
        locationRequestApi.connectForSearchLocationContacts(
                keyword, lastKnownLocation.getLongitude(), lastKnownLocation.getLatitude(),
                PAGE_INDEX, LOCATION_LENGTH_PER_PAGE,
                new Response.Listener<List<SearchContact>>() {
                    @Override
                    public void onResponse(List<SearchContact> searchedLocationContacts) {
                        // The second argument is true when no Works request is pending, that is
                        // when the count is 0 or more.
                        searchItemAdapter.addLocationList(searchedLocationContacts, worksResultCount >= 0);
                        locationResultCount = searchedLocationContacts.size();
                        changeSearchViewMode(isLocalResultEmpty);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // network error
                        searchViewModeManager.changeToSearchFailViewMode();
                    }
                });
    }

    /**
     * Example: local empty with works 0 and location 0 gives the empty view. Works -1 (pending)
     * with location 3 stays in search mode. Works 5 with location -1 gives success. Works 0 with
     * location -1 and local empty also falls through to success.
     */
    private void changeSearchViewMode(boolean isLocalResultEmpty) {
        if(isLocalResultEmpty && worksResultCount == 0 && locationResultCount == 0){
            searchViewModeManager.changeToEmptyViewMode();
        } else if(worksResultCount < 0 && locationResultCount >= 0) {
            searchViewModeManager.changeToSearchViewMode();
        } else {
            searchViewModeManager.changeToSearchSuccessViewMode();
        }
    }

    /**
     * Shows the intent's list when showDimmed is set; otherwise it wraps every target contact. The
     * adapter is marked as not a search result, then the stored checks are applied again.
     */
    public void changeAdapterForSearchStandby() {
        List<SearchContact> contacts;
        if (showDimmed) {
            contacts = dimmedSearchContacts;
        } else {
            contacts = new ArrayList<>();
            for (Contact each : searchTargetContacts) {
                contacts.add(SearchContact.valueOfContact(each));
            }
        }

        changeNewItemAdapter(contacts, false);
        checkItem(contacts);
    }

    /**
     * Collects the shown item ids and lets ListViewUtils mark rows against preCheckedContactIds.
     */
    public void checkItem(List<SearchContact> contacts) {
        List<Long> items = createRawContactIds(contacts);
        ListViewUtils.checkItemFrom(searchListView, items, preCheckedContactIds);
    }

    private List<Long> createRawContactIds(List<SearchContact> contacts) {
        List<Long> result = new ArrayList<>(contacts.size());
        for (SearchContact each : contacts) {
            result.add(each.getId());
        }
        return result;
    }

    /**
     * Server search keeps no local pool. The starred and favorite add modes load only contacts not
     * yet starred or favorited, and single pick loads every contact. Otherwise a positive group id
     * selects that group with the search type, and anything else loads the current account's
     * contacts.
     */
    private List<Contact> findSearchTargetContacts() {
        if (isServerSearch) {
            return new ArrayList<>();
        }

        if (SearchMode.STARRED_ADD_SEARCH == currentSearchMode) {
            return contactBO.findContactsWithoutStarred();
        } else if (SearchMode.FAVORITE_ADD_SEARCH == currentSearchMode) {
            return contactBO.findContactsWithoutFavorite();
        } else if (SearchMode.LEVERAGE_SINGLE_PICK == currentSearchMode) {
            return contactBO.findAllContacts();
        }

        if (groupId > 0) {
            return contactBO.findContacts(groupId, searchType, 0L);
        } else {
            return contactBO.findContacts(NaverContactsApplication.getCurrentContactAccount());
        }
    }

    /**
     * Each call builds a new adapter, so searchItemAdapter always points at what the list shows,
     * and later server callbacks append to it.
     */
    private void changeNewItemAdapter(List<SearchContact> newContacts, boolean isSearchResult) {
        searchItemAdapter = new SearchItemAdapter(activity, R.layout.search_result_item, newContacts, isSearchResult, currentSearchMode, searchType);
        searchListView.setAdapter(searchItemAdapter);
    }

    /**
     * Plain search shows the search box with a cancel button. Result-show mode shows the title bar
     * instead. Every other mode shows the search box with a done button.
     */
    private void changeUi() {
        View view = getView();
        Button button = (Button) view.findViewById(R.id.right_button);
        View searchBox = view.findViewById(R.id.searchbox_searchlist);
        View titlebar = view.findViewById(R.id.titlebar_searchlist);

        if (SearchMode.SEARCH == currentSearchMode) {
            searchBox.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.GONE);
            button.setText(R.string.cancel);
        } else if (SearchMode.SEARCH_RESULT_SHOW == currentSearchMode) {
            searchBox.setVisibility(View.GONE);
            titlebar.setVisibility(View.VISIBLE);
        } else {
            searchBox.setVisibility(View.VISIBLE);
            titlebar.setVisibility(View.GONE);
            button.setText(R.string.text_done_btn);
        }
    }

    private void registerEvent() {
        // listview click
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a SearchViewHolder tag are ignored.
                SearchItemAdapter.SearchViewHolder viewHolder = (SearchItemAdapter.SearchViewHolder) view.getTag();
                if (viewHolder == null) {
                    return;
                }

                final long itemId = viewHolder.id;
                final long domainId = viewHolder.domainId;
                final String displayName = viewHolder.displayName;
                final String thumbnailUrl = viewHolder.thumbnailUrl;
                final String primaryEmail = viewHolder.primaryEmail;
                // Browse modes open a screen chosen by the row's category. Categories not listed
                // here do nothing.
                if (SearchMode.SEARCH == currentSearchMode || SearchMode.SEARCH_RESULT_SHOW == currentSearchMode) {
                    if (viewHolder.searchItemCategory == SearchItemCategory.LOCAL) {
                        startContactDetailActivity(itemId);
                    } else if (viewHolder.searchItemCategory == SearchItemCategory.WORKS) {
                        startWorksDetailActivity(itemId, domainId, displayName, thumbnailUrl, ContactsType.WORKS);
                    } else if (viewHolder.searchItemCategory == SearchItemCategory.WORKS_SHARE) {
                        startWorksDetailActivity(itemId, domainId, displayName, thumbnailUrl, ContactsType.SHARE);
                    } else if (viewHolder.searchItemCategory == SearchItemCategory.WORKS_DL) {
                        startWorksDlMemberActivity(viewHolder.domainId, itemId, displayName, primaryEmail);
                    } else if (viewHolder.searchItemCategory == SearchItemCategory.LOCATION) {
                        startLocationDetailActivity(itemId, displayName);
                    }
                } else if (SearchMode.LEVERAGE_SINGLE_PICK == currentSearchMode) {
                    finishForSinglePick(itemId);
                } else if (SearchMode.SELECT == currentSearchMode
                        || SearchMode.STARRED_ADD_SEARCH == currentSearchMode
                        || SearchMode.FAVORITE_ADD_SEARCH == currentSearchMode) {

                    // In multiple choice mode the ListView has already toggled the row before this
                    // listener runs. The new state is copied into the toggle button and the id
                    // list.
                    ListView parentListView = (ListView) parent;
                    boolean isItemChecked = parentListView.isItemChecked(position);
                    viewHolder.toggleButton.setChecked(isItemChecked);

                    if (isItemChecked) {
                        preCheckedContactIds.add(itemId);
                    } else {
                        // Removes the element equal to the id, not an element by index.
                        preCheckedContactIds.remove(Long.valueOf(itemId));
                    }
                }
            }
        });

        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard only when the user starts dragging the list, not on flings or
                // programmatic scrolls.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        searchKeywordTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs on both gaining and losing focus, so either one schedules the keyboard.
                showKeyboardDelayed();
            }
        });

        View view = getView();
        View clearButton = view.findViewById(R.id.search_clear_button);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the text watcher with empty text, which returns the manager to
                // standby.
                searchKeywordTextView.setText(null);
            }
        });

        View button = view.findViewById(R.id.right_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // generateResultData sets a result only in multi-select modes, so other modes
                // finish without one.
                generateResultData();
                activity.finish();
            }
        });

        View searchResultEmptyView = view.findViewById(R.id.search_result_empty);
        searchResultEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Tapping the dimmed overlay behaves like the done button.
        View dimmedView = view.findViewById(R.id.search_list_dimmed);
        dimmedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateResultData();
                activity.finish();
            }
        });
    }

    private void finishForSinglePick(long rawContactId) {
        Intent intent = activity.getIntent();

        long contactId = contactBO.findContactIdByRawContactId(rawContactId);
        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
        intent.putExtra("InformationChanged", isInformationChanged);
        intent.putExtra("GroupInformationChanged", isGroupInfoChanged);

        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    // 0.3초 뒤 키보드 팝업
    public void showKeyboardDelayed() {
        // The runnable is posted on the text view's queue, so it runs only while the view is
        // attached.
        searchKeywordTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    PWEKeyboardUtil.showSoftKeyboard(activity, searchKeywordTextView, 0);
                }
            }
        }, 300);
    }

    public void hideKeyboard() {
        PWEKeyboardUtil.hideSoftKeyboard(activity, searchKeywordTextView);
    }

    /**
     * Result-show mode adds the EXTERNAL edit type code. All paths mark the intent as coming from
     * search.
     */
    private void startContactDetailActivity(long rawContactId) {
        Intent intent = BaseEditContactActivityIntentCreator.createIntentForLocalContactView(activity, rawContactId);
        intent.putExtra("GetRequestFromSearch", true);

        if (SearchMode.SEARCH_RESULT_SHOW == currentSearchMode) {
            intent.putExtra("EditType", ContactsType.EXTERNAL.getCode());
        }

        startSearchItemActivity(intent);
    }

    private void startWorksDetailActivity(long serverContactId, long domainId, String displayName, String thumbnailUrl, ContactsType contactsType) {
        Intent intent = BaseEditContactActivityIntentCreator.createIntentForWorksContact(activity, serverContactId, domainId, displayName, thumbnailUrl, contactsType);
        intent.putExtra("GetRequestFromSearch", true);

        startSearchItemActivity(intent);
    }

    private void startWorksDlMemberActivity(long domainId, long dlId, String dlName, String dlEmail) {
        Intent intent = new Intent(activity, DlMemberActivity.class);
        intent.putExtra("RequestDomainId", domainId);
        intent.putExtra("RequestDlId", dlId);
        intent.putExtra("RequestDlName", dlName);
        intent.putExtra("RequestDlEmail", dlEmail);

        startSearchItemActivity(intent);
    }

    private void startLocationDetailActivity(long locationRawContactId, String displayName) {
        startSearchItemActivity(BaseEditContactActivityIntentCreator.createIntentForLocationDetail(activity, locationRawContactId, displayName));
    }

    /**
     * Every detail screen uses REQUEST_CODE_DETAIL_CONTACT, so onActivityResult can read their
     * change flags. The screen slides in from the right and the keyboard is hidden.
     */
    private void startSearchItemActivity(Intent intent) {
        startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_DETAIL_CONTACT);

        // ActivityAnimation
        activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        hideKeyboard();
    }

    /**
     * Writes the checked ids and change flags into the launching intent and sets RESULT_OK without
     * finishing, so callers must finish the activity themselves.
     */
    public void generateResultData() {
        if (!SearchMode.isMultiSelectMode(currentSearchMode)) {
            return;
        }

        Intent intent = activity.getIntent();
        long[] result = ListUtils.convertLongTypeListToPrimitiveArray(preCheckedContactIds);
        intent.putExtra("SearchResultId", result);
        intent.putExtra("InformationChanged", isInformationChanged);
        intent.putExtra("GroupInformationChanged", isGroupInfoChanged);

        activity.setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ContactsRequestCode.REQUEST_CODE_DETAIL_CONTACT == requestCode) {
            // Each returning detail screen replaces both flags with its own values. With null data
            // the previous values stay.
            if (null != data) {
                isInformationChanged = data.getBooleanExtra("InformationChanged", false);
                isGroupInfoChanged = data.getBooleanExtra("GroupInformationChanged", false);
            }
            if (isInformationChanged) {
                //상세 화면에서 정보 변경이 되면 어댑터를 다시 설정한다.
                String keyword = searchKeywordTextView.getText().toString();
                if (StringUtils.isNotEmpty(keyword)) {
                    // Reloads the target pool, then sets the same keyword again, which fires the
                    // watcher and reruns the search. The cursor is moved to the end of the text.
                    searchTargetContacts = findSearchTargetContacts();
                    searchKeywordTextView.setText(keyword);
                    searchKeywordTextView.setSelection(keyword.length());

                }
            }
        } else if (ContactsRequestCode.REQUEST_CODE_LOCATION_SEARCH == requestCode) {
            // The agreement page has closed, so the presenter checks agreement on the server
            // again, passing false.
            presenter.checkLocationAgreeFromServer(false
            );
        }
    }

    @Override
    public void onDestroyView() {
        // Asks both APIs to cancel before the views go away, because their callbacks touch the
        // adapter and the view-mode manager.
        worksRequestApi.cancelRequest();
        locationRequestApi.cancelRequest();

        super.onDestroyView();
    }
}

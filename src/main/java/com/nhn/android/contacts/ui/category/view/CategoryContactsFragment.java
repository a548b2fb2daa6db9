/*
 * Shows the contacts of one category as a selectable list, with a header toggle that checks them
 * all and a footer that shows paging progress. A presenter owns the contact data and check state.
 * The fragment forwards clicks and scroll-driven page requests to it, and the presenter reports
 * back through refreshUi with a loading mode. The category comes from the target fragment, which
 * must be a CategoryFragment, and the arguments decide whether leaving removes it as a child
 * fragment or pops it from the back stack.
 */
package com.nhn.android.contacts.ui.category.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.category.model.ContactInfo;
import com.nhn.android.contacts.ui.category.presenter.CategoryContactsPresenter;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.RequestUiMode;
import com.nhn.android.contacts.ui.main.AutoPagingScrollListener;
import com.nhn.android.contacts.ui.main.FragmentEventListener;
import com.nhn.android.ncscontacts.R;

public class CategoryContactsFragment extends BaseFragment implements CategoryContactsPresenter.Display, FragmentEventListener {

    private static final String ARGUMENT_KEY_FROM_BACKUP = "FROM_BACKUP";
    private static final String ARGUMENT_KEY_CATEGORY_TYPE = "CATEGORY_TYPE";

    /**
     * Overwritten from the arguments in onActivityCreated. True means the fragment leaves as a
     * child of its parent, and false means it is popped from the fragment manager.
     */
    private boolean fromBackup = true;
    private int categoryType;

    private CategoryContactsAdapter adapter;
    private OnListener listener;
    private CategoryContactsPresenter presenter;

    /**
     * Set when the user asks to leave, so list and toggle clicks that arrive while the fragment is
     * being removed change no check state; onActivityCreated clears it again.
     */
    private boolean isClickEventBlocked = false;

    @InjectView(R.id.contacts_list)
    ListView listView;

    /* 타이틀 */
    @InjectView(R.id.title)
    TextView titleTextView;

    @InjectView(R.id.toggle_button)
    ToggleButton toggleButton;

    /** list_loading_footer.xml 에서의 R.id. 로딩중일 때 보여지는 뷰들의 부모뷰*/
    View footerLayout;
    /** list_loading_footer.xml 에서의 R.id. 로딩표시 되는 뷰*/
    ImageView footerProgress;
    /** list_loading_footer.xml 에서의 R.id. 현재 몇명 로드 되어 있는지 표시되는 뷰*/
    TextView memberCountView;

    // 로딩중일 때 표시되는 화면 -
    @InjectView(R.id.loaing_indicator)
    View loaingIndicator;

    // 네트워크 에러시 보여지는 화면 -
    @InjectView(R.id.network_fail)
    View networkFailedView;

    /**
     * AutoPagingScrollListener calls this to ask for more contacts, and it relies on presenter
     * already being built in onActivityCreated.
     */
    private AutoPagingScrollListener.PageFetchListener pageFetchListener = new AutoPagingScrollListener.PageFetchListener() {
        @Override
        public void fetchNextPage() {
            presenter.fetchNextPage();
        }
    };

    /**
     * Builds the fragment for the backup flow, where FROM_BACKUP true makes removeFragment detach
     * it from its parent fragment. The target fragment supplies the category and is cast to
     * CategoryFragment later.
     */
    public static CategoryContactsFragment newInstance(Fragment targetFragment, int categoryType) {
        CategoryContactsFragment fragment = new CategoryContactsFragment();
        Bundle argument = new Bundle();
        argument.putBoolean(ARGUMENT_KEY_FROM_BACKUP, true);
        argument.putInt(ARGUMENT_KEY_CATEGORY_TYPE, categoryType);
        fragment.setArguments(argument);
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    /**
     * Same as newInstance but with FROM_BACKUP false, so leaving pops the fragment off the
     * fragment manager's back stack instead.
     */
    public static CategoryContactsFragment newInstanceForSetting(Fragment targetFragment, int categoryType) {
        CategoryContactsFragment fragment = new CategoryContactsFragment();
        Bundle argument = new Bundle();
        argument.putBoolean(ARGUMENT_KEY_FROM_BACKUP, false);
        argument.putInt(ARGUMENT_KEY_CATEGORY_TYPE, categoryType);
        fragment.setArguments(argument);
        fragment.setTargetFragment(targetFragment, 0);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_merge_list_fragment, container, false);
        ButterKnife.inject(this, view);

        // Header and footer are added before setAdapter runs in onActivityCreated. The footer's
        // children are looked up by hand here because they live in the footer layout, not in the
        // injected view.
        View headerView = inflater.inflate(R.layout.select_merge_list_header, listView, false);
        listView.addHeaderView(headerView);
        View footerView = inflater.inflate(R.layout.list_loading_footer, listView, false);
        listView.addFooterView(footerView);

        // 하단 로딩 푸터 UI 컨트롤-
        footerLayout = footerView.findViewById(R.id.list_loading_footer);
        footerProgress = (ImageView) footerView.findViewById(R.id.footer_loading_progress_bar);
        memberCountView = (TextView) footerView.findViewById(R.id.member_count_text);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        fromBackup = getArguments().getBoolean(ARGUMENT_KEY_FROM_BACKUP);
        categoryType = getArguments().getInt(ARGUMENT_KEY_CATEGORY_TYPE);

        // listener, presenter and adapter are kept when only the view is recreated, so the check
        // state survives, while the view-bound steps below run every time.
        if(listener == null) {
            // Throws ClassCastException unless the target fragment set in the factory methods is a
            // CategoryFragment.
            listener = ((CategoryFragment) getTargetFragment());
        }

        if(presenter == null) {
            CategoryInfo category = listener.getCategory(categoryType);
            presenter = new CategoryContactsPresenter(this, category);
        }

        setTitleText();
        // Registration here is undone in onDestroyView, so each view lifetime holds one
        // registration.
        presenter.registerObservers();
        presenter.createRequestHelper();

        if(adapter == null) {
            adapter = new CategoryContactsAdapter(getActivity(), presenter.getCategory(), presenter.getContactList());
        }
        listView.setAdapter(adapter);
        // The header and footer counts added in onCreateView are handed to the paging listener
        // together with the fetch callback.
        AutoPagingScrollListener autoPagingScrollListener = new AutoPagingScrollListener(pageFetchListener, listView.getHeaderViewsCount(),
                listView.getFooterViewsCount());
        listView.setOnScrollListener(autoPagingScrollListener);

        // Requests the first page, then reopens clicks that an earlier leave request may have
        // blocked.
        presenter.fetchNextPage();
        releaseBlockedClickEvents();
    }

    @Override
    public void onPause() {
        // Lets the listener refresh its category data whenever this screen leaves the foreground,
        // not only when the fragment is removed.
        listener.refreshCategoryInfo();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the views they would update are released.
        presenter.cancelRequestAndClearListener();
        presenter.unregisterObservers();
        super.onDestroyView();
    }

    @OnClick(R.id.prev_button)
    public void onClickPrevButton() {
        blockClickEvents();
        removeFragment();
    }

    @OnClick(R.id.toggle_button)
    public void onClickTitleCheckBox(ToggleButton view) {
        if(!isClickEventBlocked()) {
            presenter.changeCategoryCheck();
            refreshList();
        } else {
            view.setChecked(!view.isChecked());
        }
    }

    @OnClick(R.id.network_fail)
    public void onClickRefresh() {
        // 네트워크 에러 화면에서 해당 영역을 클릭했을 때
        presenter.fetchNextPage();
    }

    /**
     * The position counts the header row. Because addHeaderView and addFooterView give those rows
     * no data item, clicks on them yield null and are ignored.
     */
    @OnItemClick(R.id.contacts_list)
    void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if(!isClickEventBlocked()) {
            ContactInfo contact = (ContactInfo) listView.getItemAtPosition(position);
            if(contact == null) {
                return;
            }
            presenter.changeContactCheck(contact);

            // Only the clicked row and the title are updated, not the whole list, and the toggle
            // shows whether every contact is now checked.
            adapter.checkItem(view, contact.isChecked());
            updateItemAtPosition(position);
            toggleButton.setChecked(presenter.isAllChecked());

            setTitleText();
        }
    }

    /**
     * Rebinds one visible row in place. getChildAt takes an index among visible children, so with
     * first visible position 3 the row at position 5 is child 2. The ListView's wrapping adapter
     * accepts positions that include the header.
     */
    private void updateItemAtPosition(int position) {
        int visiblePosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(position - visiblePosition);
        listView.getAdapter().getView(position, view, listView);
    }

    private void setTitleText() {
        // The title resource is formatted with the selected count and the total, then parsed as
        // HTML so its markup shows as styling.
        int resourceId = presenter.getTitleResourceId();
        int count = presenter.getSelectedContactCount();
        int totalCount = presenter.getTotalContactCount();
        titleTextView.setText(Html.fromHtml(getString(resourceId, count, totalCount)));
    }

    private void removeFragment() {
        // Backup instances are children of another fragment, while settings instances sit on the
        // fragment manager's back stack.
        if(fromBackup) {
            FragmentUtils.removeChildFragment(getParentFragment(), this);
        }else {
            FragmentUtils.popBackLastFragment(getFragmentManager(), this);
        }
    }

    @Override
    public boolean allowBackPressed() {
        // Handles back the same way as the previous button, blocking clicks first so none take
        // effect while removal is under way.
        blockClickEvents();
        removeFragment();
        return false;
    }

    private void blockClickEvents() {
        isClickEventBlocked = true;
    }

    private void releaseBlockedClickEvents() {
        isClickEventBlocked = false;
    }

    private boolean isClickEventBlocked() {
        return isClickEventBlocked;
    }

    public interface OnListener {
        public CategoryInfo getCategory(int categoryType);
        public void refreshCategoryInfo();
    }

    /**
     * Redraws all rows after a change such as select-all, then refreshes the counts in the title.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        setTitleText();
    }

    @Override
    public void refreshUi(RequestUiMode mode) {
        // Each mode sets the visibility of the list, the full-screen loading view, the network
        // error view and the footer. The toggle is enabled only when a load completes, and
        // MORE_LOADING leaves it as it was.
        if (RequestUiMode.FIRST_LOADING == mode) {
            listView.setVisibility(View.GONE);
            loaingIndicator.setVisibility(View.VISIBLE);
            networkFailedView.setVisibility(View.GONE);
            footerProgress.setAnimation(null);
            updateCheckMarkOfToggleButton();
            toggleButton.setEnabled(false);
        } else if (RequestUiMode.LOAD_COMPLETE == mode) {
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            loaingIndicator.setVisibility(View.GONE);
            networkFailedView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            footerProgress.setAnimation(null);
            updateCheckMarkOfToggleButton();
            toggleButton.setEnabled(true);
        } else if (RequestUiMode.MORE_LOADING == mode) {
            listView.setVisibility(View.VISIBLE);
            loaingIndicator.setVisibility(View.GONE);
            networkFailedView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            footerProgress.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                    com.nhn.android.welogin.R.anim.rotate_loading));
            // The footer text pairs the ListView's row count, which includes the header and footer
            // rows, with the presenter's total request count.
            memberCountView.setText(listView.getCount() + " / " + presenter.findTotalRequestCount());
        } else if (RequestUiMode.NETWORK_FAIL == mode) {
            listView.setVisibility(View.GONE);
            loaingIndicator.setVisibility(View.GONE);
            networkFailedView.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.GONE);
            footerProgress.setAnimation(null);
            updateCheckMarkOfToggleButton();
            toggleButton.setEnabled(false);
        }
    }

    /**
     * Matches the toggle to whether the presenter reports every contact checked, so it shows
     * unchecked when any contact is unchecked.
     */
    private void updateCheckMarkOfToggleButton() {
        if(presenter.isAllChecked()) {
            toggleButton.setChecked(true);
        }else {
            toggleButton.setChecked(false);
        }
    }
}

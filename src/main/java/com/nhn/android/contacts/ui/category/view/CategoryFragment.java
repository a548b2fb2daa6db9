/*
 * Lets the user check categories in a list, open a category's contacts, and start processing the
 * checked ones, with CategoryPresenter doing the work and calling back through the Display
 * methods. Those callbacks cover loading, the list, errors and arrangement progress. Two factory
 * methods set whether the fragment sits inside a backup parent as a child without back stack or
 * over the activity content with a back stack, and that flag steers every add and remove. The
 * target fragment must implement Listener. It hears of cancel on back or the previous button, and
 * of completion once arrangement finishes, which is routed through pauseJob, paused and resumed
 * with this fragment's lifecycle.
 */
package com.nhn.android.contacts.ui.category.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.PauseHandler;
import com.nhn.android.contacts.support.util.ToastUtils;
import com.nhn.android.contacts.ui.backup.model.BackupFragmentTag;
import com.nhn.android.contacts.ui.category.model.CategoryInfo;
import com.nhn.android.contacts.ui.category.presenter.CategoryPresenter;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.main.FragmentEventListener;
import com.nhn.android.ncscontacts.R;

public class CategoryFragment extends BaseFragment implements CategoryPresenter.Display, CategoryAdapter.Listener,
        CategoryContactsFragment.OnListener, FragmentEventListener {
    private static final String TAG = CategoryFragment.class.getSimpleName();

    /**
     * Message code started through pauseJob when arrangement finishes; processMessage matches it
     * to remove this fragment and notify the listener.
     */
    private static final int MESSAGE_FINISH_ARRANGEMENT_CONTACTS = 0;
    /**
     * Argument keys read in onActivityCreated: FROM_BACKUP selects child-fragment or
     * activity-level add and remove, SYNC_MODE goes to the presenter.
     */
    private static final String ARGUMENT_KEY_FROM_BACKUP = "FROM_BACKUP";
    private static final String ARGUMENT_KEY_SYNC_MODE = "SYNC_MODE";

    @InjectView(R.id.title)
    TextView titleText;
    @InjectView(R.id.toggle_button)
    View toggleButton;
    @InjectView(R.id.category_content_layout)
    View contentLayout;
    @InjectView(R.id.category_list)
    ListView listView;
    @InjectView(R.id.network_fail)
    View networkFailedView;
    @InjectView(R.id.category_download_start_button)
    View startButton;
    @InjectView(R.id.category_download_start_button_number)
    TextView startButtonNumber;

    private Blinder progressBlinder;
    private Blinder arrangeBlinder;
    private Listener listener;
    private CategoryPresenter presenter;
    /**
     * Shared timestamp for the throttles in onItemClickList, onClickPrevButton and
     * onClickCompleteStart; back presses also set it, so a tap inside the window after any of them
     * is ignored.
     */
    private long lastClickTime;
    private boolean fromBackup;

    /**
     * Handles the finish message started in onFinishedArrangeContacts; onResume and onPause pass
     * the lifecycle to it, so removal and the listener call happen in processMessage rather than
     * in the callback itself.
     */
    private PauseHandler pauseJob = new PauseHandler() {

        @Override
        protected void processMessage(Activity activity, Message msg) {
            switch (msg.what) {
                case MESSAGE_FINISH_ARRANGEMENT_CONTACTS:
                    removeFragment();

                    // The listener is the target fragment cast in onActivityCreated and is null
                    // when no target was set.
                    if (listener != null) {
                        listener.onCompleteSelectingCategory();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 백업 화면에서 사용하는 카테고리 선택 Fragment 를 생성하여 반환한다.
     * 
     * @param targetFragment Fragment
     * @param syncMode sync mode
     * @return CategoryFragment 카테고리 선택 Fragment
     */
    public static CategoryFragment newInstance(Fragment targetFragment, boolean syncMode) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle argument = new Bundle();

        argument.putBoolean(ARGUMENT_KEY_FROM_BACKUP, true);
        argument.putBoolean(ARGUMENT_KEY_SYNC_MODE, syncMode);

        fragment.setArguments(argument);
        // The target is later cast to Listener in onActivityCreated, so it must implement that
        // interface.
        fragment.setTargetFragment(targetFragment, 0);

        return fragment;
    }

    /**
     * Setting variant: not from backup, so the fragment goes over android.R.id.content with a back
     * stack, and sync mode is always true.
     */
    public static CategoryFragment newInstanceForSetting(Fragment targetFragment) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle argument = new Bundle();

        argument.putBoolean(ARGUMENT_KEY_FROM_BACKUP, false);
        argument.putBoolean(ARGUMENT_KEY_SYNC_MODE, true);

        fragment.setArguments(argument);
        fragment.setTargetFragment(targetFragment, 0);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // Injection must come before the setup below, which reads the injected fields.
        ButterKnife.inject(this, view);

        titleText.setText(R.string.select_category_title);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);

        // A count of 0 disables the start button and shows 0 until the presenter reports checks.
        setStartButtonTextWithCount(0);

        toggleButton.setVisibility(View.INVISIBLE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle argument = getArguments();

        fromBackup = argument.getBoolean(ARGUMENT_KEY_FROM_BACKUP);
        boolean syncMode = argument.getBoolean(ARGUMENT_KEY_SYNC_MODE);

        // The presenter is reused if this instance already has one. Observers are registered and
        // the list is loaded on every call, paired with the unregister in onDestroyView.
        if (presenter == null) {
            presenter = new CategoryPresenter(this, syncMode);
        }

        presenter.registerObservers();
        presenter.createList();

        // Throws ClassCastException if the target fragment does not implement Listener.
        listener = (Listener) getTargetFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseJob.resume(getActivity());
    }

    @Override
    public void onPause() {
        pauseJob.pause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registerObservers and request of onActivityCreated, and hides both blinders,
        // before the views are released.
        presenter.unregisterObservers();
        presenter.cancelRequest();

        hideProgressBlinder();
        hideArrangeBlinder();

        super.onDestroyView();
    }

    @Override
    public boolean allowBackPressed() {
        // Stamping the time here makes a tap in the next 500 ms (1000 ms for start) be ignored
        // while the fragment is being removed.
        lastClickTime = SystemClock.elapsedRealtime();

        removeFragment();

        if (listener != null) {
            listener.onCancelSelectingCategory();
        }

        return true;
    }

    @OnItemClick(R.id.category_list)
    public void onItemClickList(int position) {
        // Throttle example: with lastClickTime at 10000 ms, a tap at 10300 ms is dropped, and one
        // at 10600 ms goes through and becomes the new stamp.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        // Only acts while resumed; a tap during pause or teardown just updates the stamp.
        if (isResumed()) {
            presenter.onClickCategoryItem(getCategory(position));

            Fragment fragment;

            // The contacts screen uses the same backup-or-setting variant as this fragment.
            if (fromBackup) {
                fragment = CategoryContactsFragment.newInstance(this, position);
            } else {
                fragment = CategoryContactsFragment.newInstanceForSetting(this, position);
            }

            // addFragment skips this if a fragment with the same tag exists, so repeated taps do
            // not stack screens.
            addFragment(fragment, BackupFragmentTag.DOWNLOAD_CATEGORY_LIST.getTag());
        }
    }

    @Override
    public void onClickCheckBox(int position, CategoryInfo catagory) {
        // Check box taps go to the presenter with no throttle and do not open the contacts screen.
        presenter.onClickCategoryImage(catagory);
    }

    @OnClick(R.id.prev_button)
    public void onClickPrevButton() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        removeFragment();

        if (listener != null) {
            listener.onCancelSelectingCategory();
        }
    }

    @OnClick(R.id.category_download_start_button)
    public void onClickCompleteStart() {
        // Uses a 1000 ms window, twice that of the list and the previous button.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        presenter.submit();
    }

    @OnClick(R.id.network_fail)
    public void onClickRefresh() {
        presenter.createList();
    }

    private void addFragment(Fragment fragment, String tag) {
        // The tag is looked up in getFragmentManager even when the screen is added to the parent's
        // child manager below.
        Fragment existentFragment = getFragmentManager().findFragmentByTag(tag);

        if (existentFragment != null) {
            NLog.debug(TAG, "Already added!!");
            return;
        }

        // Backup mode adds to the parent's child manager in main_frame without back stack;
        // otherwise it adds over the activity content with a back stack, matching removeFragment.
        if (fromBackup) {
            FragmentUtils.addFragmentWithoutBackStack(getParentFragment().getChildFragmentManager(),
                    R.id.main_frame, fragment, tag);
        } else {
            FragmentUtils.addFragment(getFragmentManager(), android.R.id.content, fragment, tag);
        }
    }

    private void removeFragment() {
        // Removal mirrors addFragment: child removal from the parent in backup mode, otherwise
        // popping this fragment from the activity's back stack.
        if (fromBackup) {
            FragmentUtils.removeChildFragment(getParentFragment(), this);
        } else {
            FragmentUtils.popBackLastFragment(getActivity(), this);
        }
    }

    private void showProgressBlinder() {
        if (progressBlinder == null) {
            // Created once and reused; the message is set on each call before showing.
            progressBlinder = new Blinder(getActivity(), "");
        }

        progressBlinder.setMessage(getString(R.string.load_more));

        if (!progressBlinder.isShowing()) {
            progressBlinder.show();
        }
    }

    private void hideProgressBlinder() {
        if (progressBlinder != null && progressBlinder.isShowing()) {
            progressBlinder.hide();
        }
    }

    private void showArrangeBlinder() {
        if (arrangeBlinder == null) {
            arrangeBlinder = new Blinder(getActivity(), "");
        }

        arrangeBlinder.setMessage(getString(R.string.select_category_arranging_server_contacts));

        if (!arrangeBlinder.isShowing()) {
            arrangeBlinder.show();
        }
    }

    private void hideArrangeBlinder() {
        if (arrangeBlinder != null && arrangeBlinder.isShowing()) {
            arrangeBlinder.hide();
        }
    }

    @Override
    public CategoryInfo getCategory(int type) {
        // The type argument is used as a list position, as onItemClickList passes it.
        return (CategoryInfo) listView.getItemAtPosition(type);
    }

    @Override
    public void refreshCategoryInfo() {
        // listView is null before injection or after the injector's reset, and then a refresh does
        // nothing.
        if (listView != null) {
            // Casts the adapter set by showLoadingView or showList; notifying redraws the checks
            // without building a new adapter.
            CategoryAdapter adapter = (CategoryAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();

            setStartButtonTextWithCount(presenter.getTotalCheckCount());

            // Repeats the enable rule of setStartButtonTextWithCount with a second count query.
            startButton.setEnabled(presenter.getTotalCheckCount() > 0);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showNetworkConnectionError() {
        ToastUtils.showToastPopup(getActivity(), R.string.backup_error_network);
    }

    @Override
    public void showLoadingView() {
        showProgressBlinder();

        // A fresh adapter over the presenter's list is set even while loading, and start stays
        // disabled until showList.
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), R.layout.select_merge_category_list_item, presenter.getCategoryList(), this);
        listView.setAdapter(adapter);

        startButton.setEnabled(false);
    }

    @Override
    public void showList() {
        networkFailedView.setVisibility(View.GONE);

        CategoryAdapter adapter = new CategoryAdapter(getActivity(), R.layout.select_merge_category_list_item, presenter.getCategoryList(), this);
        listView.setAdapter(adapter);
        contentLayout.setVisibility(View.VISIBLE);

        setStartButtonTextWithCount(presenter.getTotalCheckCount());

        startButton.setEnabled(presenter.getTotalCheckCount() > 0);

        // The progress blinder is hidden 100 ms after the list is set, through a Handler on the
        // calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBlinder();
            }
        }, 100L);
    }

    @Override
    public void onErrorSelectCategoryList() {
        contentLayout.setVisibility(View.INVISIBLE);
        networkFailedView.setVisibility(View.VISIBLE);

        // On error the list is hidden, the retry view shown and start disabled, and the blinder is
        // hidden after 100 ms as in showList.
        startButton.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBlinder();
            }
        }, 100L);

        ToastUtils.showToastPopup(getActivity(), R.string.notice_network_not_connected_status);
    }

    @Override
    public void setStartButtonTextWithCount(int count) {
        // Zero disables start and any other count enables it; for example, count 3 shows "3" with
        // the button enabled.
        if (count == 0) {
            startButton.setEnabled(false);
        } else {
            startButton.setEnabled(true);
        }

        startButtonNumber.setText(String.valueOf(count));
    }

    @Override
    public void onStartedArrangeContacts() {
        showArrangeBlinder();
    }

    @Override
    public void onFinishedArrangeContacts() {
        // The finish message is started before the blinder is hidden; removal and the listener
        // call run in pauseJob's processMessage.
        pauseJob.start(MESSAGE_FINISH_ARRANGEMENT_CONTACTS);
        hideArrangeBlinder();
    }

    @Override
    public void onErrorArrangeContacts() {
        ToastUtils.showToastPopup(getActivity(), R.string.select_category_arranging_server_contacts_fail);
        hideArrangeBlinder();
        // After an arrangement error the list is loaded again through the presenter.
        presenter.createList();
    }

    /**
     * Implemented by the target fragment: cancel follows back or the previous button, and complete
     * follows a finished arrangement delivered through pauseJob.
     */
    public interface Listener {
        void onCompleteSelectingCategory();

        void onCancelSelectingCategory();
    }
}

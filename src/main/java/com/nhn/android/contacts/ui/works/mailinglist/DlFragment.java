/*
 * Shows a paged list of a domain's mailing lists (WorksDl) in one of two modes. In NORMAL mode,
 * tapping an entry opens its member screen, and a toggle limits the list to the user's own lists.
 * GROUP_MAIL mode is a multiple-choice copy of this fragment pushed on top of the normal one; its
 * checked entries become mail recipients. Data comes from a DlListRequestHelper built by
 * changeDataAndAdapter; an AutoPagingScrollListener asks it for more pages while scrolling. The
 * helper's listener callbacks drive refreshUi(RequestUiMode), which switches the list, loading
 * indicator, empty view, footer and toolbars. Otto subscriptions react to group selection, which
 * switches the domain, and to backup progress, which drives a sync progress bar.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.ContactsSyncBroadCast;
import com.nhn.android.contacts.CurrentStatus;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.SystemGroupId;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailReceiver;
import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.contacts.support.eventbus.events.GroupSelectEvent;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ListViewUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.support.util.ThreadUtils;
import com.nhn.android.contacts.ui.backup.model.BackupProgressEvent;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;
import com.nhn.android.contacts.ui.common.RequestUiMode;
import com.nhn.android.contacts.ui.main.AutoPagingScrollListener;
import com.nhn.android.contacts.ui.main.ContactsFragmentTag;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.DrawerBaseFragment;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.android.ncscontacts.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * One class serves both modes; dlMode picks the header, title bar, toolbar, choice mode and
 * item-click behaviour.
 */
public class DlFragment extends DrawerBaseFragment implements AdapterView.OnItemClickListener {

	private static final String TAG = DlFragment.class.getSimpleName();

	/**
	 * Replaced on every reload by changeDataAndAdapter, together with requestHelper and
	 * autoPagingScrollListener, so these three always refer to the same load.
	 */
	private DlItemAdapter dlItemAdapter;

	private ListView dlListView;

	/**
	 * Holds the loaded items and the total count, and is asked for each next page; null until the
	 * first changeDataAndAdapter call.
	 */
	private AbstractRequestHelperManager requestHelper;

	/**
	 * Read from arguments or saved state under the key "DL_MODE"; it stays null if neither is
	 * present.
	 */
	private DlMode dlMode;

	private BroadcastReceiver receiver;

	private View contentView;

	private View emptyView;

	private View emptyHeader;

	/**
	 * Toggle in the list header; it exists only in NORMAL mode, so it can be null.
	 */
	private ToggleButton myMailingCheck;

	/**
	 * Toggle in the empty-view header; each of the two toggles mirrors the other's state when
	 * clicked.
	 */
	private ToggleButton emptyMyMailingCheck;

	/**
	 * Filter flag passed to the request helper; true limits the list to the user's own mailing
	 * lists.
	 */
	private boolean isShowOnlyMyMailing;

	private ProgressBar syncProgressBar;

	/**
	 * Domain whose lists are loaded; it starts from the current status and is replaced by
	 * changeDomainId.
	 */
	private long domainId;

	/**
	 * Delegates to whichever requestHelper is current at call time, so it keeps working after a
	 * reload replaces the helper.
	 */
	private AutoPagingScrollListener.PageFetchListener pageFetchListener = new AutoPagingScrollListener.PageFetchListener() {
		@Override
		public void fetchNextPage() {
			requestHelper.fetchNextPage();
		}
	};

	private AutoPagingScrollListener autoPagingScrollListener;

	/**
	 * Saves mode and filter under the same keys that startDlGroupMailFragment uses for arguments,
	 * so onCreate reads both sources alike.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("DL_MODE", dlMode.getCode());
		outState.putBoolean("onlyMyMailing", isShowOnlyMyMailing);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		domainId = NaverContactsApplication.getCurrentStatus().getDomainId();

		// Saved state wins over arguments, so a toggle the user changed survives a recreation even
		// if the arguments hold another value.
		if (savedInstanceState != null) {
			dlMode = DlMode.find(savedInstanceState.getString("DL_MODE"));
			isShowOnlyMyMailing = savedInstanceState.getBoolean("onlyMyMailing");
			NLog.debug(TAG, "onCreate savedInstanceState >> dlMode: " + dlMode + "  isShowOnlyMyMailing: "
					+ isShowOnlyMyMailing);
		} else {
			Bundle args = getArguments();

			if (args != null) {
				dlMode = DlMode.find(args.getString("DL_MODE"));
				isShowOnlyMyMailing = args.getBoolean("onlyMyMailing");
				NLog.debug(TAG, "onCreate getArguments >> dlMode: " + dlMode + "  isShowOnlyMyMailing: "
						+ isShowOnlyMyMailing);
			}
		}
	}

	/**
	 * Receiver only logs the message carried in the extra "LOCAL_BROADCAST_MESSAGE_KEY"; isAdded()
	 * skips messages that arrive after the fragment has been detached.
	 */
	public BroadcastReceiver createBroadcastReceiver() {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null && intent.getExtras() != null && isAdded()) {
					String action = intent.getStringExtra("LOCAL_BROADCAST_MESSAGE_KEY");
					ContactsSyncBroadCast.Message broadCastMessage = ContactsSyncBroadCast.Message.valueOf(action);
					if (broadCastMessage != null) {
						NLog.debug(TAG, "received broadcasting - " + broadCastMessage.toString());
					}
				}
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.works_dl_fragment, container, false);
		receiver = createBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("LOCAL_BROADCAST_ACTION_NAME");
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the view.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
		TextView searchKeywordTextView = (TextView) contentView.findViewById(R.id.contacts_list_search_keyword);
		SearchLocationSupport.setSearchTextViewHint(getActivity(), searchKeywordTextView, true, null);

		syncProgressBar = (ProgressBar) contentView.findViewById(R.id.sync_progress_bar);

		return contentView;
	}

	/**
	 * The order matters: initListView creates dlListView and its header and footer, which
	 * changeViewByMode and changeDataAndAdapter then use.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			initListView();
			changeViewByMode();
			bindEvent();
			refreshUi();
			// Builds the first helper and starts loading page one.
			changeDataAndAdapter();
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Cancelling the request and clearing the listener stop late responses from touching views
		// that are being destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
		if (requestHelper != null) {
			requestHelper.cancelRequest();
			requestHelper.setListener(null);
			autoPagingScrollListener.setFetching(false);
		}

		super.onDestroyView();
	}

	/**
	 * Switching domain also resets the filter to false, so a new domain always starts by showing
	 * all of its lists.
	 */
	private void changeDomainId(long domainId) {
		this.domainId = domainId;
		isShowOnlyMyMailing = false;
		if (myMailingCheck != null)
			myMailingCheck.setChecked(isShowOnlyMyMailing);

		changeDataAndAdapter();
		changeShowedView();
		changeEmptyHeaderViewVisible(false);
	}

	/**
	 * Shows the empty view when there is no helper or its item list is empty; right after a reload
	 * the list is still empty, so the empty view shows until a response arrives.
	 */
	private void changeShowedView() {
		if (requestHelper == null || CollectionUtils.isEmpty(requestHelper.getItemList())) {
			dlListView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			dlListView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The empty header carries the second toggle, so it is shown only once the user has used the
	 * filter.
	 */
	private void changeEmptyHeaderViewVisible(boolean isShow) {
		if (isShow)
			emptyHeader.setVisibility(View.VISIBLE);
		else
			emptyHeader.setVisibility(View.GONE);
	}

	/**
	 * Header and footer must be added here, before any setAdapter call in changeDataAndAdapter.
	 */
	private void initListView() {
		dlListView = (ListView) contentView.findViewById(R.id.works_dl_list);

		// Only NORMAL mode gets the filter toggle header, so in GROUP_MAIL mode the header count
		// is zero.
		if (DlMode.NORMAL == dlMode) {
			View headerView = createMyMailingCheckView();
			dlListView.addHeaderView(headerView);
		}

		// bottom progress 보여주는 footer
		View footerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading_footer, null);
		// The footer holds the loading spinner and the "loaded / total" counter that refreshUi
		// updates in MORE_LOADING mode.
		dlListView.addFooterView(footerContainer);

		// empty view
		emptyView = contentView.findViewById(R.id.dl_empty_view);
		emptyHeader = contentView.findViewById(R.id.dl_empty_header);
		emptyMyMailingCheck = (ToggleButton) emptyHeader.findViewById(R.id.works_option_check);
		emptyMyMailingCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NClickHelper.send(AreaCode.WORKS_DL, ClickCode.MY_GROUP_MAIL);
				isShowOnlyMyMailing = ((ToggleButton) view).isChecked();

				myMailingCheck.setChecked(isShowOnlyMyMailing);

				changeDataAndAdapter();
				changeShowedView();
				changeEmptyHeaderViewVisible(true);
			}
		});

		dlListView.setOnItemClickListener(this);

		changeShowedView();
		changeEmptyHeaderViewVisible(false);
	}

	private void changeDataAndAdapter() {

		// Each reload starts from a new empty list, so items from the previous domain or filter
		// are dropped and paging restarts at the first page.
		requestHelper = new DlListRequestHelper(new ArrayList<WorksDl>(), domainId, isShowOnlyMyMailing);

		dlItemAdapter = new DlItemAdapter(getActivity(), R.layout.works_dl_list_item, requestHelper.getItemList(),
				dlMode, PhoneUtils.getScreenWidth());
		dlListView.setAdapter(dlItemAdapter);

		// Header and footer counts let the scroll listener skip rows that are not items; in NORMAL
		// mode it gets 1 header and 1 footer, in GROUP_MAIL mode 0 and 1.
		autoPagingScrollListener = new AutoPagingScrollListener(pageFetchListener, dlListView.getHeaderViewsCount(),
				dlListView.getFooterViewsCount());
		dlListView.setOnScrollListener(autoPagingScrollListener);

		// The listener must be set before fetchNextPage so the first-loading callback reaches the
		// UI.
		requestHelper.setListener(createDLRequestListener());
		requestHelper.fetchNextPage();
	}

	/**
	 * Maps each helper callback to one RequestUiMode; finishLoadingUI does nothing.
	 */
	private AbstractRequestHelper.RequestListener createDLRequestListener() {
		return new AbstractRequestHelper.RequestListener() {

			@Override
			public void refreshLoadingUi() {
				refreshUi(RequestUiMode.MORE_LOADING);
			}

			@Override
			public void onError() {
				refreshUi(RequestUiMode.NETWORK_FAIL);
			}

			@Override
			public void onResponse(int totalCount, int pageSize, int currentPage) {
				// A total of 0 shows the empty view; any other total shows the list, and
				// notifyDataSetChanged redraws the rows with the newly added items.
				if (totalCount == 0) {
					refreshUi(RequestUiMode.EMPTY_LIST);
				} else {
					refreshUi(RequestUiMode.LOAD_COMPLETE);
				}
				dlItemAdapter.notifyDataSetChanged();
			}

			@Override
			public void refreshFirstLoadingUi() {
				refreshUi(RequestUiMode.FIRST_LOADING);
			}

			@Override
			public void finishLoadingUI() {
			}
		};
	}

	/**
	 * GROUP_MAIL mode switches to multiple choice, swaps title bar and toolbar for the group-mail
	 * ones, hides the search box and locks the sliding drawer; NORMAL mode only unlocks the
	 * drawer.
	 */
	private void changeViewByMode() {
		if (DlMode.GROUP_MAIL == dlMode) {
			// Makes the root view consume touches so they do not reach the fragment underneath.
			contentView.setClickable(true);
			dlListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			View defaultTitlebar = contentView.findViewById(R.id.titlebar_works_dl);
			defaultTitlebar.setVisibility(View.GONE);
			View groupMailTitlebar = contentView.findViewById(R.id.titlebar_works_dl_groupmail);
			groupMailTitlebar.setVisibility(View.VISIBLE);
			View defaultToolbar = contentView.findViewById(R.id.toolbar_works_dl);
			defaultToolbar.setVisibility(View.GONE);
			View groupMailToolbar = contentView.findViewById(R.id.toolbar_works_dl_groupmail);
			groupMailToolbar.setVisibility(View.VISIBLE);
			View serarchBox = contentView.findViewById(R.id.contacts_list_searchbox);
			serarchBox.setVisibility(View.GONE);
			changeSlidingDrawerEnabled(false);
		} else {
			changeSlidingDrawerEnabled(true);
		}
	}

	/**
	 * Assumes the host activity is a ContactsMainActivity; any other host fails the cast.
	 */
	private void changeSlidingDrawerEnabled(boolean enabled) {
		ContactsMainActivity activity = (ContactsMainActivity) getActivity();
		activity.setSlidingDrawerEnabled(enabled);
	}

	/**
	 * In GROUP_MAIL mode the only mode-specific button is send; NORMAL mode wires the drawer
	 * toggle, sync and group-mail buttons. The retry toolbar and search box are wired in both
	 * modes.
	 */
	private void bindEvent() {

		if (DlMode.GROUP_MAIL == dlMode) {
			Button messageWriteButton = (Button) contentView.findViewById(R.id.toolbar_works_mail_send_button);
			messageWriteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startNaverMail();
				}
			});

		} else {
			ImageButton toggleButton = (ImageButton) contentView.findViewById(R.id.titlebar_dl_list_toggle_button);
			toggleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NClickHelper.send(AreaCode.MENU, ClickCode.BUTTON);
					((ContactsMainActivity) getActivity()).toggle();
				}
			});
			Button syncButton = (Button) contentView.findViewById(R.id.toolbar_works_dl_sync);
			syncButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Sync resets the old scroll listener's fetching flag and cancels the
					// outstanding request, then rebuilds the helper, adapter and scroll listener
					// from page one.
					if (isResumed()) {
						autoPagingScrollListener.setFetching(false);

						requestHelper.cancelRequest();

						changeDataAndAdapter();
					}
				}
			});
			Button groupMailButton = (Button) contentView.findViewById(R.id.toolbar_works_dl_group_mail);
			groupMailButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (isResumed()) {
						NClickHelper.send(AreaCode.WORKS_DL, ClickCode.GROUP_MAIL);
						startDlGroupMailFragment();
					}
				}
			});
		}

		View networkFailToolbar = contentView.findViewById(R.id.toolbar_works_retry_network_connection);
		// Retry asks the current helper for its next page again, without resetting the loaded
		// items.
		networkFailToolbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isResumed())
					requestHelper.fetchNextPage();
			}
		});

		View searchBox = contentView.findViewById(R.id.contacts_list_search_keyword);
		searchBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isResumed())
					startSearchActivity();
			}
		});
	}

	// 도메인 그룹 메일링리스트 표시
	private void startDlGroupMailFragment() {
		// Passes the current filter flag so the group-mail copy loads the same subset; onCreate
		// reads both argument keys back.
		DlFragment groupMailFragment = new DlFragment();
		Bundle args = new Bundle();
		args.putString("DL_MODE", DlMode.GROUP_MAIL.getCode());
        args.putBoolean("onlyMyMailing", isShowOnlyMyMailing);
		groupMailFragment.setArguments(args);

		FragmentUtils.replaceFragment(getActivity(), getId(), groupMailFragment,
				ContactsFragmentTag.FRAGMENT_WORKS_DL.getTag(), com.nhn.android.welogin.R.anim.activity_move_up,
				com.nhn.android.welogin.R.anim.activity_move_hold);
	}

	// 도메인 그룹 메일링리스트 닫기
	private void finishDlGroupMailFragment() {
		// Pops this fragment off the back stack, returning to the NORMAL list underneath.
		FragmentUtils.popBackLastFragment(getActivity(), this);
	}

	private void refreshUi() {
		refreshTitleAndToolbar();
	}

	/**
	 * Only GROUP_MAIL mode has a count title. For example, 3 checked rows enable the send button
	 * and put 3 into the title string; 0 checked rows disable it.
	 */
	private void refreshTitleAndToolbar() {
		if (DlMode.GROUP_MAIL == dlMode) {
			int checkedCount = ListViewUtils.getCheckedItemCount(dlListView);
			View sendButton = contentView.findViewById(R.id.toolbar_works_mail_send_button);
			sendButton.setEnabled(checkedCount > 0);
			TextView title = (TextView) contentView.findViewById(R.id.works_dl_groupmail_title);
			title.setText(getString(R.string.works_mailing_group_select, checkedCount));
		}
	}

	public void startSearchActivity() {
		if (isResumed()) {
			NClickHelper.send(AreaCode.WORKS, ClickCode.SEARCH);
			startSearchActivityForSearch();
		}
	}

	private void startSearchActivityForSearch() {
		Intent intent = ContactsSearchLeverage.createIntentForSearch(getActivity(),
				NaverContactsApplication.getCurrentStatus(), null);
		getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_SEARCH);
		getActivity().overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows without a DlViewHolder tag, such as the header or footer, are ignored.
		DlItemAdapter.DlViewHolder viewHolder = (DlItemAdapter.DlViewHolder) view.getTag();
		if (viewHolder != null) {
			if (DlMode.GROUP_MAIL == dlMode) {
				// The ListView has already toggled the check state, so the checkbox is copied from
				// it and the title count is refreshed.
				viewHolder.checkBox.setChecked(dlListView.isItemChecked(position));
				refreshUi();
			} else {
				NClickHelper.send(AreaCode.WORKS_DL, ClickCode.LIST);

				startWorksDlMemberActivity(viewHolder.id, viewHolder.name, viewHolder.email);
			}
		}
	}

	/**
	 * Passes the domain and list identity as extras to DlMemberActivity; nothing happens unless
	 * the fragment is resumed.
	 */
	private void startWorksDlMemberActivity(long dlId, String dlName, String dlEmail) {
		if (isResumed()) {
			Intent intent = new Intent(getActivity(), DlMemberActivity.class);
			intent.putExtra("RequestDomainId", domainId);
			intent.putExtra("RequestDlId", dlId);
			intent.putExtra("RequestDlName", dlName);
			intent.putExtra("RequestDlEmail", dlEmail);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
		}
	}

	/**
	 * In GROUP_MAIL mode, back pops this fragment itself and returns false to block the default
	 * handling; NORMAL mode returns true.
	 */
	@Override
	public boolean allowBackPressed() {
		NLog.debug(TAG, "Back button: " + toString());
		boolean allowed = false;
		if (DlMode.GROUP_MAIL == dlMode) {
			finishDlGroupMailFragment();
		} else {
			allowed = true;
		}
		return allowed;
	}

	// 네이버메일보내기
	private void startNaverMail() {
		if (isResumed()) {
			// Maps checked list positions onto the helper's item list; each result becomes a
			// MailReceiver from its email and name.
			List<WorksDl> list = ListViewUtils.findCheckedItem(dlListView, requestHelper.getItemList());
			List<MailReceiver> receivers = new ArrayList<MailReceiver>();
			for (WorksDl each : list) {
				receivers.add(new MailReceiver(each.getEmail(), each.getName()));
			}
			// After handing the receivers to the mail activity, the group-mail screen closes
			// itself.
			MailLeverage.startMailActivity(getActivity(), receivers);
            finishDlGroupMailFragment();
		}
	}

	/**
	 * Inflates the NORMAL-mode header toggle; clicking it updates the flag, mirrors it onto the
	 * empty-view toggle and reloads from page one with the new filter.
	 */
	private View createMyMailingCheckView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.works_option_header, null);
		myMailingCheck = (ToggleButton) view.findViewById(R.id.works_option_check);
		myMailingCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				NClickHelper.send(AreaCode.WORKS_DL, ClickCode.MY_GROUP_MAIL);
				isShowOnlyMyMailing = ((ToggleButton) view).isChecked();

				emptyMyMailingCheck.setChecked(isShowOnlyMyMailing);

				changeDataAndAdapter();
				changeShowedView();
				changeEmptyHeaderViewVisible(true);
			}
		});
		// Restores the toggle from the flag read in onCreate, so a saved filter is visible before
		// the first load.
		myMailingCheck.setChecked(isShowOnlyMyMailing);
		return view;
	}

    @Subscribe
    public void onGroupSelect(GroupSelectEvent event) {
        CurrentStatus currentStatus = NaverContactsApplication.getCurrentStatus();
        // Reacts only when the selected group is the DL system group; other group selections leave
        // this list alone.
        if (SystemGroupId.DL_GROUP_ID.getGroupId() == currentStatus.getGroupId()) {
            changeDomainId(currentStatus.getDomainId());
        }

    }

	/**
	 * 서버 상태 주입 객체(RequestUiMode) 에 따른 뷰 조정
	 */
	public void refreshUi(RequestUiMode requestUiMode) {
		// Looks up views from getView(), so it must run only while the fragment has a view.
		View contentView = getView();

		View loaingIndicator = contentView.findViewById(R.id.loaing_indicator);
		View emptyView = contentView.findViewById(R.id.dl_empty_view);
		View footerView = contentView.findViewById(R.id.list_loading_footer);
		ImageView footerProgress = (ImageView) contentView.findViewById(R.id.footer_loading_progress_bar);
		ImageView progress = (ImageView) contentView.findViewById(com.nhn.android.welogin.R.id.loading_progress_bar);
		Button groupMailButton = (Button) contentView.findViewById(R.id.toolbar_works_dl_group_mail);

		// Enabled by default; only EMPTY_LIST disables the group-mail button, since there is
		// nothing to select.
		groupMailButton.setEnabled(true);

		// FIRST_LOADING hides the list behind the full-screen spinner; LOAD_COMPLETE shows the
		// list and stops both spinners; MORE_LOADING keeps the list and spins the footer;
		// EMPTY_LIST shows the empty view; NETWORK_FAIL keeps the list and switches to the retry
		// toolbar.
		if (RequestUiMode.FIRST_LOADING == requestUiMode) {
			dlListView.setVisibility(View.GONE);
			loaingIndicator.setVisibility(View.VISIBLE);
			progress.setAnimation(AnimationUtils.loadAnimation(getActivity(),
					com.nhn.android.welogin.R.anim.rotate_loading));
			emptyView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			refreshToolbar(false);
		} else if (RequestUiMode.LOAD_COMPLETE == requestUiMode) {
			dlListView.setVisibility(View.VISIBLE);
			loaingIndicator.setVisibility(View.GONE);
			progress.setAnimation(null);
			emptyView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			refreshToolbar(false);
		} else if (RequestUiMode.MORE_LOADING == requestUiMode) {
			dlListView.setVisibility(View.VISIBLE);
			progress.setAnimation(null);
			loaingIndicator.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			TextView memberCountView = (TextView) contentView.findViewById(R.id.member_count_text);
			// Shows loaded over total; for example, 20 rows in the adapter and a total of 57 give
			// "20 / 57".
			memberCountView.setText(dlItemAdapter.getCount() + " / " + requestHelper.getTotalCount());
			footerProgress.setAnimation(AnimationUtils.loadAnimation(getActivity(),
					com.nhn.android.welogin.R.anim.rotate_loading));
			refreshToolbar(false);
		} else if (RequestUiMode.EMPTY_LIST == requestUiMode) {
			dlListView.setVisibility(View.GONE);
			progress.setAnimation(null);
			loaingIndicator.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			groupMailButton.setEnabled(false);
			footerProgress.setAnimation(null);
			refreshToolbar(false);
		} else if (RequestUiMode.NETWORK_FAIL == requestUiMode) {
			dlListView.setVisibility(View.VISIBLE);
			loaingIndicator.setVisibility(View.GONE);
			progress.setAnimation(null);
			emptyView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			refreshToolbar(true);
		}

	}

	/**
	 * With a network failure, only the retry toolbar shows; otherwise the toolbar for the current
	 * mode shows.
	 */
	private void refreshToolbar(boolean isNetworkFail) {
		View toolbarNetworkFail = contentView.findViewById(R.id.toolbar_works_retry_network_connection);
		View toolbarDlList = contentView.findViewById(R.id.toolbar_works_dl);
		View toolbarDlGroupMail = contentView.findViewById(R.id.toolbar_works_dl_groupmail);

		if (isNetworkFail) {
			toolbarNetworkFail.setVisibility(View.VISIBLE);
			toolbarDlList.setVisibility(View.GONE);
			toolbarDlGroupMail.setVisibility(View.GONE);
		} else {
			toolbarNetworkFail.setVisibility(View.GONE);

			if (DlMode.NORMAL == dlMode) {
				toolbarDlList.setVisibility(View.VISIBLE);
				toolbarDlGroupMail.setVisibility(View.GONE);
			} else {
				toolbarDlList.setVisibility(View.GONE);
				toolbarDlGroupMail.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Posts to the main thread because the progress bar is a view; the work is skipped when
	 * cannotHandleUi() is true.
	 */
	@Subscribe
    public void subscribeBackupProgress(BackupProgressEvent event) {
        // PROGRESS sets the bar's value; FINISH and ERROR both hide it.
        ThreadUtils.runOnMainThread(new Runnable() {
        	
            @Override
            public void run() {
            	if (!cannotHandleUi()) {
            		BackupProgressEvent.Type type = event.getType();
            		switch (type) {
            		case PROGRESS:
            			setSyncProgress(event.getProgress());
            			break;
            		case FINISH:
            		case ERROR:
            			hideSyncProgressView();
            		default:
            			break;
            		}
            	}
            }
		});
	}
    
    private void showSyncProgressView() {
		syncProgressBar.setVisibility(View.VISIBLE);
	}

    /**
     * The bar starts unseen and is made visible on the first progress value; the null check covers
     * events that arrive before onCreateView.
     */
    private void setSyncProgress(int progress) {
        if (syncProgressBar != null) {
            if (syncProgressBar.getVisibility() == View.GONE) {
                showSyncProgressView();
            }

            syncProgressBar.setProgress(progress);
        }
    }
    
    /**
     * Hides the bar; the next PROGRESS event shows it again through setSyncProgress.
     */
    private void hideSyncProgressView() {
		syncProgressBar.setVisibility(View.GONE);
	}


}

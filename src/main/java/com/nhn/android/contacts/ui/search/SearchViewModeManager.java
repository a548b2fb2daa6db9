/*
 * Switches the search screen between standby, searching, empty, success and fail layouts by
 * applying a SearchViewMode to widgets looked up once from the fragment's view. changeToSearch
 * drives a keystroke through the whole flow: it adjusts the keyword, runs the local search through
 * the fragment, picks a mode from the local results and from whether remote searches apply, starts
 * those remote searches, and updates the result header. Methods that need the fragment return
 * early once it has been collected. The dimmed overlay is touched only when showDimmed is set, and
 * the progress and not-connected views only for server search.
 */
package com.nhn.android.contacts.ui.search;

import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.functionalservice.search.SearchKeywordChecker;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.ncscontacts.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 특정 뷰들에 대한 가시성을 정의한다.<br/>
 * 검색어 입력태세 및 검색수행이 완료되었을 때 뷰들의 가시 여부를 지정한다.<br/>
 * 검색어입력/결과 그리고 로딩 프로그레스바등의 가시/소멸 여부를 결정한다.<br/>
 */
public class SearchViewModeManager {

	/**
	 * Held weakly so the manager does not keep the fragment alive.
	 */
	private final WeakReference<SearchFragment> weakActivity;

	private final boolean isServerSearch;

	private final boolean showDimmed;

	private final ListView searchListView;

	private final View searchResultEmptyView;

	private final View dimmedView;

	private final ImageButton clearButton;

	private final TextView searchResultHeaderText;

	private final LinearLayout progressBar;

	private final TextView notConnectedTextView;

	/**
	 * Views are found in activity.getView(), so the fragment's view must already exist when this
	 * is constructed.
	 */
	public SearchViewModeManager(SearchFragment activity, boolean isServerSearch, boolean showDimmed) {
		super();

		weakActivity = new WeakReference<SearchFragment>(activity);

		this.isServerSearch = isServerSearch;

		this.showDimmed = showDimmed;

		View searchMainView = activity.getView();
		searchListView = (ListView) searchMainView.findViewById(R.id.search_list);

		searchResultEmptyView = searchMainView.findViewById(R.id.search_result_empty);
		
		dimmedView = searchMainView.findViewById(R.id.search_list_dimmed);
		clearButton = (ImageButton) searchMainView.findViewById(R.id.search_clear_button);

		searchResultHeaderText = (TextView) searchMainView.findViewById(R.id.search_result_header_text);
        
		progressBar = (LinearLayout) searchMainView.findViewById(R.id.search_load_progress_bar);
		notConnectedTextView = (TextView) searchMainView.findViewById(R.id.search_result_not_connected_text);
	}
	
	void changeToSearch(CharSequence inputSearchKeyword) {
		SearchFragment activity = weakActivity.get();
		if (activity == null) {
			return;
		}

		// A non-empty, whitespace-only keyword shows the empty layout without searching. An empty
		// keyword falls through and is searched as is.
		if (StringUtils.isBlank(inputSearchKeyword)
				&& StringUtils.length(inputSearchKeyword) > 0) {
			changeToEmptyViewMode();
		} else {
			// When the checker reports a Hangul last character, a one-character keyword returns
			// with no view change. A longer one drops its last character, so a 3-character keyword
			// is searched on its first 2.
			if (SearchKeywordChecker
					.isLastKeywordHangulAraea(inputSearchKeyword.toString())) {
				if (StringUtils.length(inputSearchKeyword) <= 1) {
					return;
				}
				inputSearchKeyword = StringUtils.substring(inputSearchKeyword.toString(), 0,
						StringUtils.length(inputSearchKeyword) - 1);
			}

			String searchKeyword = inputSearchKeyword.toString().trim();

			List<SearchContact> searchedContacts = activity.searchAndChangeAdapter(searchKeyword);

			boolean worksSearchable = activity.checkWorksSearchable(searchKeyword);
			boolean locationSearchable = activity.checkLocationSearchable(searchKeyword);

			// While a works or location search will run, the searching layout is shown, which
			// includes the progress bar for server search. Otherwise the local result alone
			// decides between empty and success.
			if (worksSearchable || locationSearchable) {
				changeToSearchViewMode();
			} else {
				if (CollectionUtils.isEmpty(searchedContacts)) {
					changeToEmptyViewMode();
				} else {
					changeToSearchSuccessViewMode();
				}
			}

			// Each remote search is told whether the local result was empty, so it can take over
			// the display when nothing was found locally.
			if (worksSearchable) {
				activity.searchContactList(searchKeyword, CollectionUtils.isEmpty(searchedContacts));
			}
			if (locationSearchable) {
				activity.searchLocationContactList(searchKeyword, CollectionUtils.isEmpty(searchedContacts));
			}

			if (CollectionUtils.isNotEmpty(searchedContacts)) {
				activity.checkItem(searchedContacts);
			}

			// Local search shows the count of local matches in the header. Server search clears
			// the header, because its results arrive later.
			if (isServerSearch == false) {
				changeSearchResultHeader(searchedContacts);
			} else {
				changeResultHeaderText(null);
			}
		}
	}

	void changeToStandby() {
		SearchFragment activity = weakActivity.get();
		if (activity == null) {
			return;
		}

		// 검색 대기모드로 전환
		changeToSearchStandbyViewMode();
		// 대기 모드용 어댑터로 교체
		activity.changeAdapterForSearchStandby();
		// 검색결과 텍스트 초기화
		changeResultHeaderText(null);
		// 키보드 노출
		activity.showKeyboardDelayed();
	}
	void changeToSearchStandbyViewMode() {
		changeViewMode(SearchViewMode.SEARCH_STANDBY_VIEW_MODE);
	}

	void changeToEmptyViewMode() {
		changeViewMode(SearchViewMode.EMPTY_VIEW_MODE);
	}

	void changeToSearchViewMode() {
		changeViewMode(SearchViewMode.SEARCH_VIEW_MODE);
	}

	void changeToSearchSuccessViewMode() {
		changeViewMode(SearchViewMode.SEARCH_SUCCESS_VIEW_MODE);
	}
	void changeToSearchFailViewMode() {
		changeViewMode(SearchViewMode.SEARCH_FAIL_VIEW_MODE);
	}

	private void changeSearchResultHeader(List<SearchContact> searchedContacts) {
		SearchFragment activity = weakActivity.get();
		if (activity == null) {
			return;
		}

		// The count is formatted into an HTML string resource and then rendered as styled text.
		String searchResultTextFormat = activity.getResources().getString(
				R.string.search_result_count_suffix, searchedContacts.size());
		changeResultHeaderText(Html.fromHtml(searchResultTextFormat));
	}

	private void changeResultHeaderText(CharSequence text) {
		searchResultHeaderText.setText(text);
	}

	/**
	 * Dimmed overlay visibility follows the mode only when showDimmed is set. Outside server
	 * search, the progress bar and not-connected text are always forced to GONE, whatever the mode
	 * says.
	 */
	void changeViewMode(SearchViewMode searchViewMode) {
		clearButton.setVisibility(searchViewMode.getShowClearButton());
		searchListView.setVisibility(searchViewMode.getShowSearchListView());
		searchResultEmptyView.setVisibility(searchViewMode.getShowSearchResultEmptyView());

		if (showDimmed) {
			dimmedView.setVisibility(searchViewMode.getShowDimmedView());
		}

		if (isServerSearch) {
			progressBar.setVisibility(searchViewMode.getShowProgressBar());
			notConnectedTextView.setVisibility(searchViewMode.getShowNotConnectedTextView());
		} else {
			progressBar.setVisibility(View.GONE);
			notConnectedTextView.setVisibility(View.GONE);
		}
	}
}

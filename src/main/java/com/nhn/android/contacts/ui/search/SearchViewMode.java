/*
 * Describes each search screen state as a fixed set of View visibility values (VISIBLE or GONE)
 * for the clear button, result list, empty-result view, dimmed overlay, progress bar and
 * not-connected text. SearchViewModeManager reads the getters and applies each value to the
 * matching widget. Because the values are held in the enum constants, they are shared
 * process-wide.
 */
package com.nhn.android.contacts.ui.search;

import android.view.View;

public enum SearchViewMode {
	/**
	 * Arguments come in constructor order. For example, SEARCH_FAIL_VIEW_MODE shows the clear
	 * button, the list and the not-connected text, and hides the empty view, dimmed overlay and
	 * progress bar.
	 */
	SEARCH_STANDBY_VIEW_MODE(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE)
	,SEARCH_VIEW_MODE(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE	 , View.GONE, View.GONE)
	,EMPTY_VIEW_MODE(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE	 , View.GONE, View.GONE)
	,SEARCH_SUCCESS_VIEW_MODE(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE	 , View.GONE, View.GONE)
	,SEARCH_FAIL_VIEW_MODE(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE	 , View.VISIBLE, View.GONE);
	
	private int showClearButton;
	private int showSearchListView; 
	private int showSearchResultEmptyView;
	private int showDimmedView;
	private int showProgressBar;
	private int showNotConnectedTextView;
	
	SearchViewMode(int showClearButton, int showSearchListView, int showSearchResultEmptyView, int showDimmedView, int showProgressBar, int showNotConnectedTextView, int showNotSupportTextView) {
		this.showClearButton = showClearButton;
		this.showSearchListView = showSearchListView;
		this.showSearchResultEmptyView = showSearchResultEmptyView;
		this.showDimmedView = showDimmedView;
		this.showProgressBar = showProgressBar;
		this.showNotConnectedTextView = showNotConnectedTextView;
	}
	public int getShowClearButton() {
		return showClearButton;
	}
	/**
	 * Each setter changes the enum constant itself and returns it for chaining, so the new value
	 * is seen by every later use of that constant anywhere in the process.
	 */
	public SearchViewMode setShowClearButton(int showClearButton) {
		this.showClearButton = showClearButton;
		return this;
	}

	public int getShowSearchListView() {
		return showSearchListView;
	}

	public SearchViewMode setShowSearchListView(int showSearchListView) {
		this.showSearchListView = showSearchListView;
		return this;
	}

	public int getShowSearchResultEmptyView() {
		return showSearchResultEmptyView;
	}

	public SearchViewMode setShowSearchResultEmptyView(int showSearchResultEmptyView) {
		this.showSearchResultEmptyView = showSearchResultEmptyView;
		return this;
	}

	public int getShowDimmedView() {
		return showDimmedView;
	}

	public SearchViewMode setShowDimmedView(int showDimmedView) {
		this.showDimmedView = showDimmedView;
		return this;
	}

	public int getShowProgressBar() {
		return showProgressBar;
	}

	public SearchViewMode setShowProgressBar(int showProgressBar) {
		this.showProgressBar = showProgressBar;
		return this;
	}

	public int getShowNotConnectedTextView() {
		return showNotConnectedTextView;
	}

	public SearchViewMode setShowNotConnectedTextView(int showNotConnectedTextView) {
		this.showNotConnectedTextView = showNotConnectedTextView;
		return this;
	}
}

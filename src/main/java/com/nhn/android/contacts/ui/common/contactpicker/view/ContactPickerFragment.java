/*
 * A contact picker screen that shows all contacts in a list, filters them as the user types, and
 * hands the tapped contact to the hosting activity. onCreateView inflates and binds the layout,
 * creates the presenter, registers it on the event bus, and then runs initialize to load the full
 * list. A text watcher switches between two modes. Standby shows the full list and hides the clear
 * button. Search shows the filtered list with a count header, or shows the empty view when nothing
 * matches. The presenter calls back through changeAdapterWithSearchContacts when contacts change.
 */
package com.nhn.android.contacts.ui.common.contactpicker.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nhn.android.contacts.functionalservice.search.SearchContact;
import com.nhn.android.contacts.support.util.CollectionUtils;
import com.nhn.android.contacts.ui.appwidget.WidgetSettingAdapter;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.ui.common.contactpicker.presenter.ContactPickerPresenter;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWEKeyboardUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ContactPickerFragment extends BaseFragment implements ContactPickerPresenter.ContactPickerDisplay {

    @InjectView(R.id.search_result_header) ViewGroup searchHeaderView;
    @InjectView(R.id.search_list) IndexableListView searchListView;
    @InjectView(R.id.search_keyword_text) EditText searchKeywordTextView;
    @InjectView(R.id.search_result_empty) View searchResultEmptyView;
    @InjectView(R.id.search_clear_button) ImageButton clearButton;
    @InjectView(R.id.search_result_header_text) TextView searchResultHeaderText;


    /**
     * Label used in the header and in the hint. initialize sets it to the all-groups string, and
     * nothing in this class changes it afterwards.
     */
    private String groupName;

    public interface OnContactsItemClickListener {
        public void onItemClick(SearchContact contact);
    }

    private ContactPickerPresenter presenter;

    /**
     * Full, unfiltered list from the last presenter load. Standby mode rebinds this list without
     * reloading it.
     */
    private List<SearchContact> searchContacts;

    /**
     * Adapter currently on the list. The item click listener reads the tapped contact from it, so
     * it is always replaced together with the list's adapter.
     */
    private WidgetSettingAdapter widgetItemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_picker, null);
        // Views must be bound before initialize runs, because initialize reads them.
        ButterKnife.inject(this, view);

        presenter = ContactPickerPresenter.newInstance(this);
        // From here until onDestroyView unregisters, a contacts update can call
        // changeAdapterWithSearchContacts at any time.
        presenter.registerEventbus();

        initialize(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.unregisterEventbus();
        super.onDestroyView();
    }


    private void initialize(View view) {
        this.groupName = getString(R.string.all_groups);

        // Must come before the text watcher is installed, because standby mode rebinds
        // searchContacts.
        searchContacts = presenter.findDisplaySearchContacts();

        changeResultHeaderGroupText();

        initTextWatcherAndKeywordView();

        setupView(view);

        registerEvent();

        searchListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    private void setupView(View view) {
        view.findViewById(R.id.right_button).setVisibility(View.GONE);
        view.findViewById(R.id.searchbox_searchlist).setVisibility(View.VISIBLE);
        view.findViewById(R.id.titlebar_searchlist).setVisibility(View.GONE);
    }


    /**
     * Invoked by the presenter on the main thread after a contacts update. It reloads the full
     * list and shows it unfiltered, whatever keyword is currently typed.
     */
    @Override
    public void changeAdapterWithSearchContacts() {
        searchContacts = presenter.findDisplaySearchContacts();

        changeNewItemAdapter(searchContacts, false);
    }

    public void hideKeyboard() {
        PWEKeyboardUtil.hideSoftKeyboard(getActivity(), searchKeywordTextView);
    }

    /**
     * Builds a fresh adapter on each change instead of updating the old one. isSearchResult is
     * passed through to the adapter, and fast scroll is turned off before the new adapter is set.
     */
    private void changeNewItemAdapter(List<SearchContact> newContacts, boolean isSearchResult) {
        widgetItemAdapter = new WidgetSettingAdapter(getActivity(),
                R.layout.contacts_list_item_with_section_header, newContacts, isSearchResult);

        searchListView.setFastScrollEnabled(false);
        searchListView.setAdapter(widgetItemAdapter);
    }

    private void changeResultHeaderGroupText() {
        TextView groupText = (TextView) searchHeaderView.findViewById(R.id.search_result_header_group_text);
        groupText.setText(this.groupName);
    }

    private void initTextWatcherAndKeywordView() {
        searchKeywordTextView.addTextChangedListener(new WidgetKeywordTextWatcher());
        searchKeywordTextView.setHint(createHint());
        // Clearing the field after the watcher is attached starts the keyword empty.
        searchKeywordTextView.setText(null);
    }

    private String createHint() {
        return String.format(getString(R.string.search_hint_group), groupName);
    }

    /**
     * Runs on every edit. Null or zero-length text returns to standby; any other text searches on
     * the whole current text, so each keystroke reruns the search and rebuilds the adapter.
     */
    class WidgetKeywordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isEmpty(s)) {
                changeToStandby();
            } else {
                changeToSearch(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }



	public void changeAdapterForSearchStandby() {
		changeNewItemAdapter(searchContacts, false);
	}

	/**
	 * Filters the presenter's cached contacts and shows the matches as search output. The list is
	 * returned so the caller can choose between the empty view and the count header.
	 */
	public List<SearchContact> searchAndChangeAdapter(String keyword) {
        List<SearchContact> searchedContacts = presenter.searchContacts(keyword);
		changeNewItemAdapter(searchedContacts, true);
        return searchedContacts;
	}

    public void showKeyboardDelayed() {
        // Posted on the text view, so the keyboard request runs on the UI thread after 300 ms.
        searchKeywordTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PWEKeyboardUtil.showSoftKeyboard(getActivity(), searchKeywordTextView, 0);
            }
        }, 300);
    }

    private void registerEvent() {

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the current adapter, which holds either the full list or the
                // filtered list. The hosting activity must implement OnContactsItemClickListener,
                // or this cast throws ClassCastException.
                SearchContact contact = (SearchContact) widgetItemAdapter.getItem(position);
                hideKeyboard();
                ((OnContactsItemClickListener) getActivity()).onItemClick(contact);
            }
        });

        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a drag with the finger on the screen hides the keyboard; the fling and idle
                // states leave it alone.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // do nothing
            }
        });

        // Fires both when the field gains focus and when it loses focus, and each time schedules
        // the keyboard to be shown.
        searchKeywordTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showKeyboardDelayed();
            }
        });

    }

    @OnClick(R.id.search_clear_button)
    public void onClickClear() {
        // A change to empty text goes through the watcher, which switches back to standby.
        searchKeywordTextView.setText(null);
    }

    @OnClick(R.id.search_result_empty)
    public void onClickSearchReslutEmptyView() {
        hideKeyboard();
    }

    @OnClick(R.id.right_button)
    public void onClickSearch() {
        getActivity().finish();
    }

    /**
     * Example: typing "ki" shows the clear button and searches "ki". With zero matches the list is
     * hidden, the empty view is shown and the header text is cleared. With three matches the list
     * stays visible and the header shows the count 3.
     */
    private void changeToSearch(CharSequence s) {
        clearButton.setVisibility(View.VISIBLE);
        List<SearchContact> searchedContacts = searchAndChangeAdapter(s.toString());

        if (CollectionUtils.isEmpty(searchedContacts)) {
            changeToEmptyViewMode();
            changeResultHeaderText(null);
        } else {
            changeToSearchViewMode();
            changeSearchResultHeader(searchedContacts);
        }
    }

    /**
     * Restores the unfiltered list and header and hides the clear button. It also schedules the
     * keyboard again, so the user can keep typing after clearing the field.
     */
    private void changeToStandby() {
        clearButton.setVisibility(View.GONE);
        changeToSearchStandbyViewMode();
        changeAdapterForSearchStandby();
        changeResultHeaderText(null);
        showKeyboardDelayed();
    }

    /**
     * Same visibility as search view mode: the list is shown and the empty view is hidden.
     */
    private void changeToSearchStandbyViewMode() {
        searchListView.setVisibility(View.VISIBLE);
        searchResultEmptyView.setVisibility(View.GONE);
    }

    private void changeToEmptyViewMode() {
        searchListView.setVisibility(View.GONE);
        searchResultEmptyView.setVisibility(View.VISIBLE);
    }

    private void changeToSearchViewMode() {
        searchListView.setVisibility(View.VISIBLE);
        searchResultEmptyView.setVisibility(View.GONE);
    }

    private void changeSearchResultHeader(List<SearchContact> searchedContacts) {

        // The match count fills the format argument of search_result_count_suffix, and the result
        // is parsed as HTML so any markup in that string is rendered.
        String searchResult = getResources().getString(R.string.search_result_count_suffix, searchedContacts.size());
        changeResultHeaderText(Html.fromHtml(searchResult));
    }

    private void changeResultHeaderText(CharSequence text) {
        searchResultHeaderText.setText(text);
    }
}

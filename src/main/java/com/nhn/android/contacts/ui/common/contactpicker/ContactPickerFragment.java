/*
 * Shows every loaded contact in a searchable list and reports a tapped contact to the host
 * activity through ContactSelectListener. refreshContacts loads entities into contacts, converts
 * them into searchContacts, and copies those into searchResult. searchResult is the same list
 * instance the adapter shows, so edits to it appear after notifyDataSetChanged. Typing a query
 * filters contacts into searchResult through ContactSearcher, and clearing the query restores the
 * full copy. The fragment listens on ContactsEventBus from onCreateView until onDestroyView, and a
 * changed-contacts event reloads the list unless the screen is finishing.
 */
package com.nhn.android.contacts.ui.common.contactpicker;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.nhn.android.addressbookbackup.R;
import com.nhn.android.contacts.model.contact.ContactEntity;
import com.nhn.android.contacts.ui.common.ContactBaseFragment;
import com.nhn.android.contacts.ui.common.IndexableListView;
import com.nhn.android.contacts.service.loader.ContactLoader;
import com.nhn.android.contacts.service.search.ContactSearcher;
import com.nhn.android.contacts.data.item.ContactItem;
import com.nhn.android.contacts.support.event.ContactsEventBus;
import com.nhn.android.contacts.support.event.type.ContactsUpdateEvent;
import com.nhn.android.contacts.support.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ContactPickerFragment extends ContactBaseFragment {

    /**
     * The loader and searcher are created anew each time the view is built in onCreateView.
     */
    private ContactLoader contactSource;
    private ContactSearcher contactSearcher;

    @BindView(R.id.searchbox_searchlist)
    View searchBox;
    @BindView(R.id.titlebar_searchlist)
    View searchBoxTitle;
    @BindView(R.id.search_result_header_group_text)
    TextView searchResultHeaderTitle;

    @BindView(R.id.right_button)
    View searchBoxRightButton;
    @BindView(R.id.search_keyword_text)
    EditText searchKeywordTextView;
    @BindView(R.id.search_clear_button)
    ImageButton clearButton;

    @BindView(R.id.search_result_header_text)
    TextView searchResultHeaderText;
    @BindView(R.id.search_result_empty)
    View searchResultEmptyView;
    @BindView(R.id.search_list)
    IndexableListView searchListView;

    private ContactPickerAdapter adapter;
    /**
     * The full, unfiltered list of items, copied back into searchResult whenever the query is
     * empty.
     */
    private List<ContactItem> searchContacts = new ArrayList<>();
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never replaced.
     */
    private List<ContactItem> searchResult = new ArrayList<>();

    /**
     * The raw entities that searches run against; the loader may leave it null or empty.
     */
    private List<ContactEntity> contacts;

    private String allGroupsTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so it is not attached to the container here.
        View view = inflater.inflate(R.layout.contact_picker, null);

        ButterKnife.bind(this, view);

        contactSource = new ContactLoader();
        contactSearcher = new ContactSearcher();

        allGroupsTitle = getString(R.string.all_groups);

        // The title bar and the right button are hidden and the search box is shown, so the picker
        // opens directly into search.
        searchBoxTitle.setVisibility(View.GONE);
        searchBoxRightButton.setVisibility(View.GONE);
        searchBox.setVisibility(View.VISIBLE);

        searchResultHeaderTitle.setText(allGroupsTitle);
        searchKeywordTextView.setHint(getString(R.string.search_hint_group, allGroupsTitle));
        // The adapter is created only below, so any text-change callback at this point would see
        // it null; onTextChanged checks for that.
        searchKeywordTextView.setText(null);

        // The adapter is given searchResult itself, so filtering in place changes what the list
        // shows.
        adapter = new ContactPickerAdapter(getActivity(), R.layout.contacts_list_item_with_section_header, searchResult, false);
        searchListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        searchListView.setFastScrollEnabled(false);
        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger drag hides the keyboard; a fling or an idle list leaves it alone.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    ContactPickerFragment.this.hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        searchListView.setAdapter(adapter);

        // This runs after the adapter exists, because refreshContacts calls notifyDataSetChanged
        // on it.
        refreshContacts();
        ContactsEventBus.register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        ContactsEventBus.unregister(this);

        super.onDestroyView();
    }

    private void refreshContacts() {
        {
            // The list is cleared first so that repeated refreshes do not add every contact twice.
            searchContacts.clear();
            contacts = contactSource.loadContacts();
            // A null or empty load leaves both lists empty, and the list then shows nothing.
            if (CollectionUtils.isNotEmpty(contacts)) {
                for (ContactEntity contact : contacts) {
                    searchContacts.add(ContactItem.from(contact));
                }
            }
            searchResult.clear();
            searchResult.addAll(searchContacts);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.search_result_empty)
    public void onClickSearchResultEmptyView() {
        hideKeyboard();
    }

    @OnTextChanged(R.id.search_keyword_text)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // StringUtils.isEmpty treats null and "" alike, so clearing the field always takes this
        // branch.
        if (StringUtils.isEmpty(text)) {
            clearButton.setVisibility(View.GONE);

            searchListView.setVisibility(View.VISIBLE);
            searchResultEmptyView.setVisibility(View.GONE);

            // This restores the full list, so with 120 loaded contacts an empty query shows all
            // 120 again.
            searchResult.clear();
            searchResult.addAll(searchContacts);
            if (adapter != null) {
                adapter.setSearching(false);
                adapter.notifyDataSetChanged();
            }
            searchResultHeaderText.setText(null);

            showKeyboardDelayed();
        } else {
            clearButton.setVisibility(View.VISIBLE);

            // The searcher fills searchResult from the raw entities for this query, replacing the
            // list shown.
            contactSearcher.search(contacts, text.toString(), searchResult);
            if (adapter != null) {
                adapter.setSearching(true);
                adapter.notifyDataSetChanged();
            }

            // When nothing matches, the list is swapped for the empty view and the count header is
            // cleared.
            if (CollectionUtils.isEmpty(searchResult)) {
                searchListView.setVisibility(View.GONE);
                searchResultEmptyView.setVisibility(View.VISIBLE);
                searchResultHeaderText.setText(null);
            } else {
                searchListView.setVisibility(View.VISIBLE);
                searchResultEmptyView.setVisibility(View.GONE);
                // The match count goes into a formatted resource string, which is then rendered as
                // HTML; 3 matches gives that string with 3 in it.
                String htmlFormat = getResources().getString(R.string.search_result_count_suffix, searchResult.size());
                searchResultHeaderText.setText(Html.fromHtml(htmlFormat));
            }
        }
    }

    @OnItemClick(R.id.search_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideKeyboard();

        // The position indexes the adapter, which shows searchResult, so a tap on a filtered row
        // resolves to the contact on screen. The host activity must implement
        // ContactSelectListener or the cast that follows fails.
        ContactItem contactItem = adapter.getItem(position);
        ((ContactSelectListener) getActivity()).onContactSelected(contactItem);
    }

    private void showKeyboard(Activity activity) {
        n.d.b.a.a.f.c.f(activity, searchKeywordTextView, 0);
    }

    private void reloadIfNeeded() {
        // No reload runs once the screen is finishing.
        if (isFinishing()) {
            return;
        }
        refreshContacts();
    }

    public void hideKeyboard() {
        FragmentActivity activity = getActivity();
        // getActivity is null when the fragment is detached, and in that case nothing is done.
        if (activity != null) {
            n.d.b.a.a.f.c.d(activity, searchKeywordTextView);
        }
    }

    @n.g.a.h
    public void onContactsUpdate(ContactsUpdateEvent event) {
        // An event that reports no change is ignored.
        if (event.isChanged()) {
            // The reload is posted to the list view's thread rather than run inline in the event callback.
            searchListView.post(() -> reloadIfNeeded());
        }
    }

    @OnFocusChange(R.id.search_keyword_text)
    public void onFocusChange(View view, boolean hasFocus) {
        // Any focus change, whether gained or lost, schedules the same delayed call.
        showKeyboardDelayed();
    }

    public void showKeyboardDelayed() {
        Activity activity = getActivity();
        if (activity != null) {
            // The activity is captured when the call is scheduled and used 300 ms later.
            searchKeywordTextView.postDelayed(() -> {
                showKeyboard(activity);
            }, 300L);
        }
    }

    @OnClick({R.id.search_clear_button})
    public void onClickClear() {
        // Setting the text to null fires onTextChanged's empty branch, which restores the full
        // list and hides this button.
        searchKeywordTextView.setText(null);
    }

    @OnClick(R.id.right_button)
    public void onClickSearch() {
        FragmentActivity activity = getActivity();
        // This finishes the whole picker activity, not only the search.
        activity.finish();
    }

    public interface ContactSelectListener {

        void onContactSelected(ContactItem contactItem);
    }
}

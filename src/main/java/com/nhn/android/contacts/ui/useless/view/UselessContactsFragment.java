/*
 * Shows the contacts of one cleanup type with a check on each row and deletes the checked ones.
 * onActivityCreated builds the presenter from the type code in the arguments, sets the title,
 * turns on multiple choice and asks the presenter to load the list. refreshList installs the
 * adapter. The checked rows live only in the ListView's checked positions, and refreshUi works out
 * the all-check and the delete button from them. Delete passes the checked contacts to the
 * presenter in the background and then closes the activity.
 */
package com.nhn.android.contacts.ui.useless.view;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.BlinderAsyncListener;
import com.nhn.android.contacts.ui.common.BlinderAsyncTask;
import com.nhn.android.contacts.ui.common.CleanDataType;
import com.nhn.android.contacts.ui.useless.presenter.UselessContactsPresenter;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the contacts of one cleanup type with a check on each row; the checked ones are deleted.
 */
public class UselessContactsFragment extends BaseFragment implements UselessContactsPresenter.Display {

    View prevButton;
    TextView titleText;
    ToggleButton allCheckBox;
    View deleteButton;
    ListView listView;

    private UselessContactsPresenter presenter;
    /**
     * Set by refreshList; a new adapter is made each time it is called.
     */
    private UselessContactsAdapter adapter;

    public static UselessContactsFragment newInstance(CleanDataType cleanDataType) {
        UselessContactsFragment fragment = new UselessContactsFragment();
        Bundle args = new Bundle();
        // The type is stored as its code string and read back through CleanDataType.find in
        // onActivityCreated.
        args.putString("CleanDataType", cleanDataType.getCode());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_useless_contacts, container, false);
        prevButton = view.findViewById(R.id.preference_back);
        titleText = (TextView) view.findViewById(R.id.preference_title);
        allCheckBox = (ToggleButton) view.findViewById(R.id.preference_all_checkbox);
        deleteButton = view.findViewById(R.id.delete_button);
        listView = (ListView) view.findViewById(R.id.useless_contacts_list);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPrevButton();
            }
        });
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAllCheckBox();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeleteButton();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                onItemClickContactList(position);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        presenter = new UselessContactsPresenter(CleanDataType.find(getArguments().getString("CleanDataType")), this);
        // NO_PHONE_NUMBER gets the no-phone-number title; every other type gets the no-name title.
        titleText.setText(CleanDataType.NO_PHONE_NUMBER == presenter.getCleanDataType()
                ? R.string.contacts_no_phone_number : R.string.no_name);
        // Multiple choice makes the ListView keep a checked state for each position, which
        // getCheckedContacts reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        presenter.loadContactsList();
    }

    void onClickPrevButton() {
        getActivity().finish();
    }

    void onClickAllCheckBox() {
        boolean checked = allCheckBox.isChecked();
        // List positions count header views, so adapter item i is list position i plus the header
        // count; with one header, item 0 is position 1.
        for (int i = 0; i < adapter.getCount(); i++) {
            listView.setItemChecked(i + listView.getHeaderViewsCount(), checked);
        }
        refreshUi();
    }

    /**
     * In multiple choice the ListView toggles the row's check before this listener runs, so only
     * the UI needs refreshing.
     */
    void onItemClickContactList(int position) {
        refreshUi();
    }

    void onClickDeleteButton() {
        // The checked contacts are copied on the UI thread, so the background step works on this
        // list and not on the ListView.
        final List<Contact> checkedContacts = getCheckedContacts();
        String message = getString(CleanDataType.NO_PHONE_NUMBER == presenter.getCleanDataType()
                ? R.string.preference_sub_cleanning_contacts_does_not_has_phone_number
                : R.string.preference_sub_cleanning_contacts_does_not_has_name);
        new BlinderAsyncTask(getActivity(), message, new BlinderAsyncListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void doInBackground() {
                presenter.deleteContacts(checkedContacts);
            }

            @Override
            public void onPostExecute() {
                // The activity closes after deleting and does not reload the list.
                getActivity().finish();
            }
        }).execute();
    }

    private List<Contact> getCheckedContacts() {
        List<Contact> checkedContacts = new ArrayList<Contact>();
        SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            // SparseBooleanArray.get returns false for positions never checked.
            if (checkedPositions.get(i + listView.getHeaderViewsCount())) {
                checkedContacts.add(adapter.getItem(i));
            }
        }
        return checkedContacts;
    }

    @Override
    public void refreshList(List<Contact> contacts) {
        adapter = new UselessContactsAdapter(getActivity(), R.layout.contacts_list_item, contacts);
        listView.setAdapter(adapter);
    }

    @Override
    public void refreshUi() {
        int checkedCount = getCheckedContacts().size();
        // Example: 3 checked of 3 turns the all-check on; an empty list gives 0 of 0, and the
        // all-check stays off.
        allCheckBox.setChecked(0 < checkedCount && checkedCount == adapter.getCount());
        deleteButton.setEnabled(0 < checkedCount);
        // Redraws the rows so their check marks match the ListView's state.
        adapter.notifyDataSetChanged();
    }

}

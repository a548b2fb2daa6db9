/*
 * Lists a group's contacts in an expandable list, where each contact is a group row and its phones
 * or emails are child rows, and sends SMS or mail to the entries the user ticks. newInstance
 * stores the mode, contact list, share info and child flag; onActivityCreated then builds the
 * adapter and either pre-checks rows at once or, for a Works domain, starts a background full-list
 * request whose listener appends newly loaded contacts and hides a blinder when loading ends.
 * Every selection change goes through refreshUI, which recomputes the title count, the check-all
 * toggle, the send button and the empty view. Search picks come back through onActivityResult and
 * are matched to rows by contact id.
 */
package com.nhn.android.contacts.ui.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.NaverContactsApplication;
import com.nhn.android.contacts.functionalservice.contact.domain.Contact;
import com.nhn.android.contacts.functionalservice.contact.domain.Email;
import com.nhn.android.contacts.functionalservice.contact.domain.Phone;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.ContactsSearchLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailReceiver;
import com.nhn.android.contacts.functionalservice.search.SearchType;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.ArrayJoiner;
import com.nhn.android.contacts.support.util.FragmentUtils;
import com.nhn.android.contacts.support.util.ListUtils;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.Blinder;
import com.nhn.android.contacts.ui.common.CheckedItem;
import com.nhn.android.contacts.ui.main.ContactsMainActivity;
import com.nhn.android.contacts.ui.main.WorksListFullRequestHelper;
import com.nhn.android.contacts.ui.search.SearchLocationSupport;
import com.nhn.android.contacts.ui.share.ContactShareInfo;
import com.nhn.android.ncscontacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactMessageFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Picks the title string, the search type, the send action, and whether a child position
	 * indexes a contact's phones or its emails.
	 */
	public enum ContactDataMode {
		CONTACT_SMS, CONTACT_EMAIL,
	}

	private ContactMessageListAdapter listAdapter;

	private ContactShareInfo contactShareInfo;

	private List<Contact> contacts;

	private ContactDataMode contactMode;
	/**
	 * Only stored here and handed on to the search intent.
	 */
	private boolean includeChildMember;

	private ToggleButton checkAll;
	private TextView titleView;
	private Button sendButton;
	private ExpandableListView listView;
	private View worksNetworkFailIndicator;
	private View searchBox;

	/**
	 * Works 주소록에 관리자 여부와 관계없이 하위 그룹수만큼 데이터를 백그라운드에서 fully로 받기위한 기능
	 */
	private WorksListFullRequestHelper worksListRequestHelper;

	/**
	 * 직원이 많을때 Works 주소록을 불러오는 동안 View가 안보이도록 가리는 역활
	 */
	private Blinder blinder;

	/**
	 * 그룹선택 (해당 그룹의 이메일, SMS 리스트 + 검색 )
	 * 
	 * @param type 이메일 리스트에서 진입한 경우 ContactDataMode.CONTACT_EMAIL을 전달한다.
	 * SMS 리스트에서 진입한 경우는 ContactDataMode.CONTACT_SMS를 전달한다.
	 * @param checkList List<Contact>
	 * @param mailGroupContactInfo 그룹 공유 정보
	 */
	public static ContactMessageFragment newInstance(ContactDataMode type, List<Contact> checkList, final ContactShareInfo mailGroupContactInfo,
			boolean includeChildMember) {
		// Fields are assigned directly instead of through an arguments Bundle, so they do not
		// survive recreation; onActivityCreated pops the fragment whenever it sees saved state.
		ContactMessageFragment fragment = new ContactMessageFragment();
		fragment.setContacts(checkList);
		fragment.setContactShareInfo(mailGroupContactInfo);
		fragment.setIncludeChildMember(includeChildMember);
		fragment.setMode(type);
		return fragment;
	}

	private void setMode(ContactDataMode type) {
		this.contactMode = type;
	}

	private void setIncludeChildMember(boolean includeChildMember) {
		this.includeChildMember = includeChildMember;
	}

	private void setContacts(List<Contact> contacts) {
		this.contacts = contacts;
	}

	private void setContactShareInfo(ContactShareInfo info) {
		this.contactShareInfo = info;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contact_by_message, container, false);
		titleView = (TextView) view.findViewById(R.id.title);
		checkAll = (ToggleButton) view.findViewById(R.id.contact_by_title_checkbox);
		listView = (ExpandableListView) view.findViewById(R.id.data_list);
		sendButton = (Button) view.findViewById(R.id.send_button);
		worksNetworkFailIndicator = view.findViewById(R.id.network_fail);
		searchBox = view.findViewById(R.id.contacts_list_searchbox);

		// All six views share this fragment as listener and onClick tells them apart by view id.
		view.findViewById(R.id.close_button).setOnClickListener(this);
		view.findViewById(R.id.contacts_list_searchbox).setOnClickListener(this);
		view.findViewById(R.id.send_button).setOnClickListener(this);
		view.findViewById(R.id.network_fail).setOnClickListener(this);
		view.findViewById(R.id.layout_contacts_toolbar).setOnClickListener(this);
		view.findViewById(R.id.contact_by_title_checkbox).setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		((ContactsMainActivity) getActivity()).setSlidingDrawerEnabled(true);
		// The helper exists only for Works groups; cancelling it and clearing its listener keeps
		// late responses from touching views that are gone.
		if (worksListRequestHelper != null) {
			worksListRequestHelper.cancelRequest();
			worksListRequestHelper.setListener(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// XXX 메시지 등 대화 상자 시나리오를 단축 하기 위해 Activity가 다시 생성 될경우
		if (savedInstanceState != null) {
			// Returning here keeps the rest of the setup from reading fields that were never
			// restored.
			finishFragment();
			return;
		}

		// 검색 텍스트 설정
		TextView searchKeywordTextView = (TextView) getView().findViewById(R.id.contacts_list_search_keyword);
		SearchLocationSupport.setSearchTextViewHint(this.getActivity(), searchKeywordTextView, false, contactShareInfo.getGroupName());

		// sliding menu 비활성화.
		((ContactsMainActivity) getActivity()).setSlidingDrawerEnabled(false);

		// Must run before the Works helper or setDefaultCheckList, since both work through
		// listAdapter.
		initListView();

		boolean worksGroup = contactShareInfo.isWorksDomain();
		if (worksGroup) {
			initBlinder();

			// The helper gets the same contacts list this fragment holds; the listener finds new
			// rows by comparing contacts.size() before and after each response.
			worksListRequestHelper = new WorksListFullRequestHelper(contacts, contactShareInfo.getDomainId(), contactShareInfo.getGroupCategory(),
					contactShareInfo.getGroupId(), true);
			worksListRequestHelper.setListener(createWorksListener());
			worksListRequestHelper.requestFullContacts();
		} else {
			setDefaultCheckList(false);
		}

		checkDefaultDataView();

		// A Works group passes 0 while loading, so the check-all toggle is off and send is
		// disabled until finishLoadingUI calls refreshUI.
		refreshTitleAndToolbar(worksGroup ? 0 : this.listAdapter.getTotalCountData());
	}

	private void initBlinder() {
		// Pressing back while the blinder covers the screen hides it and pops this fragment
		// instead of waiting for the load.
		blinder = new Blinder(getActivity(), getString(R.string.load_more));
		blinder.setBackListener(new Blinder.BackPressListener() {
			@Override
			public void onBackPressed() {
				ContactMessageFragment.this.blinder.hide();
				ContactMessageFragment.this.finishFragment();
			}
		});
	}

	private AbstractRequestHelper.RequestListener createWorksListener() {
		return new AbstractRequestHelper.RequestListener() {
			// Size of contacts taken just before a request, so onResponse knows where new entries
			// begin.
			private int oldContactsCount = 0;

			@Override
			public void refreshLoadingUi() {
				oldContactsCount = contacts.size();
			}

			@Override
			public void refreshFirstLoadingUi() {
				showWorksNetworkFailIndicator(false);
				blinder.show();
			}

			@Override
			public void onResponse(int rootGroupCnt, int currentGroupTotalCnt, int realDataLoadCnt) {
				// Only the grown tail is added: if the list held 30 before and 55 after,
				// subList(30, 55) hands 25 contacts to the adapter; no growth adds nothing.
				if (oldContactsCount < contacts.size()) {
					listAdapter.addDataContacts(contacts.subList(oldContactsCount, contacts.size()));
				}
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError() {
				// The fail view replaces the list; tapping it calls requestFullContacts again
				// through onClick.
				blinder.hide();
				showWorksNetworkFailIndicator(true);
			}

			@Override
			public void finishLoadingUI() {
				showWorksNetworkFailIndicator(false);
				// Checks are applied before refreshUI so the title count and toggle reflect them,
				// and the blinder is hidden last so the list is shown complete.
				setDefaultCheckList(false);
				checkDefaultDataView();
				refreshUI();
				listAdapter.expandAllGroups();
				blinder.hide();
			}
		};
	}

	void showWorksNetworkFailIndicator(boolean show) {
		// The fail indicator and the list are never visible together, and check-all and search
		// stay disabled while the indicator shows.
		worksNetworkFailIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
		listView.setVisibility(show ? View.GONE : View.VISIBLE);

		checkAll.setEnabled(!show);
		searchBox.setEnabled(!show);
	}

	private void initListView() {

		// The two branches differ only in the last constructor argument, chosen by whether the
		// share info is a Works domain.
		if (contactShareInfo.isWorksDomain()) {
			listAdapter = new ContactMessageListAdapter(listView, this.contactMode, contacts, false);
		} else {
			listAdapter = new ContactMessageListAdapter(listView, this.contactMode, contacts, true);
		}

		listView.setAdapter(listAdapter);
		setListItemAdapterListener();
		listAdapter.expandAllGroups();
	}

	private void checkDefaultDataView() {
		// For the all-group no rows are pre-checked.
		if (!contactShareInfo.isAllGroup()) {
			listAdapter.checkDefaultDataView(listAdapter.getGroups());
		}
	}

	private void setDefaultCheckList(boolean checkStatus) {
		if (!contactShareInfo.isAllGroup()) {
			// Called with false from both setup paths; skipped for the all-group like
			// checkDefaultDataView.
			listAdapter.checkView(checkStatus);
		}
	}

	private void setListItemAdapterListener() {
		listAdapter.setListener(new BaseExpandableListItemAdapter.BaseExpandableListItemOnClickListener() {
			@Override
			public void onGroupItemClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Any row tap may change the selection, so both callbacks recompute counts and
				// buttons.
				refreshUI();
			}

			@Override
			public void onChildItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				refreshUI();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled search keeps this screen open; any other cancelled or OK request, such as
		// the SMS or mail screen returning, pops the fragment. Other result codes reach only
		// super.
		if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case ContactsRequestCode.REQUEST_CODE_SEARCH_SELECT:
				// 아무것도 안함.
				break;
			default:
				finishFragment();
				break;
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ContactsRequestCode.REQUEST_CODE_SEARCH_SELECT:
				setSearchResult(data);
				break;
			default:
				finishFragment();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setSearchResult(Intent data) {
		if (data != null) {
			// Without data or without this extra the current selection is left as it is.
			long[] rawContactIds = data.getLongArrayExtra("SearchResultId");
			if (rawContactIds != null) {
				List<Long> checkContactList = ListUtils.convertToLongTypeListFromPrimitiveArray(rawContactIds);
				checkListViewItem(checkContactList);
				refreshUI();
			}
		}
	}

	/**
	 * 해당 rawContactIds를 가진 데이터를 리스트에서 찾아서 체크 한다.
	 * 
	 * @param checkContactList List<Long>
	 */
	private void checkListViewItem(List<Long> checkContactList) {

		// Maps contact id to its group row; if two rows share an id the later one wins, and ids
		// with no matching row are dropped.
		Map<Long, Contact> contactMap = new HashMap<Long, Contact>();
		for (Contact contact : listAdapter.getGroups()) {
			contactMap.put(contact.getContactId(), contact);
		}

		List<Contact> contactList = new ArrayList<Contact>();
		for (Long contactIds : checkContactList) {
			Contact c = contactMap.get(contactIds);
			if (c != null) {
				contactList.add(c);
			}
		}
		listAdapter.checkDefaultDataView(contactList);
	}

	/**
	 * 타이틀 영역과 보내기 버튼영역의 정보를 업데이트
	 * 
	 * @param listTotalCount int 검색 리스트 영역에 표시할 전체 리스트 개수
	 */
	private void refreshTitleAndToolbar(int listTotalCount) {
		int selectCount = listAdapter.getCheckedItemCount();
		Spanned titleText = null;
		if (contactMode == ContactDataMode.CONTACT_EMAIL) {
			// The selected count is formatted into the string and then parsed as HTML for styling.
			titleText = Html.fromHtml(getString(R.string.email_contact_title, selectCount));
		} else {
			titleText = Html.fromHtml(getString(R.string.sms_contact_title, selectCount));
		}
		titleView.setText(titleText);
		// Check-all is on only when something is counted and all of it is selected: 12 of 12 turns
		// it on, while 0 of 0 leaves it off.
		checkAll.setChecked(listTotalCount != 0 && selectCount == listTotalCount ? true : false);
		// Send is enabled only when the list has data and at least one entry is ticked.
		sendButton.setEnabled(listTotalCount == 0 || selectCount <= 0 ? false : true);
	}

	/**
	 * 리스트 업데이트
	 * <ul>
	 * <li>선택 개수가 변한 경우.</li>
	 * <li>전체데이터가 변한 경우. 검색창으로 진입해서 개별 선택했다가 다시 그룹으로 돌아오는 경우.</li>
	 * </ul>
	 */
	private void refreshUI() {
		// Works groups count getHasDataContacts() while other groups use getTotalCountData(),
		// matching the count used for check-all.
		int totalDataCount = contactShareInfo.isWorksDomain() ? listAdapter.getHasDataContacts().size() : listAdapter.getTotalCountData();
		refreshTitleAndToolbar(totalDataCount);
		listAdapter.notifyDataSetChanged();

		// 데이터 없음 뷰
		LinearLayout emptyScreenLayout = (LinearLayout) getView().findViewById(R.id.contact_by_data_empty_message_layout);
		// With nothing to show, the empty message replaces both the list and the search box.
		if (totalDataCount == 0) {
			emptyScreenLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			searchBox.setVisibility(View.GONE);
		} else {
			emptyScreenLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			searchBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks arriving while the fragment is not resumed are ignored, so no activity starts and
		// no pop happens during a transition.
		if (!isResumed()) {
			return;
		}
		final int id = v.getId();
		if (R.id.close_button == id) {
			finishFragment();
		} else if (R.id.contacts_list_searchbox == id) {
			startSearchActivityForSelect();
		} else if (R.id.send_button == id) {
			// 이메일 또는 SMS 보내기
			if (contactMode == ContactDataMode.CONTACT_EMAIL) {
				sendNClickForSendingMail();
				startMailActivity();
			} else if (contactMode == ContactDataMode.CONTACT_SMS) {
				sendNClickForSendingSms();
				sendSMS();
			}
		} else if (R.id.network_fail == id) {
			// Retry only applies to Works groups, the only case where worksListRequestHelper is
			// created.
			if (contactShareInfo.isWorksDomain()) {
				worksListRequestHelper.requestFullContacts();
			}
		} else if (id == R.id.contact_by_title_checkbox) {
			// A ToggleButton flips its own state before its click listener runs, so this is
			// already the new state.
			boolean isCheck = this.checkAll.isChecked();

			sendNClickForAllSelectionButton();

			if (isCheck) {
				listAdapter.checkView(true);
			} else {
				listAdapter.uncheckAllView();
			}
			refreshUI();
		}
	}

	private void sendNClickForSendingSms() {
		// The analytics area follows the app's current group category, not contactShareInfo.
		GroupCategory groupCategory = NaverContactsApplication.getCurrentStatus().getGroupCategory();
		if (groupCategory == GroupCategory.WORKS || groupCategory == GroupCategory.WORKS_SHARE) {
			NClickHelper.send(AreaCode.WORKS_CONTACT_SMS, ClickCode.SMS);
		} else {
			NClickHelper.send(AreaCode.CONTACT_LIST_SMS, ClickCode.SMS);
		}
	}

	private void sendNClickForSendingMail() {
		GroupCategory groupCategory = NaverContactsApplication.getCurrentStatus().getGroupCategory();
		if (groupCategory == GroupCategory.WORKS || groupCategory == GroupCategory.WORKS_SHARE) {
			NClickHelper.send(AreaCode.WORKS_CONTACT_MAIL, ClickCode.MAIL);
		} else {
			NClickHelper.send(AreaCode.CONTACT_LIST_MAIL, ClickCode.MAIL);
		}
	}

	private void sendNClickForAllSelectionButton() {
		GroupCategory groupCategory = NaverContactsApplication.getCurrentStatus().getGroupCategory();
		// Any mode other than SMS is logged under the mail area codes.
		if (this.contactMode == ContactDataMode.CONTACT_SMS) {
			if (groupCategory == GroupCategory.WORKS || groupCategory == GroupCategory.WORKS_SHARE) {
				NClickHelper.send(AreaCode.WORKS_CONTACT_SMS, ClickCode.ALL);
			} else {
				NClickHelper.send(AreaCode.CONTACT_LIST_SMS, ClickCode.ALL);
			}
		} else {
			if (groupCategory == GroupCategory.WORKS || groupCategory == GroupCategory.WORKS_SHARE) {
				NClickHelper.send(AreaCode.WORKS_CONTACT_MAIL, ClickCode.ALL);
			} else {
				NClickHelper.send(AreaCode.CONTACT_LIST_MAIL, ClickCode.ALL);
			}
		}
	}

	/**
	 * 검색에서 선택하기 기능으로 동작하여 선택한 데이터 리스트를 받아옴
	 * 
	 */
	public void startSearchActivityForSelect() {
		// Stays null if no mode was set.
		SearchType searchType = null;
		if (contactMode == ContactDataMode.CONTACT_EMAIL) {
			searchType = SearchType.SEARCH_EMAIL;
		} else if (contactMode == ContactDataMode.CONTACT_SMS) {
			searchType = SearchType.SEARCH_PHONE;
		}

		// The current selection is passed along so the search screen can start with the same
		// entries ticked.
		List<Long> checkedIds = extractSelectedRawContactId();

		Intent searchIntent = ContactsSearchLeverage.createIntentForMessageSelect(getActivity(), contactShareInfo, listAdapter.getHasDataContacts(),
				checkedIds, includeChildMember, searchType);
		startActivityForResult(searchIntent, ContactsRequestCode.REQUEST_CODE_SEARCH_SELECT);
		getActivity().overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
	}

	/**
	 * 선택한 항목의 연락처 ID를 중복 없이 추출
	 * 
	 * @return List
	 */
	private List<Long> extractSelectedRawContactId() {
		List<CheckedItem> checkedItemList = listAdapter.getCheckedItem();
		final int selectDataCount = checkedItemList.size();
		final List<Long> rawContactIdList = new ArrayList<Long>();

		for (int i = 0; i < selectDataCount; i++) {
			CheckedItem checkedItem = checkedItemList.get(i);
			Contact contact = listAdapter.getGroup(checkedItem.groupPosition);
			Long rawContactId = contact.getContactId();
			// Several phones or emails of one contact each give a checked item, so ids are
			// deduplicated here; an id of 0 is left out.
			if (rawContactId != 0 && !rawContactIdList.contains(rawContactId)) {
				rawContactIdList.add(rawContactId);
			}
		}

		return rawContactIdList;
	}

	//========== SMS 발송 ============//

	/**
	 * SMS 보내기. 선택 개수가 20개를 넘으면 이름을 포함한 형식으로 만들어 ';' 구분자로 전달한다.
	 */
	private void sendSMS() {
		List<CheckedItem> checkedItemList = listAdapter.getCheckedItem();
		// Up to 20 numbers are sent plain with the model's separator; at 21 or more each entry
		// gets the contact's name and all are joined with ';'.
		boolean isDefaultModel = checkedItemList.size() <= 20;
		List<String> phnoeNumbers = new ArrayList<String>();
		for (CheckedItem checkedItem : checkedItemList) {
			Contact contact = listAdapter.getGroup(checkedItem.groupPosition);
			// In SMS mode a child position indexes the contact's phone list.
			Phone phone = contact.getPhones().get(checkedItem.childPosition);

			if (isDefaultModel) {
				phnoeNumbers.add(phone.getValue());
			} else {
				phnoeNumbers.add(PhoneUtils.createSmsFormat(contact.getDisplayName(), phone.getValue()));
			}
		}
		requestSMSSendAction(phnoeNumbers, ContactsRequestCode.REQUEST_CODE_GROUP_SMS, isDefaultModel);
	}

	/**
	 * Sms를 전송한다.
	 * @param items 전송 대상
	 * @param requestCode 요청 코드
	 * @param supportMultiSend true면 단말별 기본 구분자를 사용
	 */
	public void requestSMSSendAction(List<String> items, int requestCode, boolean supportMultiSend) {

		String seperator;

		// 단말별 기본 구분자 사용 (최대 20개)
		if (supportMultiSend) {
			// The model's separator is used only in the plain form of up to 20 numbers.
			seperator = PhoneUtils.findSmsSeperatorBySupportModel();
		} else {
			seperator = ";";
		}
		// Joins the entries into one recipient string in selection order.
		String smsList = ArrayJoiner.toStringWithSeperator(items, seperator);// 선택된 전화번호 데이터
		PhoneUtils.startSmsTo(getActivity(), smsList, requestCode, supportMultiSend);
	}

	//========== 이메일 발송 ============//

	private void startMailActivity() {
		List<MailReceiver> mailList = extractEmailAddresses();

		// When the mail screen returns, onActivityResult's default branch pops this fragment.
		MailLeverage.startMailActivityForResult(getActivity(), ContactsRequestCode.REQUEST_CODE_GROUP_EMAIL, mailList);
	}

	private List<MailReceiver> extractEmailAddresses() {
		List<MailReceiver> mailList = new ArrayList<MailReceiver>();
		
		List<CheckedItem> checkedItemList = listAdapter.getCheckedItem();
		for (CheckedItem checkedItem : checkedItemList) {
			Contact contact = listAdapter.getGroup(checkedItem.groupPosition);
			// In mail mode a child position indexes the contact's email list, and each receiver
			// keeps the contact's display name.
			Email email = contact.getEmails().get(checkedItem.childPosition);
			mailList.add(new MailReceiver(email.getValue(), contact.getDisplayName()));
		}

		return mailList;
	}

	private void finishFragment() {
		// Removes this fragment from the back stack; used for close, back on the blinder, returns
		// from sending and recreated instances.
		FragmentUtils.popBackLastFragment(this.getActivity(), this);
	}

}

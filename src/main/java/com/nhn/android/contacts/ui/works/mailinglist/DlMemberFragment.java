/*
 * Shows the members of one DL in a paged list, with the DL name in a title bar and a button that
 * opens a mail screen addressed to the DL itself. The DL's domain id, id, name and address come in
 * as fragment arguments from newInstance and are carried across recreation through the saved
 * state. Once the activity exists, the views are wired and changeDataAndAdapter builds one member
 * list that a DlMemberRequestHelper and a DlMemberItemAdapter share, then asks for the first page.
 * The helper reports each outcome to a listener that maps it to a RequestUiMode, and refreshUi
 * switches the list, spinners, empty text and network-failure view to match. Scrolling near the
 * end and tapping the refresh view both request the next page, and tapping a contact or
 * shared-contact row opens its detail screen.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.contacts.ContactsPreference;
import com.nhn.android.contacts.ContactsRequestCode;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailLeverage;
import com.nhn.android.contacts.functionalservice.linkage.lerverage.MailReceiver;
import com.nhn.android.contacts.functionalservice.photo.ImageLoaderHelper;
import com.nhn.android.contacts.functionalservice.works.DlMember;
import com.nhn.android.contacts.functionalservice.works.DlMemberType;
import com.nhn.android.contacts.support.nclick.AreaCode;
import com.nhn.android.contacts.support.nclick.ClickCode;
import com.nhn.android.contacts.support.nclick.NClickHelper;
import com.nhn.android.contacts.support.util.PhoneUtils;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;
import com.nhn.android.contacts.ui.common.BaseFragment;
import com.nhn.android.contacts.ui.common.RequestUiMode;
import com.nhn.android.contacts.ui.main.AutoPagingScrollListener;
import com.nhn.android.contacts.ui.member.CallAnimationListener;
import com.nhn.android.contacts.ui.member.detail.edit.BaseEditContactActivityIntentCreator;
import com.nhn.android.contacts.ui.member.detail.edit.ContactsType;
import com.nhn.android.ncscontacts.R;
import com.nhn.pwe.android.common.util.PWENetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DL 멤버 상세보기 화면
 */
public class DlMemberFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Identify the DL whose members are fetched. onCreate sets them from the saved state or the
	 * arguments, using the keys that newInstance and onSaveInstanceState write, so all three
	 * places must use matching keys.
	 */
	private long domainId;
	private long dlId;
	/**
	 * Shown as the title, and used with dlEmail as the single receiver when the send button opens
	 * the mail screen.
	 */
	private String dlName;
	private String dlEmail;
	private ListView dlMembersListView;
	/**
	 * Replaced on every changeDataAndAdapter call. pageFetchListener, the refresh view and
	 * onDestroyView read this field when they run, so they always act on the current helper.
	 */
	private AbstractRequestHelperManager requestHelper;
	private DlMemberItemAdapter dlMemberItemAdapter;
	/**
	 * Becomes true once a response reports zero members and is never cleared afterwards. onResume
	 * reads it to decide whether to show the network-failure view.
	 */
	private boolean emptyMember;
	private Button sendButton;
	/**
	 * Read once in onCreate; initTitle uses it as the total width the title row may fill.
	 */
	private int screenWidth;

	/**
	 * Stores the four values under the keys onCreate reads back. A fragment built with the plain
	 * constructor and no arguments keeps 0 ids and null strings.
	 */
	public static DlMemberFragment newInstance(long domainId, long dlId, String dlName, String dlEmail) {
		DlMemberFragment dlMemberFragment = new DlMemberFragment();
		Bundle args = new Bundle();
		args.putLong("RequestDomainId", domainId);
		args.putLong("RequestDlId", dlId);
		args.putString("RequestDlName", dlName);
		args.putString("RequestDlEmail", dlEmail);
		dlMemberFragment.setArguments(args);
		return dlMemberFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments, so the values written by
		// onSaveInstanceState are used after recreation.
		if (savedInstanceState != null) {
			domainId = savedInstanceState.getLong("RequestDomainId");
			dlId = savedInstanceState.getLong("RequestDlId");
			dlName = savedInstanceState.getString("RequestDlName");
			dlEmail = savedInstanceState.getString("RequestDlEmail");
		} else {
			Bundle args = getArguments();
			if (args != null) {
				domainId = args.getLong("RequestDomainId");
				dlId = args.getLong("RequestDlId");
				dlName = args.getString("RequestDlName");
				dlEmail = args.getString("RequestDlEmail");
			}
		}
		
		screenWidth = PhoneUtils.getScreenWidth();
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.works_dl_member_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dlMembersListView = (ListView) getActivity().findViewById(R.id.works_dl_member_list);
		initTitle();
		// The footer is added before changeDataAndAdapter sets the adapter, as ListView has long
		// required. Adding it first also means the footer count passed to AutoPagingScrollListener
		// includes it.
		addFooterView();
		sendButton = (Button) getActivity().findViewById(R.id.send_button);
		sendButton.setOnClickListener(this);
		// Stays disabled until a LOAD_COMPLETE refresh finds at least one row in the adapter.
		sendButton.setEnabled(false);
		View refreshView =  getView().findViewById(R.id.refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the refresh view asks the current helper for the next page again.
                requestHelper.fetchNextPage();
            }
        });
		dlMembersListView.setOnItemClickListener(this);
		changeDataAndAdapter();
	}

	/**
	 * Sizes the title row so the DL name never pushes the bar past the screen. The back button is
	 * measured unconstrained and capped at dl_member_prev_button_max_margin. The name is then
	 * measured, and if the name plus the fixed widths exceed screenWidth, the name gets only the
	 * remainder.
	 */
	private void initTitle(){
		View titleBar = getActivity().findViewById(R.id.titlebar_works_dl_member);
		TextView dlTitleTextView = (TextView) titleBar.findViewById(R.id.works_dl_member_title);
		TextView dlCountTextView = (TextView) titleBar.findViewById(R.id.works_dl_member_count);
		
		View titleBarPrevButton = titleBar.findViewById(R.id.works_dl_member_title_prev_button);
		titleBarPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
		
		dlTitleTextView.setText(dlName);
		
        //닫기버튼의 width 를 wrap_content 로 둔 뒤 측정한다.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBarPrevButton.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // measure(0, 0) passes UNSPECIFIED specs, so the result is the button's natural width
        // whatever the parent's size.
        titleBarPrevButton.measure(0, 0);
        int titleBarPrevWidth = titleBarPrevButton.getMeasuredWidth();
        int titleBarPrevMaxWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.dl_member_prev_button_max_margin);
        if(titleBarPrevWidth>titleBarPrevMaxWidth){
        	titleBarPrevWidth = titleBarPrevMaxWidth; 
        }
        
        //닫기버튼의 사이즈를 맞춘다.
        params.width = titleBarPrevWidth;
        titleBarPrevButton.setLayoutParams(params);
        
        
        //그룹명뷰의 width 를 wrap_content 로 둔 뒤 측정한다.
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) dlTitleTextView.getLayoutParams();
        nameParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        dlTitleTextView.setLayoutParams(nameParams);
		
        dlTitleTextView.measure(0, 0);
        int groupNameViewWidth = dlTitleTextView.getMeasuredWidth();

        dlCountTextView.measure(0, 0);
        int margin10dip = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_10dip);
        int marginLeft = getActivity().getResources().getDimensionPixelSize(R.dimen.dl_member_prev_button_left_margin);
        int marginRight = getActivity().getResources().getDimensionPixelSize(R.dimen.dl_member_count_text_right_margin);

        // Covers everything in the row except the name: the left margin, the capped button width,
        // two 10dip gaps and the count's right margin.
        int remainWidth = marginLeft + titleBarPrevWidth + margin10dip+ margin10dip +  marginRight;
        
        int realWidth = groupNameViewWidth+remainWidth;
        
        // Example: screenWidth 1080, marginLeft 30, a 200px button capped to 150, margin10dip 30
        // and marginRight 40 give remainWidth 280. A 900px name then makes realWidth 1180, so the
        // name is limited to 1080 - 280 = 800.
        if(realWidth>screenWidth){
        	nameParams.width = screenWidth - remainWidth;
        	dlTitleTextView.setLayoutParams(nameParams);
        }
        
	}
	
	private void addFooterView() {
		// Inflated with no parent. refreshUi later finds it by R.id.list_loading_footer and
		// toggles its visibility.
		View footerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading_footer, null); 
		dlMembersListView.addFooterView(footerContainer);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("RequestDomainId", domainId);
		outState.putLong("RequestDlId", dlId);
		outState.putString("RequestDlName", dlName);
		outState.putString("RequestDlEmail", dlEmail);
	}

	/**
	 * Rebuilds paging from scratch. One new empty list is handed to both the request helper and
	 * the adapter, the adapter is attached, and the scroll listener gets the current header and
	 * footer counts. The listener is registered before the first fetch, so no callback can arrive
	 * before it is in place.
	 */
	public void changeDataAndAdapter() {
		ArrayList<DlMember> dlMembers = new ArrayList<DlMember>();

		requestHelper = new DlMemberRequestHelper(dlMembers, domainId, dlId);

		dlMemberItemAdapter = new DlMemberItemAdapter(getActivity(), R.layout.contacts_list_item, dlMembers);
		// Whether shared contacts are shown follows the current preference, the same one
		// onItemClick checks before opening a shared contact.
		dlMemberItemAdapter.setNeedToShowShareContact(ContactsPreference.getInstance().isShowingShareContact());

		dlMembersListView.setAdapter(dlMemberItemAdapter);
		AutoPagingScrollListener autoPagingScrollListener = new AutoPagingScrollListener(pageFetchListener, dlMembersListView.getHeaderViewsCount(),
                dlMembersListView.getFooterViewsCount());

		dlMembersListView.setOnScrollListener(autoPagingScrollListener);

		requestHelper.setListener(createDLMemberRequestListener());
		requestHelper.fetchNextPage();
	}

	/**
	 * Connects AutoPagingScrollListener to the helper. It reads requestHelper at call time instead
	 * of holding on to one instance.
	 */
	private AutoPagingScrollListener.PageFetchListener pageFetchListener = new AutoPagingScrollListener.PageFetchListener() {

		@Override
		public void fetchNextPage() {
			requestHelper.fetchNextPage();
		}
	};

	private AbstractRequestHelper.RequestListener createDLMemberRequestListener() {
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
			public void onResponse(int totalCount, int rootGroupCount, int currentPage) {
				// A zero total shows the empty text. Otherwise the first shared member's position
				// is recorded before LOAD_COMPLETE, so the adapter already has it when
				// notifyDataSetChanged redraws the rows.
				if (totalCount == 0) {
					refreshUi(RequestUiMode.EMPTY_LIST);
				} else {
					setFirstWorksSharePositionToAdapter();
					refreshUi(RequestUiMode.LOAD_COMPLETE);
				}
				dlMemberItemAdapter.notifyDataSetChanged();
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
	 * Walks the loaded members in order and stores the index of the first one flagged
	 * isWorksShare. If none is found, the stored value is unchanged and the next response scans
	 * again from index 0. Example: members [contact, contact, share] give position 2, and later
	 * pages leave it at 2.
	 */
	private void setFirstWorksSharePositionToAdapter() {
		// -1 : 아직 첫 공유 연락처 위치가 정해지지 않음
		if (dlMemberItemAdapter.getFirstWorksSharePosition() == -1) {
			int position = 0;
			List<DlMember> dlMembers = requestHelper.getItemList();
			for (DlMember dlMember : dlMembers) {
				if (dlMember.isWorksShare()) {
					dlMemberItemAdapter.setFirstWorksSharePosition(position);
					break;
				}
				position++;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 0 : 연결된 네트워크 없음
		if (emptyMember && PWENetworkUtil.getNetworkInfo(getActivity()) == 0) {
			refreshUi(RequestUiMode.NETWORK_FAIL);
		}

		// Sets the static CallAnimationListener.isCallable flag back to true each time this screen
		// resumes.
		if (!CallAnimationListener.isCallable)
			CallAnimationListener.isCallable = true;
	}

	@Override
    public void onDestroyView() {
	    // Cancels the pending request and removes the listener before the view goes away. Every
	    // callback ends in refreshUi, which calls getView() and would fail once the view is
	    // destroyed.
	    if (requestHelper != null) {
	        requestHelper.cancelRequest();
	        requestHelper.setListener(null);
	    }
	    super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		ImageLoaderHelper.clearImageLoaderCache();
		super.onDestroy();
	}

	/*
	 * 요청 상태(첫로딩, 추가로딩, 완료, 빈 목록, 네트워크 실패)에 따라 뷰의 표시 여부와 로딩 애니메이션을 조정한다.
	 */
	public void refreshUi(RequestUiMode mode) {
		// All views are looked up on every call, so this works only while the fragment has a view.
		View contentView = getView();
		View loaingIndicator = contentView.findViewById(R.id.loaing_indicator);
		View emptyView = contentView.findViewById(R.id.dl_empty_view);
		View footerView = contentView.findViewById(R.id.list_loading_footer);
		View networkFailedView = contentView.findViewById(R.id.network_fail);
		ImageView footerProgress = (ImageView) contentView.findViewById(R.id.footer_loading_progress_bar);
		ImageView progress = (ImageView) contentView.findViewById(com.nhn.android.welogin.R.id.loading_progress_bar);

		if (RequestUiMode.FIRST_LOADING == mode) {
			// center progress show
			dlMembersListView.setVisibility(View.GONE);
			loaingIndicator.setVisibility(View.VISIBLE);
			progress.setAnimation(AnimationUtils.loadAnimation(getActivity(), com.nhn.android.welogin.R.anim.rotate_loading));
			emptyView.setVisibility(View.GONE);
			networkFailedView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			networkFailIndicator(false);

		} else if (RequestUiMode.LOAD_COMPLETE == mode) {
			// list show, other views hide
			dlMembersListView.setVisibility(View.VISIBLE);
			loaingIndicator.setVisibility(View.GONE);
			progress.setAnimation(null);
			emptyView.setVisibility(View.GONE);
			networkFailedView.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			networkFailIndicator(false);
			// The adapter count decides whether mailing is allowed. initTitle then reruns the
			// title sizing for the loaded state.
			sendButton.setEnabled(dlMemberItemAdapter.getCount() <= 0 ? false : true);
			initTitle();
		} else if (RequestUiMode.MORE_LOADING == mode) {
			// footer show
			// list show
			dlMembersListView.setVisibility(View.VISIBLE);
			loaingIndicator.setVisibility(View.GONE);
			progress.setAnimation(null);
			emptyView.setVisibility(View.GONE);
			networkFailedView.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			TextView memberCountView = (TextView) contentView.findViewById(R.id.member_count_text);
			// Shows loaded members against the total, for example "20 / 57" when 20 of 57 members
			// are in the adapter.
			memberCountView.setText(dlMemberItemAdapter.getCount() + " / " + requestHelper.getTotalCount());
			footerProgress.setAnimation(AnimationUtils.loadAnimation(getActivity(), com.nhn.android.welogin.R.anim.rotate_loading));
			networkFailIndicator(false);
		} else if (RequestUiMode.EMPTY_LIST == mode) {
			// empty dl text
			// list hide
			dlMembersListView.setVisibility(View.GONE);
			loaingIndicator.setVisibility(View.GONE);
			progress.setAnimation(null);
			emptyView.setVisibility(View.VISIBLE);
			networkFailedView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			networkFailIndicator(false);

			emptyMember = true;
		} else if (RequestUiMode.NETWORK_FAIL == mode) {
			// list hide, network text show
			dlMembersListView.setVisibility(View.GONE);
			loaingIndicator.setVisibility(View.GONE);
			progress.setAnimation(null);
			emptyView.setVisibility(View.GONE);
			networkFailedView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
			footerProgress.setAnimation(null);
			networkFailIndicator(true);
		}
	}

	/**
	 * Sets the same R.id.network_fail view that refreshUi toggles as networkFailedView, and in
	 * every mode both settings agree.
	 */
	private void networkFailIndicator(boolean isNetworkFail) {
		View networkFailView = getView().findViewById(R.id.network_fail);
		if (isNetworkFail) {
			networkFailView.setVisibility(View.VISIBLE);
		} else {
			networkFailView.setVisibility(View.GONE);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows without a DlMemberViewHolder tag, such as the loading footer, are ignored.
        DlMemberItemAdapter.DlMemberViewHolder viewHolder = (DlMemberItemAdapter.DlMemberViewHolder) view.getTag();
        if (viewHolder == null)
            return;

        DlMemberType dlMemberType = viewHolder.dlMemberType;
        // Only CONTACT and WORKS_SHARE rows open a detail screen, and WORKS_SHARE rows only while
        // the show-shared-contacts preference is on.
        if(DlMemberType.WORKS_SHARE == dlMemberType && !ContactsPreference.getInstance().isShowingShareContact())
            return;

        if(DlMemberType.CONTACT != dlMemberType && DlMemberType.WORKS_SHARE != dlMemberType)
            return;

        long serverContactId = viewHolder.id;
        long domainId = viewHolder.domainId;
        String displayName = viewHolder.displayName;
        String thumbnailUrl = viewHolder.thumbnailUrl;
        ContactsType contactsType;

        // WORKS_SHARE maps to ContactsType.SHARE and CONTACT maps to ContactsType.WORKS for the
        // detail intent.
        if(DlMemberType.WORKS_SHARE == dlMemberType) {
            contactsType = ContactsType.SHARE;
        } else {
            contactsType = ContactsType.WORKS;
        }

        Intent intent = BaseEditContactActivityIntentCreator.createIntentForWorksContact(getActivity(), serverContactId,
                domainId, displayName, thumbnailUrl, contactsType);
        intent.putExtra("GetRequestFromSearch", true);
        // Started from the activity, so the result for REQUEST_CODE_DETAIL_CONTACT goes to the
        // activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, ContactsRequestCode.REQUEST_CODE_DETAIL_CONTACT);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

	@Override
	public void onClick(View view) {
		// Only the send button is registered with this listener. The click is logged through
		// NClickHelper before the mail screen opens.
		int clickedId = view.getId();
		if (R.id.send_button == clickedId) {
			NClickHelper.send(AreaCode.CONTACT_LIST_MAIL, ClickCode.MAIL);
			sendMail();
		}
	}

	private void sendMail() {
		// The mail goes to one receiver, the DL's own address and name, not to each loaded member.
		List<MailReceiver> receivers = Arrays.asList(new MailReceiver(dlEmail, dlName));
		MailLeverage.startMailActivityForResult(getActivity(), ContactsRequestCode.REQUEST_CODE_GROUP_EMAIL, receivers);
	}
}

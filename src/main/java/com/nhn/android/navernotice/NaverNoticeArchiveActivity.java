/*
 * Shows the archive of recent notices as an expandable list. On create it registers itself as the
 * archive manager's callback, asks for the list and shows a progress dialog that can be cancelled.
 * The result comes back through onCompletedNaverNotice, which either builds the list or shows an
 * error alert whose button closes the screen. A successful load also stores the current time as
 * the new-notice count update time. The time read just before that store decides which rows get a
 * NEW icon. The inner adapter binds each row and records expanded notices in mOpenedNoticeList, so
 * the expanded state follows the notice rather than a recycled row view.
 */
package com.nhn.android.navernotice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.log.Logger;
import com.nhn.android.minibrowser.AppBaseActivity;
import com.nhn.android.searchserviceapi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 최근 소식 상세화면
 * </pre>
 *
 */
public class NaverNoticeArchiveActivity extends AppBaseActivity implements NaverNoticeArchiveManager.CompletedNaverNoticeArchive, DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	/** 최대 표시할 최근 소식 */
	private static final int NOTICE_MAX_SIZE = 30;

	/** 리스트 헤더 뷰 높이(dp) */
	private static final float LIST_HEADER_HEIGHT_IN_DP = 7.0f;

	/** 리스트 풋터 뷰 높이(dp) */
	private static final float LIST_FOOTER_HEIGHT_IN_DP = 4.0f;

	/** 배경 색상 */
	private static final int COLOR_BACKGROUND = Color.rgb(220, 220, 221); // #DCDCDD

	/** 업데이트 버튼 텍스트 색상(활성) **/
	private static final int COLOR_BUTTON_TEXT_ENABLED = Color.rgb(46, 46, 46); // #2E2E2E

	/** 업데이트 버튼 텍스트 색상(비활성) **/
	private static final int COLOR_BUTTON_TEXT_DISABLED = Color.rgb(171, 171, 171); // #ABABAB

	/** 최근소식 목록 */
	private List<NaverNoticeData> mNoticeList;

	/** 펼쳐진 최근 소식 리스트 */
	private List<NaverNoticeData> mOpenedNoticeList;

	/** progress 다이얼로그 */
	private ProgressDialog mProgressDialog;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content is set; here it even comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naver_notice_archive_activity);

		// Created before any request so bindView and setShowButton always find a list; it lives as
		// long as the activity and is cleared in onDestroy.
		mOpenedNoticeList = new ArrayList<NaverNoticeData>();
		initTitleArea();
		init();
	}

	/**
	 * 타이틀 영역 초기화
	 */
	private void initTitleArea() {
		Button backButton = (Button) findViewById(R.id.naver_notice_title_back_button);
		backButton.setOnClickListener(mFinishListener);
	}

	/**
	 * 최근 소식을 서버에 요청 및 Progress 다이얼로그 노출<br/>
	 * 요청 결과는 onCompletedNaverNotice()를 참조<br/>
	 */
	private void init() {
		// The handler is registered before the request because the archive manager's showNotices
		// delivers only to a set handler, then drops both the handler and its singleton, so the
		// next getInstance builds a fresh manager. An exception is only printed, leaving the
		// screen with no dialog and no list.
		try {
			NaverNoticeArchiveManager manager = NaverNoticeArchiveManager.getInstance();
			manager.setCompletedNaverNoticeHandler(this);
			manager.requestNaverNotice(this);
			showLoadingDialog();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 로딩 progress 다이얼로그 표시
	 */
	private void showLoadingDialog() {
		// Cancelling this dialog, for example with the back key while loading, reaches onCancel
		// and closes the activity.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.notice_msg_please_wait));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setOnCancelListener(this);
		mProgressDialog.show();
	}

	/**
	 * 로딩 progress 다이얼로그 숨기기
	 */
	private void hideLoadingDialog() {
		// The reference is cleared on both paths, so a later call does nothing, and an exception
		// from dismiss is logged rather than thrown.
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			Logger.e("dialog exception:", e.toString());
			mProgressDialog = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog abandons the screen.
		finish();
	}

	@Override
	public void onCompletedNaverNotice(final Long result, final List<NaverNoticeData> noticeLists) {
		// The dialog is hidden before the finishing check so it is dismissed even when the result
		// is discarded.
		hideLoadingDialog();
		if (isFinishing()) {
			return;
		}
		// A non-null list counts as success even when empty: processLayout then shows the empty
		// message and the update time is still reset. A null list with a code other than the two
		// error codes shows nothing, and the screen stays blank.
		if (noticeLists != null) {
			processLayout(noticeLists);
			setNewNoticeCountUpdateTime();
		} else {
			// result is a boxed Long and is unboxed to compare with the long codes. This activity
			// is passed as the alert's listener, so its onClick finishes the screen.
			if (result == NaverNoticeArchiveManager.EXCUTE_ERROR_NETWORK) {
				NaverNoticeUtil.showAlertDialog(getResources().getString(R.string.notice_popup_error_network), this, this);
			} else if (result == NaverNoticeArchiveManager.EXCUTE_ERROR_SERVER) {
				NaverNoticeUtil.showAlertDialog(getResources().getString(R.string.notice_popup_error_server_api), this, this);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every button of the error alert closes the activity.
		finish();
	}

	/**
	 * 레이아웃 성산(최근소식 리스트에 어댑터 설정)
	 * 
	 * @param noticeLists
	 *            최근 소식 리스트
	 */
	private void processLayout(List<NaverNoticeData> noticeLists) {
		// Only the first 30 server entries are examined, and only those marked valid are kept. The
		// archive manager sets that flag from isValidOsVersion. Example: with 45 entries of which
		// 5 of the first 30 are invalid, 25 rows appear, and later entries do not fill the gaps.
		mNoticeList = new ArrayList<NaverNoticeData>();
		TextView emptyNotiMsg = (TextView) findViewById(R.id.naver_notice_empty_msg);
		ListView listView = (ListView) findViewById(R.id.naver_notice_listview);

		boolean hasNotice = noticeLists != null && noticeLists.size() > 0;

		if (hasNotice) {
			emptyNotiMsg.setVisibility(View.GONE);

			// Read here, before onCompletedNaverNotice overwrites it with the current time, so NEW
			// marks notices relative to the previous visit.
			long lastNoticeCountUpdateTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(this);
			int size = Math.min(noticeLists.size(), NOTICE_MAX_SIZE);
			for (int i = 0; i < size; i++) {
				NaverNoticeData notice = noticeLists.get(i);
				if (notice.getValidNotice()) {
					mNoticeList.add(notice);
				}
			}

			// Header and footer are plain spacer views in the background colour, added as not
			// selectable. Their dp heights are converted to pixels by NaverNoticeUtil.dp2px. Both
			// are added before setAdapter, which older ListView versions require.
			View header = new View(this);
			int headerHeight = NaverNoticeUtil.dp2px(this, LIST_HEADER_HEIGHT_IN_DP);
			header.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, headerHeight));
			header.setBackgroundColor(COLOR_BACKGROUND);
			listView.addHeaderView(header, null, false);

			View footer = new View(this);
			int footerHeight = NaverNoticeUtil.dp2px(this, LIST_FOOTER_HEIGHT_IN_DP);
			footer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, footerHeight));
			footer.setBackgroundColor(COLOR_BACKGROUND);
			listView.addFooterView(footer, null, false);

			NoticeListAdapter adapter = new NoticeListAdapter(this, R.layout.naver_notice_archive_list_item, mNoticeList,
					lastNoticeCountUpdateTime);
			listView.setAdapter(adapter);
		} else {
			// No notices: the list is hidden and the empty message is filled and shown instead.
			listView.setVisibility(View.GONE);
			emptyNotiMsg.setText(getResources().getString(R.string.notice_msg_no_items));
			emptyNotiMsg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 최근소식 NEW 갯수를 표현하기 위한 업데이트 시간을 현재 시간으로 새롭게 설정
	 */
	private void setNewNoticeCountUpdateTime() {
		// Current time in milliseconds becomes the new reference time for counting NEW notices.
		Calendar savedUpdate = Calendar.getInstance();
		java.util.Date currentDate = savedUpdate.getTime();
		long currentTime = currentDate.getTime();
		NaverNoticeUtil.setNewNoticeCountUpdateTime(this, currentTime);

		// UI updaet
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Notifies the plain NaverNoticeManager singleton, not the archive manager, that
				// counting is finished, posted to the UI thread.
				NaverNoticeManager.getInstance().checkNewNoticeCountFinished();
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Besides the framework state, NaverNoticeUtil saves its own values into the same bundle
		// and restores them in onRestoreInstanceState.
		NaverNoticeUtil.saveImportantBundleState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		NaverNoticeUtil.restoreImportantBundleState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Null check guards against onDestroy running after a failed onCreate.
		if (mOpenedNoticeList != null) {
			mOpenedNoticeList.clear();
		}
		super.onDestroy();
	}

	/**
	 * 최근 소식 리스트의 어댑터
	 * 
	 */
	private class NoticeListAdapter extends BaseAdapter {

		/** context */
		private Context mContext;

		/** 레이아웃 ID */
		private int mLayout;

		/** 최근 소식 항목 리스트 */
		private List<NaverNoticeData> mNoticeItems;

		/** layout inflater */
		private LayoutInflater mInflater;

		/** 최근 소식 카운트 업데이트 시간 */
		private long lastNoticeCountUpdateTime;

		/**
		 * 생성자
		 * 
		 * @param context
		 * @param layout
		 * @param noticeItems
		 * @param lastNoticeCountUpdateTime
		 */
		private NoticeListAdapter(Context context, int layout, List<NaverNoticeData> noticeItems, long lastNoticeCountUpdateTime) {
			// noticeItems is the activity's mNoticeList itself, so the adapter shows exactly what
			// processLayout kept.
			mContext = context;
			mLayout = layout;
			mNoticeItems = noticeItems;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.lastNoticeCountUpdateTime = lastNoticeCountUpdateTime;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty.
			return mNoticeItems != null ? mNoticeItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the notice title string, not the NaverNoticeData object.
			return mNoticeItems.get(position).getTitle();
		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since the list is not reordered after creation.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views carry the previous row's texts, listeners, tags and visibility, so
			// bindView resets every one of them for the new position.
			if (convertView == null) {
				convertView = mInflater.inflate(mLayout, parent, false);
			}
			bindView(convertView, position);
			return convertView;
		}

		public void bindView(View view, int position) {
			// Out-of-range positions or a null entry leave the view unchanged.
			if (mNoticeItems == null || position >= mNoticeItems.size()) {
				return;
			}
			NaverNoticeData notice = mNoticeItems.get(position);
			if (notice == null) {
				return;
			}

			// 최근 소식 안의 메시지 타입
			TextView typeText = (TextView) view.findViewById(R.id.naver_notice_type);
			// Types 1 and 2 get their own label, types 3 and 4 share the event label, and any
			// other type yields null, shown as empty text.
			String noticeType = getNoticeTypeString(notice.getType());
			if (noticeType != null) {
				typeText.setText(noticeType);
			} else {
				typeText.setText("");
			}

			// 최근 소식 안의 타이틀 @new
			TextView titleText = (TextView) view.findViewById(R.id.naver_notice_title);
			// When NaverNoticeUtil.isNewNotice judges the notice newer than the stored update
			// time, the title gets a trailing NEW icon.
			if (NaverNoticeUtil.isNewNotice(mContext, notice, lastNoticeCountUpdateTime)) {
				titleText.setText(makeTitleTextWithNEW(notice.getTitle()));
			} else {
				titleText.setText(notice.getTitle());
			}

			// 최근 소식 시작일 (yyyy.MM.dd로 출력)
			TextView dateText = (TextView) view.findViewById(R.id.naver_notice_date);
			String date = notice.getExpsStartDate();
			if (date != null) {
				// Dashes become dots to match the yyyy.MM.dd form noted above; a missing start
				// date shows as empty.
				date = date.replace('-', '.');
			} else {
				date = "";
			}
			dateText.setText(date);

			// 최근 소식 상세 뷰 데이터 설정
			setNoticeBody(view, notice);

			// 펼침버튼 클릭 설정
			boolean isOpened = mOpenedNoticeList.contains(notice);
			// The check state comes from mOpenedNoticeList rather than the reused view, so an
			// expanded notice stays expanded after scrolling.
			CheckBox showButton = (CheckBox) view.findViewById(R.id.naver_notice_show_button);
			ViewGroup bodyViewGroup = (ViewGroup) view.findViewById(R.id.naver_notice_body_area);
			showButton.setChecked(isOpened);
			setShowButton(isOpened, bodyViewGroup, notice);

			ViewGroup noticeTitleCard = (ViewGroup) view.findViewById(R.id.naver_notice_title_card);
			// The single shared click listener has no row of its own, so the body view and notice
			// are attached as tags for it to read back.
			noticeTitleCard.setTag(R.string.key_body_view, view.findViewById(R.id.naver_notice_body_area));
			noticeTitleCard.setTag(R.string.key_notice_data, notice);
			noticeTitleCard.setOnClickListener(mItemClickListener);
		}

		/**
		 * 최근 소식 리스트 뷰의 아이템을 선택했을 때 처리를 담당하는 리스너
		 */
		View.OnClickListener mItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A click with a missing tag does nothing.
				if (view != null) {
					Object tag = view.getTag(R.string.key_notice_data);
					NaverNoticeData notice = (NaverNoticeData) tag;
					tag = view.getTag(R.string.key_body_view);
					ViewGroup bodyViewGroup = (ViewGroup) tag;
					if (notice == null || bodyViewGroup == null) {
						return;
					}

					// 펼침 설정을 위한 체크박스 이벤트를 일일이 처리하기보다는 클릭이벤트를 체크박스로 전달
					CheckBox cbox = (CheckBox) view.findViewById(R.id.naver_notice_show_button);
					// The flipped check state becomes the new expanded state, and setShowButton
					// records it in mOpenedNoticeList.
					cbox.setChecked(!cbox.isChecked());
					setShowButton(cbox.isChecked(), bodyViewGroup, notice);
				}

			}
		};

		/**
		 * 펼침버튼 설정
		 * 
		 * @param show
		 *            펼침 노출 여부
		 * @param bodyViewGroup
		 *            상세내용 뷰
		 * @param notice
		 *            최근소식 아이템
		 */
		private void setShowButton(boolean show, ViewGroup bodyViewGroup, NaverNoticeData notice) {
			// Null body or notice leaves both the view and the open list untouched.
			if (bodyViewGroup == null || notice == null) {
				return;
			}

			// 이미 상세 영역이 노출되고 있는 상태인지 메모리 리스트에서 가져와서 설정
			if (show) {
				// Duplicates are avoided so that a single remove on collapse is enough.
				if (!mOpenedNoticeList.contains(notice)) {
					mOpenedNoticeList.add(notice);
				}
				bodyViewGroup.setVisibility(View.VISIBLE);
			} else {
				// Removing an absent notice does nothing, so collapsing twice is harmless.
				mOpenedNoticeList.remove(notice);
				bodyViewGroup.setVisibility(View.GONE);
			}
		}

		/**
		 * 최근 소식 상세 뷰 데이터 설정
		 * 
		 * @param view
		 *            각 최근 소식 안의 뷰
		 * @param notice
		 *            최근 소식 데이터
		 */
		private void setNoticeBody(View view, NaverNoticeData notice) {
			if (view == null || notice == null) {
				return;
			}
			int noticeType = notice.getType();

			// 최근 소식 안의 본문 메시지
			TextView bodyText = (TextView) view.findViewById(R.id.naver_notice_body_text);
			// 각각의 메시지 타입별로 예외처리
			if (noticeType == 4) {
				// Type 4 does not show its own text; a fixed message points the user to the button
				// instead.
				bodyText.setText(mContext.getResources().getString(R.string.notice_list_check_details_by_button));
			} else {
				String body = notice.getBody();
				String content = notice.getContent();
				// body is preferred, and content is used when body is null or empty.
				if (!TextUtils.isEmpty(body)) {
					bodyText.setText(body);
				} else {
					bodyText.setText(content);
				}
			}

			Button button = (Button) view.findViewById(R.id.naver_notice_body_button);
			String linkUrl = notice.getLinkURL();

			// 링크가 없으면 버튼 숨기기
			if (TextUtils.isEmpty(linkUrl) || "null".equalsIgnoreCase(linkUrl)) {
				// The literal text "null", in any case, counts as no link too; the return skips
				// the switch, so the button stays hidden for every type.
				button.setVisibility(View.GONE);
				return;
			}

			// Button behaviour per type: 1 is a details link that can be suppressed, 2 is an app
			// update button, and the rest are plain details links.
			switch (noticeType) {
			case 1:

				// For type 1 the button is hidden when the notice's provide flag is "Y" and
				// NaverNoticeUtil.isValidNotice rejects it.
				boolean showButton = true;
				if (TextUtils.isEmpty(linkUrl)) {
					showButton = false;
				}

				if (!TextUtils.isEmpty(linkUrl) && "Y".equalsIgnoreCase(notice.getProvide())) {
					if (!NaverNoticeUtil.isValidNotice(notice)) {
						showButton = false;
					}
				}

				if (showButton) {
					setShowMoreButton(button, linkUrl);
				} else {
					// The tag is cleared so a hidden button from a recycled row keeps no stale
					// link.
					button.setTag(null);
					button.setVisibility(View.GONE);
				}
				break;

			case 2:
				boolean updateEnable = true;
				// A notice whose version NaverNoticeUtil.isLatestVersion accepts as current gets a
				// disabled button.
				if (NaverNoticeUtil.isLatestVersion(mContext, notice)) {
					updateEnable = false;
				}
				// 최신 버전을 사용 중이면 업데이트 버튼 비활성
				button.setEnabled(updateEnable);
				// Enabled: the notice is stored as the tag and a click passes it to
				// NaverNoticeUtil.updateApp. Otherwise the button shows the already-latest text in
				// grey with no tag. Either way the button is made visible.
				if (updateEnable) {
					button.setText(mContext.getResources().getString(R.string.notice_list_upadte_latest_version));
					button.setEnabled(true);
					button.setTextColor(COLOR_BUTTON_TEXT_ENABLED);
					button.setTag(notice);
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NaverNoticeData noticeData = (NaverNoticeData) v.getTag();
							NaverNoticeUtil.updateApp(NaverNoticeArchiveActivity.this, noticeData);
						}
					});

				} else {
					button.setText(mContext.getResources().getString(R.string.notice_list_using_latest_version));
					button.setEnabled(false);
					button.setTextColor(COLOR_BUTTON_TEXT_DISABLED);
					button.setTag(null);
				}
				// 업데이트 버튼 노출
				button.setVisibility(View.VISIBLE);
				break;

			case 3:
			case 4:
			default:
				// Types 3 and 4 and any unknown type show the details button when a link exists.
				if (!TextUtils.isEmpty(linkUrl)) {
					setShowMoreButton(button, linkUrl);
				} else {
					button.setTag(null);
					button.setVisibility(View.GONE);
				}
				break;
			}
		}

		/**
		 * 최근소식 리스트 아이템의 메시지 타입을 소식 유형에 맞게 추출하여 리턴
		 * 
		 * @param type
		 * @return
		 */
		public String getNoticeTypeString(int type) {
			// Returns null for unknown types or a missing context; bindView then shows empty text.
			String s = null;
			if (mContext != null) {
				Resources res = mContext.getResources();
				switch (type) {
				case 1:
					s = res.getString(R.string.notice_type_normal);
					break;

				case 2:
					s = res.getString(R.string.notice_type_update);
					break;

				case 4:
				case 3:
					s = res.getString(R.string.notice_type_event);
					break;

				default:
					break;
				}
			}
			return s;
		}

		/**
		 * New 이미지가 추가된 소식 타이틀 생성
		 * 
		 * @param titleText
		 *            타이를 텍스트
		 * @return NEW 이미지 아이콘이 추가된 타이를 SpannableStringBuilder 객체
		 */
		public SpannableStringBuilder makeTitleTextWithNEW(String titleText) {
			SpannableStringBuilder ssb;
			// An empty title yields null, which TextView.setText shows as empty text.
			if (TextUtils.isEmpty(titleText)) {
				ssb = null;
			} else {
				ssb = new SpannableStringBuilder();
				ssb.append(titleText);
				// The image span covers only the last of the three spaces, leaving two plain
				// spaces between the title and the icon.
				SpannableString newString = new SpannableString("   ");
				newString.setSpan(new ImageSpan(mContext, R.drawable.ic_new4), newString.length() - 1, newString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.append(newString);
			}
			return ssb;
		}

		/**
		 * 자세히 보기 버튼 설정<br/>
		 * 최근 소식 리스트 아이템 안의 링크로 앱 웹뷰를 호출
		 * 
		 * @param button
		 *            자세히 보기 버튼
		 * @param linkUrl
		 *            연결 주소
		 * @see NaverNoticeUtil#showLink(android.app.Activity, String)
		 */
		public void setShowMoreButton(Button button, String linkUrl) {
			// Without a button or a link this returns early and leaves the button as it was.
			if (button == null || TextUtils.isEmpty(linkUrl)) {
				return;
			}
			button.setText(mContext.getResources().getString(R.string.notice_list_show_details));
			button.setEnabled(true);
			button.setTextColor(COLOR_BUTTON_TEXT_ENABLED);
			// The click handler reads the URL back from the tag and passes it to
			// NaverNoticeUtil.showLink with this activity.
			button.setTag(linkUrl);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String link = (String) v.getTag();
					NaverNoticeUtil.showLink(NaverNoticeArchiveActivity.this, link);
				}
			});
			button.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 타이틀 ‘닫기’버튼 클릭 리스너
	 */
	private View.OnClickListener mFinishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The check skips finish when the activity is already closing, for example after a
			// second tap.
			if (!isFinishing()) {
				finish();
			}
		}
	};
}

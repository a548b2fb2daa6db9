/*
 * Fetches a notice list from a remote server, filters it against the device OS, the installed
 * version code and locally saved state, and then shows the remaining notices one at a time. A
 * lazily created singleton holds the context, the list and the listeners, while init stores server
 * and app settings in statics that getNaverNoticeUrl reads. requestNaverNotice hands the built URL
 * to NaverNoticeRequestHandler. noticeAction stores and filters a delivered list, and
 * onPostExecute either starts display or, in check-only mode, just reports completion. showNotices
 * shows one notice, and each dialog button confirms it and calls showNotices again, so the chain
 * ends only when no valid notice is left; a separate, hourly-throttled path asks for a new-notice
 * count.
 */
package com.nhn.android.navernotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.searchserviceapi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import junit.framework.Assert;

/**
 * Notice types used throughout are 1 normal, 2 update, 3 event with dialog, and 4 event opened
 * directly in the in-app browser.
 */
public class NaverNoticeManager {
	// 리얼 NOTICE Server
	public static final int SERVER_TYPE_REAL = 0;

	// 테스트 히든 NOTICE Server
	public static final int SERVER_TYPE_REAL_TEST = 1;

	// 알파 NOTICE Server
	public static final int SERVER_TYPE_ALPHA = 2;

	/**
	 * Consulted by getNaverNoticeUrl only while sServerDomain is null.
	 */
	static int sServerType = SERVER_TYPE_REAL;

	/**
	 * When non-null this overrides sServerType; the first init loads it from the "notice.server"
	 * system property, and the second init sets it directly.
	 */
	static String sServerDomain = null;

	/**
	 * Only takes effect with a custom domain, where it appends br=test; the first init does not
	 * reset it.
	 */
	static boolean sIsTest = false;

	/**
	 * Null means not initialized, and both requestNaverNotice and checkNewNoticeCount then refuse
	 * to run.
	 */
	static String sAppCode = null;

	static String sNClicksUserAgent = null;

	static String sWebViewUserAgent = null;

	static String sNClicksReferer = null;

	/**
	 * Null means no language parameter is added to the notice URL.
	 */
	static String sLanguage = null;

	private static NaverNoticeManager instance = null;

	/** 업데이트가 필수로 할 경우 */
	private static boolean isUpdateRequired = false;

	public interface LoginRequestHandler {
		public void onRequestLogin();

		public void onRequestLogout();

		public int getSharedAccountCount();
	}

	/**
	 * 현재 저장된 notice 리스트를 체크하여 보여줄 팝업이 있는지 체크한다.
	 */
	public interface OnShowNoticeListener {

		/**
		 * 
		 * @param noticeType
		 *  공지 타입
		 * @return true 면 onShowNotice()에서 직접 팝업을 처리함.
		 */
		public boolean check(int noticeType);

		/**
		 * 자유롭게 다이얼로그를 화면에 보여준다.
		 * 
		 * @param notices
		 */
		public void onShowNotice(List<NaverNoticeData> notices);
	}

	public interface OnUriLinkListener {

		/**
		 * 
		 * @param uri
		 * @param activity
		 * @return true : 라이브러리에서 처리
		 *         false :앱에서 처리함.
		 */
		boolean onRequest(String uri, Activity activity);
	}

	/**
	 * Epoch milliseconds of the last new-count request, and 0 means none yet; init and setLanguage
	 * reset it so the next check is not throttled.
	 */
	private static long refreshTime = 0;

	/**
	 * Message what 0 resumes the notice chain, and other codes are ignored; the no-argument
	 * Handler binds to the looper of the thread that first calls getInstance, so that thread needs
	 * a Looper.
	 */
	private final Handler confirmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showNotices();
				break;

			default:
				break;
			}
		}
	};

	/** 새로 노출할 공지 갯수가 있을 경우 리턴됨. */
	public interface NewNoticeCountRequestHandler {
		void onNewNoticeCount(int newNoticeCount);
	}

	/**
	 * The handler most recently passed to checkNewNoticeCount; checkNewNoticeCountFinished reports
	 * 0 to it.
	 */
	private NewNoticeCountRequestHandler newNoticeCountRequestHandler = null;

	/** 리스트가 다 돌았을 경우 여기로 넘어온다. */
	public interface CompletedNaverNotice {
		void onCompletedNaverNotice();
	}

	/**
	 * Fired at most once per set, because it is nulled right after being called.
	 */
	private CompletedNaverNotice completedNaverNoticeHandler;

	/**
	 * Needed by filtering, URL building and dialogs; most paths silently do nothing while it is
	 * null, and finish clears it.
	 */
	protected Context context;

	/**
	 * Filtering sets the validNotice flag on each element, and showNotice reads that flag to
	 * choose what to display.
	 */
	protected List<NaverNoticeData> noticeLists;

	public LoginRequestHandler mLoginRequestHandler = null;

	public OnShowNoticeListener mOnShowNoticeListener = null;

	/**
	 * When true, onPostExecute reports completion and drops the list without showing anything.
	 */
	protected boolean justCheckBrandNewNotices = false;

	/**
	 * Once set by forceShowNotices it is never cleared here; while set, hasBrandNewNotices skips
	 * its scan and returns false.
	 */
	private boolean forceShowNotices = false;

	/**
	 * 요청은 한 번만 실행하기 위해서.
	 */
	private boolean didExecuted = false;

	public OnUriLinkListener mOnCustomSchemeListener = null;

	/**
	 * Besides creating the singleton, sets the standard org.xml.sax.driver property so SAX readers
	 * created later through the factory use the XmlPull SAX2 driver.
	 */
	private static NaverNoticeManager getNewInstance() {
		instance = new NaverNoticeManager();
		instance.setJustCheckBrandNewNotice(false);
		System.setProperty("org.xml.sax.driver",
				"org.xmlpull.v1.sax2.Driver");
		return instance;
	}

	/**
	 * Creates the instance on first use, and every later call returns that same object.
	 */
	public static NaverNoticeManager getInstance() {
		return instance == null ? getNewInstance() : instance;
	}

	public void setLoginRequestHandler(LoginRequestHandler handler) {
		this.mLoginRequestHandler = handler;
	}

	public void setOnShowNoticeListener(OnShowNoticeListener listener) {
		this.mOnShowNoticeListener = listener;
	}

	public void setOnUriLinkListener(OnUriLinkListener listener) {
		this.mOnCustomSchemeListener = listener;
	}

	public void setCompletedNaverNoticeHandler(CompletedNaverNotice completedNaverNotice) {
		this.completedNaverNoticeHandler = completedNaverNotice;
	}

	/**
	 * Pass true to fetch and filter notices without displaying them.
	 */
	public void setJustCheckBrandNewNotice(boolean check) {
		this.justCheckBrandNewNotices = check;
	}

	/**
	 * @param serverType
	 *            SERVER_TYPE
	 * @param appCode
	 * @param nClicksUserAgent
	 * @param nClicksReferer
	 */
	public void init(int serverType, String appCode,
			String nClicksUserAgent, String nClicksReferer) {
		// When the system property is unset, sServerDomain becomes null and the fixed URL for
		// serverType is used; when it is set, serverType is ignored.
		sServerType = serverType;
		sServerDomain = System.getProperty("notice.server");
		sAppCode = appCode;
		sNClicksUserAgent = nClicksUserAgent;
		sNClicksReferer = nClicksReferer;
		refreshTime = 0;
	}

	/**
	 * 서버 도메인을 직접 지정한다. isTest 이면 테스트 공지를 요청한다.
	 */
	public void init(String serverDomain, String appCode,
					 String nClicksUserAgent, String nClicksReferer, boolean isTest) {
		// Leaves sServerType unchanged, which does not matter while serverDomain is non-null.
		sServerDomain = serverDomain;
		sAppCode = appCode;
		sNClicksUserAgent = nClicksUserAgent;
		sNClicksReferer = nClicksReferer;
		sIsTest = isTest;
		refreshTime = 0;
	}

	/**
	 * onPause/onResume 시에 웹뷰 타이머 종료/시작 기능을 컨트롤함
	 * 
	 * @param enable
	 *            true : 기본동작 false : 타이머 종료/시작 안함.
	 */
	public void enableWebViewTimerControl(boolean enable) {
		InAppWebViewFragment.enableWebViewTimerControl(enable);
	}

	/**
	 * 언어명 셋팅
	 * 
	 * @param language
	 *            ko, en 등. 비어 있으면 언어 파라미터를 보내지 않음
	 */
	public void setLanguage(String language) {
		// An empty string becomes null, so no language parameter is sent; refreshTime is reset so
		// the next count check runs at once.
		sLanguage = TextUtils.isEmpty(language) ? null : language;
		refreshTime = 0;
	}

	public String getLanguage() {
		return sLanguage;
	}

	/**
	 * 웹뷰에서 사용하는 UserAgent의 tag만 셋팅할 수 있다. 예) m.sampleApp.wv
	 * 의 sampleApp을 입력하면 됨.
	 * 
	 * @param userAgent
	 */
	public void setWebViewUserAgentTag(String userAgent) {
		sWebViewUserAgent = userAgent;
	}

	/**
	 * @param context
	 * @return 실행되면 true, 조건에 의해 요청 안 하면 false
	 */
	public boolean requestNaverNotice(Context context) {
		// The context is stored even when no request is sent, so later filtering and dialogs can
		// use it.
		boolean result = false;
		if (context != null) {
			this.context = context;
			// A second call is ignored until didExecuted is cleared by the end of showNotices, by
			// onPostExecute in check-only mode, or by finish.
			if (sAppCode == null || didExecuted)
				;
			else {
				didExecuted = true;
				NaverNoticeRequestHandler requestHandler = new NaverNoticeRequestHandler();
				// The URL is built after the context is stored, so appVer can carry the real
				// version code.
				requestHandler.requestNaverNotice(getNaverNoticeUrl(), context, this);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 새 공지 개수를 확인한다. <br/>
	 * 마지막 확인 후 1시간이 지나지 않았으면 다시 요청하지 않는다.
	 * @return true 실행되면 true
	 */
	public boolean checkNewNoticeCount(Context context, NewNoticeCountRequestHandler newNoticeCountRequestHandler) {
		boolean result;
		// A null handler counts as not initialized: nothing is stored, and false is returned.
		boolean isNotInitialized = (sAppCode == null) || (newNoticeCountRequestHandler == null);
		if (isNotInitialized) {
			result = false;
		} else {
			this.newNoticeCountRequestHandler = newNoticeCountRequestHandler;
			boolean needCheckNewNoticeCount = true;
			long current = Calendar.getInstance().getTimeInMillis();
			// Example: last request at 10:00 and a call at 10:30 gives a gap of 30 minutes, under
			// 60, so no request is made, but the method still returns true.
			if (refreshTime > 0) {
				long duration = 1000L*60*60;
				long gap = current - refreshTime;
				if (gap < duration) {
					needCheckNewNoticeCount = false;
				}
			}

			if (needCheckNewNoticeCount) {
				// The timestamp is set before the request, so even a failed request waits an hour
				// before the next try.
				refreshTime = current;
				NewNoticeCountHandler noticeCountHandler = new NewNoticeCountHandler();
				noticeCountHandler.checkNewNoticeCount(newNoticeCountRequestHandler, context);
			}

			result = true;
		}
		return result;
	}

	/**
	 * Only ever reports a count of 0 to the stored handler.
	 */
	void checkNewNoticeCountFinished() {
		if (newNoticeCountRequestHandler != null) {
			newNoticeCountRequestHandler.onNewNoticeCount(0);
		}
	}

	/**
	 * 가장 최근의 업데이트 정보를 리턴한다.
	 * 
	 * @return NaverNoticeData or null
	 */
	public NaverNoticeData getSavedUpdateInfo() {
		// Returns the saved update notice only while its updateVersion is above the installed
		// version code; without a context it returns null.
		if (context != null) {
			Assert.assertNotNull(context);
			NaverNoticeData notice = NaverNoticeUtil.getSavedUpdateNoticeInfo(context);
			if (notice != null) {
				Assert.assertNotNull(notice);
				boolean isValid = isValidUpdateVersion(notice);
				if (isValid) {
					return notice;
				}
			}
		}
		return null;
	}

	/**
	 * 필수 업데이트 버튼이 눌린 뒤 호출되면 저장된 필수 업데이트 팝업을 다시 띄운다.
	 * 
	 * @param context
	 */
	public void showUpdateNoticePopup(Context context) {
		if (context != null) {
			// isUpdateRequired is set only when the update button of a required notice is pressed,
			// and it is cleared below before the dialog is shown again.
			if (isUpdateRequired) {
				this.context = context;
				NaverNoticeData notice = getSavedUpdateInfo();
				// Only a required (Y) update is shown again; otherwise the stored context is
				// dropped.
				if (notice != null && "Y".equals(notice.getRequired())) {
					AlertDialog.Builder ab = new AlertDialog.Builder(context);
					ab.setTitle(notice.getTitle());
					ab.setMessage(notice.getContent());
					ab.setCancelable(false);
					isUpdateRequired = false;
					final Intent intent = new Intent(context, NaverNoticeBrowser.class);
					intent.putExtra("mode", 2);
					intent.putExtra("seq", notice.getSeq());
					intent.setData(Uri.parse(notice.getLinkURL()));
					// The update button again marks the notice confirmed and sets
					// isUpdateRequired, so this popup can be raised on each later call.
					setUpdateButton(ab, notice,
							context.getResources().getString(R.string.notice_popup_update_now));
					try {
						ab.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					this.context = null;
				}
			}
		}
	}

	/**
	 * Filters the given list in place: duplicate update notices are removed from it, and the
	 * validNotice flag of each entry is rewritten.
	 */
	public void noticeAction(List<NaverNoticeData> notices) {
		this.noticeLists = notices;
		filterNoticeList();
	}

	/**
	 * Update deduplication must come first so that at most one type 2 notice gets a validity flag.
	 */
	private void filterNoticeList() {
		filterUpdateNotice();

		if (noticeLists != null && noticeLists.size() > 0) {
			if (context == null)
				;
			else {
				NaverNoticeData data;
				for (int i = 0; i < noticeLists.size(); i++) {
					data = noticeLists.get(i);
					// Each notice starts invalid, and only the branches at the end of the loop
					// body can mark it valid.
					data.setValidNotice(false);

					int type = data.getType();
					boolean isConfirmed = false;
					// Operator precedence reads this as not confirmed, or (type 2 and
					// isValidSavedUpdate()), so a confirmed update notice comes back once the
					// saved later time is 0 or over 24 hours old.
					if (type != 4) {
						if (context == null) {
							return;
						} else {
                            boolean confirmedNotice = NaverNoticeUtil.isConfirmedNotice(
                                    context, data.getSeq());

                            if (!confirmedNotice || data.getType() == 2
									&& isValidSavedUpdate()) {
                                isConfirmed = false;
                            } else {
                                // 확인한 공지는 보여주지 않는다
                                continue;
                            }
                        }
                    } else if (data.getType() == 4) {
						// For type 4 the saved close option holds an end time: a positive time
						// still in the future skips the notice, while -1, 0 or a time already past
						// lets it continue; on an exception the confirmed flag decides.
						try {
							NaverNoticeUtil.removeEventSaveData(context,
									data.getSeq());
							long endDate = NaverNoticeUtil.getSaveCloseOption(
									context, String.valueOf(data.getSeq()));
							if (endDate != -1) {
								long nowTime = System.currentTimeMillis();
								long eventEndTime = endDate;
								long remain = nowTime - eventEndTime;

								if (eventEndTime > 0) {
									if (remain < 0) {
										continue;
									} else {
										// 출력
									}
								}
							}
						} catch (Exception e) {
							isConfirmed = NaverNoticeUtil.isConfirmedNotice(
									context, data.getSeq());
							if (isConfirmed) {
								data.setValidNotice(false);
							} else {
								data.setValidNotice(true);
							}
						}
                    }

					// A notice failing the OS check stays invalid, and type 2 is also skipped
					// unless its updateVersion is above the installed version code.
					if (isValidOsVersion(data)) {
						if (type == 2) {
							if (!isValidUpdateVersion(data)) {
								// valid가 false이면 출력 안한다.
								continue;
							}
						}
						if (data.getType() == 4) {
							try {
								long endDate = NaverNoticeUtil
										.getSaveCloseOption(context,
												String.valueOf(data.getSeq()));

								// A type 4 notice is marked valid only when a close option is
								// saved (not -1); the earlier block has already dropped end times
								// still in the future.
								if (endDate != -1) {
									// 알림 출력
									data.setValidNotice(true);
								} else {
									// 출력 안함
									data.setValidNotice(false);
								}

							} catch (Exception e) {
								isConfirmed = NaverNoticeUtil.isConfirmedNotice(
										context, data.getSeq());
								if (isConfirmed) {
									data.setValidNotice(false);
								} else {
									data.setValidNotice(true);
								}
							}
						} else {
							data.setValidNotice(true);
						}
					}
				}
			}
		}
	}

	/**
	 * Called when a request finishes; in check-only mode it clears the list and didExecuted so a
	 * new request can be made.
	 */
	void onPostExecute() {
		if (!justCheckBrandNewNotices) {
			showNotices();
		} else {
			if (completedNaverNoticeHandler != null) {
				completedNaverNoticeHandler.onCompletedNaverNotice();
				completedNaverNoticeHandler = null;
			}
			noticeLists = null;
			didExecuted = false;
		}
	}

	/**
	 * Keeps only the type 2 notice with the highest updateVersion, and ties keep the earlier one.
	 * Example: 3.1, 3.5, 3.2 removes 3.1 when 3.5 replaces it as target, then removes 3.2. An
	 * unparseable version throws inside the loop, and because removal happens afterwards, nothing
	 * is removed.
	 */
	private void filterUpdateNotice() {
		try {
			int seq = 0;
			NaverNoticeData note = null;
			NaverNoticeData target = null;
			if (noticeLists != null && noticeLists.size() > 0) {
				List<Integer> removeWillNotice = new ArrayList<Integer>();
				for (int i = 0; i < noticeLists.size(); i++) {

					note = noticeLists.get(i);
					if (note.getType() == 2) {
						float noticeVersion = Float.parseFloat(note
								.getUpdateVersion());
						if (target == null) {
							target = note;
						} else {
							float targetVersion = Float.parseFloat(target
									.getUpdateVersion());

							if (targetVersion < noticeVersion) {
								// note 를 최신 업데이트로
								removeWillNotice.add(target.getSeq());
								target = note;
							} else {
								// target이 최신 버전이면. note seq 를 제거해야 해
								removeWillNotice.add(note.getSeq());
							}
						}
					}
				}
				for (int j = 0; j < removeWillNotice.size(); j++) {
					seq = removeWillNotice.get(j);
					this.removeNoticeBySeq(seq);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes only the first entry with the given seq.
	 */
	private void removeNoticeBySeq(int seq) {
		if (noticeLists != null && noticeLists.size() > 0) {
			NaverNoticeData notice = null;
			for (int i = 0; i < noticeLists.size(); i++) {
				notice = noticeLists.get(i);
				if (notice.getSeq() == seq) {

					noticeLists.remove(notice);
					break;
				}
			}
		}
	}

	/**
	 * Returns true when no later time is saved (0) or when it is more than 86,400,000 ms (24
	 * hours) old. Example: later pressed at 09:00 and checked at 10:00 the next day is 25 hours,
	 * so true. A saved time in the future, after a clock change, gives false.
	 */
	private boolean isValidSavedUpdate() {
		boolean valid = true;
		long savedUpdateTime = NaverNoticeUtil.getSavedUpdateTime(context);

		if (savedUpdateTime != 0) {
			Calendar cal = Calendar.getInstance();
			Date date = cal.getTime();
			long currentTime = date.getTime();
			long compareTime = currentTime - savedUpdateTime;

			// 기기 시간 조정으로 음수가 될 경우 : 출력 안 함
			if (compareTime < 0)
				valid = false;
			// 조작되지 않는 시간이니 계산함.
			else {
				// 24시간이면 저장된 업데이트가 아닌 것.
				// 24시간이 안된 것 : 최신 업데이트
				if (compareTime <= 86400000) {
					valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * 단말기의 OS 버전이 공지 대상 버전에 포함되는지 확인한다.
	 * 
	 * @param notice
	 * @return
	 */
	protected boolean isValidOsVersion(NaverNoticeData notice) {
		// Reduces the OS release to three or four characters, so "4.4.2" becomes "4.4" because its
		// fourth character is a dot, while "10.0" stays "10.0"; shorter strings such as "9" are
		// used whole.
		boolean valid = false;
		String currentVersion = Build.VERSION.RELEASE;
		String version = currentVersion;

		if (currentVersion.length() > 3) {
			String three = currentVersion.substring(3, 4);
			try {
				Integer.parseInt(three);
				// 네 번째 글자가 숫자인 경우 (10.0)
				version = currentVersion.substring(0, 4);

			} catch (Exception e) {
				// 숫자가 아닌 경우 (4.4.2)
				version = currentVersion.substring(0, 3);
			}
		}

		// Tokens are compared untrimmed and without case, and "ALL" matches any device; an empty
		// list gives false.
		StringTokenizer stn = new StringTokenizer(notice.getOsVersion(), ",");
		String temp = "";
		while (stn.hasMoreTokens()) {
			temp = stn.nextToken();
			if (temp.equalsIgnoreCase("ALL")) {
				// valid가 true면 보여준다.
				valid = true;
				break;
			} else {
				if (version.equalsIgnoreCase(temp)) {
					// valid가 true면 보여준다.
					valid = true;
					break;
				} else {
					// valid가 false면 보여주지 않는다
					valid = false;
				}
			}
		}
		return valid;
	}

	/**
	 * 현재 단말기가 업데이트 해야하는 경우에 true를 리턴한다.
	 * 
	 * @param notice
	 * @return
	 */
	private boolean isValidUpdateVersion(NaverNoticeData notice) {
		// valid가 true면 보여준다.
		boolean valid = false;
		// Compares the version code as a float with the parsed updateVersion, so version code 120
		// against "121" gives true. A missing context, a package lookup failure or an unparseable
		// version all give false.
		try {
			if (context != null) {
				Assert.assertNotNull(context);
				PackageManager pm = context.getPackageManager();
				PackageInfo info = pm.getPackageInfo(context.getPackageName(),
						0);
				float appVersionCode = info.versionCode;
				float updateVersionCode = Float.parseFloat(notice
						.getUpdateVersion());
				// 현재 사용자가 사용하는 버전이 업데이트 버전보다 구버전일 경우 업데이트 필요성을 알려준다.
				if (appVersionCode < updateVersionCode) {
					valid = true;
				}
			}
		} catch (Exception e) {
		}
		return valid;
	}

	/**
	 * True when any entry of the filtered list is still flagged valid.
	 */
	public boolean hasBrandNewNotices() {
		boolean result = false;

		if (forceShowNotices) {
			// 강제로 보여준다.
		} else {
			if (noticeLists != null && noticeLists.size() > 0) {
				NaverNoticeData notice = null;
				for (int i = 0; i < noticeLists.size(); i++) {
					notice = noticeLists.get(i);

					if (notice.getValidNotice()) {
						result = true;
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Starts the display chain and leaves hasBrandNewNotices returning false from then on.
	 */
	public void forceShowNotices() {
		forceShowNotices = true;
		showNotices();
	}

	/**
	 * 타입 2, 1, 3, 4 순서로 하나의 공지를 띄우고, 다이얼로그가 닫히면 다시 호출되어 다음 공지를
	 * 띄운다.
	 */
	protected void showNotices() {
		// Each showNotice call shows at most one notice, so the chain advances only when a button
		// handler calls this method again.
		if (context == null)
			;
		else if (showNotice(2))
			;
		else if (showNotice(1))
			;
		else if (showNotice(3))
			;
		else if (showNotice(4))
			;
		else {
			// 완료 된 경우다 !!!!!
			if (completedNaverNoticeHandler != null) {
				completedNaverNoticeHandler.onCompletedNaverNotice();
				completedNaverNoticeHandler = null;
			}
			// Reached only when no type has a valid notice left; clearing didExecuted lets
			// requestNaverNotice run again.
			didExecuted = false;
		}
	}

	/**
	 * 찾고자 하는 notice 타입의 공지를 띄움
	 */
	private boolean showNotice(int noticeType) {
		boolean result = false;
		NaverNoticeData data = null;

		if (noticeLists == null)
			;
		else {
			// When the listener takes a type, it gets the whole list, but result stays false, so
			// showNotices goes on to check the next type.
			if (mOnShowNoticeListener != null && mOnShowNoticeListener.check(noticeType)) {
				mOnShowNoticeListener.onShowNotice(noticeLists);
			} else {
				for (int i = 0; i < noticeLists.size(); i++) {
					data = noticeLists.get(i);

					if (data.getValidNotice() && data.getType() == noticeType) {
                        // A type 4 notice opens the browser at once and is only flagged invalid,
                        // not stored as confirmed, so it is not opened again in this run.
                        if (noticeType == 4) {
                            final Intent intent = new Intent(context, NaverNoticeBrowser.class);
                            intent.putExtra("mode", 2);
                            intent.setData(Uri.parse(data.getLinkURL()));
                            intent.putExtra("seq", data.getSeq());
                            intent.putExtra("closeOption", data.getCloseOPT());
                            intent.putExtra("eventtype", true);
                            context.startActivity(intent);
                            data.setValidNotice(false);
                        } else {
                            // A notice with no content gets no dialog; an update is still saved,
                            // so getSavedUpdateInfo can return it later.
                            if (data.getContent() == null || "".equals(data.getContent())) {
                                if (noticeType == 2) {
                                    NaverNoticeUtil.saveUpdateNoticeInfo(context, data);
                                }
                                continue;
                            } else {
                                showNoticeDialog(data);
                            }
                        }

                        // Returning here keeps to one displayed notice per call.
                        return true;
                    }
                }
            }
		}
		return result;
	}

	/**
	 * Code holding this handler can send message 0 to continue the notice chain.
	 */
	public Handler getConfirmHandler() {
		return confirmHandler;
	}

	private void showNoticeDialog(final NaverNoticeData notice) {

		try {
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setTitle(notice.getTitle());
			ab.setMessage(notice.getContent());
			ab.setCancelable(false);
			final String url = notice.getLinkURL();

			Intent intent = null;
			// http, https and javascript links open in NaverNoticeBrowser with their seq, while
			// any other non-null link becomes a plain ACTION_VIEW intent.
			if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isJavaScriptUrl(url)) {
				intent = new Intent(context, NaverNoticeBrowser.class);
				intent.putExtra("mode", 2);
				intent.setData(Uri.parse(url));
				intent.putExtra("seq", notice.getSeq());
			} else if (url != null){
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
			}
			final Intent clickIntent = intent;
			
			// With no link, only an OK button is offered, and it confirms the notice and moves on
			// to the next one.
			if (url == null || url.length() == 0) {
				ab.setPositiveButton(context.getResources().getString(
						R.string.notice_popup_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								confirmedNotice(notice);
								showNotices();
								
								if (notice.getType() == 3) {
									NClickSender.send("evt.ok");
								} else {
									NClickSender.send("nrm.ok");
								}
							}
						});
			} else {
				if (notice.getType() == 1) {
					ab.setPositiveButton(context.getResources().getString(
							R.string.notice_popup_go),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (context != null) {
										confirmedNotice(notice);
										showNotices();
										// showNotices runs before the activity starts, so the next
										// dialog is already queued behind it.
										context.startActivity(clickIntent);
										
										NClickSender.send("nrm.go");
									}
								}
							});
					ab.setNeutralButton(context.getResources().getString(
							R.string.notice_popup_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									confirmedNotice(notice);
									showNotices();

									NClickSender.send("nrm.cancel");
								}
							});
				} else if (notice.getType() == 3) {
					ab.setPositiveButton(context.getResources().getString(
							R.string.notice_popup_event_go),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (context != null) {
										confirmedNotice(notice);
										showNotices();
										context.startActivity(clickIntent);
										
										NClickSender.send("evt.go");
									}
								}
							});
					ab.setNeutralButton(context.getResources().getString(
							R.string.notice_popup_cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									confirmedNotice(notice);
									showNotices();

									NClickSender.send("evt.cancel");
								}
							});
				} else if (notice.getType() == 2) {
					// The update notice is saved whether or not a link exists, for
					// showUpdateNoticePopup and getSavedUpdateInfo.
					NaverNoticeUtil.saveUpdateNoticeInfo(context, notice);
					// A required update gets only the update button, and since the dialog is not
					// cancelable it cannot be dismissed any other way.
					if (notice.getRequired() != null
							&& "Y".equals(notice.getRequired().trim())) {
						setUpdateButton(ab, notice, context.getResources().getString(
								R.string.notice_popup_update_now));
					} else {
						setLaterButton(ab, notice, context.getResources().getString(
								R.string.notice_popup_later));
						setUpdateButton(ab, notice, context.getResources().getString(
								R.string.notice_popup_update_now));
					}
				} else {
					// nothing to do..
					return;
				}
			}
			ab.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the flag for this run and stores the seq, so later filtering skips the notice.
	 */
	private void confirmedNotice(NaverNoticeData notice) {
		// 확인한 공지는 다시 보여주지 않도록 공지 시퀀스 단위로 저장한다.
		notice.setValidNotice(false);
		NaverNoticeUtil.addConfirmedNotice(context, notice.getSeq(), true);
	}

	/**
	 * 업데이트 버튼을 셋팅해준다
	 * 
	 * @param ab
	 * @param notice
	 * @param button
	 */
	private void setUpdateButton(final AlertDialog.Builder ab,
			final NaverNoticeData notice, String button) {
		// Resetting the saved later time to 0 makes isValidSavedUpdate true, so this update notice
		// passes the confirmed check again on a later run while its version is still newer.
		ab.setNeutralButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (context != null) {
					NaverNoticeUtil.setSavedUpdateTime(context, 0);
					confirmedNotice(notice);

					if (notice.getRequired() != null
							&& "Y".equals(notice.getRequired().trim())) {
						isUpdateRequired = true;
					} else {
						isUpdateRequired = false;
					}
					showNotices();
					NaverNoticeUtil.updateApp(context, notice);
					if (isUpdateRequired) {
						NClickSender.send("upd.mandatory");
					} else {
						NClickSender.send("upd.update");
					}
				}
			}
		});
	}

	/**
	 * 나중에 버튼을 셋팅해준다. 누른 시각을 저장한다.
	 * 
	 * @param ab
	 * @param notice
	 * @param button
	 */
	private void setLaterButton(final AlertDialog.Builder ab,
			final NaverNoticeData notice, String button) {
		// The saved time hides this update notice for the next 24 hours through
		// isValidSavedUpdate.
		ab.setPositiveButton(button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 24시간 동안 업데이트 알림에 대해 무시
				dialog.cancel();
				if (context != null) {
					Calendar calendar = Calendar.getInstance();
					Date date = calendar.getTime();
					long currentTime = date.getTime();

					NaverNoticeUtil.setSavedUpdateTime(context, currentTime);
					confirmedNotice(notice);
					showNotices();
					NClickSender.send("upd.later");
				}
			}
		});
	}

	/**
	 * Example query for app code sample, version code 42 and language ko:
	 * os=android&app=sample&ver=3.0&appVer=42&language=ko. A custom domain uses its own list path
	 * instead of the fixed hosts.
	 */
	protected String getNaverNoticeUrl() {
		String url = "http://api.appnotice.example/notice/list.nhn?os=android";
		if (sServerDomain != null) {
			// URL : /moaNotice/moa/list.xml?app=testNotice&ver=3.0&appVer=1
			url = sServerDomain + "/moaNotice/moa/list.xml?os=android";
			if (sIsTest) {
				url = url + "&br=test";
			}
		} else {
			switch (sServerType) {
				case SERVER_TYPE_REAL_TEST:
					url = "http://api.appnotice.example/notice/list.nhn?os=android&br=test";
					break;
				case SERVER_TYPE_ALPHA:
					url = "http://alpha.api.appnotice.example/notice/list.nhn?os=android";
					break;
				case SERVER_TYPE_REAL:
					url = "http://api.appnotice.example/notice/list.nhn?os=android";
					break;
				default:
					break;
			}
		}
		final String ver = "3.0"; // 고정 버전
		StringBuilder stb = new StringBuilder(url);
		stb.append("&app=");
		stb.append(sAppCode);
		stb.append("&ver=");
		stb.append(ver);
		stb.append("&appVer=");

		// "xxx" is sent when there is no context or the package lookup fails.
		String apv = "xxx";
		try {
			if (context != null) {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				int currentVerCode = pInfo.versionCode;
				apv = String.valueOf(currentVerCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		stb.append(apv);
		if (sLanguage != null)
			stb.append("&language=" + sLanguage);
		return stb.toString();
	}

	/**
	 * Clears the current list in place and drops the context; the singleton and the static
	 * settings stay as they are.
	 */
	public void finish() {
		if (this.noticeLists != null) {
			this.noticeLists.clear();
		}
		this.didExecuted = false;
		if (this.context != null) {
			this.context = null;
		}
	}
}

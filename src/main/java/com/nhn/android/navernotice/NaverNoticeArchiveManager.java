package com.nhn.android.navernotice;

import java.util.List;

/**
 * <pre>
 * 최근 소식 상세 보기 매니저
 * 최근 소식 상세서비스를 위한 최근 소식 매니저로,
 * 서버에 최근 소식 리스트를 요청한 후 받은 결과를 핸들러에 전달한다.
 * </pre>
 *
 */
public class NaverNoticeArchiveManager extends NaverNoticeManager {

	/** 최근 소식 콜백 핸들러 */
	private CompletedNaverNoticeArchive completedNaverNoticeHandler;

	/** 싱글톤 인스턴스 */
	private static NaverNoticeArchiveManager instance;

	/**
	 * 콜백 핸들러
	 */
	public interface CompletedNaverNoticeArchive {
		public void onCompletedNaverNotice(Long result, List<NaverNoticeData> noticeLists);
	}

	/**
	 * NaverNoticeArchiveManager 인스턴스 생성
	 * 
	 * @return 인스턴스
	 */
	private static NaverNoticeArchiveManager getNewInstance() {
		// The field is assigned before returning, so later getInstance calls reuse it until
		// showNotices clears it.
		instance = new NaverNoticeArchiveManager();
		// Archive requests fetch the full list, not only brand-new notices.
		instance.setJustCheckBrandNewNotice(false);
		// xml parser에 사용될 property 값 지정 (이 값은 복수로 설정되어도 마지막 값만 적용된다.)
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		return instance;
	}

	/**
	 * NaverNoticeArchiveManager 인스턴스 리턴<br/>
	 * singleton
	 * 
	 * @return 인스턴스
	 */
	public static NaverNoticeArchiveManager getInstance() {
		return (instance == null ? getNewInstance() : instance);
	}

	/**
	 * 최근 소식 콜백 핸들러 설정
	 * 
	 * @param completedNaverNotice
	 *            콜백 핸들러
	 */
	public void setCompletedNaverNoticeHandler(CompletedNaverNoticeArchive completedNaverNotice) {
		completedNaverNoticeHandler = completedNaverNotice;
	}

	@Override
	public void noticeAction(List<NaverNoticeData> noticeLists) {
		// 서버에서 가져온 최근 소식 리스트 자체 필터링
		this.noticeLists = noticeLists;
		filterNoticeList();
	}

	/**
	 * 최근 소식 리스트를 필터링(서비스에서 필요없는 정보는 제외 처리)
	 */
	private void filterNoticeList() {
		if (noticeLists != null && noticeLists.size() > 0) {
			int size = noticeLists.size();
			for (int i = 0; i < size; i++) {
				NaverNoticeData notice = noticeLists.get(i);
				// Each notice is reset to invalid first, so only the OS version check decides the
				// flag.
				notice.setValidNotice(false);
				boolean validOsVersion = this.isValidOsVersion(notice);
				if (validOsVersion) {
					notice.setValidNotice(true);
				}
			}
		}
	}

	/**
	 * 최근 소식 상세화면에 리스트를 반환<br/>
	 * EXCUTE_NORMAL로 처리하며, 한 번 전달한 후 핸들러와 인스턴스를 해제한다.
	 * 
	 * @see #EXCUTE_NORMAL
	 * @see CompletedNaverNoticeArchive#onCompletedNaverNotice(Long, List)
	 */
	@Override
	protected void showNotices() {
		if (completedNaverNoticeHandler != null) {
			// Always reports EXCUTE_NORMAL; error codes must come from other paths.
			completedNaverNoticeHandler.onCompletedNaverNotice(EXCUTE_NORMAL, noticeLists);
			completedNaverNoticeHandler = null;
			// Clearing the instance makes the next getInstance build a fresh manager, so each
			// request is delivered once.
			instance = null;
		}
	}

	/**
	 * 최근 소식 서버 요청 URL 설정
	 * 
	 * @return URL 최근 소식 서버 주소
	 * @see #ARCHIVE_OPTION
	 * @see NaverNoticeManager#getNaverNoticeUrl()
	 */
	@Override
	protected String getNaverNoticeUrl() {
		StringBuilder noticeURL = new StringBuilder(super.getNaverNoticeUrl());
		// The option starts with "&", so the base URL must already carry a query string.
		noticeURL.append(ARCHIVE_OPTION);
		return noticeURL.toString();
	}

	/** 아카이브 정보를 위한 파라미터 **/
	private static final String ARCHIVE_OPTION = "&archive=Y&includeBody=Y";

	/** 요청 결과 코드 */
	public static final long	EXCUTE_NORMAL = 0;
    public static final long	EXCUTE_ERROR_NETWORK = 1;
    public static final long	EXCUTE_ERROR_SERVER = 2;
}

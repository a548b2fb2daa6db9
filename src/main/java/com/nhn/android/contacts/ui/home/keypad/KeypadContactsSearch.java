/*
 * Runs phone-number searches for the keypad against local contacts and, separately, against the
 * Works directory, and reports results through a listener. search posts a delayed message for each
 * target to searchHandler, replacing any pending message for the same target. When the message
 * fires, a local search runs on one background thread and posts its result back to the main
 * looper, while a Works search goes through a lazily created WorksRequestApi. Starting either kind
 * drops the previous one of the same kind, and cancel stops both the running local task and the
 * Works request.
 */
package com.nhn.android.contacts.ui.home.keypad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.GroupCategory;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.search.ContactSearchType;
import com.nhn.android.contacts.functionalservice.search.SearchBO;
import com.nhn.android.contacts.functionalservice.search.SearchContact;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class KeypadContactsSearch {

	/**
	 * Works searches fetch page 1 with up to 50 entries; no later page is ever requested.
	 */
	private static final int PAGE_INDEX = 1;
	private static final int LENGTH_PER_PAGE = 50;
	private SearchBO searchBO;
	private WorksRequestApi worksRequestApi;
	/**
	 * Future of the latest local search, kept so that a newer search or cancel can interrupt it.
	 */
	private Future<?> submit;
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	private KeypadContactsSearchListener listener;
	/**
	 * Local results are computed off the main thread, so they are handed to the listener through
	 * this main-looper handler.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public static KeypadContactsSearch newInstance(KeypadContactsSearchListener listener) {
		if (listener == null) {
			throw new IllegalArgumentException("KeypadContactsSearchListener must not be null!");
		}
		KeypadContactsSearch result = new KeypadContactsSearch();
		result.searchBO = new SearchBO();
		result.listener = listener;
		return result;
	}

	/**
	 * Removing earlier messages with the same what before sending collapses bursts of input. For
	 * example, if 0, 01 and 010 are queued before the handler runs, only the 010 search happens.
	 * LOCAL and WORKS use different what values, so scheduling one never drops a pending search of
	 * the other.
	 */
	public void search(SearchTarget target, String keyword, long delayMillis) {
		Message message = new Message();
		message.what = target.what;
		message.obj = keyword;
		searchHandler.removeMessages(target.what);
		searchHandler.sendMessageDelayed(message, delayMillis);
	}

	public enum SearchTarget {
		LOCAL(0), WORKS(1);

		public int what;

		private SearchTarget(int what) {
			this.what = what;
		}
	}

	/**
	 * This handler is created without an explicit looper, so it binds to the looper of the thread
	 * that constructs this object. That thread must have a looper, or construction throws.
	 */
	private Handler searchHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String keyword = (String) msg.obj;
			if (msg.what == SearchTarget.LOCAL.what) {
				searchLocalContactsAndShow(keyword);
			} else if (msg.what == SearchTarget.WORKS.what) {
				searchWorksContactsAndShow(keyword);
			}
			return false;
		}
	});

	public void cancel() {
		if (submit != null) {
			submit.cancel(true);
		}
		if (worksRequestApi != null) {
			worksRequestApi.cancelRequest();
		}
	}

	private List<KeypadSearchContact> searchLocalContacts(String keyword) {
		List<SearchContact> searchResultContacts = searchBO.searchLocalContactsWithSearchType(keyword,
				ContactSearchType.PHONE);
		return convertSearchContactToKeypadSearchContact(searchResultContacts);
	}

	private List<KeypadSearchContact> convertSearchContactToKeypadSearchContact(List<SearchContact> searchContacts) {
		List<KeypadSearchContact> result = new ArrayList<KeypadSearchContact>();
		for (SearchContact searchContact : searchContacts) {
			// The SearchContact postfix becomes the accountName of the keypad item.
			result.add(new KeypadSearchContact(searchContact.getId(), searchContact.getDomainId(), searchContact
					.getDisplayName(), searchContact.hasName(), searchContact.getPrimaryPhoneNumber(), searchContact
					.getWorksSubDisplayData(), searchContact.getPostfix(), searchContact.getContactSearchType(),
					searchContact.getSpannableSearchedValue(), searchContact.getThumbnailUrl(),
					searchContact.isStarred(), searchContact.hasPhoto(), searchContact.getSearchItemCategory()));
		}
		return result;
	}

	private void searchLocalContactsAndShow(final String keyword) {
		if (submit != null) {
			submit.cancel(true);
		}

		submit = executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Checking for an interrupt before and after the query keeps a replaced task from
				// searching needlessly or posting stale results. A cancel that lands after the
				// second check still lets the result be delivered.
				if (!Thread.currentThread().isInterrupted()) {
					final List<KeypadSearchContact> result = searchLocalContacts(keyword);
					if (!Thread.currentThread().isInterrupted()) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onLocalSearchComplete(result, keyword);
							}
						});
					}
				}
			}
		});
	}

	private void searchWorksContactsAndShow(final String keyword) {
		// The listener hears about the start before the request is sent, so the display can show
		// progress even if the request fails.
		listener.onWorksSearchStart();
		if (worksRequestApi == null) {
			worksRequestApi = new WorksRequestApi();
		}
		// Dropping the in-flight request stops a response for an older keyword from arriving after
		// the new request.
		worksRequestApi.cancelRequest();

		worksRequestApi.connectForSearchContacts(keyword, 0, GroupCategory.NOTHING, 0, false, PAGE_INDEX,
				LENGTH_PER_PAGE, WorksRequestApi.FilterType.PHONE_NUMBER, new Response.Listener<List<SearchContact>>() {
					@Override
					public void onResponse(List<SearchContact> response) {
						List<KeypadSearchContact> result = convertSearchContactToKeypadSearchContact(response);
						listener.onWorksSearchComplete(result, keyword);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error callback carries no keyword, so the display cannot tell which
						// search failed.
						listener.onWorksSearchError();
					}
				});
	}

	public static interface KeypadContactsSearchListener {
		public void onLocalSearchComplete(List<KeypadSearchContact> result, String keyword);

		public void onWorksSearchStart();

		public void onWorksSearchComplete(List<KeypadSearchContact> result, String keyword);

		public void onWorksSearchError();
	}
}

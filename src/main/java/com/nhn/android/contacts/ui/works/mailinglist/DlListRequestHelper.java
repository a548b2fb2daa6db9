/*
 * Loads mailing lists for a domain page by page, 20 per request, appending each page into a list
 * supplied by the caller. Paging state lives in an anonymous AbstractRequestHelper, whose
 * requestApi hook is routed to request. The response handler records the total count only on the
 * first page and appends rows only while that total is positive. It then notifies the listener and
 * afterwards reports the fetched size back to the helper. The public methods delegate to the
 * helper or to the API object.
 */
package com.nhn.android.contacts.ui.works.mailinglist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.contacts.functionalservice.api.WorksRequestApi;
import com.nhn.android.contacts.functionalservice.works.WorksDl;
import com.nhn.android.contacts.functionalservice.works.WorksDlList;
import com.nhn.android.contacts.support.log.NLog;
import com.nhn.android.contacts.ui.common.AbstractRequestHelper;
import com.nhn.android.contacts.ui.common.AbstractRequestHelperManager;

import java.util.List;

public class DlListRequestHelper implements AbstractRequestHelperManager {

	private static final String TAG = DlListRequestHelper.class.getSimpleName();

	private WorksRequestApi requestApi;
	private final List<WorksDl> worksDlList;
	private final long domainId;
	private final boolean isMyDl;
	private AbstractRequestHelper abstractRequestHelper;

	/**
	 * The given list is not copied; fetched rows are added to it in place, so the caller sees them
	 * directly.
	 */
	public DlListRequestHelper(List<WorksDl> worksDls, long domainId, boolean isMyDl) {
		this.worksDlList = worksDls;
		this.domainId = domainId;
		this.isMyDl = isMyDl;
		requestApi = new WorksRequestApi();
		// The anonymous subclass supplies the network call the base helper invokes, binding it to
		// this instance's domain and flag.
		this.abstractRequestHelper = new AbstractRequestHelper() {
			@Override
			protected void requestApi(AbstractRequestHelper.RequestListener requestListener) {
				DlListRequestHelper.this.request(requestListener);
			}
		};
	}

	private void request(AbstractRequestHelper.RequestListener requestListener) {
		requestApi.connectForSelectDlList(this.domainId,
				abstractRequestHelper.getCurrentPage(), 20, this.isMyDl,
				new Response.Listener<WorksDlList>() {
					@Override
					public void onResponse(WorksDlList response) {
						// Total count comes only from the first page's response; later pages keep
						// that value.
						if (abstractRequestHelper.isFirstPageLoading()) {
							abstractRequestHelper.setTotalCount(response.getTotalLength());
						}

						// With a total of zero, nothing is appended even if the response carries
						// rows.
						if (getTotalCount() > 0) {
							List<WorksDl> fetchedDlList = response.getList();
							worksDlList.addAll(fetchedDlList);
						}
						if (requestListener != null) {
							// The listener gets the page number before updateFetchedPageAndCount
							// runs.
							requestListener.onResponse(getTotalCount(), 0, abstractRequestHelper.getCurrentPage());
						}

						// Uses the size of the response's own list, so a short final page is
						// reported as fewer rows than 20.
						abstractRequestHelper.updateFetchedPageAndCount(response.getList().size());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						NLog.error(TAG, "get onErrorResponse for connectForSelectDlList >>" + " domainId: " + domainId
								+ " currentPage" + abstractRequestHelper.getCurrentPage() + " page size: " + 20
								+ " Error Stack: " + error.getStackTrace().toString());
						if (requestListener != null) {
							requestListener.onError();
						}
					}
				});
	}

	/**
	 * Returns the same list object that responses append to.
	 */
	@Override
	public List<WorksDl> getItemList() {
		return this.worksDlList;
	}

	@Override
	public void fetchNextPage() {
		abstractRequestHelper.requestFetchNextPage();
	}

	@Override
	public void cancelRequest() {
		requestApi.cancelRequest();
	}

	@Override
	public int getTotalCount() {
		return abstractRequestHelper.getTotalCount();
	}

	@Override
	public void setListener(AbstractRequestHelper.RequestListener requestLister) {
		abstractRequestHelper.setListener(requestLister);
	}
}

/*
 * Builds a promise's value one page at a time, fetching further pages as the viewer scrolls toward
 * the end of what is loaded. Page 0 is requested on refresh; itemHit and onFinish ask for the next
 * page once the furthest viewed position comes within minRemainingItems of the loaded end. Each
 * fetch runs PageFactory.getPage through the session's network bus, and onPage drops replies from
 * outdated requests, merges later pages into the content with accumulate and publishes the result.
 * PageFactory.getState returns a token; when it no longer equals the one saved at the last page-0
 * request, checkInvalidate discards the result so it is fetched again.
 */
package com.vallenex.android;

import android.support.annotation.NonNull;

import com.vallenex.android.backoffice.Cacheable;
import com.vallenex.android.backoffice.ItvEdgeManager;
import com.vallenex.android.backoffice.vod.VodFilterItem;
import com.vallenex.android.backoffice.vod.VodFilterResult;
import com.vallenex.android.interfaces.CommonInfo;
import com.vallenex.android.throwables.EdgeCommException;
import com.vallenex.android.utils.ItvLog;
import com.vallenex.android.utils.async.Pipeline;
import com.vallenex.android.utils.async.Present;
import com.vallenex.android.utils.async.Promise;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class PagerPromise<T> extends Promise<T> {
	private static final String TAG = "PagerPromise";
	protected final ItvSession session;
	
	protected int pageSize;
	/**
	 * Scroll distance from the loaded end that triggers the next page: 2/5 of a page, at least 1.
	 * For 50 this is 100/5 = 20; for 2 it is 4/5 = 0, raised to 1.
	 */
	private int minRemainingItems;
	private long requestTimestamp;
	private long responseTimestamp;
	/**
	 * Next page to fetch; it advances only when a full page arrives.
	 */
	private int nextPageNumber;
	private Promise<T> nextPagePromise;
	private boolean nextPageFailed;
	protected boolean isEndPageReached;
	/**
	 * Highest page requested in the current paging cycle; reset to -1 so that page 0 passes the
	 * check in doRequest.
	 */
	protected int requestedPageNumber;
	protected int maxHitIndex;
	/**
	 * Token from getState saved at the last page-0 request, compared on each poke and each reply.
	 */
	private Object refreshState;
	
	private final PageFactory<T> pageFactory;

	public PagerPromise(@NonNull ItvSession session, @NonNull PageFactory<T> pageFactory) {
		super(null);
		this.pageFactory = pageFactory;
		this.session = session;
		// pageSize starts at 0, so the equality check does not skip this call and
		// minRemainingItems gets set.
		setPageSize(50);
	}

	public void setPageSize(int pageSize) {
		if (pageSize == this.pageSize) return;

		this.pageSize = pageSize;
		this.minRemainingItems = Math.max(1, pageSize * 2/5);
		
		// A finished result was paged at the old size, so it is dropped entirely and the next poke
		// fetches it again.
		if (isFinished()) {
			forgetResult(Amnesia.FULL);
		} else if (isRunning()) {
			// The page in flight was requested with the old size, so it is not kept.
			this.nextPagePromise = null;
			refresh(Pipeline.Priority.CRITICAL);
		}
	}
	
	public long getRequestTimestamp() {
		return requestTimestamp;
	}

	public long getResponseTimestamp() {
		return responseTimestamp;
	}

	@Override
	protected void reset() {
		super.reset();
		resetPaging();
	}

	protected void resetPaging() {
		nextPageNumber = 0;
		requestedPageNumber = -1;
		maxHitIndex = 0;
		isEndPageReached = false;
		nextPageFailed = false;
	}
	
	private void doRequest(final int pageNumber) {
		final long requestTimestamp = System.currentTimeMillis();
		// Content is captured on the calling thread and passed to the factory when the task runs.
		final T savedContent = getContent();
		
		if (pageNumber == 0) {
			Object newRefreshState = getState();
			// Page 0 is already in flight for the same state, so only the requested marker is set
			// and no second fetch starts.
			if (newRefreshState.equals(this.refreshState) && this.nextPageNumber == 0 && this.nextPagePromise != null) {
				this.requestedPageNumber = 0;
				ItvLog.d(TAG, tag + ": doRequest " + pageNumber + " ignored");
				return;
			}
			this.requestTimestamp = requestTimestamp;
			this.refreshState = newRefreshState;
		}
		
		// Repeated triggers for a page already requested are ignored here.
		if (pageNumber > this.requestedPageNumber) {
			this.requestedPageNumber = pageNumber;
			ItvLog.d(TAG, tag + ": doRequest " + pageNumber);
			this.nextPagePromise = session.getBus().network.makePromise(new Callable<Promise<T>>() {
				@Override
				public Promise<T> call() throws Exception {
					return Promise.forValue(pageFactory.getPage(pageNumber, pageSize, savedContent));
				}
			});
			this.nextPagePromise.subscribe((Callback<T>)
					makePageCallback(nextPagePromise, pageNumber, pageSize, requestTimestamp, refreshState));
		}
	}

	@Override 
	public void poke(Pipeline.Priority priority, boolean block) {
		// A stale or failed result is dropped before poking, so the poke starts a fresh fetch.
		checkInvalidate();
		
		super.poke(priority, block);
	}
	
	public Promise<T> refresh(Pipeline.Priority priority) {
		if (getStatus() == Status.PENDING) {
			poke(priority);
		} else {
			resetPaging();
			doRequest(priority);
		}
		
		return this;
	}

	public boolean checkInvalidate() {
		forgetResult(Amnesia.FAILURES_ONLY);
		
		// True when neither running nor fulfilled, or when the state token has changed since the
		// last page-0 request.
		boolean needRefresh = ((isRunning() || isFullfilled()) && getState().equals(refreshState)) == false;
		if (needRefresh) {
			forgetResult(Amnesia.FULL);
		}
		
		return needRefresh;
	}
	
	public boolean checkRefresh() {
		boolean needRefresh = checkInvalidate();
		
		if (needRefresh) {
			refresh(Pipeline.Priority.CRITICAL);
		}
		
		return needRefresh;
	}
	
	public void itemHit(int position) {
		maxHitIndex = Math.max(position, maxHitIndex);
		
		// Only one page is fetched at a time; ensureContent decides whether a fetch is due.
		if (!isRunning() && null == nextPagePromise) {
			ensureContent();
		}
	}

	public boolean isEndPageReached() {
		return isEndPageReached;
	}

	public boolean isNextPageFailed() {
		return nextPageFailed;
	}

	@Override
	protected void doRequest(Pipeline.Priority priority) {
		doRequest(0);
	}
	
	private void ensureContent() {
		if (getStatus() == Status.PENDING) {
			poke();
		} else if (!isEndPageReached && isThresholdReached() && !nextPageFailed) {
			doRequest(nextPageNumber);
		}
	}
	
	private boolean isThresholdReached() {
		// With pageSize 50 and minRemainingItems 20, page 1 is fetched once position 30 is hit
		// (1*50-20), and page 2 once position 80 is hit.
		return maxHitIndex >= nextPageNumber * pageSize - minRemainingItems;
	}

	private Object getState() {
		return pageFactory.getState(requestTimestamp);
	}

	/**
	 * Captures the request's own values so that onPage can compare them with the current fields;
	 * the timestamp passed in is the time of the request.
	 */
	private Callback<Object> makePageCallback(final Promise<T> nextPage, final int pageNumber, 
			final int pageSize, final long responseTimestamp, 
			final Object requestState) {
		return new Callback<Object>() {
			@Override
			public void onFinish(final Future<Object> result) {
				PagerPromise.this.onPage(nextPage, pageNumber, pageSize, responseTimestamp, requestState, result);
			}
		};
	}
	
	private void onPage(Promise<T> nextPage, int pageNumber, int pageSize, long responseTimestamp,
			Object requestState, Future<Object> result) {
		
		// Clears the in-flight marker only if no newer request has replaced it.
		if (nextPage == this.nextPagePromise) {
			this.nextPagePromise = null;
		}
		
		// ignore responses that belong to an outdated request
		if (this.requestTimestamp > responseTimestamp
				|| this.nextPageNumber != pageNumber
				|| this.pageSize != pageSize
				|| this.refreshState != null && !this.refreshState.equals(requestState)) {
			// Outdated replies are dropped before any paging state changes.
			return;
		}
		
		boolean isSuccess = true;
		Object content = null;
		try {
			@SuppressWarnings("unchecked")
			T page = (T) result.get();
			int count = size(page);
			// Page 0 replaces the content; later pages go through the factory's accumulate, which
			// in the factories here appends to the current content and returns it.
			content = pageNumber != 0 ? pageFactory.accumulate(page, getContent()) : page;

			// A short page marks the end: 37 items from a request for 50 ends paging, but exactly
			// 50 leads to one more request.
			if (isEndOfPageReached(count, pageSize, pageNumber)) {
				this.isEndPageReached = true;
			} else {
				nextPageNumber++;
			}
		} catch (Exception e) {
			ItvLog.d(TAG, tag + ": Bad page: ", e);
			// Also reached when result.get throws for a failed fetch.
			nextPageFailed = true;
			isSuccess = false;
		} finally {
			if (pageNumber == 0) {
				// Recorded for page 0 even when it failed.
				this.responseTimestamp = responseTimestamp;
			}
		}
		
		// The paging counters are already updated, but only the most recently requested page is
		// published.
		if (requestedPageNumber != pageNumber) {
			return;
		}

		// The raw page-0 future is sent so that its failure reaches subscribers; a failed later
		// page leaves the published content unchanged.
		if (pageNumber == 0) {
			sendResult(result);
		} else if (isSuccess) {
			sendResult(new Present<>(content));
		}
	}
	
	private int size(T page) {
		// A null page counts as 0 items and therefore ends paging.
		return (page == null) ? 0 : pageFactory.size(page);
	}
	
	@Override
	protected void onFinish() {
		super.onFinish();
		
		if (isFullfilled()) {
			pageFactory.contentUpdated(this.getContent());
		}
		
		// Once page 0 lands, the next page is requested straight away if the viewer is already
		// past the threshold.
		ensureContent();
	}
	
	protected void sendResult(Future<Object> result) {
		internalCallback.onFinish(result, true);
	}
	
	/**
	 * Gets the next-page URL for the parent from the edge manager and parses the returned JSON
	 * array into a list.
	 */
	private static List<CommonInfo> getPage(ItvSession session, ItvParentObject parentObject, 
			boolean showRestrictedOnly, int pageNumber, int pageSize) throws MalformedURLException, EdgeCommException {
		String url2Call = session.getEdgeManager().getNextPageUrl(parentObject, showRestrictedOnly,
				pageNumber, pageSize);
		URL url = new URL(url2Call);

		JSONArray jsonArray = session.getEdgeManager().parseList(url, parentObject);		
		ItvList<CommonInfo> result = new ItvList<CommonInfo>();
		return result.parseFromJSONArray(jsonArray);
	} 

	/**
	 * Subclasses may override this to detect the end differently from a short page.
	 */
	protected boolean isEndOfPageReached(int count, int pageSize, int pageNumber) {
		return count < pageSize;
	}
	
	/**
	 * Wraps each fetched category list in a VodFilterResult and appends later pages into the
	 * existing result.
	 */
	public static class CategoryGOPPageFactory extends BasePageFactory<VodFilterResult> {

		public CategoryGOPPageFactory(ItvSession session, ItvParentObject parentObject) {
			super(session, parentObject);
		}

		@Override
		public VodFilterResult getPage(int pageNumber, int pageSize, VodFilterResult t) throws Exception {
			return new VodFilterResult(PagerPromise.getPage(session, (ItvParentObject) parentObject, getFilterRestricted(),
					pageNumber, pageSize));
		}

		@Override
		public VodFilterResult accumulate(VodFilterResult page, VodFilterResult content) {
			content.addNextPage(page);

			return content;
		}

		@Override
		public int size(VodFilterResult page) {
			return page.getFilteredVodList().size();
		}
	}
	
	public static class CategoryPageFactory extends BasePageFactory<List<CommonInfo>> {

		public CategoryPageFactory(ItvSession session, ItvParentObject parentObject) {
			super(session, parentObject);
		}

		@Override
		public List<CommonInfo> getPage(int pageNumber, int pageSize, List<CommonInfo> t) throws Exception {
			// The content argument is not used; each page is fetched on its own.
			return PagerPromise.getPage(session, (ItvParentObject) parentObject, getFilterRestricted(), pageNumber, pageSize);
		}

		@Override
		public List<CommonInfo> accumulate(List<CommonInfo> page, List<CommonInfo> content) {
			content.addAll(page);

			return content;
		}

		@Override
		public int size(List<CommonInfo> page) {
			return page.size();
		}
	}
	
	/**
	 * Fetches each page through the VOD filter address built from the parental lock and filter
	 * items, and keeps only the filtered list; merging and the state token come from the parent
	 * classes.
	 */
	public static class VodFilterStripePageFactory extends CategoryPageFactory {
		private final List<VodFilterItem> items;

		public VodFilterStripePageFactory(ItvSession session, ItvParentObject parentObject, List<VodFilterItem> items) {
			super(session, parentObject);
			this.items = items;
		}

		@Override
		public List<CommonInfo> getPage(int pageNumber, int pageSize, List<CommonInfo> _unused) throws Exception {
			ItvEdgeManager edgeManager = session.getEdgeManager();
			URL url = edgeManager.getVodFiltersAddress(pageNumber, session.getParental().isLocked(), pageSize, items);

			VodFilterResult result = edgeManager.getVodFilterResult(url, pageSize, (ItvParentObject)parentObject);

			return result.getFilteredVodList();
		}
	}
	
	public static class VodFilterPageFactory implements PageFactory<VodFilterResult> {
		private final ItvSession session;
		private final CommonInfo parentObject;
		private final List<VodFilterItem> items;

		public VodFilterPageFactory(ItvSession session, CommonInfo parentObject, List<VodFilterItem> items) {
			this.session = session;
			this.parentObject = parentObject;
			this.items = items;
		}

		@Override
		public VodFilterResult getPage(int pageNumber, int pageSize, VodFilterResult t) throws Exception {
			ItvEdgeManager edgeManager = session.getEdgeManager();
			URL url = edgeManager.getVodFiltersAddress(pageNumber, session.getParental().isLocked(),
					pageSize, items);

			return edgeManager.getVodFilterResult(url, pageSize, parentObject);
		}

		/**
		 * The token is the page-0 filter URL, so it changes when the parental lock or the items
		 * change; the timestamp is ignored.
		 */
		@Override
		public Object getState(long timestamp) {
			ItvEdgeManager edgeManager = session.getEdgeManager();
			try {
				return edgeManager.getVodFiltersAddress(0, session.getParental().isLocked(), 50, items);
			} catch (MalformedURLException e) {
				// Wraps the checked exception because getState declares none.
				throw new RuntimeException(e);
			}
		}

		@Override
		public VodFilterResult accumulate(VodFilterResult page, VodFilterResult content) {
			content.addNextPage(page);

			return content;
		}

		@Override
		public int size(VodFilterResult page) {
			return page.getFilteredVodList().size();
		}
	}
		
	/**
	 * getPage may run off the main thread, and getState's tokens are compared with equals.
	 */
	public interface PageFactory<T> {
		T getPage(int pageNumber, int pageSize, T content) throws Exception;
		Object getState(long requestTimestamp);

		T accumulate(T page, T content);
		int size(T page);
		
		default void contentUpdated(T data) {}
	}
	
	public static abstract class BasePageFactory <T> implements PageFactory<T> {
		
		private Object savedBaseState;
		private Object savedState;
		protected final Cacheable.Parent parentObject;
		protected final ItvSession session;

		public BasePageFactory(ItvSession session, Cacheable.Parent parentObject) {
			this.session = session;
			this.parentObject = parentObject;
		}
		
		@Override
		public Object getState(long requestTimestamp) {
			// A new token is the current time, so it differs from every earlier one.
			long timestamp = System.currentTimeMillis();
			
			Object baseState = getBaseState();
			boolean changed = baseState.equals(savedBaseState) == false;
			// If the base state flips, for example the parental lock turns on, or the parent has
			// expired since the request time, a new token is issued; otherwise the saved token is
			// returned again, so equals still holds.
			if (changed || parentObject.isExpired(requestTimestamp)) {
				savedBaseState = baseState;
				savedState = timestamp;
			}
			
			return savedState;
		}
		
		protected Object getBaseState() {
			return getFilterRestricted();
		}

		protected boolean getFilterRestricted() {
			// Restricted filtering applies only at API level 4 or higher, with a parental control
			// present and locked.
			return ItvEdgeManager.getApiLevel() >= 4 
					&& session.getParental() != null
					&& session.getParental().isLocked();
		}
	}
}

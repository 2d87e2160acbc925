/*
 * Callback interface through which a search implementation reports progress to its listener. It
 * covers search start, category results, an empty result, mixed-search category and content
 * results, per-type content completion, single matched items, completion with an error ID and end
 * key, and refresh requests.
 */
package com.obbetia.search;

import com.obbetia.api.AttributeEnums;
import com.obbetia.api.search.SearchInsum;

import java.util.List;

public interface SearchListenerTvos {
	public void onStartSearch();
	void onCategorySearchFinished(List<SearchInsum> result);
	void ResultEmpty();
	void onMixSearchCategoryFinished(int errorID,List<AttributeEnums> result);
	public void onMixSearchContentFinished(final MatchItems items); 
	public void onContentSearchFinished(final int type, final MatchItems items);
	public void AllSearchFinished();
	public void ContinueSearch(final MatchItems items);
	/**
	 * Passes the accumulated items together with the single item just matched, so a listener can
	 * update incrementally.
	 */
	public void onMatchedItem(final int searchType, final String quertString, final MatchItems items,final MatchItem item);
	public void onSearchFinished(final int searchType, final int errorID, final String quertString, final String endKey, final MatchItems items);
	public void onMixSearchContentReFresh(int searchType);
}

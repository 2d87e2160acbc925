/*
 * Callbacks from a SearchModule: onMatchedItem for each result as it is added, and
 * onSearchFinished when its search ends.
 */
package com.obbetia.search;

public interface SearchListener {
	public void onSearchFinished(SearchModule module, MatchItems items);
	public void onMatchedItem(SearchModule module, MatchItems items, MatchItem item);
}

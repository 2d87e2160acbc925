/*
 * Receives SearchEngineOct progress from its worker threads by type code and display name, plus
 * continued results, whole-search completion and an empty-result signal.
 */
package com.obbetia.search;

public interface SearchListenerOct {
	public void onStartSearch();
	public void onSearchFinished(int type, String name, MatchItems items);
	public void onMatchedItem(int type, String name, MatchItems items, MatchItem item);
	public void ContinueSearch (MatchItems items);
	public void ResultEmpty();
	public void AllSearchFinished();
}

/*
 * Sets up a remote client against a fixed search namespace, with or without an async callback
 * listener handed to the base class, and declares a MatchItem holder class for the fields of one
 * search hit.
 */
package com.obbetia.webservice.cloudsearch;

import com.obbetia.webservice.DataTable;
import com.obbetia.webservice.RemoteClient;

import java.util.Date;

public class Search extends RemoteClient {
	public Search() {
		super("http://obbetia.com/search", null);
	}

	public Search(IAsyncCallbackListener listener) {
		super("http://obbetia.com/search", listener);
	}

	/**
	 * Non-static inner class, so creating one needs an enclosing Search instance.
	 */
	public class MatchItem {
		public String title;
		public String description;
		public String sourceURL;
		public String targetURL;
		public Date resourceTime;
		public String iconURL;
	}

	public int commandSearch(String keyword, String searchType, int timeout) {
		return 0;
	}

	public int getSearchCount(int searchId) {
		return 0;
	}

	public DataTable getSearchResult(int searchId, int pageSize, int pageInex) {
		return null;
	}

	public void cancelSearching(int searchId) {

	}

	public void finish(int searchId) {

	}
}

/*
 * Search module that passes one name as all three base values; searching and running do nothing.
 */
package com.obbetia.search;

public class LocalAppSearchModule extends SearchModule implements Runnable {

	public LocalAppSearchModule(String moduleName) {
		super(moduleName, moduleName, moduleName);
	}

	@Override
	protected void searchItems(String keyword, int dataType) {
	}

	@Override
	public void run() {
	}
}

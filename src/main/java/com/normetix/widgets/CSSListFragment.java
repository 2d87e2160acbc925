package com.normetix.widgets;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.actionbarsherlock.app.SherlockListFragment;

/**
 * A list fragment fed by a cursor loader: subclasses make the loader (onCreateLoader) and show
 * each cursor it delivers (changeCursor); a reset hands them null.
 */
public abstract class CSSListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		changeCursor(null);
	}

	public abstract void changeCursor(Cursor c);
}

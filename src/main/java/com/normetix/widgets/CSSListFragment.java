package com.normetix.widgets;

import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.actionbarsherlock.R;
import com.actionbarsherlock.app.SherlockListFragment;

/**
 * A list fragment fed by a cursor loader: subclasses make the loader (onCreateLoader) and show
 * each cursor it delivers (changeCursor); a reset hands them null. Subclasses inflate their own
 * layouts, which ListFragment's setListShown refuses: here the list and its progress views are the
 * layout's listContainer and progressContainer (where it has none, the list simply stays shown).
 */
public abstract class CSSListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private View mListContainer;
	private View mProgressContainer;
	private boolean mListShown;

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		changeCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		changeCursor(null);
	}

	public abstract void changeCursor(Cursor c);

	@Override
	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	private void setListShown(boolean shown, boolean animate) {
		if (mListContainer == null && getView() != null) {
			mListContainer = getView().findViewById(R.id.listContainer);
			mProgressContainer = getView().findViewById(R.id.progressContainer);
		}
		if (mListShown == shown || mListContainer == null || mProgressContainer == null) {
			return;
		}
		mListShown = shown;
		View in = shown ? mListContainer : mProgressContainer;
		View out = shown ? mProgressContainer : mListContainer;
		if (animate) {
			out.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			in.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
		}
		in.setVisibility(View.VISIBLE);
		out.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		mListContainer = null;
		mProgressContainer = null;
		mListShown = false;
		super.onDestroyView();
	}
}

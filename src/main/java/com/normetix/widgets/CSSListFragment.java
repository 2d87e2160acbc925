/*
 * Bridges a cursor loader to a list fragment and switches between a list container and a progress
 * container in the fragment's own layout. The loader callbacks pass every delivered cursor to
 * changeCursor. A reset passes null, so the subclass drops its reference before the loader closes
 * the old cursor. Both public setListShown variants go through one private method, which either
 * animates or clears animations. When the layout lacks either container id, it falls back to
 * ListFragment's own handling.
 */
package com.normetix.widgets;

import android.database.Cursor;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.actionbarsherlock.R;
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

	/*
	 * The fragments' own layouts hold the list in a view with id listContainer and the loading
	 * indicator in progressContainer (ListFragment only finds its internal ids, so it refuses a
	 * custom layout); shown and hidden here as ListFragment does with its own.
	 */
	@Override
	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	@Override
	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	private void setListShown(boolean shown, boolean animate) {
		View root = getView();
		if (root == null) {
			return; // the view is gone (the screen closes): nothing to show
		}
		View list = root.findViewById(R.id.listContainer);
		View progress = root.findViewById(R.id.progressContainer);
		// When the layout lacks either custom id, the call falls back to ListFragment's own
		// version and keeps the animate choice.
		if (list == null || progress == null) {
			if (animate) {
				super.setListShown(shown);
			} else {
				super.setListShownNoAnimation(shown);
			}
			return;
		}
		View show = shown ? list : progress;
		View hide = shown ? progress : list;
		// The views are already in the requested state, so returning early avoids replaying the
		// fade each time a load finishes.
		if (show.getVisibility() == View.VISIBLE && hide.getVisibility() == View.GONE) {
			return;
		}
		if (animate) {
			hide.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			show.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
		} else {
			// Without animation, any fade still running is cleared, so it cannot finish after the
			// visibility change and leave a view half faded.
			hide.clearAnimation();
			show.clearAnimation();
		}
		hide.setVisibility(View.GONE);
		show.setVisibility(View.VISIBLE);
	}
}

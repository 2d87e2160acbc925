package com.obbetia.voip.ui.contact;

import android.support.v4.app.ListFragment;

/**
 * The list fragment BaseLoaderListFragment builds on (support library, so it can use a loader).
 */
public abstract class LoaderListFragment extends ListFragment {
}

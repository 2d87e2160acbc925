/*
 * Abstract contract for a plugin manager that is first initialised with an Android Context and
 * then lists its file browser data loaders.
 */
package com.obbetia.filebrowser;

import android.content.Context;

import com.obbetia.filebrowser.base.FileBrowserDataLoader1;

import java.util.List;

public abstract class SkyMediaServicePluginManager {
	abstract public void init(Context context);
	abstract public List<FileBrowserDataLoader1> getPluginList();
}

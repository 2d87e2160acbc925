/*
 * The host's part of Android's class loading: Robolectric opens no dex files, so a DexClassLoader
 * (or any BaseDexClassLoader) finds the classes its parent lacks in the plain class files of the
 * jars on its dex path, as the plugin jars of PLUGIN_DIR hold them. A path that is no file gives
 * ClassNotFoundException, as on a device. Set for all runs in robolectric.properties.
 */
package com.obbetia.voip.start;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
	@RealObject
	private BaseDexClassLoader real;
	/**
	 * Created by the first findClass call and reused after that, so each loader opens its jars
	 * into a single URLClassLoader and later lookups go through it.
	 */
	private URLClassLoader jars;

	@Implementation
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		if (jars == null) {
			List<URL> urls = new ArrayList<URL>();
			// The dex paths are read by reflection from the real loader's pathList, so they are
			// exactly the ones the loader was constructed with.
			Object pathList = ReflectionHelpers.getField(real, "pathList");
			for (String path : ReflectionHelpers.<List<String>>callInstanceMethod(pathList, "getDexPaths")) {
				try {
					urls.add(new File(path).toURI().toURL());
				} catch (java.net.MalformedURLException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
			// The parent is the real loader's parent, not the real loader. Classes the parent has
			// are therefore taken from it first, and a miss does not come back into this
			// findClass.
			jars = new URLClassLoader(urls.toArray(new URL[0]), real.getParent());
		}
		return jars.loadClass(name);
	}
}

package com.obbetia.utils;

import java.io.File;

import dalvik.system.DexClassLoader;

public class SkyPlugInLoader {
	/** Loads cls from the jar (optimized into optDir) and returns a new instance of it. */
	public static Object load(String optDir, ClassLoader parent, File jar, String cls) throws Exception {
		if (parent == null)
			parent = SkyPlugInLoader.class.getClassLoader();
		DexClassLoader loader = new DexClassLoader(jar.getAbsolutePath(), optDir, null, parent);
		return loader.loadClass(cls).newInstance();
	}
}

/*
 * Checks SkyGeneralConfig's defaults and its XML overrides. The class reads its file only once,
 * during static initialization, so each case needs a fresh copy of it. load builds a child-first
 * class loader for the framework package, points the skydir property at a temp folder, initializes
 * the class and returns its getConfig method. call reaches the other static getters on that same
 * copy through reflection.
 */
package com.obbetia.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Test;

/**
 * SkyGeneralConfig reads SKY_DIR/general_config.xml once, when its class loads; each case loads a
 * fresh copy of the framework classes with the "skydir" property pointing at its own folder.
 */
public class SkyGeneralConfigTest {

	private static Method load(File skydir) throws Exception {
		final URL classes = SkyGeneralConfig.class.getProtectionDomain().getCodeSource().getLocation();
		// Classes outside the framework package go to the parent as usual. Framework classes are
		// defined again by this loader from the same code location, so their static state starts
		// fresh.
		ClassLoader fresh = new URLClassLoader(new URL[] { classes }, SkyGeneralConfigTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith("com.obbetia."))
					return super.loadClass(name, resolve);
				// The per-name lock and the findLoadedClass check keep this loader from defining
				// one class twice.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
		String old = System.getProperty("skydir");
		System.setProperty("skydir", skydir.getPath());
		try {
			// Passing true runs the static initializer now, while skydir still points at the test
			// folder.
			Class<?> cfg = Class.forName(SkyGeneralConfig.class.getName(), true, fresh);
			return cfg.getMethod("getConfig", String.class);
		} finally {
			// The old value is restored, or /skydir is set when there was none, because
			// System.setProperty throws on a null value.
			System.setProperty("skydir", old == null ? "/skydir" : old);
		}
	}

	private static String call(Method m, String name, String key) throws Exception {
		// String.valueOf turns the getter's int or boolean into text, and a null into the text
		// null.
		return String.valueOf(m.getDeclaringClass().getMethod(name, String.class).invoke(null, key));
	}

	private static File dirWith(String xml) throws Exception {
		File dir = Files.createTempDirectory("skydir").toFile();
		// A null xml leaves the folder without a config file, so only defaults apply.
		if (xml != null) {
			FileWriter w = new FileWriter(new File(dir, "general_config.xml"));
			w.write(xml);
			w.close();
		}
		return dir;
	}

	/** Job: defaults without a file, and a file that overrides one and adds others. */
	@Test
	public void defaultsThenFileOverrides() throws Exception {
		File bare = dirWith(null);
		Method m = load(bare);
		// Without a file, the directory defaults are built from the skydir path, and a key with no
		// default reads as null through getConfig and as 0 through getIntConfig.
		assertEquals(bare.getPath() + "/database/", m.invoke(null, "DB_DIR"));
		assertEquals(bare.getPath() + "/plugins", m.invoke(null, "PLUGIN_DIR"));
		assertNull(m.invoke(null, "FORE_TASK_THREADING"));
		assertEquals("0", call(m, "getIntConfig", "FORE_TASK_THREADING"));

		File dir = dirWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SkyGeneralCfgs>\n"
				+ " <config name=\"DB_DIR\" value=\"/data/db\" />\n"
				+ " <config name=\"FORE_TASK_THREADING\" value=\"3\" />\n"
				+ " <config name=\"LogRequest\" value=\"TRUE\" />\n</SkyGeneralCfgs>\n");
		m = load(dir);
		assertEquals("/data/db", m.invoke(null, "DB_DIR"));
		// A default the file leaves alone still comes from skydir, while the file's TRUE reads
		// back as true.
		assertEquals(dir.getPath() + "/res", m.invoke(null, "RES_DIR"));
		assertEquals("3", call(m, "getIntConfig", "FORE_TASK_THREADING"));
		assertEquals("true", call(m, "getBoolConfig", "LogRequest"));
	}

	@Test
	public void fileWithAnotherRootIsIgnored() throws Exception {
		File dir = dirWith("<Configs><config name=\"DB_DIR\" value=\"/x\" /></Configs>");
		// The root element is not SkyGeneralCfgs, so the file's value is not used and DB_DIR keeps
		// its default.
		assertEquals(dir.getPath() + "/database/", load(dir).invoke(null, "DB_DIR"));
	}
}

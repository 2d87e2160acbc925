package com.obbetia.plugin;

import android.content.Context;
import android.util.Log;

import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Define and manage function list of a modual.
 *
 */
public abstract class Modual
{
	/**
	 * Root modual of a platform or device feature: it holds named configuration functions, and a
	 * Platform merges these into its own list when the modual is registered.
	 */
	private static final String TAG = "PluginModual";
	/**
	 * A named function that reads and writes its configuration as SkyData; when showUI is true,
	 * registering the function also adds its name to uiList.
	 */
	public static abstract class ModualFunction
	{
		public boolean showUI = false;

		/** Get configuration of a function  */
		public abstract SkyData getConfig();

		/** Set configuration of a function  */
		public abstract int setConfig(SkyData data);

		public ModualFunction()
		{
			showUI = false;
		}

		public ModualFunction(boolean showUI)
		{
			this.showUI = showUI;
		}
	}

	/** Android context information */
	protected Context mContext = null;

	/** Modual type  */
	protected String type = null;

	/** Function list */
	protected HashMap<String, ModualFunction> functionList = new HashMap<String, ModualFunction>();

	/** UI function list */
	protected ArrayList<String> uiList = new ArrayList<String>();

	/** Platform which the modual belong to */
	private Platform platform = null;

	/**
	 * Initialize modual.
	 */
	public abstract void init();

	public Modual(Context context)
	{
		mContext = context;
	}

	/**
	 * Returen function list
	 * @return function list
	 */
	public HashMap<String, ModualFunction> getList()
	{
		// Returns the live map, not a copy; Platform.regModual reads from it directly.
		return functionList;
	}

	/**
	 * Return ui function list
	 * @return ui function list
	 */
	public ArrayList<String> getUiList()
	{
		return uiList;
	}

	/**
	 * Clear the function list
	 */
	public void clear()
	{
		functionList.clear();
	}

	/**
	 * Set modual type
	 * @param t Modual type
	 */
	protected void setType(String t)
	{
		type = t;
	}

	/**
	 * Get modual type
	 * @return modual type
	 */
	public String getTypeName()
	{
		return type;
	}

	/**
	 * Register function
	 * @param configName name of function
	 * @param function implement of function
	 */
	public void regFunction(String configName, ModualFunction function)
	{
		// Re-registering a name replaces the earlier function in functionList. uiList only grows
		// here, because neither removeFunction nor clear touches it.
		removeFunction(configName);
		functionList.put(configName, function);
		// A null function is stored by put and then throws NullPointerException on this read.
		if (function.showUI)
		{
			uiList.add(configName);
		}
	}

	/**
	 * Remove function
	 * @param configName name of function
	 */
	public void removeFunction(String configName)
	{
		ModualFunction func = functionList.get(configName);
		if (func != null)
			functionList.remove(configName);
	}

	/**
	 * Get configuration of a function
	 * @param configName configuration name
	 * @return configuration information
	 */
	public String getConfig(String configName)
	{
		// An unknown name gives null. A function that returns null gives the text of an empty
		// SkyData, so callers can tell a missing function from a missing value.
		ModualFunction func = functionList.get(configName);
		if (func != null)
		{
			// Wall-clock milliseconds, used only for the log line; the returned value does not
			// depend on it.
			long dw = System.currentTimeMillis();
			SkyData val = func.getConfig();
			long d = System.currentTimeMillis();
			Log.i(TAG, configName + ".getConfig spend:" + (d - dw));
			if (val == null)
				val = new SkyData();
			return val.toString();
		}
		return null;
	}

	/**
	 * Set configuration for a function
	 * @param configName configuration name to set
	 * @param val new configuration value
	 * @return result of the function, -1 if no such function
	 */
	public int setConfig(String configName, SkyData val)
	{
		// Unknown names are logged and give -1. Otherwise the function's own return code is passed
		// through unchanged, so a function that itself returns -1 looks the same as a missing one.
		ModualFunction func = functionList.get(configName);
		if (func != null)
		{
			long dw = System.currentTimeMillis();
			int ret = func.setConfig(val);
			long d = System.currentTimeMillis();
			Log.i(TAG, configName + ".setconfig spend:" + (d - dw));
			return ret;
		}
		else
		{
			Log.e(TAG, "no implement function " + configName);
		}
		return -1;
	}

	/**
	 * Check if have configuration function
	 * @param configName configuration name
	 * @return true means exist, false means not exist
	 */
	public boolean hasConfig(String configName)
	{
		ModualFunction func = functionList.get(configName);
		return func != null;
	}

	/**
	 * Set platform object
	 */
	public void setPlatform(Platform p)
	{
		platform = p;
	}

	/**
	 * Return platform object
	 * @return platform object
	 */
	public Platform getPlatform()
	{
		return platform;
	}
}

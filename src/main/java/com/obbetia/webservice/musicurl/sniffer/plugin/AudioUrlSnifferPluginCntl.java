/*
 * Loads an audio URL sniffing plugin class from a jar in the configured plugin directory and
 * forwards every query to it. getInstance creates the controller once. The static plugin field is
 * set only by a successful load, so the delegating methods belong on a controller that getInstance
 * returned non-null.
 */
package com.obbetia.webservice.musicurl.sniffer.plugin;

import android.content.Context;
import android.util.Log;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SkyPlugIn;

import dalvik.system.DexClassLoader;

import java.io.File;


public class AudioUrlSnifferPluginCntl {

	private static final String TAG = "dev << AudioUrlSnifferPluginCntl";
	
	private static final String PLUGIN_NAME = "AudioUrlSnifferPlugin";
	private static final String PLUGIN_CLASS = "com.obbetia.url.resolver.plugin.AudioUrlSnifferPlugin";
	
	private static IAudioURLSnifferPlugin mPlugin = null;
	private static AudioUrlSnifferPluginCntl mController = null;
	
	/**
	 * Returns false when the plugin directory is missing or when loading, instantiating or casting
	 * the class throws.
	 */
	private boolean createPlugin(Context context)
	{		
		try{
			Log.d(TAG, TAG+PLUGIN_NAME+" loading... plugin");
			
			String dir = SkyGeneralConfig.getConfig("PLUGIN_DIR");
			
			File file = new File(dir);
			if(!file.exists() || !file.isDirectory())
			{
				Log.d(TAG, "plugin dir "+dir+"does not exist or not a directory.");
				return false;
			}
			
			// Load the plugin class from its jar in the plugin directory
			String dex = dir + File.separator + PLUGIN_NAME + ".jar";
			// Optimised dex output goes to TEMP_DIR, native libraries are searched in PLUGIN_DIR,
			// and classes not in the jar resolve through the app's loader.
			DexClassLoader cl = new DexClassLoader(dex,
					SkyGeneralConfig.getConfig("TEMP_DIR"),
					SkyGeneralConfig.getConfig("PLUGIN_DIR"),
					context.getClassLoader());
			
			mPlugin = (IAudioURLSnifferPlugin) cl.loadClass(PLUGIN_CLASS).newInstance();
			if(mPlugin==null)
			{
				Log.d(TAG, TAG+PLUGIN_NAME+" load controller failed!!!");
				return false;
			}			
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "load "+PLUGIN_NAME+" exception!!");
			Log.d(TAG, TAG+"load "+PLUGIN_NAME+" exception!!");
			return false;
		}

		Log.d(TAG,TAG+PLUGIN_NAME+" loaded " + " compress plugin");
		
		return true;
	}
	
	public static AudioUrlSnifferPluginCntl getInstance(Context context) {
		
		if(mController == null) {
			mController = new AudioUrlSnifferPluginCntl();
			// On failure the field is cleared, so a later call tries the load again instead of
			// keeping a controller with no plugin.
			if(!mController.createPlugin(context)) {
				mController = null;
			}
		}
		
		return mController;
	}
	
	public String getName()
	{
		return mPlugin.getName();
	}
	
	public int getVersion()
	{
		return mPlugin.getVersion();
	}
	
	public String getProducer()
	{
		return mPlugin.getProducer();
	}
	
	public String getCompatible()
	{
		return mPlugin.getCompatible();
	}
	
	public String getCategorie()
	{
		return mPlugin.getCategorie();
	}
	
	public boolean isCompatible(String TVmodel)
	{
		return mPlugin.isCompatible(TVmodel);
	}
	
	public AudioUrlResult getAudioURLResult(String url) {
		return mPlugin.getAudioURLResult(url);
	}
	
	/**
	 * The loaded class is cast to this interface, so it must implement it or the cast throws and
	 * createPlugin returns false.
	 */
	public static interface IAudioURLSnifferPlugin extends SkyPlugIn{	
		AudioUrlResult getAudioURLResult(String url);
	}
}

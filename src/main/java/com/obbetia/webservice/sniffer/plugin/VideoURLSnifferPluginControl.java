/*
 * Lazily loads a video URL sniffer plug-in from a jar in the configured plug-in directory through
 * a DexClassLoader, and exposes it behind a singleton. getInstance must succeed before any
 * delegate method is used, because every getter forwards straight to the static plug-in instance.
 * A failed load leaves the controller null, so the next getInstance call tries again.
 */
package com.obbetia.webservice.sniffer.plugin;

import android.content.Context;
import android.util.Log;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.utils.SkyPlugIn;

import dalvik.system.DexClassLoader;

import java.io.File;

public class VideoURLSnifferPluginControl
{
	
	static private final String TAG = "dev << VideoURLSnifferPluginControl";


	
	private static final String PLUGIN_NAME  = "VideoUrlSnifferPlugin";
	private static final String PLUGIN_CLASS = "com.obbetia.url.resolver.plugin.VideoURLSnifferPluginCtl";
	private static VideoURLSnifferPluginControl mController = null;
	private static IVideoURLSnifferPlugin mPlugin = null;
	
	private boolean createPlugin(Context context)
	{
		try{
			Log.d(TAG,"dev << VideoURLSnifferPluginControl" + "loading... plugin");
			String pluginPath = SkyGeneralConfig.getConfig("PLUGIN_DIR");
			
			File pluginDir = new File(pluginPath);
			// A missing directory returns false before any class loading, and getInstance then
			// discards the controller.
			if( !pluginDir.exists() || !pluginDir.isDirectory() )
			{
				Log.d(TAG, "plugin dir " + pluginPath + "does not exist or not a directory.");
				return false;
			}else {
				String jarPath = pluginPath + File.separator + PLUGIN_NAME + ".jar";
				// The jar is looked up as PLUGIN_DIR/VideoUrlSnifferPlugin.jar; TEMP_DIR receives
				// the optimized dex, and PLUGIN_DIR also serves as the native library path. The
				// app's class loader is the parent, so shared types such as the interface resolve
				// to the same classes. If the loaded class does not implement
				// IVideoURLSnifferPlugin, the cast throws and the catch below returns false.
				mPlugin = (IVideoURLSnifferPlugin)new DexClassLoader(jarPath,
						SkyGeneralConfig.getConfig("TEMP_DIR"),//优化后的dex输出路径
						SkyGeneralConfig.getConfig("PLUGIN_DIR"),//lib路径
						context.getClassLoader())
				.loadClass(PLUGIN_CLASS)
				.newInstance();
				
				if( null == mPlugin )
				{
					Log.d(TAG,"dev << VideoURLSnifferPluginControl" + "load controller failed!!!");
					return false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, "load tvcontroller exception!!");
			Log.d(TAG,"dev << VideoURLSnifferPluginControl" + "load tvcontroller exception!!");
			return false;
		}
		Log.d(TAG,"dev << VideoURLSnifferPluginControl" + "loaded " + " compress plugin");
		return true;
	}
	
	public static VideoURLSnifferPluginControl getInstance(Context context)
	{
		if( mController == null)
		{
			mController = new VideoURLSnifferPluginControl();
			if( mController.createPlugin(context) == false )
			{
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

	
	public VideoURLResult getVideoURLResult(String url) 
	{
		
		return mPlugin.getVideoURLResult(url);
	}
	
	/**
	 * Contract the loaded class must implement. The name, version, producer, compatibility and
	 * category methods forwarded above come from SkyPlugIn.
	 */
	public interface 
	IVideoURLSnifferPlugin extends 
	SkyPlugIn
	{
		VideoURLResult getVideoURLResult(String url);
	}

	
}

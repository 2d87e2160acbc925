/*
 * Loads bitmaps from the app's assets or through BitmapDecode and keeps them in one size-limited
 * cache, reached through the getManager singleton. Callers fetch images with getImage or
 * getImageById and call finishUsingImage once they stop needing a bitmap. They may instead release
 * the bitmap, which recycles it. Eviction removes only entries that have been finished, and it
 * takes the one used longest ago. loadImage bypasses the cache, so bitmaps from it are neither
 * counted nor recycled here.
 */
package com.obbetia.ui.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obbetia.platform.BitmapDecode;
import com.obbetia.utils.SkySystemUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class AssetResManager {
	private static AssetResManager manager = null;
	
	/**
	 * loadImageToCache compares this limit with the summed getRowBytes()*getHeight() values of the
	 * cached bitmaps.
	 */
	private ImageCache imageCache = new ImageCache(50L);
	
	public static AssetResManager getManager()
	{
		if (manager == null)
		{
			manager = new AssetResManager();
		}
		
		return manager;
	}
	
	public boolean init(long imageCacheSize)
	{
		return true;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		this.cleanup();
		super.finalize();
	}
	
	public void cleanup()
	{
	    imageCache.release();
	}
	
	public Bitmap getImage(Context c, String res_id)
	{
		// res_id is used as the asset path as it is; getImageById converts an id into a path
		// first.
		return imageCache.getAssetImage(c, res_id);
	}
	public Bitmap getImage(String path){
		return imageCache.getImage(path);
	}
	public Bitmap getImageById(Context c, String res_id)
	{
		return imageCache.getAssetImage(c, imgIdtoPath(res_id));
	}
	// "dir_name" -> "dir/name.png"
	public String imgIdtoPath(String res_id){
		// The id is split at its first underscore, so "Icon_Wifi_On" becomes "icon/wifi_on.png".
		// An id with no underscore makes indexOf return -1, and then substring throws.
		String id = res_id.toLowerCase();
		int index = id.indexOf("_");
		String path = id.substring(0,index)+"/"+id.substring(index+1,id.length())+".png";
		return path;
	}
	public Bitmap loadImage(String res_id)
	{
		return imageCache.loadImage(res_id);
	}
	public void releaseImage(Bitmap bitmap)
	{
		imageCache.release(bitmap);
	}
	
	public void finishUsingImage(Bitmap bitmap)
	{
		imageCache.finish(bitmap);
	}
	
	public void releaseImage(String res_id)
	{
		imageCache.release(res_id);
	}
	
	public String getImagePath(String res_id)
	{
		return imageCache.getImagePath(res_id);
	}
	
	class ImageCache
	{
		private boolean needCache = true;
		private long allowCacheSize = 0;
		private long  totalCachedSize = 0;
		
		/**
		 * cached_images maps each id to its entry, and image_map maps each cached bitmap back to
		 * its id so that finish and release(Bitmap) can find the entry. release(String) removes
		 * from both maps, which keeps them in step.
		 */
		private HashMap<String, CacheItem> cached_images = new HashMap<String, CacheItem>();
		private HashMap<Bitmap, String> image_map = new HashMap<Bitmap, String>();
		
		public ImageCache(long cacheSize)
		{
			this.allowCacheSize = cacheSize;
		}
		
		public synchronized void release()
		{
			Iterator<String> keyIter = cached_images.keySet().iterator();
			while (keyIter.hasNext())
			{
				String key = keyIter.next();
	      		
				release(key);
				// release(key) modifies the map, so start a fresh iterator
				keyIter = cached_images.keySet().iterator();
			}
		}
		
		public String getImagePath(String res_id)
		{
			return res_id;
		}
		
		public synchronized Bitmap getImage(String res_id)
		{
			CacheItem item = (CacheItem)cached_images.get(res_id);
			// A missing entry, or one whose bitmap was recycled, is reloaded. If loading fails,
			// nothing is cached and null is returned.
			if (item == null || item.image.isRecycled())
			{
				String imagePath = this.getImagePath(res_id);
				if (imagePath == null)
				{
					return null;
				}
				
				item = new CacheItem();
				item.imagePath = imagePath;
				item.image = loadImageToCache(imagePath);
				if (item.image != null){
					Log.i("", "Load image succeeded:" +res_id);
					item.imageSize = item.image.getRowBytes()*item.image.getHeight();
					cached_images.put(res_id, item);
					image_map.put(item.image, res_id);
				}
			}
			// Each handout raises the use count, records the time and marks the image as in use,
			// which shields it from eviction until finish is called.
			item.usedTimes++;
			item.lastUseTime = (new Date()).getTime();
			item.waitForUsing = true;
			
			return item.image;
		}
		
		public synchronized Bitmap getAssetImage(Context c,String res_id)
		{
			CacheItem item = (CacheItem)cached_images.get(res_id);
			if (item == null || item.image.isRecycled())
			{
				String imagePath = this.getImagePath(res_id);
				if (imagePath == null)
				{
					return null;
				}
				
				item = new CacheItem();
				item.imagePath = imagePath;
				item.image = loadImageToCache(c,imagePath);
				if (item.image != null){
					item.imageSize = item.image.getRowBytes()*item.image.getHeight();
					cached_images.put(res_id, item);
					image_map.put(item.image, res_id);
				}
			}
			item.usedTimes++;
			item.lastUseTime = (new Date()).getTime();
			item.waitForUsing = true;
			
			return item.image;
		}
		
		public void finish(Bitmap bitmap)
		{
			// While caching is on, finishing only clears the in-use flag: the bitmap stays cached
			// but can now be evicted. A bitmap not in image_map is ignored.
			if (!needCache){
				this.release(bitmap);
			}else{			
				String id = image_map.get(bitmap);
				if (id != null)
				{
					CacheItem item = (CacheItem)cached_images.get(id);
					if (item != null)
					{
						item.waitForUsing = false;
					}
				}
			}
		}
		
		public void release(Bitmap bitmap)
		{
			String foundKey = image_map.get(bitmap);
			release(foundKey);
		}
		
		public synchronized void release(String res_id)
		{
			if (res_id != null)
			{

				CacheItem item = cached_images.get(res_id);
				if (item != null)
				{
				 	image_map.remove(item.image);
				 	// The bitmap is recycled here, so a caller that still holds it must not draw
				 	// it afterwards.
				 	item.image.recycle();
				 	Log.i("", "recycle image:"+res_id);
				 	totalCachedSize -= item.imageSize;
				}
				
				cached_images.remove(res_id);
			}
		}
		
		public Bitmap loadImage(String image_path)
		{
			Bitmap bm = BitmapDecode.getDecode().decode(image_path);
			return bm;
		}
		
		public Bitmap loadImageForPlayer(String image_path)
		{
			Bitmap bm = BitmapDecode.getDecode().decodeForPlayer(image_path);
			return bm;
		}
		
		private synchronized Bitmap loadImageToCache(String image_path)
		{
			Bitmap bm = loadImage(image_path);
			if (bm != null)
			{
				// The new bitmap is counted before eviction runs, but it is not yet in
				// cached_images, so the loop below can never evict the image that is about to be
				// returned.
				totalCachedSize += (bm.getRowBytes()*bm.getHeight());
			}
		   
			// evict least recently used images until the cache fits again
			boolean success = true;
			// The loop stops once the total fits or no idle entry remains, so the cache can stay
			// over its limit while every image is in use.
			while (totalCachedSize > allowCacheSize && success)
			{
				success = deleteLeastImageByLastUsed();
			}
			
			return bm;
		}
		
		private synchronized Bitmap loadImageToCache(Context c,String image_path){
			AssetManager assetManager = c.getAssets();
			Bitmap bm = null;
			// assets are stored per display resolution
			int width = SkySystemUtil.getDisplayWidth(null);
			// Assets sit under a folder for each screen width. At 1920, "icon/wifi_on.png" is
			// opened as "1080p/icon/wifi_on.png"; at 1280 it is opened under "720p/"; other widths
			// use the path with no prefix.
			if(width == 1920){
				image_path = "1080p/"+image_path;
			}
			if(width == 1280){
				image_path = "720p/"+image_path;
			}
			try {
				InputStream is = assetManager.open(image_path);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bm != null)
			{
				totalCachedSize += (bm.getRowBytes()*bm.getHeight());
			}
		   
			boolean success = true;
			while (totalCachedSize > allowCacheSize && success)
			{
				success = deleteLeastImageByLastUsed();
			}
			
			return bm;
		}
		
		
		private boolean deleteLeastImageByUsedTimes()
		{
			Set<String> keys = cached_images.keySet();
			String[] keyArray = keys.toArray(new String[0]);

			long deletedSize = -1;
			String key = "";
			int usedTimes = Integer.MAX_VALUE;
		
			// This picks the entry with the fewest handouts and ignores the in-use flag.
			for (int i=0;i<keyArray.length;i++)
			{
				CacheItem item = cached_images.get(keyArray[i]);
				if (item.usedTimes < usedTimes)
				{
					key = keyArray[i];
					usedTimes = item.usedTimes;
					deletedSize = item.imageSize;
				}
			}
			
			release(key);
			return true;
		}
		
		private boolean deleteLeastImageByLastUsed()
		{
			Set<String> keys = cached_images.keySet();
			String[] keyArray = keys.toArray(new String[0]);

			long deletedSize = -1;
			String key = null;
			long lastUsedTime = Long.MAX_VALUE;
		
			for (int i=0;i<keyArray.length;i++)
			{
				CacheItem item = cached_images.get(keyArray[i]);
				// Only idle entries are candidates. For example, with A idle at time 200, B idle
				// at 150 and C in use at 100, B is the one evicted.
				if (!item.waitForUsing && item.lastUseTime < lastUsedTime)
				{
					key = keyArray[i];
					lastUsedTime = item.lastUseTime;
					deletedSize = item.imageSize;
				}
			}
			
			// Returning false when no entry is idle, or the cache is empty, ends the caller's
			// eviction loop instead of letting it spin.
			if (key == null)
			{
				return false;
			}
			
			release(key);
			return true;
		}
		
		class CacheItem
		{
			int usedTimes;
			long lastUseTime;
			Bitmap image;
			long imageSize;
			String imagePath;
			boolean waitForUsing;
		}
	}
}

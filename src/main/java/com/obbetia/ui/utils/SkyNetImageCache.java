/*
 * Keeps downloaded bitmaps in two static levels keyed by their URL: a strong-reference LruCache
 * limited to 10 MiB of pixel bytes, and a soft-reference map that receives whatever the LruCache
 * drops. getBitmap checks the hard level, then the soft level, and on a miss queues an
 * ImageHttpLoader on the thread pool and returns null at once. The loader fetches and decodes the
 * image, stores it through putBitmap and hands it to the listener, so callers receive misses only
 * through loadFinished. The caches are shared by every instance.
 */
package com.obbetia.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.obbetia.utils.ThreadPool;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

public class SkyNetImageCache implements SkyNetImageListener	
{

	Context mContext;
	private ThreadPool threadPool;
	/**
	 * The third argument true makes iteration follow access order; 40 is only the initial
	 * capacity, and the map never removes entries by itself.
	 */
	private static LinkedHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache =
			new LinkedHashMap<String, SoftReference<Bitmap>>(SkyNetImageCache.SOFT_CACHE_CAPACITY, 0.75f, true);
	private static LruCache<String, Bitmap> sHardBitmapCache ;
	private static SkyNetImageCache imageCache;
    public static interface ImageLoadListener
    {
    	public void loadFinished(String imageurl, Bitmap bitmap);
    }
	
	private static final int hardCachedSize = 10 * 1024 * 1024;
	private static final int SOFT_CACHE_CAPACITY = 40;
	
	static 
	{
		  // The limit is counted in bytes because sizeOf returns pixel bytes, not 1 per entry.
		  sHardBitmapCache = new LruCache<String, Bitmap>(hardCachedSize) {
		        @Override
		        public int sizeOf(String key, Bitmap value) {
              	// A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000; about 262
              	// of those fill the 10,485,760-byte limit.
              	return value.getRowBytes()*value.getHeight();
		        }
		        @Override
		        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		            // Bitmaps leaving the hard cache are kept in the soft-reference cache.
		   	   	    	Log.v("HOMEPAGE", "hard cache is full , push to soft cache");
				// LruCache also calls this when put replaces an existing key (evicted is false),
				// so a replaced bitmap lands in the soft map too.
				sSoftBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
					}
		   	 };
		
		
		// Eager singleton; because the constructor also assigns imageCache, any later new
		// SkyNetImageCache() becomes the instance getSkyNetImageCache returns.
		imageCache = new SkyNetImageCache();
	}
	
	
	
	
	/**
	 * Null bitmaps are rejected and reported with false so nothing empty is cached.
	 */
	private boolean putBitmap(String url,Bitmap bitmap)
	{
		  if (bitmap != null)
	        {
	            synchronized (sSoftBitmapCache)
	            {
	            	sHardBitmapCache.put(url, bitmap);
	            	return true;
	            }
	        }
		  return false;		
	}
	
	public Bitmap getBitmap(String imageurl,ImageLoadListener listener)
	{
		if(imageurl == null)
		{
			return null;
		}
		return getBitmapEx(imageurl,listener);
	}
	
	/**
	 * A soft hit is returned without being moved back into the hard cache; repeated misses for one
	 * URL before a download ends each queue their own download.
	 */
	private Bitmap getBitmapEx(String imageurl,ImageLoadListener listener)
	{
		 Bitmap bitmap;
		 synchronized (sHardBitmapCache)
	        {
	            bitmap = sHardBitmapCache.get(imageurl);  

	              if (bitmap != null)
	              {
					  return bitmap;
				  }
	        }
 
		 synchronized (sSoftBitmapCache)
		 {
	         SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(imageurl);
				if (bitmapReference != null)
				{
					bitmap = bitmapReference.get();					

					if (bitmap != null)
	        		{
						
		        		return bitmap;
		        	}
	        		else
		        	{
	        			// The referent was cleared by the garbage collector, so the stale key is
	        			// dropped before refetching.
	        			Log.v("HOMEPAGE", "soft reference 已经被回收");
		        		sSoftBitmapCache.remove(imageurl);
		        		downloadUrl(imageurl,listener);
			        }
				}
				else
				{
					downloadUrl(imageurl,listener);
				}
				
		 }
				

				  
		return null;		
	}
	
	public SkyNetImageCache()
	{
		threadPool = new ThreadPool(2, 15);
		threadPool.setPriority(Thread.NORM_PRIORITY);
		imageCache = this;
	}
	
	public static SkyNetImageCache getSkyNetImageCache()
	{
		return imageCache;
	}
	
	public void downloadUrl(String urlstring,ImageLoadListener mListener)
    {
        threadPool.execute(new ImageHttpLoader(urlstring,mListener));
    }

	/**
	 * The SkyNetImageListener callbacks are empty here, and nothing in this class calls them.
	 */
	public void onFinished(String orgurl, String absolute_path) 
	{
		
	}

	
	public class ImageHttpLoader implements Runnable
	{
		private String murl;
		private ImageLoadListener mListener = null;
		
		ImageHttpLoader(String url,ImageLoadListener listener)
		{
			murl = url;
			mListener = listener;
		}
		
		public void run() 
		{
			try 
			{
				// Any exception, a null decode or a non-200 reply leaves the caches untouched and
				// the listener uncalled.
				Bitmap m_DownloadedBitmap = getImage(murl);
				if(m_DownloadedBitmap != null)
				{

					putBitmap(murl, m_DownloadedBitmap);							
					if(mListener!=null)					
					{						
							// Runs on the thread executing this loader, not necessarily the caller
							// of getBitmap.
							mListener.loadFinished(murl, m_DownloadedBitmap);				
					}
					
				}
			}catch(FileNotFoundException e)	
			{
				e.printStackTrace();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
			
		public Bitmap getImage(String path) throws Exception 
    	{		
    		URL url = new URL(path);		
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();   
    		try {
    		// Only the connect phase is bounded to 5000 ms; reading has no timeout set here.
    		conn.setConnectTimeout(5000);    
    		conn.setRequestMethod("GET");    
    		InputStream inStream = conn.getInputStream();  
    		try {
    		// For 4xx and 5xx codes getInputStream has already thrown, so this check filters other
    		// non-200 codes, which return null.
    		if (conn.getResponseCode() == 200) {    
    			// decodeStream returns null when the bytes are not a decodable image.
    			return BitmapFactory.decodeStream(inStream);
    		}    
    		} finally {
    			inStream.close();
    		}
    		return null; 
    		} finally {
    			conn.disconnect();
    		}
    	}

	}

	public void onStreamFinished(String absolute_path, Bitmap bitmap) 
	{	
	
	
	}

	public void onFailed(String orgurl, String absolute_path) 
	{
	
	
	}

	public void onStreamFailed(String absolute_path) 
	{


	}

	

}

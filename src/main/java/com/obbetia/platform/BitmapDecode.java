/*
 * Turns image files into Bitmaps, first through an optional decoder plugin looked up once in the
 * constructor, then with BitmapFactory. Every decode method returns a non-null plugin result as
 * is; otherwise it opens the file, reads only its bounds, gives up when the pixel count reaches
 * the limit, and decodes again on the same descriptor, in some methods subsampled or scaled.
 * getDecode lazily builds and reuses one instance.
 */
package com.obbetia.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.ui.SkyContext;
import com.obbetia.utils.SkyPlugIn;
import com.obbetia.utils.SkyPlugInManager;

import java.io.FileDescriptor;
import java.io.FileInputStream;

public class BitmapDecode implements IBitmapDecode {
	private Context pluginContext;
	private SkyPlugIn plugin;
	private boolean hasPlugin;
	/**
	 * Pixel-count limit from config; -1 or any value not above zero means the 25,000,000 default
	 * applies.
	 */
	private int decodemaxSize;
	private static BitmapDecode decodeInstance = null;
	public BitmapDecode(){
		decodemaxSize=-1;
		pluginContext=SkyContext.context;
		// Whatever is registered under this key must be a SkyPluginBitmapDecoder, since every
		// decode method casts it to one.
		plugin=SkyPlugInManager.getManager().getPlugIn("SKY_BITMAPDECODE_CONFIG");
		if(plugin== null){
			hasPlugin=false;
			Logger.warning("no bitmap decode plugin found,using default decode");	
		}else{
			hasPlugin=true;
		}
		// A missing value keeps the default; a non-numeric one makes Integer.valueOf throw out of
		// the constructor.
		String value = SkyGeneralConfig.getConfig("BITMAP_DECODE_MAX_SIZE");
		if(value!=null){
			decodemaxSize=Integer.valueOf(value);
		}
	}
	
	public static BitmapDecode getDecode(){
		if(decodeInstance==null){
			decodeInstance=new BitmapDecode();
		}
		return decodeInstance;
	}
	
	/**
	 * The limit is inclusive: with no config, 5000x5000 gives 25,000,000 and is refused, while
	 * 4000x3000 gives 12,000,000 and passes.
	 */
	private boolean isBitmapOutOfSize(int cursize){
		if(decodemaxSize>0){
			return cursize>=decodemaxSize;
		}else{
			return cursize>=25000000;
		}
	}
	
	/**
	 * Decodes at the image's own size, returning null when the file cannot be read or is too
	 * large.
	 */
	@Override
	public Bitmap decode(String path){
		Bitmap bm=null;
		if(hasPlugin){
			bm = ((SkyPluginBitmapDecoder)plugin).decode(path);
			if(bm!=null)return bm;
		}
		
		bm=null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			FileInputStream fis = new FileInputStream(path);
			FileDescriptor fd = fis.getFD();
			options.inPurgeable = true;
			options.inInputShareable = true;
			// First pass only fills outWidth and outHeight, so size is checked before any pixel
			// memory is allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			
			if(isBitmapOutOfSize(options.outHeight*options.outWidth)){
				bm=null;
				fis.close();
			}
			else{
				// Clearing the flag makes this second call on the same descriptor return a full
				// Bitmap with the same options.
				options.inJustDecodeBounds = false;
				bm=BitmapFactory.decodeFileDescriptor(fd, null, options);
				fis.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return bm;
	}
	/**
	 * Plugin thumbnail first; otherwise subsamples toward 960x540 and stretches the result to
	 * exactly width x height, without keeping the aspect ratio.
	 */
	public Bitmap decodeThumbnailforPicPlayer(String path,int width,int height){
		Bitmap image=null;
		if(hasPlugin){
			image = ((SkyPluginBitmapDecoder)plugin).decodeThumbnail(path,width,height);
			if(image!=null)return image;
		}
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			FileInputStream fis 	= new FileInputStream(path);
			FileDescriptor  fd 		= fis.getFD();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			
			if(isBitmapOutOfSize(options.outHeight*options.outWidth)){
				fis.close();
				return null;
			}
			else{
				options.inJustDecodeBounds = false;
				// Example: a 3840x2160 file is wider than tall, so the factor is round(2160/540) =
				// 4 and it decodes at 960x540 before scaling.
				options.inSampleSize= calculateInSampleSize(options, 960, 540);
				Log.i("  dev1 ", "decodeThumbnailforPicPlayer  inSampleSize = "+options.inSampleSize);
				Bitmap bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
				if(bm!=null){
					image = Bitmap.createScaledBitmap(bm, width, height, false);
					bm.recycle();
					fis.close();
					return image;
				}				
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Like the picture-player thumbnail but with no subsampling, so the whole image is decoded
	 * before being stretched to width x height.
	 */
	@Override
	public Bitmap decodeThumbnail(String path,int width,int height){
		Bitmap image=null;
		if(hasPlugin){
			image = ((SkyPluginBitmapDecoder)plugin).decodeThumbnail(path,width,height);
			if(image!=null)return image;
		}
		
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			FileInputStream fis 	= new FileInputStream(path);
			FileDescriptor  fd 		= fis.getFD();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			
			if(isBitmapOutOfSize(options.outHeight*options.outWidth)){
				fis.close();
				return null;
			}
			else{
				options.inJustDecodeBounds = false;
				Bitmap bm = BitmapFactory.decodeFileDescriptor(fd, null, options);
				if(bm!=null){
					image = Bitmap.createScaledBitmap(bm, width, height, false);
					bm.recycle();
					fis.close();
					return image;
				}				
				fis.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Subsamples by how many whole 1920x1080 frames fit, using the smaller of the two ratios.
	 */
	@Override
	public Bitmap decodeForPlayer(String filename) {
		if(hasPlugin){
			Bitmap bmp = ((SkyPluginBitmapDecoder)plugin).decodeForPlayer(filename);
			if(bmp!=null)return bmp;
		}
		Bitmap bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		int []widthHeight = new int[2];
		getBitmapFileWidthHeight(filename, widthHeight);
		// Example: 3840x2160 gives 2 and 2, so factor 2; 4000x1000 gives 2 and 0, and
		// BitmapFactory treats a factor of 0 like 1.
		int nw = widthHeight[0] / 1920;
		int ny = widthHeight[1] / 1080;
		try {
			FileInputStream fis 	= new FileInputStream(filename);
			FileDescriptor  fd 		= fis.getFD();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = true;
			options.inSampleSize= (nw > ny ? ny:nw);
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			
			if(isBitmapOutOfSize(options.outHeight*options.outWidth)){
				bmp=null;
				fis.close();
			}
			else{
				options.inJustDecodeBounds = false;
				bmp=BitmapFactory.decodeFileDescriptor(fd, null, options);
				fis.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;		
	
	}
	
	/**
	 * Subsamples toward 1920x1080 for playback, e.g. 7680x4320 decodes with factor
	 * round(4320/1080) = 4.
	 */
	public Bitmap decodeForPicturePlayerToPlay(String path){
		Bitmap bmp = null;
		if(hasPlugin){
			bmp = ((SkyPluginBitmapDecoder)plugin).decodeForPicturePlayerToPlay(path);
			if(bmp!=null)return bmp;
		}
		
		bmp = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			FileInputStream fis 	= new FileInputStream(path);
			FileDescriptor  fd 		= fis.getFD();
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(fd, null, options);
			
			if(isBitmapOutOfSize(options.outHeight*options.outWidth)){
				bmp=null;
				fis.close();
			}
			else{
				options.inJustDecodeBounds = false;
				options.inSampleSize= calculateInSampleSize(options, 1920, 1080);
				Log.i("  dev1 ", "decodeForPicturePlayerToPlay  inSampleSize = "+options.inSampleSize);
				
				Log.i("  dev2 ", "dev2  options.inSampleSize = "+options.inSampleSize);
				bmp=BitmapFactory.decodeFileDescriptor(fd, null, options);
				Log.i("  dev2 ", "dev2  bmp.getHeight() = "+bmp.getHeight());
				Log.i("  dev2 ", "dev2  bmp.getWidth() = "+bmp.getWidth());
				fis.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
 		
		return bmp;
	}
	
	/**
	 * Writes width then height into wh, which must hold at least two ints; only bounds are
	 * decoded.
	 */
	public static void getBitmapFileWidthHeight(String filename, int []wh)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.outHeight = 0;
		options.outWidth = 0;
		BitmapFactory.decodeFile(filename, options);
		wh[0] = options.outWidth;
		wh[1] = options.outHeight;
		
	}
	
	/**
	 * The shorter side is divided by its requested size and rounded, giving 1 when the image fits
	 * both; with 1920x1080, 3000x2000 gives 2 and portrait 1080x1920 gives round(0.5625) = 1.
	 */
	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;
			if (height > reqHeight || width > reqWidth) {
				if( width > height ){
					inSampleSize = Math.round((float)height / (float)reqHeight);
				}else{
					inSampleSize = Math.round((float)width / (float)reqWidth);
				}
				
			}
			return inSampleSize;
	}
	
	


}

/*
 * Client for the remote photo-album service. It lists public and per-user albums and the photos
 * inside an album, gives their counts, and checks a user's password. The list calls convert the
 * reply with toList into AlbumData or PhotoData. Like verifyUser, they catch any exception, print
 * it and return null or false. The two count calls have no such guard, so their failures reach the
 * caller.
 */
package com.obbetia.api.sns;

import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.RemoteClient;

import java.util.List;

public class PhotoAlbum extends RemoteClient {

	public PhotoAlbum() {
		super("http://obbetia.com/sns/photoalbum", null);
	}

	public PhotoAlbum(String entryPoint) {
		super(entryPoint, "http://obbetia.com/sns/photoalbum", false);
	}

	// 获取公共图集列表
	public List<AlbumData> getAlbum(int pageSize, int pageIndex, String orderType) {
		// Stays null if the call or the conversion fails, so callers must null-check the result,
		// as main does.
		List<AlbumData> result = null;

		try {
		    result = callFunc("getAlbum", pageSize, pageIndex,orderType).toList(AlbumData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return result;

	}

	// 获取图集数量
	public int getAlbumCount() {
		return callFunc("getAlbumCount").toInt();
	}

	// 获取图集中的图片
	public List<PhotoData> getPhoto(String albumId,int pageSize,int pageIndex){
		List<PhotoData> result = null;
		
		try {
			result = callFunc("getPhoto", albumId,pageSize,pageIndex).toList(PhotoData.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	//获取个人图集
	public List<AlbumData> getMyAlbum(String user,int pageSize,int pageIndex){
		List<AlbumData> result = null;
		
		try {
			// The remote call takes the paging values first and the user last, unlike this
			// method's own parameter order.
			result = callFunc("getMyAlbum", pageSize,pageIndex,user).toList(AlbumData.class);
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	//获取个人图集数量
	public int getMyAlbumCount(String user){
		return callFunc("getMyAlbumCount",user).toInt();
	}
	
	
	//验证用户
	public boolean verifyUser(String user,String pwd){
		boolean result = false;
		
		try {
			
			// The password is sent before the user name, the reverse of this method's parameters.
			result = callFunc("verifyUser",pwd,user).toBoolean();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * String values that getAlbum accepts as orderType.
	 */
	public static class OrderType{
		public static final String hot = "hot";
		public static final String last = "last";
	} 
	
	
	public static void main(String[] args) {

		System.out.println("Begin Test");
		// Builds the endpoint from a host address through EntryPoint, then runs each call once and
		// prints the results.
		String entrypoint = EntryPoint.getEntryPoint("203.0.113.10");
		PhotoAlbum photoalbum = new PhotoAlbum(entrypoint);
		System.out.println("AlbumCount: "+photoalbum.getAlbumCount()+" MyAlbumCount: "+photoalbum.getMyAlbumCount("demo_user"));
		List<AlbumData> alist;
		List<PhotoData> plist;
		Boolean b;
		System.out.println("Public Album:");
		alist = photoalbum.getAlbum(10, 0,OrderType.hot);
		
		if(alist!=null){
			for(AlbumData item : alist){
				System.out.println(item.id+"|"+item.name+"|"+item.note+"|"+item.createdDate+"|"+item.photoCount+"|"+item.owner);
			}
		}
		System.out.println("MyAlbum: ");
		alist = photoalbum.getMyAlbum("demo_user", 10,0);
		
		if(alist!=null){
			for(AlbumData item : alist){
				System.out.println(item.id+"|"+item.name+"|"+item.note+"|"+item.createdDate+"|"+item.photoCount+"|"+item.owner);
			}
		}
	
		System.out.println("Open Album:");
		plist = photoalbum.getPhoto("1234", 3, 0);
		if(plist!=null){
			for(PhotoData item : plist){
				System.out.println(item.id+"|"+item.name+"|"+item.note+"|"+item.createdDate);
			}
		}
		

		
		
		System.out.println("Verify User:");
		b = photoalbum.verifyUser("test", "test");
		System.out.println(b);
		
		System.out.println("End Test");
	}

}

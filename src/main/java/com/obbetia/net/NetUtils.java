/*
 * Static network helpers. They cover a connectivity probe (Android's active network, then a TCP
 * socket), a check that a media URL serves readable content, a CDN cache-hit test, redirect
 * resolution, a simple GET, IPv4 formatting and a local address lookup. The helpers share no
 * state. Most catch their own errors and signal failure through the return value (false, 1, null
 * or the input URL) instead of throwing.
 */
package com.obbetia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obbetia.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NetUtils {
	/**
	 * 网络错误
	 *
	 */
	public class NetError{
		//网络正常
		public static final int NET_NOERROR = 0;
		//资源不可用
		public static final int NET_RES_UNAVAILABLE = 1;
		//资源暂不可用
		public static final int NET_RES_TEMP_UNAVAILABLE = 2;
	}
	

	/**
	 * 检查网络是否连接
	 * 
	 * @param host
	 *            提供主机名，检查网络是否走通
	 * @return true表示连接 false表示未连接
	 */
	public static boolean checkConnect(Context context, String host, int timeout) {
		boolean result = false;
		// A null context skips the Android connectivity check and goes straight to the socket
		// test, as main does.
		if(context!=null){
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cManager.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return false;
			}
		}

		Socket st = new Socket();
		int port = 80;
		String hostname = host;
		// A port may follow the last colon: "myhost:8080" connects to myhost on 8080, while a
		// plain name uses port 80. A colon at index 0 is ignored.
		int pos = host.lastIndexOf(":");
		if(pos>0){
			String portString = host.substring(pos+1);
			port = Integer.parseInt(portString);
			hostname = host.substring(0,pos);
		}
		try {
			// timeout is the connect timeout in milliseconds; any failure, including an unresolved
			// name, is logged and returns false.
			st.connect(new InetSocketAddress(hostname, port), timeout);
		} catch (Exception e) {
			Logger.e(e.toString());
			return false;
		}
		result = st.isConnected();

		try {
			st.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**********************************************************
	 * method：checkURL 
	 * function：检查播放源是否有效
	 * parameter：source－播放源
	 * return：0-有效的播放源，
     *       1-非法的播放源
	 ***********************************************************/
	public static int checkURL(String source){
		
		// Starts as invalid (1) and becomes 0 only if the declared length is at least request_len
		// and one read returns at least that many bytes. An unknown Content-Length of -1 fails the
		// first test.
		int ret_value=1;
		
		int request_len = 50;
		
		try {
			URL url =new URL(source);
		    HttpURLConnection uc = (HttpURLConnection)url.openConnection();
		    
		    int length = uc.getContentLength();			    			    
		    
		    if (length<request_len)
		    	Logger.error("length:"+length+" is not valid");
		    else 
		    {
		    	// 检查内容是否可读
		    	 byte[] ts = new byte[request_len];	 		    	
			     int got_length = uc.getInputStream().read(ts);
			     if (got_length>=request_len)
			            ret_value=0;
		    }
     	}
		catch (Exception ex) 
		{
			Logger.error(ex.toString());
		} 
			     
		return ret_value;
		}

	public static String intToIp(int i) {       

		return ( i & 0xFF)  + "." +       

		((i >> 8 ) & 0xFF) + "." +       

		((i >> 16 ) & 0xFF) + "." +       

		( i >> 24 & 0xFF) ;
	}
	
	public static boolean checkCDNURL(String url){
		boolean ret = false;

		HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        HttpResponse response;
        try {
            response = httpclient.execute(httpget);

            // Only the first X-Cache header is checked; without one, target_string stays empty and
            // the method returns false.
            Header[] cacheheaders = response.getHeaders("X-Cache");
            String target_string="";
            if (cacheheaders!=null&&cacheheaders.length>0)
            	target_string = cacheheaders[0].getValue();

            // 检查X-Cache标志       	    						 
            if (target_string.contains("HIT")){
				return true;
            }
        } catch (Exception e) {
				System.out.println("Read HTTP error");
		}					    		
		Logger.error("CDN resource not hitted");
	
		return ret;
	}
	
	public static String getRedirectURL( String source )
	{
	
		String redirectUrl = null;
		
		try
		{
			java.net.URL url = new java.net.URL(source);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(false);      
			conn.setReadTimeout(20*1000); 
			conn.setConnectTimeout(20*1000);
			// getResponseCode sends the request. HttpURLConnection follows redirects by default,
			// so getURL then gives the final location; any failure returns source unchanged.
			conn.getResponseCode();
			redirectUrl = conn.getURL().toString();
			if(redirectUrl!=null&&!redirectUrl.equals("")){
				return redirectUrl;
			}
		} catch (Exception e) {
		}
		return source;
	}

	public static String sendGetRequest(String endpoint, String requestParameters) 
	{
		String result = null;
		if (endpoint.startsWith("http://")) {
			try {
				StringBuffer data = new StringBuffer();
				String urlStr = endpoint;
				if (requestParameters != null
						&& requestParameters.length() > 0) {
					urlStr = urlStr + "?" + requestParameters;
				}
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();

				InputStream rd = conn.getInputStream();
				byte[] bs = new byte[1024];
				// Only one read of at most 1024 bytes is made, and the bytes read are decoded as GBK.
				int len = rd.read(bs, 0, 1024);
				rd.close();
				// Math.max turns a -1 from an empty body into length 0, so the result is an empty
				// string.
				result = new String(bs, 0, Math.max(len, 0), "gbk");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取本机IP
	 */
	public static String getIp(){
		String localip = null;
		String netip = null;
		try {
			// Returns the first IPv4 address that is neither site-local nor loopback and stops
			// searching there; otherwise it returns the last site-local IPv4 seen. Addresses
			// containing a colon are skipped, and null is returned when nothing qualifies.
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			boolean finded = false;
			while (netInterfaces.hasMoreElements() && !finded) {
				NetworkInterface ni = netInterfaces.nextElement();
				Enumeration<InetAddress> address = ni.getInetAddresses();
				while (address.hasMoreElements()) {
					InetAddress ip = address.nextElement();
					if (!ip.isSiteLocalAddress() && !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":")==-1){
						netip = ip.getHostAddress();
						finded = true;
						break;
					}else if (ip.isSiteLocalAddress() && !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":")==-1) {
						localip = ip.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

		if (netip != null && !"".equals(netip)) {
			return netip;
		} else {
			return localip;
		}
	}

	public static void main(String[] args){
		while(true) {
			System.out.println("connected:"+ checkConnect(null, "www.baidu.com",1000));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}
}

/*
 * Sends bytes or a file's contents to one server URL as the raw body of an HTTP POST, adds a short
 * boundary trailer, and returns the first line of the server's reply. The three upload overloads
 * follow one flow. Each opens a connection from the URL built in the constructor and sets
 * 20-second timeouts and headers. It then writes the body in 1024-byte chunks, reports progress to
 * the optional listener, appends the trailer and reads the reply. Each call replaces the
 * connection field, and a listener set through setListener applies to every later upload.
 */
package com.obbetia.net;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFileUploader {
	/**
	 * Stays null when the constructor's string is not a valid URL; that exception is only printed.
	 */
	URL url = null;
	HttpURLConnection connection = null;
	/**
	 * lineEnd, twoHyphens and boundary form the trailer written after every body: a CRLF, then
	 * twoHyphens + boundary + twoHyphens + CRLF, 13 bytes in all.
	 */
	static final String lineEnd = "\r\n";
	static final String twoHyphens = "--";
	static final String boundary = "*****"; 
	HttpFileUploaderListener listener =null;
	public HttpFileUploader(String server){
		try {
			url = new URL(server);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Receives progress as a fraction from 0 to 1, not a percentage. For 2500 bytes it gets about
	 * 0.41, 0.82 and 1.0, and an empty body gives no call.
	 */
	public interface HttpFileUploaderListener {
		public void onUpload(float completePercent);
	}
	public void setListener(HttpFileUploaderListener l){
		listener = l;
	}
	/**
	 * Compares the suffix case-insensitively, so "JPG" and "jpeg" both give image/jpg; any suffix
	 * not listed falls back to application/octet-stream.
	 */
	private String getMIMEType(String suffix){

		String Mime = "application/octet-stream";
		if((suffix.toLowerCase().equals("jpg"))||(suffix.toLowerCase().equals("jpeg"))){
			Mime="image/jpg";
		}
		else if(suffix.toLowerCase().equals("gif")){
			Mime="image/gif";
		}
		else if(suffix.toLowerCase().equals("png")){
			Mime="image/png";
		}
		else if(suffix.toLowerCase().equals("3gp")){
			Mime="video/3gp";
		}
		else if(suffix.toLowerCase().equals("mp4")){
			Mime="video/mp4";
		}
		else if(suffix.toLowerCase().equals("mp3")){
			Mime="audio/mp3";
		}
		return Mime;
	}
	/**
	 * Always sends Content-Type image/jpg with no Content-Disposition. Returns "" if the
	 * connection cannot be opened; otherwise returns the reply's first line, which is null when
	 * the reply body is empty.
	 */
	public String upload(byte[] data) throws IOException{
		String result = "";
		try{
			connection = (HttpURLConnection) url.openConnection();	
		}catch(IOException e){
			e.printStackTrace();
			return result;
		}

		connection.setDoOutput(true);      
		connection.setReadTimeout(20*1000); 
		connection.setConnectTimeout(20*1000);
		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		if(connection!=null){

			long filelength = data.length;

			connection.setRequestProperty("Content-Type", "image/jpg");
			// Declares the body plus the trailer: filelength + 5 + (2 + 2) * 2, so 1000 data bytes
			// declare 1013. That matches the 13 trailer bytes written after the loop.
			connection.setRequestProperty("Content-Length", String.valueOf(filelength+boundary.length()+(twoHyphens.length()+lineEnd.length())*2));		
			connection.setRequestProperty("Connection", "Keep-Alive");
			
			DataOutputStream output = new DataOutputStream(connection.getOutputStream());
			int totalSentLength = 0;
			while(totalSentLength<data.length){
				int len ;
				if(data.length - totalSentLength > 1024)
					len = 1024;
				else
					len = data.length - totalSentLength;
				output.write(data, totalSentLength, len);
				totalSentLength+=len;
				if(this.listener!=null)
					listener.onUpload((float)totalSentLength/data.length);
			}


			output.writeBytes(lineEnd);
			output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			output.flush();

			// Reading the input stream completes the request and waits for the reply, bounded by
			// the 20-second read timeout.
			BufferedReader output_buffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			result = output_buffer.readLine();			
		}
		return result;
	}
	/**
	 * Same flow as upload(byte[]), but NeededPath only names the data. Its last segment becomes
	 * the Content-Disposition filename and its suffix picks the Content-Type; nothing is read from
	 * that path.
	 */
	public String upload(byte[] data,String NeededPath) throws IOException{
		String result = "";
		try{
			connection = (HttpURLConnection) url.openConnection();	
		}catch(IOException e){
			e.printStackTrace();
			return result;
		}

		connection.setDoOutput(true);      
		connection.setReadTimeout(20*1000); 
		connection.setConnectTimeout(20*1000);
		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		if(connection!=null){
			
			String filename = getFileName(NeededPath);
			String filesuffix = getSuffix(NeededPath);
			long filelength = data.length;

			connection.setRequestProperty("Content-Type", getMIMEType(filesuffix));
			connection.setRequestProperty("Content-Length", String.valueOf(filelength+boundary.length()+(twoHyphens.length()+lineEnd.length())*2));		
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Disposition",new String("attachment;filename="+filename));
			
			DataOutputStream output = new DataOutputStream(connection.getOutputStream());
			int totalSentLength = 0;
			while(totalSentLength<data.length){
				int len ;
				if(data.length - totalSentLength > 1024)
					len = 1024;
				else
					len = data.length - totalSentLength;
				output.write(data, totalSentLength, len);
				totalSentLength+=len;
				if(this.listener!=null)
					listener.onUpload((float)totalSentLength/data.length);
			}


			output.writeBytes(lineEnd);
			output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			output.flush();

			BufferedReader output_buffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			result = output_buffer.readLine();			
		}
		return result;
	}
	/**
	 * Takes the body from the file at Filepath and derives filename and suffix inline, the same
	 * way getFileName and getSuffix do. A missing file makes FileInputStream throw
	 * FileNotFoundException to the caller.
	 */
	public String upload(String Filepath) throws IOException{
		String result = "";
		try{
			connection = (HttpURLConnection) url.openConnection();	
		}catch(IOException e){
			e.printStackTrace();
			return result;
		}

		connection.setDoOutput(true);      
		connection.setReadTimeout(20*1000); 
		connection.setConnectTimeout(20*1000);
		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		if(connection!=null){
			String filename;
			filename = Filepath;
			int pos;
			pos = filename.lastIndexOf("/");
			filename = filename.substring(pos + 1);
			String filesuffix = filename.substring(filename.lastIndexOf(".")+1);

			File file = new File(Filepath);


			FileInputStream fis;
			fis = new FileInputStream(file);
			long filelength = file.length();

			connection.setRequestProperty("Content-Type", getMIMEType(filesuffix));
			connection.setRequestProperty("Content-Length", String.valueOf(filelength+boundary.length()+(twoHyphens.length()+lineEnd.length())*2));		
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Content-Disposition",new String("attachment;filename="+filename));
			
			DataOutputStream output = new DataOutputStream(connection.getOutputStream());

			byte[] inputBuffer = new byte[1024];
			long count = 0;
			while(true){
				// Stops at the first read that returns no bytes; each chunk is printed and
				// reported as count / filelength.
				int len = fis.read(inputBuffer,0,1024);
				if(len > 0){
					output.write(inputBuffer, 0, len);
					count+=len;
					System.out.println("File uploaded:"+(float)count/filelength);
					if(this.listener!=null)
						listener.onUpload((float)count/filelength);
				} else {	
					break;
				}			
			}		

			output.writeBytes(lineEnd);
			output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			output.flush();

			BufferedReader output_buffer = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			result = output_buffer.readLine();			
		}
		return result;
	}
	/**
	 * Returns the text after the last dot of the last path segment. With no dot, lastIndexOf gives
	 * -1, so "docs/README" yields "README", which getMIMEType maps to application/octet-stream.
	 */
	private String getSuffix(String path){
	    String filename = path;
	    int pos;
	    pos = filename.lastIndexOf("/");
	    filename = filename.substring(pos + 1);
	    return filename.substring(filename.lastIndexOf(".")+1);
	}
	/**
	 * "/sdcard/a.png" gives "a.png"; a path with no slash is returned whole because lastIndexOf
	 * gives -1.
	 */
	private String getFileName(String path){
	    String filename = path;
	    int pos;
	    pos = filename.lastIndexOf("/");
	    return filename.substring(pos + 1);
	}
	/**
	 * Uploads a file named relative to the working directory and prints the server's reply line.
	 */
	public static void main(String[] args){
		HttpFileUploader uploader = new HttpFileUploader("http://203.0.113.10/sns/imgupload.ashx");
		try {
			String uploadurl = uploader.upload("IMG_2360.JPG");
			System.out.println(uploadurl);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

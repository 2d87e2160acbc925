/*
 * Downloads one HTTP resource into a local directory, either from scratch or by resuming a partial
 * file, and reports progress and outcome through the listener held by the superclass. download and
 * resumeDownloadFromUrl are the entry points. Each opens a request into the shared connection
 * field, checks its status code, derives a file name from the headers or the final URL, and checks
 * free space. It then hands a RandomAccessFile to down, which copies the body until the stream
 * ends or a flag stops it. Every call overwrites the connection, current URL, local path and
 * resume offset fields, and cancel, pause and resume only flip flags that down reads between
 * buffer reads.
 */
package com.obbetia.net;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkySystemUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class SkyHttpDownloader extends SkyDownloader {
	static final String boundary = "*****";
	static final String lineEnd = "\r\n";
	static final String twoHyphens = "--";
	URL url = null;
	HttpURLConnection connection = null;
	String downloadPath = "./";
	
	/**
	 * Names longer than this are shortened by cutFileName, which keeps the suffix.
	 */
	private final int FILE_MAX_LENGTH = 254;
	private final String GBK = "GBK";
	private final String UTF_8 = "UTF-8";
	
	int downloadID = 0;
	
	/** 当前下载的地址 */
	String currentDownloadURL = null;
	
	/** 是否停止下载 */
	boolean downloadCanceled = false;
	
	/** 是否暂停下载 */
	private boolean downloadPaused = false;
	/**
	 * Target file of the latest resumeDownload call; down appends to it.
	 */
	private File localFile = null;
	/**
	 * Byte offset sent in the Range header: the existing local file size, or zero again when the
	 * server answers 200 instead of 206.
	 */
	private long rfPosit = 0;
	private int resumeFileLength = 0;
	private String locallocation = null;
	/**
	 * Set to false only when mkdirs fails and never set back to true, even if a later
	 * setDownloadPath succeeds.
	 */
	private boolean isCreatePathSuccess = true;
	/**
	 * Set by decodeUTF8 and never cleared, so after one percent-decoded name every later name on
	 * this instance skips the charset re-decoding in changeEncoding.
	 */
	private boolean isUTF8 = false;
	
	/**
	 * Uses SkyGeneralConfig.SKY_DIR when set, otherwise a fixed fallback directory, runs chmod
	 * with mode 777 on it through SkySystemUtil, then lets setDownloadPath create it.
	 */
	public SkyHttpDownloader(SkyDownloadListener listener){
		super(listener);
		String ret = SkyGeneralConfig.SKY_DIR;
		if(ret == null){
			ret = "/skydir/download_cache";
		}
		SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD, " 777 "+ ret);
		setDownloadPath(ret);
	}
	
	/**
	 * 获得本地路径
	 * @return String
	 */
	public String getAbsluteFilePath(){
		return locallocation;
	}
	
	/**
	 * 设置下载目录
	 * @param path
	 */
	@Override
	public void setDownloadPath(String path){
		downloadPath = path;

		Logger.i("downloadPath = " + downloadPath);
		// 创建文件目录
		File downloadDir = new File(downloadPath);
		// A failed mkdirs is only logged and recorded; the path is still stored, so callers learn
		// of the failure only through isFilePathExsit.
		if(!downloadDir.exists()){
			if(downloadDir.mkdirs() == false){
				Logger.error("Create download folder failed:"+path);
				isCreatePathSuccess = false;
			}
		}
		// Stores the absolute form with a trailing separator so file names can be appended
		// directly, e.g. "/skydir/download_cache" becomes "/skydir/download_cache/".
		downloadPath = downloadDir.getAbsolutePath()+File.separator;
		Logger.i("succeeded to generate download folder:"+downloadPath);
	}
	/**
	 * 从服务器下载数据
	 * @param remoteurl
	 * @throws Exception
	 */
	private boolean downloadURL(String remoteurl) throws Exception {
		boolean ret = false;

		currentDownloadURL = remoteurl;
		System.out.println("url = " + remoteurl);
		
		// Both a failed setup and a status other than 200 are reported as ConnectError.
		if (!initConnection()) {
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return ret;
		}
		
		if (!checkResponseCode()) {
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return ret;
		}
		
		String filename = getFileNameAll();
		if (filename == null || filename.equals("")) {
			Logger.e("filename is null ");
			downListener.onFailed(SkyDownloadErrorMessage.FileNameError);
			return ret;
		}

		// 获取文件的长度
		int fileLength = connection.getContentLength();
		System.out.println("filename = " + filename + ", Length = " + fileLength);
		
		// Needs twice the reported length free; when the length is unknown, getContentLength gives
		// -1 and this check always passes.
		if (!hasSufficientSpace(fileLength)) {
			Logger.e("no more space");
			downListener.onFailed(SkyDownloadErrorMessage.NoMoreSpace);
			return ret;
		}
		
		filename = downloadPath + filename;
		locallocation = filename;
		if(downListener != null){
			downListener.onStarted(locallocation);
		}
		
		// createFile removes any existing file, so a fresh download starts from an empty file and
		// down counts from zero.
		File downfile = createFile(filename);
		RandomAccessFile output = new RandomAccessFile(downfile,"rw");
		// 获取输入流，文件输出流，下载文件
		int totalDownloadLen = down(output,fileLength);
		// A shorter count means down stopped on cancel, pause or an early end of stream, and all
		// three are reported as CancelError; with an unknown length of -1 the else branch is
		// always taken.
		if (totalDownloadLen < fileLength) {
			System.out.println("Download canceled");
			downListener.onFailed(SkyDownloadErrorMessage.CancelError);
		} else {

			if (downListener != null) {
				SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD," 777 "+filename);
				downListener.onFinished(filename);
			}
			ret = true;

		}
		return ret;
	}

	/**
	 * Copies the response body into output at its current file pointer in 1024-byte reads, so the
	 * caller must position the pointer first. It returns the file length it started with plus the
	 * bytes written, e.g. 4000 bytes already on disk plus 1024 read gives 5024.
	 */
	private int down(RandomAccessFile output, int fileLength)
			throws IOException, FileNotFoundException {
		// 开始下载，如果下载终止则循环终止
		byte[] buffer = new byte[1024];

		InputStream input = connection.getInputStream();
		// 当前下载的总流量数，在处理断点续传时用到
		int totalDownloadLen = (int) output.length();
		// Clears an earlier cancel so it cannot stop a new transfer; downloadPaused is not
		// cleared, so after pause() every transfer stops at its first read until resume() is
		// called.
		downloadCanceled = false;
		// The flags are tested after each read, so a buffer read after cancel or pause is dropped,
		// not written; a read of -1 at end of stream also ends the loop.
		for (int readBytesLen = input.read(buffer); 
				readBytesLen > 0 && !downloadCanceled && !downloadPaused; 
				readBytesLen = input.read(buffer)) {

			output.write(buffer, 0, readBytesLen);
			// 更新当前的下载下载总量
			totalDownloadLen += readBytesLen;
			if(downListener != null){
				// Reports byte counts on every buffer and, when the length is known, also a
				// fraction of the whole.
				downListener.onDownloaded(totalDownloadLen, fileLength);

				if (fileLength > 0) {
					// 如果获取到了服务器的数据文件的大小
					// 回调注册类的下载百分比通知方法
					float procent = (float) totalDownloadLen / (float) fileLength;
					downListener.onDownloaded(procent,0,0);
					// Stops as soon as the expected length is reached, without waiting for the
					// stream to signal its end.
					if (procent >= 1) {
						break;
					}
				} 
			}
		}
		// Closes the file and the shared connection before the count is returned to the caller.
		output.close();
		connection.disconnect();
		
		return totalDownloadLen;
	}

	/**
	 * 传入下载的URL
	 */
	@Override
	public void download(String url) {
		// Any exception from setup, headers, file creation or copying is logged and passed to
		// onFailed as its toString text; the boolean result of downloadURL is discarded.
		try {
			downloadURL(url);
		} catch (Exception e) {
			Logger.error("Download url error:"+e.toString());
			if(downListener != null){
				downListener.onFailed(e.toString());
			}
		}
	}

	/**
	 * 停止下载
	 */
	@Override
	public void cancel() {
		// down notices the flag only after its next read returns, so the stop can lag by up to one
		// 20-second read timeout.
		downloadCanceled = true;
	}

	/**
	 * 暂停下载
	 */
	@Override
	public void pause() {
		// Ends the current copy loop just as cancel does, and the caller then reports CancelError.
		downloadPaused = true;
	}
	/**
	 * 恢复下载
	 */
	@Override
	public void resume() {
		// Only clears the flags; continuing a stopped transfer needs a new resumeDownloadFromUrl
		// call.
		downloadPaused = false;
		downloadCanceled = false;
	}
	/**
	 * 断点续传
	 * @param downloadUrl
	 */
	public void resumeDownloadFromUrl(String downloadUrl){
		try {
			resumeDownload(downloadUrl);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e("resumeDownloadFromUrl error"+e.getMessage());
			
			if(downListener!=null){
				downListener.onFailed(e.toString());
			}
		}	
	}
	
	/**
	 * Makes up to two requests. A plain request learns the file name and full length, and if the
	 * local file already has exactly that length, the file is reported finished with no further
	 * request. Otherwise a second request asks for the bytes from the local size onward and down
	 * appends them.
	 */
	private void resumeDownload(String downloadUrl) throws Exception{
		currentDownloadURL = downloadUrl;
		
		if (!initConnection()) {
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return;
		}
		
		if (!checkResponseCode()) {
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return;
		}
	
		String filename = getFileNameAll();
		if (filename == null || filename.equals("")) {
			Logger.e("filename is null ");
			downListener.onFailed(SkyDownloadErrorMessage.FileNameError);
			return;
		}
		
		locallocation = downloadPath + filename;
		localFile = new File(locallocation);
		// Zero when no local file exists, which makes the Range request start at byte 0.
		rfPosit = getFileSize(localFile);
		resumeFileLength = (int)rfPosit;
		int fullLength = connection.getContentLength();
		connection.disconnect();
		
		// For example, a server length of 10240 and a local file of 10240 bytes finishes at once;
		// an unknown length (-1) always goes on to the range request.
		if(fullLength > 0 && fullLength == resumeFileLength){
			if (downListener != null) {
				downListener.onFinished(locallocation);
			}
			return;
		}
		
		if (!initResumeConnection()) {
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return;
		}
		
		if (!checkResumeResponseCode()) {
			downListener.onFailed(SkyDownloadErrorMessage.ConnectError);
			return;
		}
	
		// 获取文件的长度
		int fileLength = connection.getContentLength();
		
		// With a 206 answer, the "ing" length is only the remaining part; with 200,
		// checkResumeResponseCode has already set resumeFileLength to zero, so the total equals
		// the full length.
		System.out.println("ed = "+resumeFileLength+", ing = "+fileLength+", all = "+(resumeFileLength+fileLength));
		
		if (!hasSufficientSpace(fileLength)) {
			Logger.e("no more space");
			downListener.onFailed(SkyDownloadErrorMessage.NoMoreSpace);
			return;
		}
		
		if(downListener != null){
			downListener.onStarted(locallocation);
		}
			
		RandomAccessFile fileOut = new RandomAccessFile(localFile,"rw");
		// When the server ignored the range, the offset is zero, and the old contents are
		// truncated so that the full body is not appended to them.
		if (rfPosit == 0) {
			fileOut.setLength(0);
		}
		// Appends after the existing bytes; after truncation this is position 0.
		fileOut.seek(fileOut.length());// 移到最后
		
		// Stays -1 when the server gives no length, so the check below always reports the transfer
		// finished.
		int totalLength = -1;
		if(fileLength > 0){			
			totalLength = fileLength + resumeFileLength;
		}
		int downLength  = down(fileOut,totalLength);
		
		// Example: 4000 existing bytes plus 6240 remaining gives 10240; down starts counting at
		// 4000, so a complete copy returns 10240.
		if(downLength < totalLength){
			System.out.println("Download canceled");
			downListener.onFailed(SkyDownloadErrorMessage.CancelError);
		}else {
			
			if(downListener!=null){
				SkySystemUtil.execCmd(SkySystemUtil.LINUX_CMD.LINUX_CMD_CHMOD," 777 "+locallocation);
				downListener.onFinished(locallocation);
			}
		}

	}

	/**
	 * Opens the connection with 20-second read and connect timeouts; the request is sent by the
	 * first call that needs the response, such as getResponseCode.
	 */
	private boolean initConnection() throws IOException {
		url = new URL(currentDownloadURL);
		if (url != null) {
			connection = (HttpURLConnection) url.openConnection();
			if (connection != null) {
				connection.setReadTimeout(20000);
				connection.setConnectTimeout(20000);
				return true;
			}
		}
		return false;
	}
	
	private boolean initResumeConnection() throws IOException {
		URL mUrl = new URL(currentDownloadURL);
		if (mUrl != null) {
			connection = (HttpURLConnection) mUrl.openConnection();
			if (connection != null) {
				// Requests everything from the stored offset to the end, e.g. "bytes=4000-".
				connection.setRequestProperty("RANGE", "bytes=" + rfPosit + "-");
				connection.setReadTimeout(20000);
				connection.setConnectTimeout(20000);
				return true;
			}
		}
		return false;
	}

	private boolean checkResponseCode() throws IOException {
		boolean ret = false;
		for (int i = 0; i < 2; i++) {
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Accepts 206 for a honoured range or 200 for a full body; on 200 it zeroes both resume fields
	 * so resumeDownload truncates the file and counts from zero.
	 */
	private boolean checkResumeResponseCode() throws IOException {
		boolean ret = false;
		for (int i = 0; i < 2; i++) {
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
				if (code == HttpURLConnection.HTTP_OK) {// 服务器忽略了RANGE，返回整个文件：从头下载
					rfPosit = 0;
					resumeFileLength = 0;
				}
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Requires free space of at least twice the given length, e.g. a 100 MB file needs 200 MB
	 * free. On failure it also disconnects the shared connection, so callers can simply return.
	 */
	private boolean hasSufficientSpace(int fileLength) {
		long memorySpace = SkySystemUtil.getAvailSpace(downloadPath);
		Logger.info("memorySpace == "+memorySpace);
		boolean sufficient = true;
		if (memorySpace < 2*fileLength) {
			connection.disconnect();
			sufficient = false;
		}
		return sufficient;
	}

	/**
	 * Measures the size through FileInputStream.available and returns zero for a missing file.
	 */
	private long getFileSize(File file) throws Exception {
		long s = 0;
		if (file.exists()) {
			FileInputStream fiStream = new FileInputStream(file);
			try {
				s = fiStream.available();
			} finally {
				fiStream.close();
			}
		}
		return s;
	}
	/**
	 * 获取目录路径
	 * @return downloadPath
	 */
	public String getDownloadPath(){
		return downloadPath;
	}
	/**
	 * 创建目录是否成功
	 * @return boolean
	 */
	public boolean isFilePathExsit(){
		return isCreatePathSuccess;
	}
	
	/**
	 * 获取文件名,通过url得到文件名
	 * @param url
	 * @return String
	 */
	private String getFileName(String url){
		String filename = "";
		// 找到url中最后一个“/”
		int seperatorPos = url.lastIndexOf("/");

		if (seperatorPos > 0) {
			// 截取，得到filename
			filename = url.substring(seperatorPos + 1, url.length());
		}
		//检查？号
		seperatorPos = filename.lastIndexOf("?");
		if(seperatorPos > 0){
			filename = filename.substring(0,seperatorPos);
		}
		return filename;
	}

	/**
	 * 得到重定向链接
	 * @param downUrl
	 * @return
	 */
	public String getRedirectUrl(String downUrl){
		// Returns the address reached after the request's redirects, or null after reporting the
		// exception to onFailed.
		String urlString = null;
		try {
			urlString = getRealUrl(downUrl);
			Logger.i(urlString);
		} catch (Exception e) {
			Logger.error("getRedirectUrl error:"+e.toString());
			if(downListener != null){
				downListener.onFailed(e.toString());
			}
		}

		return urlString;
	}

	/**
	 * getResponseCode sends the request, and with HttpURLConnection's default redirect following,
	 * getURL then gives the final address; an empty result leaves the input URL unchanged.
	 */
	private String getRealUrl(String downUrl) throws Exception{
		URL url = new URL(downUrl);

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setReadTimeout(20000);
		connection.setConnectTimeout(20000);
		connection.getResponseCode();
		String redirectUrl = connection.getURL().toString();
		if(redirectUrl.equals("")){
			connection.disconnect();
		}else{
			downUrl = redirectUrl;
		}
		return downUrl;
	}

	/**
	 * 获取文件名
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String getFileNameAll() throws UnsupportedEncodingException{
		// Prefers a Content-Disposition name and falls back to the final URL when
		// needUpdateFileName rejects it. It then re-decodes by charset unless a UTF-8 decode
		// happened, strips path parts, shortens long names and may add ".jpg". It can return null
		// or empty, which downloadURL and resumeDownload report as FileNameError.
		String tFileName = null;
		System.out.println(connection.getHeaderFields());
		String contentDisp = connection.getHeaderField("Content-Disposition");
		String type = connection.getHeaderField("Content-Type");
		if(contentDisp != null && contentDisp.contains("filename")){// 如果头部分中包含文件名	
			tFileName = getFileNameFromHeader(contentDisp);
		}
		
		// A null header name, or one without a 3 to 5 character suffix, is replaced by a name
		// taken from the URL.
		if(needUpdateFileName(tFileName)){
			tFileName = getFileNameFromUrl(connection.getURL().toString());
		}
		if(tFileName != null){
			
			if( isUTF8 == false ){
				String result = changeEncoding(connection,tFileName);
				if(result != null && !result.equals("")){
					tFileName = result;
				}
			}
			// Keeps only the text after the last slash or backslash and turns "." or ".." into an
			// empty name, so the result is a single component appended to downloadPath.
			tFileName = stripDirectories(tFileName);
			if(tFileName.length() > FILE_MAX_LENGTH){
				tFileName = cutFileName(tFileName);
			}
			tFileName = checkContentType(tFileName, type);
		}

		return tFileName;
	}
	
	/**
	 * 使用content type 匹配文件名，文件名无后缀且类型为image/jpeg时补上.jpg
	 * @param filename
	 * @param type
	 * @return
	 */
	private String checkContentType(String filename,String type){
		if(filename.contains(".") == false){
			if(type != null && type.equals("image/jpeg")){
				filename += ".jpg";
			}
		}
		return filename;
	}

	/**
	 * 判断文件名编码转换
	 * @param conn
	 * @param input
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String changeEncoding(HttpURLConnection conn,String input) throws UnsupportedEncodingException{
		// Re-decodes the name's ISO-8859-1 bytes in the charset named by Content-Type, or in GBK
		// when none is named. This recovers non-Latin names whose raw header bytes were read as
		// Latin-1.
		String encode = null;
		String header = conn.getHeaderField("Content-Type");
		if(header != null){
			int pos = header.indexOf("charset");
			if(pos > 0){
				// Skips "charset" and the following '=', e.g. "text/html; charset=utf-8" gives
				// "utf-8"; an unknown charset name throws UnsupportedEncodingException, which
				// download's catch reports.
				encode = header.substring(pos+"charset".length()+1);			
			}
		}
		if(encode == null || encode.equals("")){
			encode = GBK;
		}

		return new String (input.getBytes("ISO-8859-1"),encode);
	}

	private boolean needUpdateFileName(String fileName){
		if(fileName != null){
			String suffix = getSuffix(fileName);
			if(suffix != null){
				// The suffix includes the dot, so ".gz", ".mp4" and ".html" are kept, while ".c",
				// a long suffix or no suffix at all is rejected.
				if(suffix.length() > 2 && suffix.length() < 6){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Deletes any existing file and creates an empty one, so a fresh download never appends to old
	 * data.
	 */
	private File createFile(String filename) throws IOException{
		File downfile = new File(filename);
		if(downfile.exists()){
			downfile.delete();
		}

		downfile.createNewFile();
		return downfile;
	}

	/** 去除文件名中的目录部分 */
	private String stripDirectories(String filename){
		int pos = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		if(pos >= 0){
			filename = filename.substring(pos + 1);
		}
		if(filename.equals(".") || filename.equals("..")){
			filename = "";
		}
		return filename;
	}

	/** 切割文件名 */
	private String cutFileName(String filename){
		String suffix = getSuffix(filename);
		if (suffix != null && filename.length() > FILE_MAX_LENGTH) {
			// Example: a 300-character name ending in ".apk" becomes its first 250 characters plus
			// ".apk", 254 in all; a long name without a suffix is left unchanged.
			filename = filename.substring(0,FILE_MAX_LENGTH - suffix.length());
			filename += suffix;
		}
		return filename;
	}

	/** 去除文件名中的引号 */
	private String cutQuotes(String filename){
		if(filename != null){
			if(filename.startsWith("\"")){
				filename = filename.substring(1);
			}
			if(filename.endsWith("\"")){
				filename = filename.substring(0,filename.length()-1);
			}
		} 

		return filename;
	}
	
	/** 获取后缀名  */
	private String getSuffix(String fileName){
		String suffix = null;
		// pos > 0 means a name whose only dot comes first, such as ".bashrc", has no suffix;
		// otherwise the suffix runs from the last dot, dot included.
		int pos = fileName.lastIndexOf(".");
		if(pos > 0){
			suffix = fileName.substring(pos);
		}

		return suffix;
	}
	
	/**
	 * Handles two forms of the header value. The extended form marked by "UTF-8''" takes
	 * everything after the marker and percent-decodes it. Otherwise it takes the text after
	 * "filename=" up to the next ';', trims it, removes quotes and decodes any '%' escapes, e.g.
	 * `attachment; filename="a b.txt"; size=3` gives `a b.txt`.
	 */
	private String getFileNameFromHeader(String contentDisp) throws UnsupportedEncodingException{
		String filename = "";
		int endPos = contentDisp.indexOf("UTF-8''");
		if(endPos > 0){//utf-8编码
			filename = decodeUTF8(contentDisp.substring(endPos+7));		
		}else{
			int fileNamePos = contentDisp.indexOf("filename");
			if (fileNamePos != -1)
			{
				filename  = contentDisp.substring(fileNamePos+9);
				int paramEnd = filename.indexOf(';');
				if(paramEnd >= 0){
					filename = filename.substring(0, paramEnd);
				}
				filename = cutQuotes(filename.trim());
				if(filename.contains("%")){//utf-8编码转换
					filename = decodeUTF8(filename);
				}
			}
		}

		return filename;
	}
	
	/**
	 * Besides '%' escapes, URLDecoder also turns '+' into a space.
	 */
	private String decodeUTF8(String encoded) throws UnsupportedEncodingException{
		isUTF8 = true;
		return URLDecoder.decode(encoded,"UTF-8");
	}
	
	/**
	 * If the URL holds "filename", the text after "filename=" is used, e.g. "?filename=x.apk"
	 * gives "x.apk". When that text has no dot, or when the URL has no "filename" at all, the last
	 * path segment minus its query string is used; '%' escapes are decoded in every case.
	 */
	private String getFileNameFromUrl(String url) throws UnsupportedEncodingException{
		String filename = "";
		int position = url.indexOf("filename");
		if(position > -1){
			filename = url.substring(position+9);

			if(filename != null && filename.contains(".")){
				if(filename.contains("%")){//utf-8编码转换
					filename = decodeUTF8(filename);
				}
			}else{
				int seperatorPos = url.lastIndexOf("/");
				if(seperatorPos > 0){
					filename = url.substring(seperatorPos+1,url.length());
				}
				//检查？号
				seperatorPos = filename.lastIndexOf("?");
				if(seperatorPos > 0){
					filename = filename.substring(0,seperatorPos);
				}
				if(filename.contains("%")){//utf-8编码转换
					filename = decodeUTF8(filename);
				}
			}
		}else{
			int seperatorPos = url.lastIndexOf("/");

			if(seperatorPos > 0){
				filename = url.substring(seperatorPos+1,url.length());
			}
			//检查？号
			seperatorPos = filename.lastIndexOf("?");
			if(seperatorPos > 0){
				filename = filename.substring(0,seperatorPos);
			}
			if(filename.contains("%")){//utf-8编码转换
				filename = decodeUTF8(filename);
			}
		}

		return filename;
	}

	/**
	 * Manual run: downloads one address with a listener that prints the finish or failure, then
	 * prints the elapsed milliseconds.
	 */
	public static void main(String[] args){
		SkyHttpDownloader downloader = new SkyHttpDownloader(new SkyDownloadListener() {
			int count = 0;
			@Override
			public void onStarted(String path) {
			}

			@Override
			public void onFinished(String downloadedFile) {
				System.out.println("Finished:"+downloadedFile);
			}

			@Override
			public void onFailed(String error) {
				System.out.println("onFailed:"+error);
			}

			@Override
			public void onDownloaded(float finishedLen, float totalLen) {
				count++;
			}

			@Override
			public void onDownloaded(float completePercent, int currentSpeed,
					int restTimeSecond) {
			}
		});

		long time = System.currentTimeMillis();
		
		downloader.download("http://res.mfs.ykimg.com/050D000051149B7197927302EB0C0D04");
		
		System.out.println("time: "+(System.currentTimeMillis()-time));
	}
	
}

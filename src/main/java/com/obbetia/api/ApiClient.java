/*
 * Builds a URL from a fixed base, a class's simple name, a method name and path parameters. It
 * then fetches the response body over HTTP and caches it in a field. The body is read as UTF-8
 * line by line and joined without line breaks.
 */
package com.obbetia.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ApiClient
{
	private static String baseurl = "http://localhost:8000/Resource/";

	/**
	 * 获取JSON字串
	 */
	public String getJSONSTRING(Class<?> tclass, String methodname, String[] params) throws Exception
	{
		// Example: class Foo, method bar and params {1, 2} give baseurl + "Foo/bar/1/2". Params
		// are appended without encoding, and a null array throws.
		String url = baseurl + tclass.getSimpleName() + "/" + methodname;
		for (int i = 0; i < params.length; i++)
		{
			url = url + "/" + params[i];
		}
		_JSONSTRING = GetJsonString(url);
		return _JSONSTRING;
	}

	/**
	 * 获取JSON字串
	 */
	private String GetJsonString(String urlPath) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		String JSLN = "";
		URL url = new URL(urlPath); // 创建URL对象
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 创建HttpURLConnection对象

		conn.connect();// 建立连接
		InputStream is = conn.getInputStream();// 初始化InputStream输入流来读取响应内容
		Reader reader = new InputStreamReader(is, "UTF-8");
		BufferedReader bufferReader = new BufferedReader(reader);// 从流读取响应信息
		// 读取响应
		while ((JSLN = bufferReader.readLine()) != null)
		{
			// readLine drops the line terminators, so a response of several lines comes back as
			// one line.
			sb.append(JSLN);
		}
		reader.close();
		// 断开连接，释放资源
		conn.disconnect();
		return sb.toString();
	}

	private String _JSONSTRING;

}

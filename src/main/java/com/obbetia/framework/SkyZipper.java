/*
 * Compresses and restores byte arrays in gzip format entirely in memory. SkyData calls zip on
 * serialized text before Base64 encoding and unzip after Base64 decoding. Both methods catch every
 * exception and log it instead of throwing, so a failure shows only in the value returned.
 */
package com.obbetia.framework;

import com.obbetia.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SkyZipper {
	public static byte[] zip(byte[] data) {
		// Stays null if compression throws, so callers get null on failure.
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			// finish writes the remaining compressed data and the gzip trailer before the buffer
			// is read, otherwise the output would be incomplete.
			gzip.finish();
			gzip.close();
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			Logger.error("zip data error:" + ex.toString());
		}
		return b;
	}

	public static byte[] unzip(byte[] data) {
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPInputStream gzip = new GZIPInputStream(bis);
			// Reads in chunks of up to 1024 bytes until read returns -1; for example, 2500
			// decompressed bytes could arrive as 1024, 1024 and 452.
			byte[] buf = new byte[1024];
			int num = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			while ((num = gzip.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, num);
			}
			byte[] b = baos.toByteArray();
			baos.flush();
			baos.close();
			gzip.close();
			bis.close();
			// data is replaced only after decompression succeeds; on failure the input bytes are
			// returned unchanged.
			data = b;
		} catch (Exception ex) {
			Logger.error("unzip data error:" + ex.toString());
		}
		return data;
	}
	
	/**
	 * Demo that compresses a sample XML feed text encoded as ISO-8859-1, prints the sizes and
	 * prints the recovered text.
	 */
	public static void main(String argv[]) {
        String originalString = "<?xml version='1.0' encoding='GBK'?><?xml-stylesheet type='text/css' href='http://news.163.com/css/allrss.css'?>"+
        "<rss version='2.0'><channel><title>网易手机头条</title><link>http://mobile.163.com/</link><description>手机头条</description>"+
        "<item id='1'><title><![CDATA[三大智能手机操作系统全面PK 哪个更好用？]]></title><link>http://tech.163.com/mobile/12/0428/06/805KDM2000112K8D.html</link>"+
        "<description><![CDATA[眼看就要到五一小长假了，每年这个时候都是一个小的购机高峰期。但是对某些有购机需求的朋友来说，他们可能会感觉有些茫然，不知道买什么样的手机，具体说是不清楚自己应该选择哪个系统平台。 是选择开放的Android平台，还是烂大街的iOS系统亦或是小众WP7平台？其实这三者具有着自己的特色与卖点，下面笔者就为大家来分析以 ]]>......</description><pubDate>2012-04-28 06:51:38</pubDate></item>"+
        "<item id='2'><title><![CDATA[陷阱重重需谨慎 五一购机四大注意事项]]></title><link>http://mobile.163.com/photoview/2ERI0011/16423.html</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-28 07:58:52</pubDate></item>"+
        "<item id='3'><title><![CDATA[手机平板电脑集合体 华硕PadFone试玩]]></title><link>http://mobile.163.com/photoview/2ERI0011/16422.html#p=8033LBNG2ERI0011</link><description><![CDATA[ ]]>......</description><pubDate>2012-04-27 07:33:09</pubDate></item>"+
        "<item id='4'>";
        try {
            byte[] test = zip(originalString.getBytes("ISO-8859-1"));
            // Prints the character count, compared with the compressed byte count on the next
            // line.
            System.out.println("original size:" + originalString.length());
            System.out.println("zipped size:" + test.length);
            
            byte[] recoveredTest = unzip(test);
            System.out.println(new String(recoveredTest, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
 
        }
    }
}

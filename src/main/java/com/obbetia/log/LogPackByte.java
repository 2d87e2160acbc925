/*
 * Builds and parses the binary log packet that LogPackImpl sends over a socket. A Pack writes a
 * fixed header, then the module name, then a MultiLogPack body. The body is a 2-byte entry count
 * followed by LogContent entries, each a 2-byte length plus the content bytes. All three share the
 * Log encode/decode contract and the outer instance's bounded copy helpers. Sequence numbers come
 * from one static counter shared by every instance.
 */
package com.obbetia.log;

import com.obbetia.user.SkyPlayerEntryInfo;

import java.util.ArrayList;
import java.util.List;

public class LogPackByte {
	
	/**
	 * Each LogPackByte owns a single Pack. LogPackImpl fills this Pack in place and hands a copy
	 * to the sender thread.
	 */
	public Pack client = new Pack();
	
	/**
	 * The counter is static, so numbering continues across all instances. The first getSeq call
	 * returns 1.
	 */
	private static int m_uiSeq = 0;
	private static final short MULTI_LOG = 2;
	/**
	 * Fixed header size before the name: len 4, ver 2, cmd 2, seq 4, backstage size 2, backstage
	 * 20, name length 2. That totals 36 bytes.
	 */
	private static final int HEAD_LEN = (4 + 2 + 2 + 4 + 2 + 20 + 2); 
	
	public LogPackByte() {}
	
	/**
	 * Copies the header fields and builds a new list holding the same LogContent objects. The
	 * original can then be cleared without emptying the copy. backstage is not copied, so it keeps
	 * its default spaces.
	 */
	public LogPackByte(LogPackByte logPack) {
		client.len = logPack.client.len;
		client.ver = logPack.client.ver;
		client.cmd = logPack.client.cmd;
		client.uiSeq = logPack.client.uiSeq;
		client.name = logPack.client.name;
		client.multiLogPack.logList = new ArrayList<LogContent>(logPack.client.multiLogPack.logList);
	}

	public synchronized int getSeq() {
		return ++m_uiSeq;
	}
	
	public interface Log {
		public byte[] encode();
		public void decode(byte[] bytes);
	}
	
	public class Pack implements Log  {
		public int len;
		public short ver;
		/**
		 * Only this value makes encode and decode include the MultiLogPack body. Any other cmd
		 * yields a header-only packet.
		 */
		public short cmd = MULTI_LOG;
		public int uiSeq;
		public String name;
		public MultiLogPack multiLogPack = new MultiLogPack();
		/**
		 * Twenty spaces written verbatim after their own 2-byte size. decode reads back exactly as
		 * many bytes as this array holds.
		 */
		public byte backstage[] = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
	
		@Override
		public byte[] encode() {
			byte[] bodyBytes = null; // body部分的字节数组
			byte[] headerBytes = null; // header部分字节数组
			byte[] result = null; // 整体数组
			
			// bytes[0,3]: len
			// bytes[4,5]: ver
			// bytes[6,7]: cmd
			// bytes[8,11]: seq
			// bytes[12,13]: 空间大小
			// bytes[14,33]: 空间(一般存入' ')
			// bytes[34,35]: app名称长度
			// bytes[36, 36 + n): app名称
			// bytes[,]: 消息体
			int i = 0;
			// The array is sized from the name's char count. For "pc_test" that is 36 + 7 = 43
			// bytes, with the name starting at offset 36.
			headerBytes = new byte[HEAD_LEN + name.length()];
			int idx = 0;
			setBytes(headerBytes, ByteConvert.intToBytes(len), idx);
			idx += 4;
			setBytes(headerBytes, ByteConvert.shortToBytes(ver), idx);
			idx += 2;
			setBytes(headerBytes, ByteConvert.shortToBytes(cmd), idx);
			idx += 2;
			setBytes(headerBytes, ByteConvert.intToBytes(uiSeq), idx);
			idx += 4;
			setBytes(headerBytes, ByteConvert.shortToBytes((short) backstage.length), idx);
			idx += 2;
			setBytes(headerBytes, backstage, idx);
			// Sets the absolute offset past the backstage block: 14 + 20 = 34, where the name
			// length goes.
			idx = backstage.length + 14;

			setBytes(headerBytes, ByteConvert.shortToBytes((short)name.length()), idx);
			idx += 2;
			setBytes(headerBytes, name.getBytes(), idx);
			i = idx + name.getBytes().length;
			if (cmd == MULTI_LOG) {
				bodyBytes = multiLogPack.encode();
				if (bodyBytes != null) {
					result = new byte[headerBytes.length + bodyBytes.length];
					idx = 0;
					setBytes(result, headerBytes, idx);
					idx += headerBytes.length;
					setBytes(result, bodyBytes, idx);
					i = idx + bodyBytes.length;
				}
			}
			// If cmd is not MULTI_LOG or the body is null, the packet is the header alone.
			if (result == null) {
				result = headerBytes;
			}
			// The len written earlier is overwritten with the real total length. The caller never
			// needs to set len before encoding.
			setBytes(result, ByteConvert.intToBytes(result.length), 0);
			return result;
		}
		
		@Override
		public void decode(byte[] bytes) {
			int idx = 0;
			byte[] bodyBytes = null; // body部分的字节数组
			byte[] b4 = new byte[4];
			byte[] b2 = new byte[2];
			getBytes(b4, bytes, idx);
			len = ByteConvert.bytesToInt(b4);
			idx += 4;
			getBytes(b2, bytes, idx);
			ver = ByteConvert.bytesToShort(b2);
			idx += 2;
			getBytes(b2, bytes, idx);
			cmd = ByteConvert.bytesToShort(b2);
			idx += 2;
			getBytes(b4, bytes, idx);
			uiSeq = ByteConvert.bytesToInt(b4);
			idx += 4;
			
			// Skips the stored backstage size and assumes it equals this instance's backstage
			// length.
			idx += 2; 
			getBytes(backstage, bytes, idx);
			idx += backstage.length;
		
			getBytes(b2, bytes, idx);
			short nameLen = ByteConvert.bytesToShort(b2);
			idx += 2;
			byte[] nameBytes = new byte[nameLen];
			getBytes(nameBytes, bytes, idx);
			idx += nameBytes.length;
			name = new String(nameBytes);
			if (cmd == MULTI_LOG) {
				// The body is everything after the 36 fixed bytes and the name bytes. With a
				// 7-byte name and a 120-byte packet, that leaves 77 bytes.
				bodyBytes = new byte[bytes.length - HEAD_LEN - nameBytes.length];
				getBytes(bodyBytes, bytes, idx);
				multiLogPack.decode(bodyBytes);
				idx += bodyBytes.length;
			}
		}
	}
	
	/**
	 * 多条日志包(多条日志类)
	 *
	 */
	public class MultiLogPack implements Log {
		public List<LogContent> logList = new ArrayList<LogContent>();
		
		@Override
		public byte[] encode() {
			byte[] bytes = null;
			List<LogContent> list = null;
			// With a non-empty list, entries are encoded in list order and concatenated, then the
			// count is prefixed. Two entries "ab" and "xyz" give 2 + (2+2) + (2+3) = 11 bytes.
			if (!logList.isEmpty()) {
				list = new ArrayList<LogContent>(logList);
				
				List<Byte> tmpList = new ArrayList<Byte>();
				LogContent logContent = null;
				byte[] tmpBytes = null;
				for (int i = 0; i < list.size(); i++) {
					logContent = list.get(i);
					tmpBytes = logContent.encode();
					for (int j = 0; j < tmpBytes.length; j++) {
						tmpList.add(tmpBytes[j]);
					}
				}
				
				Object array[] = tmpList.toArray();
				int idx = 0;
				bytes = new byte[2 + array.length];
				
				// 前2个字节来标识有多少条日志
				byte sizeBytes[] = ByteConvert.shortToBytes((short)list.size());
				setBytes(bytes, sizeBytes, idx);// 先设置一个short
				for (int i = 0; i < array.length; i++) {
					bytes[i + 2] = (Byte) array[i];
				}
			}
			else {
				System.err.println("LogPackByte.MultiLogPack.encode()， logList.isEmpty");
				// An empty list still encodes as a 2-byte zero count, so Pack always has a body to
				// append.
				bytes = new byte[2]; // 只有条数(0)
			}
			return bytes;
		}
		
		@Override
		public void decode(byte[] bytes) {
			// A body of 2 bytes or fewer is ignored, and the existing logList is left as it was
			// rather than cleared.
			if (bytes.length > 2) {
				int idx = 0;
				int size = 0;
				byte[] lenBytes = new byte[2];
				getBytes(lenBytes, bytes, idx);
				size = ByteConvert.bytesToShort(lenBytes);
				idx += 2;
				
				logList.clear();
				LogContent logContent = null;
				int len = 0; 
				for (int i = 0; i < size; i++) {
					getBytes(lenBytes, bytes, idx);
					len = ByteConvert.bytesToShort(lenBytes);
					
					// Each entry is read together with its 2-byte length prefix, because
					// LogContent.decode expects that prefix. idx then advances by len + 2 to the
					// next entry.
					byte[] tmpByte = new byte[len + 2];
					getBytes(tmpByte, bytes, idx); // 解析内容字节串时，要带上长度部分的两个字节
					logContent = new LogContent();
					logContent.decode(tmpByte);
					logList.add(logContent);
					idx += tmpByte.length;
				}
			}
		}
	}

	/**
	 * 日志类
	 *
	 */
	public class LogContent implements Log {
		
		public String content; 
		
		public void setContent(String content) {
			this.content = content;
		}

		@Override
		public byte[] encode() {
			byte[] bytes = null;
			// The length prefix is the byte length of content in the platform's default charset,
			// not its char count. A null content returns null instead of an array.
			if (content != null) {
				short len = (short) content.getBytes().length;
				bytes = new byte[len + 2];
				int idx = 0;
				setBytes(bytes, ByteConvert.shortToBytes(len), idx);
				idx += 2;
				setBytes(bytes, content.getBytes(), idx);
			}
			return bytes;
		}

		@Override
		public void decode(byte[] bytes) {
			int idx = 0;
			byte[] lenBytes = new byte[2];
			getBytes(lenBytes, bytes, idx);
			short len = ByteConvert.bytesToShort(lenBytes);
			idx += 2;
			byte[] tmpByte = new byte[len];
			getBytes(tmpByte, bytes, idx);
			content = new String(tmpByte);
		}
	}
	
	/**
	 * 赋值字节串 
	 * @param dest 目的字节串
	 * @param src 源字节串
	 * @param offset dest起始位置
	 */
	private void setBytes(byte[] dest, byte[] src, int offset) {
		// Copies only as far as both arrays allow. A src that runs past the end of dest is cut off
		// silently instead of throwing.
		for (int i = 0; i < src.length && i < dest.length - offset; i++) {
			dest[i + offset] = src[i];
		}
	}
	
	/**
	 * 获取字节串
	 * @param dest 目标字节串
	 * @param src 被获取字节串
	 * @param offset src的起始位置
	 */
	private void getBytes(byte[] dest, byte[] src, int offset) {
		// Reads only as far as src holds. If src is short, the rest of dest keeps its previous
		// contents, such as zeros or spaces.
		for (int i = 0; i < src.length - offset && i < dest.length; i++) {
			dest[i] = src[i + offset];
		}
	}
	
	/**
	 * A manual round trip: it fills a pack with five sample entries, encodes it, decodes the bytes
	 * back into the same pack and prints the fields.
	 */
	public static void main(String[] args) {
		LogPackByte logPack = new LogPackByte();
		testLogPack(logPack);
	}
	
	private static void testLogContent(LogPackByte logPack) {
		SkyPlayerEntryInfo uiContentInfo = new SkyPlayerEntryInfo("9527", "com.obbetia.tvos.userservice", "我的收藏");
		LogContent log = logPack.new LogContent();
		log.content = uiContentInfo.toString();
		
		byte[] logByte = log.encode();
		
		log.content = null;
		System.out.println("content = " + log.content);
		log.decode(logByte);
		
		System.out.println("content = " + log.content);
	}
	
	private static void testMultiLog(LogPackByte logPack) {
		MultiLogPack multiLog = getMultiLogPack(logPack);
		List<LogContent> logList = multiLog.logList;
		for (LogContent log : logList) {
			System.out.println("before, log = " + log.content);
		}
		byte[] multiLogByte = multiLog.encode();
		multiLog.logList.clear();
		multiLog.decode(multiLogByte);
		System.out.println("log size = " + multiLog.logList.size());
		for (LogContent log : multiLog.logList) {
			System.out.println("after, log = " + log.content);
		}
	}
	
	private static void testLogPack(LogPackByte logPack) {
		logPack.client.name = "pc_test";
		logPack.client.ver = 10001;
		logPack.client.cmd = 2;
		logPack.client.multiLogPack = getMultiLogPack(logPack);
		
		byte[] tmpLog = logPack.client.encode();
		System.out.println("after bytes = " + tmpLog);
		System.out.println("string = " + new String(tmpLog));
		
		logPack.client.decode(tmpLog);
		System.out.println("name = " + logPack.client.name);
		System.out.println("ver = " + logPack.client.ver);
		System.out.println("cmd = " + logPack.client.cmd);
		System.out.println("uiSeq = " + logPack.client.uiSeq);
		List<LogContent> logList = logPack.client.multiLogPack.logList;
		for (LogContent logContent : logList) {
			System.out.println("content = " + logContent.content);
		}
	}
	
	private static List<LogContent> getLogList(LogPackByte pack) {
		String pkgNames[] = {"com.obbetia.tvos.userservice", "com.obbetia.tvos.deservice", "com.skworth.tvos.systemservice"};
		String entries[] = {"搜索", "在线影视", "历史", "我的收藏", "推送"};
		System.out.println("LogPackTest.getLogList()");
		List<LogContent> logList = new ArrayList<LogPackByte.LogContent>();
		LogContent log = null;
		SkyPlayerEntryInfo info = null;
		for (int i = 0; i < 5; i++) {
			info = new SkyPlayerEntryInfo(String.valueOf(i * 100), pkgNames[i % 3], entries[i % 5]);
			log = pack.new LogContent();
			log.content = info.toString();
			logList.add(log);
		}
		return logList;
	}
	
	private static MultiLogPack getMultiLogPack(LogPackByte pack) {
		System.out.println("LogPackTest.getMultiLogPack()");
		MultiLogPack multiLogPack = pack.new MultiLogPack();
		multiLogPack.logList = getLogList(pack);
		return multiLogPack;
	}
	
	/**
	 * Static helper that prints every entry of the given pack's list. LogPackImpl.submit calls it
	 * before sending.
	 */
	public static void printLogList(LogPackByte pack) {
		for (int i = 0; i < pack.client.multiLogPack.logList.size(); i++) {
			 System.out.println(i + ", log = " + pack.client.multiLogPack.logList.get(i).content);
		}
	}
}

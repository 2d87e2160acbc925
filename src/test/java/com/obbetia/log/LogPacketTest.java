package com.obbetia.log;

import static org.junit.Assert.*;

import com.obbetia.utils.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the binary log upload: packet layout and the log-balancer token. */
@RunWith(RobolectricTestRunner.class)
public class LogPacketTest {
	@Test
	public void multiLogPacketEncodesAndDecodes() {
		LogPackByte pack = new LogPackByte();
		pack.client.name = "MEDIA";
		pack.client.uiSeq = 300;
		for (String s : new String[] { "play|1", "stop|2" }) {
			LogPackByte.LogContent c = pack.new LogContent();
			c.setContent(s);
			pack.client.multiLogPack.logList.add(c);
		}
		byte[] b = pack.client.encode();
		assertEquals(b.length, ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff));
		assertEquals(1, b[10] & 0xff); // seq 300 in network order: 0x0000012c
		assertEquals(0x2c, b[11] & 0xff);

		LogPackByte read = new LogPackByte();
		read.client.decode(b);
		assertEquals("MEDIA", read.client.name);
		assertEquals(300, read.client.uiSeq);
		assertEquals(2, read.client.multiLogPack.logList.size());
		assertEquals("stop|2", read.client.multiLogPack.logList.get(1).content);
	}

	@Test
	public void tokenIsMadeFromTheSeqnoSentWithIt() {
		LogServerParams p = new LogServerParams("100", "aabbcc");
		String token = p.getToken(); // LogServer reads the token first, then the seqno
		int seq = p.getSeqno();
		assertEquals(MD5.md5s("GetSvcIP_aabbcc_" + seq), token);
		assertEquals(seq + 1, p.getSeqno());
	}
}

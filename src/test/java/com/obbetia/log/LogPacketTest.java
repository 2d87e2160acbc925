package com.obbetia.log;

import static org.junit.Assert.*;

import com.normetix.Stand;
import com.obbetia.ui.SkyContext;
import com.obbetia.user.SkyShareParam;
import com.obbetia.utils.MD5;

import backend.LogSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Job: LogPackImpl's packets reach the stand-in's sink, via the balancer; rules: packet layout, token. */
@RunWith(RobolectricTestRunner.class)
public class LogPacketTest {
	@Test
	public void packetArrivesDecodedAtTheSinkTheBalancerNames() throws Exception {
		Stand stand = new Stand();
		try {
			LogPackImpl log = fresh("aabbccddeeff");
			Stand.await("the balancer's sink taken", () -> ReflectionHelpers.<Boolean> getStaticField(LogPackImpl.class, "hasGet"));
			log.log(new String[] { "10011", "play" });
			LogSink.Packet p = packet(stand);
			assertEquals("ResourceDetail", p.name);
			assertEquals(2, p.cmd);
			assertEquals("[10011\u0005play\u0005null\n]", p.records.toString()); // no CURRENT_SERVER in skydir's config
		} finally {
			stand.stop();
		}
	}

	@Test
	public void withoutTheBalancersAnswerPacketsGoToTheDefaultSink() throws Exception {
		Stand stand = new Stand();
		try {
			LogPackImpl log = fresh(""); // no device id: the balancer refuses
			Stand.await("the balancer's refusal", () -> !stand.backend.logBalancer.refused.isEmpty());
			log.log(new String[] { "stop" });
			assertEquals("[stop\u0005null\n]", packet(stand).records.toString());
			assertFalse(ReflectionHelpers.<Boolean> getStaticField(LogPackImpl.class, "hasGet"));
		} finally {
			stand.stop();
		}
	}

	/** A LogPackImpl that asks the balancer again (the answer is kept per process), for a device. */
	private static LogPackImpl fresh(String mac) {
		SkyContext.context = RuntimeEnvironment.getApplication();
		SkyShareParam.setString(SkyContext.context, "MacAddress", mac);
		ReflectionHelpers.setStaticField(LogPackImpl.class, "hasGet", false);
		return new LogPackImpl(LogPackConstants.BusinessEnum.ResourceDetail.toString());
	}

	private static LogSink.Packet packet(Stand stand) throws Exception {
		Stand.await("a packet at the sink", () -> !stand.backend.logSink.packets.isEmpty());
		return stand.backend.logSink.packets.get(0);
	}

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

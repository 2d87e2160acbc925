package com.obbetia.log;

import static org.junit.Assert.*;

import com.normetix.Stand;
import com.obbetia.ui.SkyContext;
import com.obbetia.user.SkyShareParam;

import backend.LogSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: LogPackImpl's packets reach the stand-in's sink, which checks their length and layout, at the
 * address the balancer gives for the device's token (or the default when it gives none).
 */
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
}

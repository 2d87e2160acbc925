/*
 * Round-trips the framework's text codecs. SkyCmd and SkyAck go through toString and their string
 * constructors with nested SkyData, and the composer and decomposer through their key-value text.
 * SRTDEData maps and string lists are checked the same way. Each test builds a value, serializes
 * it, parses the text back and compares it field by field, including the empty and null cases.
 */
package com.obbetia.framework;

import static org.junit.Assert.*;

import com.obbetia.deservice.SRTDEData;
import com.obbetia.service.skydata.CommonSkyData;
import com.obbetia.utils.SkyDataComposer;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkyStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyCodecTest {

	/** Job: a command with nested parameters crosses the wire text and comes back whole. */
	@Test
	public void skyCmdAndAckRoundTrip() {
		SkyData inner = new SkyData();
		inner.add("channel", "CCTV-1");
		SkyData params = new SkyData();
		params.add("index", 7);
		params.add("mute", true);
		params.add("raw", new byte[] { 0, 1, -1, 127 });
		// The list includes angle brackets and an empty string to show that neither breaks the
		// encoding.
		params.add("names", new java.util.ArrayList<String>(Arrays.asList("a", "b<c>", "")));
		params.add("inner", inner);
		SkyCmd cmd = new SkyCmd(SkyCmd.Priority.HIGH, "TVSERVICE_CMD_SWITCH", params, true, true);

		String wire = cmd.toString();
		assertFalse("one line, as the socket transport reads it", wire.contains("\n"));
		SkyCmd back = new SkyCmd(wire);
		assertEquals(SkyCmd.Priority.HIGH, back.getPriority());
		assertEquals("TVSERVICE_CMD_SWITCH", back.getCmd());
		assertTrue(back.isOverride());
		// The command id made at creation travels in the text, so an ack can be matched to its
		// command.
		assertEquals(cmd.getCmdId(), back.getCmdId());
		SkyData p = back.getParams();
		assertEquals(7, p.getInt("index"));
		assertTrue(p.getBoolean("mute"));
		// Negative bytes and 127 come back unchanged, so the byte encoding keeps sign and full
		// range.
		assertArrayEquals(new byte[] { 0, 1, -1, 127 }, p.getBytes("raw"));
		assertEquals(Arrays.asList("a", "b<c>", ""), p.getStringList("names"));
		assertEquals("CCTV-1", p.getSkyData("inner").getString("channel"));

		SkyData result = new SkyData();
		result.add("ok", true);
		// The ack is built from the parsed command's id, then serialized and parsed itself.
		SkyAck ack = new SkyAck(new SkyAck(back.getCmdId(), result).toString());
		assertEquals(cmd.getCmdId(), ack.getAckId());
		assertTrue(ack.getResult().getBoolean("ok"));
		assertNotNull("a null result still travels as an empty SkyData",
				new SkyAck(new SkyAck("id", null).toString()).getResult());
	}

	@Test
	public void commandWithoutAckOrParams() {
		// A command built with no params and without the flag arguments comes back asking for no
		// ack, with null params.
		SkyCmd back = new SkyCmd(new SkyCmd(SkyCmd.Priority.LOW, "X", null).toString());
		assertFalse(back.needAck());
		assertNull(back.getParams());
		// A SkyData built from null text is empty, and its getters give null, 0 and false for a
		// missing key.
		SkyData empty = new SkyData((String) null);
		assertNull(empty.getString("k"));
		assertEquals(0, empty.getInt("k"));
		assertFalse(empty.getBoolean("k"));
	}

	/** The @str: text: separators in values survive, and a later duplicate key wins (config defaults). */
	@Test
	public void composerDecomposerRules() {
		SkyDataComposer c = new SkyDataComposer();
		c.addValue("url", "http://h/p?a=1;b=2");
		c.addValue("n", 5);
		// A null value is left out, so hasValue later reports false.
		c.addValue("gone", (String) null);
		// The n=6; appended after the composer's text overrides the earlier n=5, since a later
		// duplicate key wins.
		SkyDataDecomposer d = new SkyDataDecomposer(c.toString() + "n=6;");
		assertEquals("http://h/p?a=1;b=2", d.getStringValue("url"));
		assertEquals(6, d.getIntValue("n"));
		assertFalse(d.hasValue("gone"));
		assertNull(new SkyDataDecomposer(null).getStringValue("url"));
	}

	@Test
	public void deDataMapKeepsBracketsAndCommas() {
		SRTDEData data = new SRTDEData();
		Map<String, String> map = new HashMap<String, String>();
		map.put("k[1]", "v,2");
		data.addValue("m", map);
		// Square brackets in the key and a comma in the value must survive the round trip of the
		// map.
		assertEquals(map, new SRTDEData(data.toString()).getStringMapValue("m"));
	}

	/** String lists cross the wire and come back item for item (a null entry is left out). */
	@Test
	public void stringListsComeBackItemForItem() {
		String wire = SkyStringUtil.encodeStringList(Arrays.asList("a.mp4", "b.mp4"));
		assertArrayEquals(new String[] { "a.mp4", "b.mp4" }, SkyStringUtil.decodeStringList(wire));
		// The null entry is dropped on encoding, so two items come back.
		SkyData data = new SkyData(CommonSkyData.stringListToData(Arrays.asList("a", null, "b")).toString());
		assertEquals(Arrays.asList("a", "b"), CommonSkyData.stringListFromData(data));
	}
}

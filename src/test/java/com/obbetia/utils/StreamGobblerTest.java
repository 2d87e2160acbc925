package com.obbetia.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StreamGobblerTest {

	/** A child's output, drained and copied to the stream it is redirected to. */
	@Test
	public void aRedirectedStreamIsDrainedIntoItsCopy() {
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		new StreamGobbler(new ByteArrayInputStream("one\ntwo\n".getBytes()), StreamGobbler.STDTYPE, copy).start();
		assertEquals("one\ntwo\n", copy.toString());
	}
}

/*
 * Runs Resource<Media> against a SoapTestServer that answers ListSources and ShowSource with
 * canned JSON, then checks the parsed fields and the exact call the client sent. ShowSource's
 * answer echoes the call's second argument as the ID, so the returned Media shows which id was
 * passed.
 */
package com.obbetia.api.resource;

import static org.junit.Assert.*;

import com.obbetia.api.ResultList;
import com.obbetia.webservice.SoapTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: an api client's JSON reply parsed through SkyJSONUtil into the resource classes. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
	@Test
	public void listAndShowSourcesParseJsonIntoMedia() throws Exception {
		SoapTestServer server = new SoapTestServer()
				.answer("ListSources", c -> SoapTestServer.str("{\"total\":2,\"page\":1,\"pagesize\":20,\"result\":["
						+ "{\"ID\":\"m1\",\"Title\":\"Alpha\",\"Segment\":3,\"Created_Date\":\"2012-05-06 07:08:09\"},"
						+ "{\"ID\":\"m2\",\"Title\":\"Beta\"}]}"))
				.answer("ShowSource", c -> SoapTestServer.str("[{\"ID\":\"" + c.args.get(1) + "\",\"Title\":\"Gamma\"}]"));
		try {
			Resource<Media> res = new Resource<Media>(Media.class, server.ep());
			ResultList<Media> list = res.ListSources("{\"Title\":\"a\"}", 1, 20);
			assertEquals(2, list.total);
			Media first = list.result.get(0);
			assertEquals("Alpha", first.Title);
			// The first item carries Segment, Created_Date and Title; the second has only Title.
			assertEquals(3, first.Segment);
			// Date.getYear counts from 1900, so 112 checks the year part parsed out of
			// Created_Date.
			assertEquals(112, first.Created_Date.getYear());
			assertEquals("Beta", list.result.get(1).Title);
			// The recorded call shows the arguments the client sends around the query, page and
			// page size: 0001 before them and 1 after.
			assertEquals("ListSources(0001,{\"Title\":\"a\"},1,20,1)", server.calls.get(0).toString());

			Media shown = res.ShowSource("m9");
			assertEquals("m9", shown.ID);
			assertEquals("Gamma", shown.Title);
		} finally {
			server.stop();
		}
	}
}

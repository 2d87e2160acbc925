/*
 * Drives the InfoCollectImpl singleton against a local SOAP server whose actionReport answer the
 * test switches at run time. Events go in through onEvent and are read back through a second
 * InfoCollectDBImpl on the same context, so the checks see the same table the collector writes.
 * Each register call starts an upload on another thread. For that reason the test polls both the
 * server's call list and the table instead of checking once.
 */
package com.obbetia.infocollect;

import static org.junit.Assert.*;

import android.content.Context;

import com.obbetia.api.bi.Action;
import com.obbetia.webservice.EntryPoint;
import com.obbetia.webservice.Settings;
import com.obbetia.webservice.SoapTestServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: InfoCollectImpl stores an event in its local database; rows go only after a good report. */
@RunWith(RobolectricTestRunner.class)
public class InfoCollectImplTest {
	@Test
	public void eventIsStoredAndClearedOnlyAfterReport() throws Exception {
		// Held in a one-element array so the answer lambda, which can only capture an effectively
		// final variable, reads the current reply on every call.
		String[] reply = { "false" };
		SoapTestServer server = new SoapTestServer()
				.answer("actionReport", c -> SoapTestServer.str(reply[0]));
		// The entry point is static, so every client built afterwards, including the singleton's
		// upload, reaches this server.
		EntryPoint.CURRENT_SERVICE_EP = server.ep();
		Settings.SERVER_DIRECT = false;
		Context ctx = RuntimeEnvironment.getApplication();
		// getInstance installs the instance as the default uncaught handler. The previous handler
		// is saved here and put back at once, so a crash elsewhere in the run is not routed into
		// the collector.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		InfoCollectImpl ic = InfoCollectImpl.getInstance();
		assertSame(ic, Thread.getDefaultUncaughtExceptionHandler()); // loading it installs the crash handler
		Thread.setDefaultUncaughtExceptionHandler(previous);
		try {
			ic.setUid(42);
			ic.register(ctx);
			ic.onEvent(ctx, "saveClick");
			ic.onEvent(ctx, ""); // nameless events are not stored

			InfoCollectDBImpl db = new InfoCollectDBImpl(ctx);
			List<Action> rows = db.getAction("");
			assertEquals(1, rows.size());
			assertEquals("saveClick", rows.get(0).action);
			assertEquals(42, rows.get(0).u_id);
			// A single event has no duration, so its begin and end times are equal.
			assertEquals(rows.get(0).beginTime, rows.get(0).endTime);

			// a refused report (register's upload thread) keeps the rows: wait for the call, then its answer
			ic.register(ctx);
			// Polls at most 100 times 50 ms, about five seconds, for the upload thread's request
			// before inspecting it.
			for (int i = 0; i < 100 && server.calls.isEmpty(); i++)
				Thread.sleep(50);
			assertEquals("actionReport", server.calls.get(0).func);
			// After the refused call has arrived, checks for another half second that the row is
			// still there.
			for (int i = 0; i < 10; i++, Thread.sleep(50))
				assertEquals(1, db.getAction("").size());

			// Switches the answer, so the next register's report is accepted and the stored rows
			// are removed.
			reply[0] = "true";
			ic.register(ctx);
			for (int i = 0; i < 100 && db.getAction("").size() > 0; i++)
				Thread.sleep(50);
			assertEquals(0, db.getAction("").size());
			// The report's first argument carries the uploaded rows, so the event name appears in
			// it.
			assertTrue(server.calls.get(server.calls.size() - 1).args.get(0).contains("saveClick"));

			// an action logged while an upload is on the wire survives the clear of the reported rows
			final boolean[] once = { false };
			// The handler logs a new event while the upload is in flight. The once flag stops
			// later reports from logging it again.
			server.answer("actionReport", c -> {
				if (!once[0]) {
					once[0] = true;
					ic.onEvent(ctx, "duringReport");
				}
				return SoapTestServer.str("true");
			});
			ic.onEvent(ctx, "before");
			ic.register(ctx);
			// Waits until only the in-flight event is left: the clear must remove just the rows
			// that were sent ("before"), not every row in the table.
			for (int i = 0; i < 100 && !(db.getAction("").size() == 1 && "duringReport".equals(db.getAction("").get(0).action)); i++)
				Thread.sleep(50);
			assertEquals(1, db.getAction("").size());
			assertEquals("duringReport", db.getAction("").get(0).action);
		} finally {
			// Runs even when an assertion fails, so the server is always stopped.
			server.stop();
		}
	}
}

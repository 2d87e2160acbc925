/*
 * Tests the background download manager against a local HttpServer and, in the last case, the task
 * manager's ordering. serve fills BODY with a byte pattern and answers under /files/: a 404 for
 * missing.bin, a 200 for requests without a Range that stalls after FIRST_PART bytes until the
 * paused latch opens, or a 206 from the Range offset. manager opens the shared manager on temp
 * database and download folders and turns each listener callback into an id-and-status string on a
 * queue, which await reads in any order. The server records every Range header, so a test can
 * check what the resume asked for.
 */
package com.obbetia.download;

import static org.junit.Assert.*;

import com.obbetia.download.ISkyBgDownloadStatus.ProcessStatus;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyBgDownloadTest {
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * The number of bytes sent before a response without a Range stalls; the pause test expects
	 * exactly this many in the file.
	 */
	private static final int FIRST_PART = 20000;
	private static final byte[] BODY = new byte[64 * 1024];
	/**
	 * Static and created on first use, so every test and every getBgDownloadManager call shares
	 * the same folders.
	 */
	private static File dbDir, dlDir;
	private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private final LinkedBlockingQueue<String> ranges = new LinkedBlockingQueue<String>();
	/**
	 * Until it opens, a request without a Range waits up to 10 s before sending the rest.
	 */
	private final CountDownLatch paused = new CountDownLatch(1);

	/** Serves BODY under /files/; a request without Range stops after FIRST_PART bytes until paused opens. */
	private String serve() throws Exception {
		// Each byte is i*31 cut to a byte, so a chunk written at the wrong offset changes the file
		// that is compared with BODY at the end.
		for (int i = 0; i < BODY.length; i++)
			BODY[i] = (byte) (i * 31);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				try {
					if (ex.getRequestURI().getPath().endsWith("missing.bin")) {
						ex.sendResponseHeaders(404, -1);
						return;
					}
					String range = ex.getRequestHeaders().getFirst("Range");
					// A missing header is recorded as the text null.
					ranges.add(String.valueOf(range));
					// Stripping every non-digit leaves the start offset, so bytes=20000- gives
					// 20000; only the open-ended form bytes=N- is read this way.
					int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
					// The declared length is what remains from the offset: 65536 for a full
					// request, 45536 for bytes=20000-.
					ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
					OutputStream os = ex.getResponseBody();
					if (range == null) {
						os.write(BODY, 0, FIRST_PART);
						os.flush();
						paused.await(10, TimeUnit.SECONDS);
					}
					// After a stall the write starts at FIRST_PART, otherwise at the range offset,
					// and sends the rest of BODY; for a full request that is 65536 − 20000 = 45536
					// more bytes.
					os.write(BODY, Math.max(from, range == null ? FIRST_PART : 0), BODY.length - Math.max(from, range == null ? FIRST_PART : 0));
					os.close();
				} catch (Exception e) {
					// the client hangs up on a probe or after its pause
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
	}

	private SkyBgDownloadManager manager() throws Exception {
		if (dbDir == null) {
			dbDir = Files.createTempDirectory("bgdb").toFile();
			dlDir = Files.createTempDirectory("bgdl").toFile();
		}
		SkyBgDownloadManager m = SkyBgDownloadManager.getBgDownloadManager(RuntimeEnvironment.getApplication(),
				dbDir.getPath(), dlDir.getPath());
		m.setBgDownloadListener(new SkyBgDownloadManager.SkyBgDownloadListener() {
			public void onBgDownloadItemStatuChanged(SkyBgDownloadDbItem item) {
				events.add(item.bgDownloadid + " " + item.bgdownloadStatus);
			}

			public void onBgDownloadItemDelete(SkyBgDownloadDbItem item) {
				events.add(item.bgDownloadid + " deleted");
			}

			public void onBgDownloadItemError(SkyBgDownloadDbItem item, String error) {
				events.add(item.bgDownloadid + " error " + error);
			}

			public void onBgDownloadItemComplete(SkyBgDownloadDbItem item, String procent) {
			}
		});
		return m;
	}

	private final List<String> seen = new java.util.ArrayList<String>();

	/** Waits for the event, wherever it falls among the others. */
	private void await(String event) throws InterruptedException {
		// Same any-order wait as above, with 15 s per poll.
		for (String e = null; !seen.remove(event); seen.add(e))
			if ((e = events.poll(15, TimeUnit.SECONDS)) == null)
				fail("no event " + event + " in " + seen);
	}

	private static SkyBgDownloadDbItem item(int id, String url) {
		SkyBgDownloadDbItem item = new SkyBgDownloadDbItem();
		item.bgDownloadid = id;
		item.sourceUrl = url;
		return item;
	}

	/**
	 * Job: an item through start, pause, resume and finish against a local server; the resume
	 * asks for the rest by Range.
	 */
	@Test
	public void startPauseResumeFinish() throws Exception {
		String base = serve();
		SkyBgDownloadManager m = manager();
		SkyBgDownloadDbItem item = item(42, base + "it's.bin");
		// Starting from NONE, the new item reports INIT_CANCEL and then PAUSE_CANCEL.
		m.processStatus(item, ProcessStatus.NONE);
		await("42 INIT_CANCEL");
		await("42 PAUSE_CANCEL");
		// savePath is set by the manager to the URL's file name, apostrophe kept, inside the
		// download folder.
		File file = new File(item.savePath);
		assertEquals(new File(dlDir, "it's.bin").getCanonicalPath(), file.getCanonicalPath());
		// an id already in the list is not added again
		m.getBgDownloadDb().addBgDownloadToDB(42, "http://h/other", "", SkyBgDownloadStatus.INIT_CANCEL, "d");
		assertEquals(item.sourceUrl, m.getBgDownloadDb().getDownloadDBItem(42).sourceUrl);
		// Waits up to 5 s for the stalled first part to reach the disk, so the pause cuts at
		// exactly FIRST_PART.
		for (int i = 0; i < 100 && file.length() < FIRST_PART; i++)
			Thread.sleep(50);

		m.processStatus(item, ProcessStatus.PAUSE);
		await("42 RESUME_CANCEL");
		// Opening the latch lets the stalled request continue; the paused download then reports
		// the error checked next and the file stays at FIRST_PART bytes.
		paused.countDown();
		await("42 error 暂停下载");
		assertEquals(FIRST_PART, file.length());

		// The resume asks for bytes=20000- and appends the rest, so the finished file must equal
		// BODY and the row keeps the same savePath.
		m.processStatus(item, ProcessStatus.RESUME);
		await("42 FINISED_DELETE");
		assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
		assertTrue(ranges.contains("bytes=" + FIRST_PART + "-"));
		assertEquals(SkyBgDownloadStatus.FINISED_DELETE, m.getBgDownloadDb().getDownloadDBItem(42).bgdownloadStatus);
		assertEquals(item.savePath, m.getBgDownloadDb().getDownloadDBItem(42).savePath);

		// Delete removes both the file on disk and the database row.
		m.processStatus(item, ProcessStatus.DELETE);
		await("42 deleted");
		assertFalse(file.exists());
		assertNull(m.getBgDownloadDb().getDownloadDBItem(42));
	}

	/** A server error leaves the item paused (resumable) with the error told; a non-http URL is ignored. */
	@Test
	public void failedDownloadWaitsForResume() throws Exception {
		String base = serve();
		SkyBgDownloadManager m = manager();
		// The ftp URL gets no row and no event, while the missing file gets a 404, the error
		// event, and the status RESUME_CANCEL.
		m.processStatus(item(7, "ftp://h/x.bin"), ProcessStatus.NONE);
		m.processStatus(item(8, base + "missing.bin"), ProcessStatus.NONE);
		await("8 error 服务器无响应");
		assertNull(m.getBgDownloadDb().getDownloadDBItem(7));
		assertEquals(SkyBgDownloadStatus.RESUME_CANCEL, m.getBgDownloadDb().getDownloadDBItem(8).bgdownloadStatus);
	}

	/** A task of higher priority (lower number) is run first, equal ones keep their order, ids stay unique. */
	@Test
	public void higherPriorityTaskRunsFirstAndIdsStayUnique() {
		// The task manager is exercised on its own; none of these URLs is fetched.
		com.obbetia.utils.SkyTaskManager tm = new com.obbetia.utils.SkyTaskManager(true);
		com.obbetia.net.SkyDownloadTask low = new com.obbetia.net.SkyDownloadTask(3, "http://127.0.0.1/a", true);
		com.obbetia.net.SkyDownloadTask mid = new com.obbetia.net.SkyDownloadTask(1, "http://127.0.0.1/b", true);
		com.obbetia.net.SkyDownloadTask mid2 = new com.obbetia.net.SkyDownloadTask(1, "http://127.0.0.1/c", true);
		tm.addTaskToManager(low);
		tm.addTaskToManager(mid);
		tm.addTaskToManager(mid2);
		// Priority 1 comes before 3, and the two priority-1 tasks come out in the order they were
		// added.
		assertSame(mid, tm.getTaskToRun());
		assertSame(mid2, tm.getTaskToRun());
		assertSame(low, tm.getTaskToRun());
		assertEquals(3, new java.util.HashSet<Integer>(java.util.Arrays.asList(
				low.getTaskID(), mid.getTaskID(), mid2.getTaskID())).size());
	}
}

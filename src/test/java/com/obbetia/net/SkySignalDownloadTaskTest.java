/*
 * Checks that a download task's polling thread starts when the task is built, ends on
 * stopdownload, and runs again after restartdownload with a new address. It detects the thread by
 * looking for the task class's run method on any live thread's stack, and it counts onFailed
 * callbacks.
 */
package com.obbetia.net;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkySignalDownloadTaskTest {

	/**
	 * True while any live thread has the task's run method on its stack; the test treats that as
	 * the poller being alive.
	 */
	private static boolean pollerRuns() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals(SkySignalDownloadTask.class.getName()) && e.getMethodName().equals("run"))
					return true;
		return false;
	}

	/**
	 * Polls up to 100 times at 20 ms, about two seconds in all, for the poller state to match,
	 * then asserts it, so a slow start or stop still passes.
	 */
	private static void waitFor(boolean wanted) throws InterruptedException {
		for (int i = 0; i < 100 && pollerRuns() != wanted; i++)
			Thread.sleep(20);
		assertEquals(wanted, pollerRuns());
	}

	/** Stopping a task ends its polling thread; a restart polls again and takes the new address. */
	@Test
	public void stopEndsThePollerAndRestartPollsAgain() throws Exception {
		final List<String> failed = new ArrayList<String>();
		SkySignalDownloadTask task = new SkySignalDownloadTask(new SkyDownloadListener() {
			public void onDownloaded(float precent, int speed, int resttime) {}
			public void onDownloaded(float downloadedLength, float FileLength) {}
			public void onStarted(String filename) {}
			public void onFinished(String filepath) {}
			public void onFailed(String error) {
				failed.add(error);
			}
		}, Files.createTempDirectory("signal").toString(), "");
		waitFor(true);
		task.stopdownload();
		waitFor(false);

		// The test expects exactly one onFailed for this address within about two seconds, then
		// stops the task and waits for the poller to end.
		task.restartdownload("http://localhost:1/none.bin");
		for (int i = 0; i < 100 && failed.isEmpty(); i++)
			Thread.sleep(20);
		assertEquals(1, failed.size());
		task.stopdownload();
		waitFor(false);
	}
}

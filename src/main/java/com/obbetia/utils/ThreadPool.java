package com.obbetia.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of core to max threads; work waits in an unbounded queue. setPriority applies to
 * threads started afterwards.
 */
public class ThreadPool extends ThreadPoolExecutor {
	private volatile int priority = Thread.NORM_PRIORITY;

	public ThreadPool(int core, int max) {
		super(core, max, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		setThreadFactory(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "ThreadPool");
				t.setPriority(priority);
				t.setDaemon(true);
				return t;
			}
		});
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}

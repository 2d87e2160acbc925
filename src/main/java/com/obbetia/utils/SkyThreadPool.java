/*
 * Wraps an ExecutorService chosen at construction: a cached pool for size 0, or a fixed pool
 * scaled by processor count. Handlers are queued through addHandler.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkyThreadPool {
	private final int DEFAULT_POOL_SIZE = 10;
	private int threadPoolSize = DEFAULT_POOL_SIZE;
	private ExecutorService executorService;

	// poolSize = 0 - cached thread pool
	// poolSize > 0 - fixed thread pool of (processors * poolSize) threads
	public SkyThreadPool(int poolSize) {
		// A negative size is clamped to 0 and so gets a cached pool.
		if (poolSize < 0)
			poolSize = 0;
		threadPoolSize = poolSize;
		if (poolSize == 0)
			// cachedThreadPool
			executorService = Executors.newCachedThreadPool();
		else if (poolSize > 0)
			// fixedThreadPool
			executorService = Executors.newFixedThreadPool(Runtime.getRuntime()
					.availableProcessors() * threadPoolSize);
		else
			Logger.i("poolSize error");

	}

	public void addHandler(SkyThreadHandler handler) {
		executorService.execute(handler);
	}
}

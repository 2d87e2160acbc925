/*
 * Wraps a lazily created fixed-size executor whose daemon threads let the JVM exit without
 * shutDown. All three methods synchronize on the pool, so creation, queueing and shutdown never
 * interleave.
 */
package com.obbetia.webservice.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * A fixed pool of daemon workers: startUp starts them, addTasks queues a task, shutDown stops
 * the pool (queued tasks still run; tasks added afterwards are dropped).
 */
public class ThreadPool
{
	private final int size;
	private ExecutorService executor;

	public ThreadPool(int n)
	{
		size = n;
	}

	public synchronized void startUp()
	{
		// A second startUp, even after shutDown, does nothing because executor stays set.
		if (executor == null)
		{
			executor = Executors.newFixedThreadPool(size, new ThreadFactory()
			{
				public Thread newThread(Runnable r)
				{
					Thread t = new Thread(r, "webservice-worker");
					t.setDaemon(true);
					return t;
				}
			});
		}
	}

	public synchronized void addTasks(final ITask task)
	{
		// Before startUp has run, the task is dropped without any error.
		if (executor == null)
			return;
		try
		{
			executor.execute(new Runnable()
			{
				public void run()
				{
					task.execute();
				}
			});
		} catch (RejectedExecutionException e)
		{
		}
	}

	public synchronized void shutDown()
	{
		if (executor != null)
			executor.shutdown();
	}
}

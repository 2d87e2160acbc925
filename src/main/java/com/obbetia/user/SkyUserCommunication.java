/*
 * Runs a subclass's communicate() on a one-thread executor and makes the caller wait at most
 * timeOut seconds, 15 by default. start() submits this task, blocks for the result, and on timeout
 * cancels the task with interruption. The executor is shut down in every case, so each instance
 * can be started once; a second start is rejected by the shut-down executor. getResult returns the
 * value stored, which stays null when nothing completed.
 */
package com.obbetia.user;

import com.obbetia.logger.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class SkyUserCommunication implements Callable<Object> {

	private Object result = null;
	private int timeOut = 15;
	private long time = 0;

	public abstract Object communicate();

	public SkyUserCommunication(int timeOut) {

		this();

		// Zero or negative values keep the 15-second default.
		if (timeOut > 0) {
			this.timeOut = timeOut;
		}
	}

	/**
	 * Exceptions from communicate are logged and swallowed, so the caller sees only a null or
	 * earlier result, never an ExecutionException.
	 */
	@Override
	public Object call() throws Exception {

		try {
			time = System.currentTimeMillis();

			result = communicate();
		} catch (Exception e) {
			Logger.i("gqw, Task is interrupted!");
		}

		return result;
	}

	private ExecutorService executorService = Executors.newFixedThreadPool(1);
	private Future<Object> taskFuture;

	public void start() {

		taskFuture = executorService.submit(this);

		try {

			result = taskFuture.get(timeOut, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Logger.e("gqw, taskFuture InterruptedException = " + e.getMessage());
		} catch (ExecutionException e) {
			Logger.e("gqw, taskFuture ExecutionException = " + e.getMessage());
		} catch (TimeoutException e) {
			Logger.d("gqw, taskFuture TimeoutException = " + e.getMessage());
			// Interrupts the worker thread so a blocking communicate can stop early.
			taskFuture.cancel(true);
		} finally {
			executorService.shutdown();
		}
	}

	public Object getResult() {
		return result;
	}

	public SkyUserCommunication() {

	}

}

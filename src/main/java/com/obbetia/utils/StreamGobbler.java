/*
 * Reads an InputStream line by line, logging each line under a type label and optionally copying
 * it to an OutputStream. start runs the reading on a single-thread executor and waits up to 3
 * seconds. On timeout or error it logs and returns while the reading keeps going. The executor is
 * shut down after the first start, so each instance can be started once.
 */
package com.obbetia.utils;

import android.util.Log;

import com.obbetia.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StreamGobbler {
	/**
	 * Owned per instance and shut down in start; submitting again afterwards throws
	 * RejectedExecutionException.
	 */
	ExecutorService service;
	InputStream is;
	String type;
	OutputStream os;

	StreamGobbler(InputStream is, String type) {
		this(is, type, null);
	}

	StreamGobbler(InputStream is, String type, OutputStream redirect) {
		this.is = is;
		this.type = type;
		this.os = redirect;
		service = Executors.newSingleThreadExecutor();
	}

	/**
	 * The value read back from the future is discarded, so callers learn nothing about success.
	 */
	public void start() {
		String result = "";
		Future<String> future = service.submit(new MyCallBale());
		try {
			// wait at most 3 seconds for the stream to be drained
			result = future.get(3, TimeUnit.SECONDS);

		} catch (InterruptedException e) {
			Log.e("CmdExec", "executeCmd interrupt exception!  = " + e.getMessage());
			e.printStackTrace();
			return;
		} catch (ExecutionException e) {
			Log.e("CmdExec", "executeCmd execution exception!  = " + e.getMessage());
			e.printStackTrace();
			return;
		} catch (TimeoutException e) {
			Log.e("CmdExec", "executeCmd execution exception!  = " + e.getMessage());
			e.printStackTrace();
			return;
		} finally {
			// shutdown lets a running reader finish but interrupts nothing; its thread ends when
			// the stream reaches end or fails.
			service.shutdown();
			// 关闭服务
		}
	}

	/**
	 * Reads until readLine returns null, echoing each line to the redirect writer and to the log
	 * as, for example, "STDERR>line".
	 */
	public class MyCallBale implements Callable<String> {
		@Override
		public String call() throws Exception {
			String result = null;
			try {
				PrintWriter pw = null;
				if (os != null)
					pw = new PrintWriter(os);

				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				while ((result = br.readLine()) != null) {
					if (pw != null)
						pw.println(result);
					Logger.w(type + ">" + result);
				}
				if (pw != null)
					pw.flush();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				return "";
			}
			// After a normal end of stream result is null, so call returns null here and "" after
			// an IOException.
			return result;
		}

	}

	/**
	 * Labels for the type argument, prefixed to every logged line.
	 */
	public static final String ERRTYPE = "STDERR";
	public static final String STDTYPE = "STDOUT";

}

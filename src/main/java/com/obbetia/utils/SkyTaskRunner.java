/*
 * Runs tasks from a SkyTaskManager one at a time on a thread of its own. start creates that
 * thread. Its loop asks the manager for a task whenever it holds none or the held task is
 * canceled, failed, finished, paused or waiting for a resume schedule. It then runs or resumes
 * that task by its status, and otherwise polls every 100 ms. stop pauses the current task and
 * interrupts the thread, which ends the loop.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

public class SkyTaskRunner implements Runnable {
	private SkyTaskManager taskManager = null;
	private SkyTask currentTask = null;
	private Thread runningThread;
	/**
	 * Read only when run begins, so setPriority must be called before start to affect the new
	 * thread.
	 */
	private boolean foreGround=false;
	
	public SkyTaskRunner(SkyTaskManager manager) {
		taskManager = manager;
	}
	
	public void setPriority(boolean fg){
		foreGround = fg;
	}

	public void start() {
		runningThread = new Thread(this);
		runningThread.start();
	}

	/**
	 * The thread exits at its next interrupt check or sleep, so a task still inside run or resume
	 * finishes that call first.
	 */
	public void stop() {
		if (currentTask != null)
			currentTask.pause();
		if (runningThread != null) {
			runningThread.interrupt();
			runningThread = null;
		}
	}

	@Override
	public void run() {
		
		if(foreGround){
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		}else
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		
		Logger.info("Runner Started:"+this);
		while (!Thread.currentThread().isInterrupted()) {
			
			try {
				
				// fetch a new task once the current one is done or paused (or resumed before this
				// runner saw it stop)
				if (currentTask == null || 
						currentTask.getStatus()== SkyTask.TaskStatus.TASK_CANCELED  ||
						currentTask.getStatus()== SkyTask.TaskStatus.TASK_FAILED  ||
						currentTask.getStatus()== SkyTask.TaskStatus.TASK_FINISHED||
						currentTask.getStatus()== SkyTask.TaskStatus.TASK_PAUSED ||
						currentTask.getStatus()== SkyTask.TaskStatus.TASK_WAITFORRESUMESCHEDULE)
					currentTask = taskManager.getTaskToRun();
				// A task in any other state, or no task at all, makes the runner sleep 100 ms
				// before asking again.
				if (currentTask != null)
					if (currentTask.getStatus() == SkyTask.TaskStatus.TASK_WAITFORSTART) {
						Logger.info("Running task:"+currentTask.getTaskID());
						currentTask.run();
					}
					else if (currentTask.getStatus() == SkyTask.TaskStatus.TASK_WAITFORRESUME){
						Logger.info("Resume task:"+currentTask.getTaskID());
						currentTask.resume();
						
					}
					else
						Thread.sleep(100);
				else
					Thread.sleep(100);

			} catch (InterruptedException e) {
				// An interrupt during sleep clears the flag, so the loop is left by returning here
				// rather than by the while test.
				return;
			}

		}

	}
}

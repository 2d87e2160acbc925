/*
 * Runs SkyTask objects on two pools of SkyTaskRunner threads, one for foreground and one for
 * background tasks, each owned by a lazily created static manager. addTask routes a task by
 * isForeground into that manager's priority-ordered list. Runners take work through getTaskToRun,
 * which claims a task by changing its status. startAll must be called for the runners to start;
 * the constructor only creates them.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.logger.Logger;

import java.util.LinkedList;

public class SkyTaskManager {
	private LinkedList<SkyTask> tasks;
	private SkyTaskRunner[] runners;
	private static SkyTaskManager backManager=null;
	private static SkyTaskManager foreManager=null;

	private byte[] lock = new byte[0];

	/**
	 * The runner count comes from BACK_TASK_THREADING or FORE_TASK_THREADING; setPriority receives
	 * true only for the foreground manager.
	 */
	public SkyTaskManager(boolean backRunning) {
		if (backRunning) {
			int TASK_THREAD_COUNT = SkyGeneralConfig
					.getIntConfig("BACK_TASK_THREADING");
			runners = new SkyTaskRunner[TASK_THREAD_COUNT];
		} else {
			int TASK_THREAD_COUNT = SkyGeneralConfig
					.getIntConfig("FORE_TASK_THREADING");
			runners = new SkyTaskRunner[TASK_THREAD_COUNT];
		}

		for (int i = 0; i < runners.length; i++) {
			runners[i] = new SkyTaskRunner(this);
			runners[i].setPriority(!backRunning);
		}

		this.tasks = new LinkedList<SkyTask>();
	}

	/**
	 * Runners start on a separate thread after about 300 ms, so start returns at once; an
	 * interrupt just starts them early.
	 */
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
				for (int i = 0; i < runners.length; i++) {
					runners[i].start();
				}
			}
		}).start();
	}

	public void stop() {
		for (int i = 0; i < runners.length; i++) {
			runners[i].stop();
		}
	}

	public static boolean addTask(SkyTask task) {

		if (task.isForeground()) {
			return SkyTaskManager.getForeManager().addTaskToManager(task);
		} else {
			return SkyTaskManager.getBackManager().addTaskToManager(task);
		}
	}

	public static void startAll() {
		getBackManager().start();
		getForeManager().start();
	}

	public static void stopAll() {
		getBackManager().stop();
		getForeManager().stop();
	}

	public static SkyTaskManager getBackManager() {

		if (backManager == null) {
			backManager = new SkyTaskManager(true);
		}

		return backManager;
	}

	public static SkyTaskManager getForeManager() {
		if (foreManager == null) {
			foreManager = new SkyTaskManager(false);
		}

		return foreManager;
	}

	public void onFinished(SkyTaskRunner runner) {

	}

	public void onStarted(SkyTaskRunner runner) {

	}

	/**
	 * Inserts after every task with equal or lower priority, keeping ascending order with ties in
	 * arrival order: priorities [0,2,5] plus 2 go to index 2, giving [0,2,2,5]. The ID is the new
	 * size minus one, 3 here, not the index.
	 */
	public synchronized boolean addTaskToManager(SkyTask task) {
		int index = 0;
		for (SkyTask taskitem : this.tasks) {
			if (task.getPriority() < taskitem.getPriority()) {
				break;
			}
			index++;
		}

		this.tasks.add(index, task);
		task.setTaskID(tasks.size() - 1);
		Logger.info("added task, taskid:" + task.getTaskID());

		return true;
	}

	/**
	 * Returns the first claimable task in list order, so lower priority values run first, or null
	 * when nothing waits. The status change marks the task as claimed under the lock, so no other
	 * runner takes it.
	 */
	public synchronized SkyTask getTaskToRun() {
		for (SkyTask taskitem : this.tasks) {
			if (taskitem.getStatus() == SkyTask.TaskStatus.TASK_WAITFORSCHEDULE) {
				taskitem.setStatus(SkyTask.TaskStatus.TASK_WAITFORSTART);
				return taskitem;
			}
			if (taskitem.getStatus() == SkyTask.TaskStatus.TASK_WAITFORRESUMESCHEDULE) {
				taskitem.setStatus(SkyTask.TaskStatus.TASK_WAITFORRESUME);
				return taskitem;
			}
		}

		return null;
	}

	public static void main(String[] args) {
		SkyTask.SkyTaskListener listener = new SkyTask.SkyTaskListener() {
			@Override
			public void onStart(SkyTask task, String result) {

			}

			@Override
			public void onPaused(SkyTask task) {

			}

			@Override
			public void onFinish(SkyTask task, String result) {
				System.out.println(task.getTaskID() + ":" + result);
			}

			@Override
			public void onFailed(SkyTask task, String error) {

			}

			@Override
			public void onComplete(SkyTask task, double procent, double speed,
					int restTimeSecond) {
				System.out.println(task.getTaskID() + ":" + procent);
			}

			@Override
			public void onComplete(SkyTask task, double completed, double total) {

			}
		};

		// Starts both runner pools with no tasks queued.
		startAll();
	}

}

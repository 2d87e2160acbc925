/*
 * Base class for queued work items that SkyTaskManager schedules by priority and status.
 * Subclasses supply the run, pause, resume and cancel steps and report progress through the
 * protected notify methods, which call every registered SkyTaskListener in registration order. The
 * public wrappers and the finish, failed and paused notifiers keep currentStatus in step.
 * serialize and deserialize carry the name, URL, extra info, foreground flag and priority through
 * SkyTaskInfo.
 */
package com.obbetia.utils;

import com.obbetia.net.SkyTaskInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class SkyTask {
	private int taskID;
	private String taskType;
	protected String taskURL = null;
	protected String fileName = "";
	protected String extraInfo = "";
	/**
	 * New tasks wait for schedule; getTaskToRun only picks tasks in this state or the
	 * resume-schedule state.
	 */
	private TaskStatus currentStatus = TaskStatus.TASK_WAITFORSCHEDULE;
	private int iPriority;
	protected boolean foreGround;
	/**
	 * A listener added twice is called twice. Listeners run on whatever thread calls the notify
	 * method.
	 */
	protected List<SkyTaskListener> taskListeners = new ArrayList<SkyTaskListener>();
	public enum TaskStatus{
		TASK_WAITFORSCHEDULE,
		TASK_WAITFORSTART,
		TASK_PAUSED,
		TASK_WAITFORRESUMESCHEDULE,
		TASK_WAITFORRESUME,
		TASK_RUNNING,
		TASK_FINISHED,
		TASK_FAILED,
		TASK_CANCELED;
	}	
	
	public SkyTask(int priority,String type,boolean foreground){ 
		this.taskType = type;
		this.foreGround = foreground;
		this.iPriority = priority;
	}

	public String getType(){
		return this.taskType;
	}
	
	public String getTaskURL(){
		return this.taskURL;
	}
	
	public int getPriority(){
		return this.iPriority;
	}
	
	public boolean isForeground(){
		return this.foreGround;
	}
	
	public void setPriority(int priority){
		this.iPriority = priority;
	}
	
	public void addListener(SkyTaskListener listener){
		this.taskListeners.add(listener);
	}
	
	public void removeListener(SkyTaskListener listener){
		this.taskListeners.remove(listener);
	}
	
	public void setStatus(TaskStatus status){
		this.currentStatus = status;
	}
	
	public TaskStatus getStatus(){
		return this.currentStatus;
	}
	
	public int getTaskID(){
		return this.taskID;
	}
	
	/**
	 * Set by SkyTaskManager when the task is queued.
	 */
	public void setTaskID(int id){
		this.taskID=id;
	}
	
	protected void notifyComplete(double completedLen,double totalLen){		
		for(SkyTaskListener listener:this.taskListeners){
			listener.onComplete(this, completedLen, totalLen);
		}
	}
	
	protected void notifyComplete(double procent,double speed,int restTimeSecond){		
		for(SkyTaskListener listener:this.taskListeners){
			listener.onComplete(this, procent, speed, restTimeSecond);
		}
	}
	
	protected void notifyStart(String path){		
		for(SkyTaskListener listener:this.taskListeners){
			listener.onStart(this, path);
		}
	}
	
	/**
	 * Status is set before listeners run, so a listener reading getStatus sees the new state; the
	 * same holds for finish and failed.
	 */
	protected void notifyPaused(){
		this.setStatus(TaskStatus.TASK_PAUSED);
		for(SkyTaskListener listener:this.taskListeners){
			listener.onPaused(this);
		}
	}
	
	protected void notifyFinish(String result){
		this.setStatus(TaskStatus.TASK_FINISHED);
		for(SkyTaskListener listener:this.taskListeners){
			listener.onFinish(this,result);
		}
	}
	
	protected void notifyFailed(String error){
		this.setStatus(TaskStatus.TASK_FAILED);
		for(SkyTaskListener listener:this.taskListeners){
			listener.onFailed(this, error);
		}
	}
	
	protected abstract void runTask();
	
	protected abstract void pauseTask();
	
	protected abstract void resumeTask();
	
	protected abstract void cancelTask();

	/**
	 * Status becomes RUNNING before runTask, so a task blocked inside runTask already reads as
	 * running.
	 */
	public void run() {
		this.setStatus(TaskStatus.TASK_RUNNING);
		this.runTask();
	}

	/**
	 * pause and cancel change the status only after the subclass step returns.
	 */
	public void pause() {
		this.pauseTask();
		this.setStatus(TaskStatus.TASK_PAUSED);
	}

	public void resume() {
		this.setStatus(TaskStatus.TASK_RUNNING);
		this.resumeTask();
	}

	public void cancel() {
		this.cancelTask();
		this.setStatus(TaskStatus.TASK_CANCELED);
	}
	
	/**
	 * serialize carries neither taskID, type nor status, and deserialize leaves those fields as
	 * they are.
	 */
	public String serialize(){
		SkyTaskInfo info = new SkyTaskInfo();
		info.taskName = this.fileName;
		info.taskURL = this.taskURL;
		info.taskExtraInfo = this.extraInfo;
		info.taskforeGound = this.foreGround;
		info.taskPriority = this.getPriority();
		
		return info.toString();
	}
	
	public void deserialize(String data){
		SkyTaskInfo info = new SkyTaskInfo(data);
		this.fileName = info.taskName;
		this.taskURL = info.taskURL;
		this.foreGround = info.taskforeGound;
		this.extraInfo = info.taskExtraInfo;
		this.setPriority(info.taskPriority);
	}
	
	public void deserialize(SkyTaskInfo taskInfo){
		this.fileName = taskInfo.taskName;
		this.taskURL = taskInfo.taskURL;
		this.foreGround = taskInfo.taskforeGound;
		this.extraInfo = taskInfo.taskExtraInfo;
		this.setPriority(taskInfo.taskPriority);
	}

	public interface SkyTaskListener {
		public void onComplete(SkyTask task, double procent, double speed, int restTimeSecond);
		public void onComplete(SkyTask task, double completed, double total);
		public void onStart(SkyTask task,String result);
		public void onPaused(SkyTask task); 
		public void onFinish(SkyTask task,String result);
		public void onFailed(SkyTask task,String error);
	}
}

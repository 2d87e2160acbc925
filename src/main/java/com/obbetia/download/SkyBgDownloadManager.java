/*
 * Runs background downloads as a process-wide singleton that joins a SkyBgDownloadDb,
 * SkyTaskManager and the status handlers from SkyBDStatusFactory. Each item id is tied to one
 * SkyDownloadTask through two maps, item id to task and task to item, which processStatus fills
 * and removeTask clears together. Task callbacks look the item up by task, set its new status and
 * feed it back through processStatus, while the notify methods pass events to one optional
 * SkyBgDownloadListener. The constructor must set the download folder and database before recovery
 * starts, since the recovery thread reads both.
 */
package com.obbetia.download;

import android.content.Context;

import com.obbetia.logger.Logger;
import com.obbetia.net.SkyDownloadTask;
import com.obbetia.utils.SkyFileUtil;
import com.obbetia.utils.SkyTask;
import com.obbetia.utils.SkyTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SkyBgDownloadManager implements SkyTask.SkyTaskListener
{
    static SkyBgDownloadManager    bgDownloadManager = null;
    
    Context	mContext = null;
    String downloadApkfolder = null;
	SkyBgDownloadDb bddb = null;
	/**
	 * Id of a stored item to its task; processStatus checks it to reuse a task instead of creating
	 * a second one.
	 */
	ConcurrentHashMap<Integer, SkyTask> itemidTaskMap = new ConcurrentHashMap<Integer, SkyTask>();
	/**
	 * Reverse map used by task callbacks to find the item; both maps change together.
	 */
	ConcurrentHashMap<SkyTask, SkyBgDownloadDbItem> taskItemMap = new ConcurrentHashMap<SkyTask, SkyBgDownloadDbItem>();
	
	/**
	 * Optional; every notify method skips the call when it is null.
	 */
	SkyBgDownloadListener downloadListener ;
	
	public interface SkyBgDownloadListener {
		void onBgDownloadItemStatuChanged(SkyBgDownloadDbItem changeditem);
		void onBgDownloadItemDelete(SkyBgDownloadDbItem deleteitem);
		void onBgDownloadItemError(SkyBgDownloadDbItem item, String error);
		void onBgDownloadItemComplete(SkyBgDownloadDbItem item, String procent);
	}
	
	public void setBgDownloadListener(SkyBgDownloadListener listener)
	{
	    downloadListener = listener;
	}
	
    /**
     * 获取SkyBgDownloadManager实例
     * @return
     */
    public synchronized static SkyBgDownloadManager getBgDownloadManager(Context context,String dbpath,String downloadpath)
    {
        if (bgDownloadManager == null)
        {
            bgDownloadManager = new SkyBgDownloadManager(context,dbpath,downloadpath);
            
        }
        
        return bgDownloadManager;
    }
	
	private SkyBgDownloadManager(Context context, String dbPath,String downloadPath)
	{
		mContext = context;
		initBgDownloadManager(dbPath,downloadPath);
		recoveryFromBadLogic();
		SkyTaskManager.startAll();
	}
	
	/**
	 * On a new thread, reloads items left in INIT_CANCEL, PAUSE_CANCEL or RESUME_CANCEL, builds a
	 * fresh task for each http URL, registers it in both maps and with SkyTaskManager, then marks
	 * it PAUSE_CANCEL and sends PAUSE. Because the id is now in itemidTaskMap, processStatus
	 * reuses that task.
	 */
	private void recoveryFromBadLogic(){
	    new Thread(new Runnable() {
            
            @Override
            public void run() {
                List<SkyBgDownloadDbItem> initlist = bddb.getSavedBgDownItemListByStatus(SkyBgDownloadStatus.INIT_CANCEL);
                List<SkyBgDownloadDbItem> runninglist = bddb.getSavedBgDownItemListByStatus(SkyBgDownloadStatus.PAUSE_CANCEL);
                List<SkyBgDownloadDbItem> pauselist = bddb.getSavedBgDownItemListByStatus(SkyBgDownloadStatus.RESUME_CANCEL);
                
                List<SkyBgDownloadDbItem> badlogiclist = new ArrayList<>();
                // Each status query returns null when it finds nothing, hence the checks.
                if(initlist!=null)badlogiclist.addAll(initlist);
                if(runninglist!=null)badlogiclist.addAll(runninglist);
                if(pauselist!=null)badlogiclist.addAll(pauselist);
                
                for(SkyBgDownloadDbItem item:badlogiclist){
                    if (item.sourceUrl == null||!item.sourceUrl.startsWith("http"))
                        continue;
                    SkyDownloadTask task = new SkyDownloadTask(1, item.sourceUrl, false, downloadApkfolder);
                    task.addListener(SkyBgDownloadManager.this);
                    itemidTaskMap.put(item.bgDownloadid, task);
                    taskItemMap.put(task, item);
                    SkyTaskManager.addTask(task);

                    item.bgdownloadStatus = SkyBgDownloadStatus.PAUSE_CANCEL;
                    // 分发操作状态
                    processStatus(item, ISkyBgDownloadStatus.ProcessStatus.PAUSE);
                }
            }
        }).start();
	}
	
	/**
	 * Finds or creates the task for the item, then lets the handler chosen by that task and the
	 * item's current status act on the requested step. A new task is made only for URLs starting
	 * with http; anything else returns without effect.
	 */
	public synchronized void processStatus(SkyBgDownloadDbItem dbitem, ISkyBgDownloadStatus.ProcessStatus status)
	{
		if(itemidTaskMap.containsKey(dbitem.bgDownloadid))			// 任务队列中包含此下载任务
		{
			Logger.e(dbitem.sourceUrl + " has been added!");
			SkyTask task = itemidTaskMap.get(dbitem.bgDownloadid);
			SkyBDStatusFactory.getSkyBgDownloadStatu(task, dbitem.bgdownloadStatus).processStatus(dbitem, status, this);
		}
		else
		{
			if(dbitem.sourceUrl == null||!dbitem.sourceUrl.startsWith("http"))
				return;
			SkyDownloadTask task = new SkyDownloadTask(1, dbitem.sourceUrl, false, downloadApkfolder);
			task.addListener(SkyBgDownloadManager.this);
			itemidTaskMap.put(dbitem.bgDownloadid, task);
			taskItemMap.put(task, dbitem);
			SkyBDStatusFactory.getSkyBgDownloadStatu(task, dbitem.bgdownloadStatus).processStatus(dbitem, status, this);
		}
	}
	
	public int getSavedBgDownItemCount(int pageindex, int pageSize)
	{
		// Returns the count of all saved rows from the database.
		return bddb.getSavedBgDownItemCount();
	}
	
	public List<SkyBgDownloadDbItem> getSavedBgDownItemList(int pageSize, int pageindex)
	{
		// Pages through the database with zero-based pageindex; null when the page is empty.
		return bddb.getSavedBgDownItemList(pageSize, pageindex);
	}
	
	/**
	 * 初始化DB以及保存路径
	 * @param dbpath
	 * @param downpath
	 */
	private void initBgDownloadManager(String dbpath, String downpath)
	{
		initDownloadPath(downpath);
		initDbFolder(dbpath);
	}
	
	private void initDownloadPath(String downloadFolder){
	    // A non-empty argument wins, else SkyFileUtil.getDownloadLocation(); when both give null
	    // nothing is created. mkdir makes only the last folder, so its parent must already exist.
	    if(downloadFolder!=null&&!downloadFolder.equals("")){
	        downloadApkfolder = downloadFolder;
	    }else{
	        downloadApkfolder = SkyFileUtil.getDownloadLocation();
	    }
	    if(downloadApkfolder!=null){
    		File rootfile = new File(downloadApkfolder);
    		if(!rootfile.exists())
    			rootfile.mkdir();
	    }
	}
	
	private void initDbFolder(String dbFolder)
	{
		// A null or empty folder lets SkyBgDownloadDb fall back to its default path.
		bddb = new SkyBgDownloadDb(mContext,dbFolder);
	}
	
	public SkyBgDownloadDb getBgDownloadDb()
	{
		return bddb;
	}
	
	/**
	 * 将下载项从下载列表中取出
	 * @param id
	 */
	public void removeTask(Integer id)
	{
		// Drops the id and its task from both maps; the database row is left as it is.
		if(itemidTaskMap.containsKey(id))
		{
			SkyTask task = itemidTaskMap.remove(id);
			if(taskItemMap.containsKey(task))
				taskItemMap.remove(task);
		}
	}
	
	/**
	 * 下载状态通知
	 * <br>Listener回调通知下载状态
	 * @param changeditem
	 */
	public void onBgDownoadChanged(SkyBgDownloadDbItem changeditem)
	{
		if(downloadListener!=null)
			downloadListener.onBgDownloadItemStatuChanged(changeditem);
	}
	
	/**
	 * 下载项删除通知
	 * <br>Listener回调通知此下载项已经被删除
	 * @param deleteitem
	 */
	public void onBgDownloadItemDelete(SkyBgDownloadDbItem deleteitem)
	{
		if(downloadListener!=null)
			downloadListener.onBgDownloadItemDelete(deleteitem);
	}
	
	/**
     * 下载异常通知
     * <br>Listener回调通知下载状态异常
     * @param item
     */
    public void onBgDownloadItemError(SkyBgDownloadDbItem item,String error)
    {
        if(downloadListener!=null)
            downloadListener.onBgDownloadItemError(item,error);
    }
    
    /**
     * 下载完成
     * @param item
     * @param procent
     */
    public void onBgDownloadItemComplete(SkyBgDownloadDbItem item,double procent)
    {
        // The percentage goes out as text, e.g. 42.5 becomes "42.5".
        if(downloadListener!=null)
            downloadListener.onBgDownloadItemComplete(item,String.valueOf(procent));
    }
    
	/**
	 * 删除下载文件
	 * @param filepath
	 */
	public void removeDownloadFile(String filepath){
		// A null or empty path does nothing.
		if(filepath!=null&&!"".equals(filepath)){
			File file = new File(filepath);
			file.delete();
		}	
	}

    @Override
    public void onComplete(SkyTask task, double procent, double speed, 
            int restTimeSecond) {
        // Progress for a task missing from taskItemMap is only logged.
        if(taskItemMap.containsKey(task)){
            SkyBgDownloadDbItem item = taskItemMap.get(task);
            // procent is passed on as text through the listener's procent argument.
            onBgDownloadItemComplete(item, procent);
        }else{
            Logger.e("onComplete callback Error!!!!!!!!");
        }
    }
    
    @Override
    public void onComplete(SkyTask task, double completed, double total) {
    }
    
    @Override
    public void onStart(SkyTask task, String taskname) {
        if(taskItemMap.containsKey(task)){
            SkyBgDownloadDbItem item = taskItemMap.get(task);
            // Per the status enum PAUSE_CANCEL means downloading; taskname is kept as the save
            // path before the handler acts with NONE.
            item.bgdownloadStatus = SkyBgDownloadStatus.PAUSE_CANCEL;
            item.savePath = taskname;
            processStatus(item, ISkyBgDownloadStatus.ProcessStatus.NONE);
        }else{
            Logger.e("onStart callback Error!!!!!!!!");
        }
    }

    @Override
    public void onPaused(SkyTask task) {

    }

    @Override
    public void onFinish(SkyTask task, String result) {
        if(taskItemMap.containsKey(task)){
            SkyBgDownloadDbItem item = taskItemMap.get(task);
            // Marks the item finished, with the task's result as save path, and lets the status
            // handler act on it.
            item.bgdownloadStatus = SkyBgDownloadStatus.FINISED_DELETE;
            item.savePath = result;
            processStatus(item, ISkyBgDownloadStatus.ProcessStatus.NONE);
        }else{
            Logger.e("onFinish callback Error!!!!!!!!");
        }
    }

    @Override
    public void onFailed(SkyTask task, String error) {
        if(taskItemMap.containsKey(task)){
            SkyBgDownloadDbItem item = taskItemMap.get(task);
            // RESUME_CANCEL is the paused state; the handler runs before the listener hears the
            // error, so the listener gets the item already in its new status.
            item.bgdownloadStatus = SkyBgDownloadStatus.RESUME_CANCEL;
            processStatus(item, ISkyBgDownloadStatus.ProcessStatus.NONE);
            onBgDownloadItemError(item, error);
        }else{
            Logger.e("onFailed callback Error!!!!!!!!");
        }
    }
}

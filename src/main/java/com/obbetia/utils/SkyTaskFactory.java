/*
 * Builds a download or upload task from SkyTaskInfo by an exact, case-sensitive type name; any
 * other name yields null.
 */
package com.obbetia.utils;

import com.obbetia.net.SkyDownloadTask;
import com.obbetia.net.SkyTaskInfo;
import com.obbetia.net.SkyUploadTask;

public class SkyTaskFactory {
	public static SkyTask createTaskFromString(String taskSet,SkyTaskInfo info){
		SkyTask task=null;
		
		if(taskSet.equals("download")){
			task = new SkyDownloadTask(info);
		}
		
		if(taskSet.equals("upload")){
			task = new SkyUploadTask(info);
		}
		
		return task;
	}
}

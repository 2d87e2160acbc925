package com.obbetia.download;

/**
 * Stored by name in the bgstatus column, so renaming a constant breaks reading existing rows.
 */
public enum SkyBgDownloadStatus {
	NONESTATUS,
	//   下载中				     暂停/取消   删除/完成
	INIT_CANCEL,				
	
	//	 下载中					暂 停
	PAUSE_CANCEL,				
	
	//	 已暂停					启动/删除
	RESUME_CANCEL,
	
	// 	 下载完成				删除
	FINISED_DELETE;
}

package com.zero.util.download;

/**
 * Callbacks through which each download task reports its lifecycle.
 */
public interface DownloadListener {
	void onComplete(UtilsDownloadBean bean);
	void onStateChanged(UtilsDownloadBean bean,int state);
	void onStart(UtilsDownloadBean bean);
	
	void onPrepare(UtilsDownloadBean bean);
	void onPause(UtilsDownloadBean bean);
	void onCancel(UtilsDownloadBean bean);
	void onProgress(UtilsDownloadBean bean);
	void onWaiting(UtilsDownloadBean bean);
	/**
	 * Returning false makes the task handle not continuing.
	 */
	boolean shouldContinue(UtilsDownloadBean bean);
}

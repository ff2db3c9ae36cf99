package com.zero.util.download;

/**
 * Callbacks through which each download task reports its lifecycle.
 */
public interface DownloadListener {
	void onComplete(UtilsDownloadBean bean);
	void onError(UtilsDownloadBean bean,int errorType);
	void onProgress(UtilsDownloadBean bean);
	
	void onPrepare(UtilsDownloadBean bean);
	void onPause(UtilsDownloadBean bean);
	void onResumed(UtilsDownloadBean bean);
	void onWaiting(UtilsDownloadBean bean);
	void onStopped(UtilsDownloadBean bean);
	/**
	 * Reserves the bean's size and returns true when that leaves too little free space; the
	 * out-of-space error has then already been reported. The transfer starts only on false.
	 */
	boolean isOutOfSpace(UtilsDownloadBean bean);
}

/*
 * Callback through which a DownloadWorker reports that its transfer phase ended.
 */
package com.zero.util.download;

public interface DownloadWorkerListener {
	public void onWorkerFinished(DownloadWorker worker);
}

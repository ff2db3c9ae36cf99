/*
 * Abstract Binder listing what a bound client can ask of the download service. It covers adding,
 * starting, pausing, resuming and removing tasks by id, registering callbacks, and reading active
 * downloads and stored records. The record methods mirror DownloadDbHelper's, and the subclass
 * decides how each is served.
 */
package com.zero.util.download;

import android.os.Binder;

import java.util.List;
import java.util.Map;

/**
 * 下载服务的 Binder：绑定 UtilsDownloadService 的客户端通过它管理下载任务
 */
public abstract class DownloadServiceBase extends Binder {

	public abstract boolean addDownload(UtilsDownloadBean bean);

	public abstract void startDownload(long id);

	public abstract boolean removeDownload(long id);

	public abstract boolean removeDownloads(List beanList);

	public abstract boolean pauseDownload(long id);

	public abstract boolean resumeDownload(long id);

	public abstract boolean toggleDownload(long id);

	public abstract UtilsDownloadBean getDownload(long id);

	public abstract void removeCallback(long id, DownloadCallback callback);

	public abstract long addCallback(long id, DownloadCallback callback);

	public abstract boolean addCallbackClass(long id, String className);

	public abstract Map getDownloads();

	public abstract List getRecords(String packageName);

	public abstract List getRecords();

	public abstract List getVisibleDownloads();

	public abstract List getPendingRecords();

	public abstract void deleteRecord(long downloadId);

	public abstract void deleteRecords(String packageName);
}

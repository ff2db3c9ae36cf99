/*
 * Defines the listener a download task notifies through start, waiting, connection, progress,
 * pause, error, completion, removal, cancel, update and install events. Because it extends
 * IInterface and every method throws RemoteException, implementations can sit behind a Binder in
 * another process. getCallbackId gives the identity that UtilsDownloadBean.addCallback uses to
 * reject a second callback with the same id.
 */
package com.zero.util.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 定义一个回调函数
 *
 */

public interface DownloadCallback extends IInterface {
	void onStart(UtilsDownloadBean bean)
			throws RemoteException;

	void onError(UtilsDownloadBean bean, int errorType,
			UtilsErrorDispatchResult result)
			throws RemoteException;

	void onWaiting(UtilsDownloadBean bean)
			throws RemoteException;

	void onProgress(UtilsDownloadBean bean)
			throws RemoteException;

	void onComplete(UtilsDownloadBean bean)
			throws RemoteException;

	void onRemoved(UtilsDownloadBean bean)
			throws RemoteException;

	void onPaused(UtilsDownloadBean bean)
			throws RemoteException;

	void onCancelled(UtilsDownloadBean bean)
			throws RemoteException;

	void onInstalled(UtilsDownloadBean bean)
			throws RemoteException;

	void onUpdated(UtilsDownloadBean bean)
			throws RemoteException;

	void onConnectionSuccess(UtilsDownloadBean bean)
			throws RemoteException;

	long getCallbackId() throws RemoteException;

}

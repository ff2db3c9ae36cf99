/*
 * Runs one download for a bean and reports each change to the DownloadListener given through
 * setListener, which must be set before startDownload, resume, pause or stop. startDownload checks
 * storage and starts a DownloadThread with this task. The static openConnection and startWorker
 * take the task as an argument. Workers run as DownloadWorker threads held in workers until
 * onWorkerFinished drops them. resetTask and renameTempFile manage the files next to bean.path,
 * and verifyMd5 checks the result against serverMd5.
 */
package com.zero.util.download;

import android.content.Context;
import android.net.Uri;

import com.zero.util.codec.hex.HexUtils;
import com.zero.util.device.NetworkUtils;
import com.zero.util.device.PackageUtils;
import com.zero.util.file.FileUtils;
import com.zero.util.log.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;

public class DownloadTask implements DownloadWorkerListener {

	public UtilsDownloadBean bean;
	Context context;
	
	public DownloadTask(UtilsDownloadBean bean, Context context) {
		this.bean = bean;
		this.context = context;
	}

	public DownloadListener downloadQueue;
	
	public final void setListener(DownloadListener queue) {
		this.downloadQueue = queue;
	}
	
	ArrayList workers = new ArrayList();
	
	// Opens a connection to the url, going through an HTTP proxy on proxied mobile networks
	// and following 301/302 redirects by hand.
	static HttpURLConnection openConnection(DownloadTask task, String url) throws IOException {
		while (true) {
			URL address = new URL(url);
			HttpURLConnection connection;
			// The proxy host falls back from the configured host to the default host to the url's
			// host. The port falls back from the configured port to the default port, then the
			// url's port, then the scheme's default.
			if (NetworkUtils.getNetworkType(task.context) != 1 && NetworkUtils.isWapNetwork(task.context)) {
				Proxy proxy;
				if (NetworkUtils.getNetworkType(task.context) == 2) {
					String defaultHost = android.net.Proxy.getDefaultHost();
					int defaultPort = android.net.Proxy.getDefaultPort();
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(defaultHost, defaultPort));
				} else {
					String host = android.net.Proxy.getHost(task.context);
					int port = android.net.Proxy.getPort(task.context);
					if (host == null) {
						host = android.net.Proxy.getDefaultHost();
					}
					Uri uri = Uri.parse(url);
					String proxyHost = host == null ? uri.getHost() : host;
					if (-1 == port) {
						port = android.net.Proxy.getDefaultPort();
					}
					if (-1 == port) {
						port = uri.getPort();
					}
					if (-1 == port) {
						port = address.getDefaultPort();
					}
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, port));
				}
				connection = (HttpURLConnection) address.openConnection(proxy);
				connection.setRequestProperty("User-Agent", "NetFox");
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);
				connection.setChunkedStreamingMode(40960);
			} else {
				connection = (HttpURLConnection) address.openConnection();
				connection.setConnectTimeout(45000);
				connection.setReadTimeout(45000);
			}
			// Redirects are followed by hand: each 301 or 302 closes the connection and loops with
			// its location header, until any other response code is returned.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestProperty("User-Agent", "NetFox");
			connection.setRequestProperty("Range", "bytes=-1");
			connection.setDoInput(true);
			int responseCode = connection.getResponseCode();
			if (responseCode != 302 && responseCode != 301) {
				return connection;
			}
			url = connection.getHeaderField("location");
			connection.disconnect();
			String loginfo = "302:" + url;
			DebugLog.debug();
		}
	}

	// Starts a worker thread over the bean's range unless the task is already started.
	static void startWorker(DownloadTask task) {
		if (!task.started) {
			DebugLog.debug();
			DownloadRange range = new DownloadRange();
			// resetTask zeroes lastUpdateTime, so a worker started after it begins at 0.
			range.start = task.bean.lastUpdateTime;
			range.end = task.bean.totalSize;
			DebugLog.debug();
			DownloadWorker worker = new DownloadWorker(task, task.context, task, range);
			worker.setName(DownloadWorker.class.getName());
			task.workers.add(worker);
			DebugLog.debug();
			worker.start();
			DebugLog.debug();
		}
	}
	
	public final void startDownload() {
		if (!PackageUtils.isStorageAvailable()) {
			// Goes to the listener's onError, so the queue may retry the task or park it.
			downloadQueue.onError(bean, 10);
		} else {
			Thread thread = new DownloadThread(this);
			thread.setName(DownloadTask.class.getName());
			thread.start();
		}
	}
	
	public Object lock = new Object();
	
	public boolean started = false;

	/**
	 * Raised by DownloadQueue.onError, which allows three retries; setting it back to 0 restarts
	 * that budget.
	 */
	public int retryCount = 0;

	/**
	 * Limits the reset-and-restart done for error 7 to once per task.
	 */
	public boolean hasRestarted = false;
	
	public final boolean resume() {

		int state = bean.getState();
		String loginfo = "downloadtask resume:" + state;
		DebugLog.debug();
		// States 3, 12 and 1 are left alone and return false; any other state is queued and
		// started again.
		if (state == 3
				|| state == 12
				|| state == 1) {
			return false;
		}
			
		bean.setState(1);
		downloadQueue.onResumed(bean);
		// onResumed's removeTaskById stops the task, and onStopped sets state 7, so onWaiting must
		// follow to restore the waiting state before the thread starts.
		downloadQueue.onWaiting(bean);
		startDownload();
		
		return true;
	}

	public final boolean pause() {
		DebugLog.debug();
		ArrayList snapshot;
		synchronized (workers) {
			// Copying under the workers lock lets onWorkerFinished remove workers from other
			// threads while this loop runs.
			snapshot = new ArrayList(workers);
		}
		int sz = snapshot.size();
		for(int i=0; i<sz; i++) {
			DownloadWorker downloader = (DownloadWorker)snapshot.get(i);
			downloader.pause();
		}
		DebugLog.debug();
		bean.setState(7);
		downloadQueue.onPause(bean);
		return true;
	}

	public final void stop() {
		if(workers != null) {
			ArrayList snapshot;
			synchronized (workers) {
				snapshot = new ArrayList(workers);
			}
			int sz = snapshot.size();
			for(int i=0; i<sz; i++) {
				DownloadWorker downloader = (DownloadWorker)snapshot.get(i);
				if(downloader != null) {
					downloader.pause();
					if(downloader.isAlive()) {
						downloader.interrupt();
					}
				}
			}
		}
		
		// DownloadQueue.onComplete sets state 5 before removing the task, so this check keeps a
		// finished download from being reported as cancelled.
		if (5 != bean.getState()) {
			bean.setState(7);
			downloadQueue.onStopped(bean);
		}
	}
	
	String serverMd5;
	
	public File localFile;
	public RandomAccessFile randomAccessFile;

	/**
	 * The target, .cfg and .totle files are deleted first so the rename can take their place;
	 * localFile must already be set.
	 */
	public final void renameTempFile() {
		File df = new File(bean.path);
		df.delete();
		File cfg = new File(bean.path + ".cfg");
		cfg.delete();
		FileUtils.deleteFile(bean.path+".totle");
		localFile.renameTo(df);
	}

	public final boolean verifyMd5(String md5File) {
		// With no server digest, any file is accepted.
		if (serverMd5 == null)
			return true;
		// 计算下载文件的md5
		String filemd5 = null;
		FileInputStream in = null;
		try {
			File file = new File(md5File);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte buffer[] = new byte[49152];
			int len;
			in = new FileInputStream(file);
			
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}

			filemd5 = HexUtils.toHex(digest.digest(), "");
			filemd5 = filemd5.toLowerCase();

			String loginfo = "md5:" + filemd5;
			DebugLog.debug();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String loginfo = "server md5:" + serverMd5;
		DebugLog.debug();
		loginfo = "dl file md5:" + filemd5;
		DebugLog.debug();
		// If reading fails, filemd5 stays null and the comparison returns false.
		return serverMd5.equals(filemd5);
	}

	@Override
	public final void onWorkerFinished(DownloadWorker w) {
		synchronized (workers) {
			workers.remove(w);
		}
	}

	public final void resetTask() {
		// Deletes the backup, .cfg, .totle and destination files and zeroes both counters, so the
		// next worker starts from byte 0.
		File cfg = new File(bean.getBackupPath());
		cfg.delete();
		cfg = new File(bean.path + ".cfg");
		cfg.delete();
		File totalFile = new File(bean.path + ".totle");
		totalFile.delete();
		File dest = new File(bean.path);
		dest.delete();
		bean.alreadyDownloadSize = 0;
		bean.lastUpdateTime = 0;
	}
}

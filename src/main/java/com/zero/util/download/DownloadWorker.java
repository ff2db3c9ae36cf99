/*
 * Downloads a task's file over HTTP on a worker thread. It requests a byte range starting at
 * info.start, follows 301/302 redirects itself, and checks the final status and content type. It
 * then streams the body into the task's shared RandomAccessFile, advancing info.start and the
 * bean's downloaded size as it goes. Outcomes go to task.downloadQueue, and
 * callback.onWorkerFinished runs once the transfer phase is reached. pause() stops the run through
 * a volatile flag.
 */
package com.zero.util.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import com.zero.util.file.FileUtils;
import com.zero.util.log.DebugLog;
import com.zero.util.device.NetworkUtils;

/**
 * Runs one download attempt for a task and resumes from info.start, writing into the task's
 * shared file.
 */
public class DownloadWorker extends Thread {
	private DownloadTask task;
	/**
	 * Volatile so that a pause() from another thread is seen by the read loop. Nothing here clears
	 * it, so once paused this worker stays paused.
	 */
	private volatile boolean paused = false;
	private Context context;
	private DownloadWorkerListener callback;
	/**
	 * Byte range for this worker. Each written chunk advances start, so after a pause start holds
	 * the offset to resume from.
	 */
	public DownloadRange info;

	public DownloadWorker(DownloadTask task, Context context, DownloadWorkerListener callback, DownloadRange info) {
		this.task = task;
		this.context = context;
		this.callback = callback;
		this.info = info;
	}

	@Override
	public synchronized void run() {
		super.run();
		synchronized (task.lock) {
			DebugLog.log();
			// A pause that comes before the start ends the run without a request and without
			// calling onWorkerFinished.
			if (paused) {
				DebugLog.log();
				return;
			}
			HttpURLConnection connection = null;
			InputStream bis = null;
			// set only after the final (non-redirect) response was received without an exception
			boolean connected = false;

			try {
				// 如果是wap接入的那么就要设置代理，相反wifi就不用
				String url = task.bean.downloadUrl;

				while (true) {
					URL myURL = new URL(url);
					// Network type 1 or any non-WAP network connects directly. Every other case
					// goes through an HTTP proxy.
					if (NetworkUtils.getNetworkType(context) == 1 || !NetworkUtils.isWapNetwork(context)) {
						connection = (HttpURLConnection) myURL.openConnection();
						connection.setConnectTimeout(45 * 1000);
						connection.setReadTimeout(45 * 1000);
					} else {
						Proxy proxy = null;
						String host = null;
						int port = -1;
						if (NetworkUtils.getNetworkType(context) == 2) {
							host = android.net.Proxy.getDefaultHost();
							port = android.net.Proxy.getDefaultPort();
							proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
						} else {
							// The host falls back from the context setting to the default host,
							// then to the URL's own host. The port falls back the same way and
							// ends at the scheme default, e.g. 80 for http.
							host = android.net.Proxy.getHost(context);
							port = android.net.Proxy.getPort(context);
							host = host == null ? android.net.Proxy.getDefaultHost() : host;
							Uri uri = null;
							uri = Uri.parse(url);
							host = host == null ? uri.getHost() : host;
							port = -1 == port ? android.net.Proxy.getDefaultPort() : port;
							port = -1 == port ? uri.getPort() : port;
							port = -1 == port ? myURL.getDefaultPort() : port;
							proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
						}
						connection = (HttpURLConnection) myURL.openConnection(proxy);
						connection.setRequestProperty("User-Agent", "NetFox");
						connection.setConnectTimeout(60 * 1000);
						connection.setReadTimeout(60 * 1000);
						connection.setChunkedStreamingMode(40 * 1024);
					}
					// Redirects are followed by hand in this loop, so every hop gets the same
					// headers and the same proxy choice.
					connection.setInstanceFollowRedirects(false);
					connection.setRequestProperty("User-Agent", "NetFox");
					// 设置文件下载区间范围，以支持断点续传功能
					connection.setRequestProperty("Range", "bytes=" + info.start + "-" + (info.end + info.start));
					connection.setDoInput(true);
					int statusCode = connection.getResponseCode();
					// Only 301 and 302 loop again, using the Location URL. Any other status,
					// including other 3xx codes, leaves the loop and is judged below.
					if (statusCode == 302 || statusCode == 301) {
						url = connection.getHeaderField("location");
						connection.disconnect();
						String msg = "302:" + url;
						DebugLog.log();
					} else {
						break;
					}
				}
				connected = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Returns from this finally block skip onWorkerFinished. Only the transfer phase below
				// reports back.
				if (!connected) {
					DebugLog.log();
					if (connection != null) {
						connection.disconnect();
					}
					task.downloadQueue.onError(task.bean, 1);
					return;
				}
				try {
					// A status outside 2xx fails with code 1, and a content type the checker
					// rejects fails with code 5.
					int requestCode = connection.getResponseCode();
					ContentTypeChecker checker = new ContentTypeChecker();
					if (!String.valueOf(requestCode).startsWith("2")) {
						DebugLog.log();
						connection.disconnect();
						task.downloadQueue.onError(task.bean, 1);
						return;
					} else {
						if (checker.isUnsupported(connection.getContentType())) {
							DebugLog.log();
							connection.disconnect();
							task.downloadQueue.onError(task.bean, 5);
							return;
						}
					}
				} catch (IOException e) {
					DebugLog.log();
					e.printStackTrace();
					connection.disconnect();
					task.downloadQueue.onError(task.bean, 1);
					return;
				}
			}

			long fileSize = -1L;
			String range;
			try {
				DebugLog.log();
				// Content-Range carries the full size after the slash, so "bytes 100-150/2000"
				// yields 2000. Without that header Content-Length is used, which is -1 when
				// unknown.
				range = connection.getHeaderField("content-range");
				if (range != null) {
					int indexFlag = range.indexOf("/");
					fileSize = Long.valueOf(range.substring(indexFlag + 1, range.length()));
				} else {
					fileSize = connection.getContentLength();
				}
				task.bean.saveTotalSize(fileSize);
				task.bean.setState(3);
				task.bean.totalSize = fileSize;
				// This is a process-wide property, so it also affects later connections.
				System.setProperty("http.keepAlive", "false");

				// set values only once
				if (task.localFile == null) {
					task.localFile = new File(task.bean.getBackupPath());
				}
				// 创建随机访问文件实例
				if (task.randomAccessFile == null) {
					task.randomAccessFile = new RandomAccessFile(task.localFile, "rws");// "rws"参数，表示实时写入文件
				}

				bis = connection.getInputStream();

				task.bean.setState(3);
				task.downloadQueue.onProgress(task.bean);

				byte[] buffer = new byte[50 * 1024];
				if (!task.localFile.exists()) {
					DebugLog.log();
					FileUtils.createFile(task.localFile.getPath());
				}

				// A resumed range seeks first, so new bytes land after the ones already saved.
				if (info.start > 0) {
					// 指定从本地磁盘文件的offset位置开始写入
					String log2 = "utils download thread.run 1  2 " + info.start;
					DebugLog.log();
					if (task.randomAccessFile == null) {
						DebugLog.log();
						return;
					}
					task.randomAccessFile.seek(info.start);
					DebugLog.log();
				}

				int length = 0;
				// 从输入流中读取数据，写入到RandomAccessFile
				while ((length = bis.read(buffer)) > 0) {

					// The flag is checked after a read, so the chunk read at pause time is dropped
					// without advancing info.start. This keeps the resume offset equal to what was
					// actually written.
					if (paused) {
						DebugLog.log();
						break;
					}

					if (task.randomAccessFile == null) {
						DebugLog.log();
						break;
					}
					task.randomAccessFile.write(buffer, 0, length);

					info.start += length;
					task.bean.alreadyDownloadSize += length;
					task.downloadQueue.onProgress(task.bean);
					// Apart from a pause, the loop stops when the counter reaches or passes a
					// known total. With a total of -1, only the end of the stream ends it.
					if (task.bean.alreadyDownloadSize == task.bean.totalSize) {
						DebugLog.log();
						break;
					} else if (task.bean.totalSize >= 0 && task.bean.alreadyDownloadSize > task.bean.totalSize) {
						DebugLog.log();
						break;
					}
				}
				DebugLog.log();


				if (connection != null) {
					DebugLog.log();
					connection.disconnect();
					connection = null;
					DebugLog.log();
				}
				// Success means an exact size match, or, for an unknown size, a stream that ended
				// without a pause. The temp file is then renamed and checked, with code 7 on
				// failure.
				if (task.bean.alreadyDownloadSize == task.bean.totalSize
						|| (task.bean.totalSize < 0 && length <= 0 && !paused)) {
					DebugLog.log();
					task.renameTempFile();
					if (task.verifyMd5(task.bean.path)) {
						DebugLog.log();
						task.downloadQueue.onComplete(task.bean);
					} else {
						DebugLog.log();
						task.downloadQueue.onError(task.bean, 7);
					}
				} else {
					DebugLog.log();
					// A paused worker reports nothing here. An unpaused short transfer resets the
					// task and fails with code 6.
					if (!paused) {
						DebugLog.log();
						task.resetTask();
						task.downloadQueue.onError(task.bean, 6);
					}
				}
			} catch (IOException e) {
				// I/O failures during the transfer report code 3, and any other exception reports
				// code 1.
				e.printStackTrace();
				task.downloadQueue.onError(task.bean, 3);
			} catch (Exception e) {
				e.printStackTrace();
				task.downloadQueue.onError(task.bean, 1);
			} finally {
				DebugLog.log();
				if (connection != null) {
					connection.disconnect();
				}

				try {
					if (bis != null) {
						DebugLog.log();
						bis.close();
					}

					if (task.randomAccessFile != null) {
						DebugLog.log();
						task.randomAccessFile.close();
						// Nulling the shared handle makes the next worker reopen the file, while
						// localFile is kept.
						task.randomAccessFile = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				DebugLog.log();
				// Reached on every path past the connection checks, including pauses and transfer
				// errors.
				callback.onWorkerFinished(this);
				DebugLog.log();
			}
		}

	}

	public final void pause() {
		paused = true;
		String msg = "pauseTask:" + paused;
		DebugLog.log();
	}

}

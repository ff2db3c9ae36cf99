/*
 * Checks a download's URL on its own thread before the transfer starts. It reports preparation,
 * opens a connection through DownloadTask and turns a failed connection or non-2xx response into
 * error 1 and an unsupported content type into error 5. It then reads the total size and the MD5
 * header and compares them with the backup and final files on disk. A file that already has the
 * full size is checked by MD5 and reported as complete or as error 7. Otherwise the job resumes or
 * restarts, the backup file is created if needed and the job goes to DownloadTask.startWorker
 * unless the queue reports too little space.
 */
package com.zero.util.download;

import com.zero.util.file.FileUtils;
import com.zero.util.log.DebugLog;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

final class DownloadThread extends Thread {
	
	final DownloadTask job;
	
	DownloadThread(DownloadTask job) {
		super();
		this.job = job;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		DebugLog.trace();
		super.run();
		job.downloadQueue.onPrepare(job.bean);

		long content_length = -1;
		int responseCode;
		try {
			DebugLog.trace();
			conn = DownloadTask.openConnection(job, job.bean.downloadUrl);
			DebugLog.trace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is checked whether or not opening it threw
			if (conn != null) {
				DebugLog.trace();
				try {
					responseCode = conn.getResponseCode();
				} catch (IOException e1) {
					e1.printStackTrace();
					conn.disconnect();
					job.downloadQueue.onError(job.bean, 1);
					return;

				} catch (Exception e1) {
					e1.printStackTrace();
					conn.disconnect();
					job.downloadQueue.onError(job.bean, 1);
					return;
				}
				DebugLog.trace();
				ContentTypeChecker typeChecker = new ContentTypeChecker();
				String prefix = String.valueOf(responseCode);
				
				// Any 2xx status passes, so both 200 and 206 go on; a status such as 404 becomes
				// error 1.
				if (prefix.startsWith("2")) {
					
					DebugLog.trace();
					if (typeChecker
							.isUnsupported(conn
									.getContentType())) {
						DebugLog.trace();
						conn.disconnect();
						// 解析出錯，
						job.downloadQueue.onError(job.bean, 5);
						return;
					}
				} else {
					conn.disconnect();
					job.downloadQueue.onError(job.bean, 1);
					return;
				}
			} else {
				job.downloadQueue.onError(job.bean, 1);
				return;
			}
		}
		
		DebugLog.trace();
		try {
			String res = conn.getHeaderField("content-range");
			String message = "0 content_length:" + res;
			DebugLog.trace();
			// A Content-Range header such as "bytes 100-199/500" gives the whole size after the
			// slash, here 500, rather than the length of this partial response.
			if (res != null) {
				// 是否分段下載處理
				content_length = Long.valueOf(res.substring(
						res.indexOf("/") + 1, res.length()));
				message = "1 content_length:" + content_length;
				DebugLog.trace();
			} else {
				// 非分段式下載，
				content_length = conn.getContentLength();
				message = "2 content_length:" + content_length;
				DebugLog.trace();
			}
			job.bean.saveTotalSize(content_length);
			
			job.serverMd5 = conn.getHeaderField("MD5");
			
			message = "MD5:" + job.serverMd5;
			DebugLog.trace();
			job.bean.totalSize = content_length;
			// This sets a JVM-wide property, so it also affects HTTP connections opened later by
			// other code.
			System.setProperty("http.keepAlive", "false");

			job.localFile = new File(job.bean.getBackupPath());
			long backupfileSize = job.localFile.length();
			File originFile;
			
			// A backup file already as long as the total holds every byte, so it is renamed into
			// place and checked without downloading again.
			if (backupfileSize == job.bean.totalSize) {
				
				DebugLog.trace();
				job.renameTempFile();
				
				job.bean.alreadyDownloadSize = job.bean.totalSize;
				if(job.verifyMd5(job.bean.path)){
					// 下載完成，
					job.bean.setState(5);

					job.downloadQueue.onComplete(job.bean);
				} else {
					// md5校验失败
					job.downloadQueue.onError(job.bean, 7);
				}
			} else {
				// A backup longer than the server's total cannot belong to this file, so the saved
				// state is reset.
				if (backupfileSize > job.bean.totalSize) {
					// 殘留文件已經錯亂不能在繼續，
					job.resetTask();
				}

				originFile = new File(job.bean.path);
				if (originFile.length() == job.bean.totalSize) {
					DebugLog.trace();
					// 已經下載好
					job.bean.alreadyDownloadSize = job.bean.totalSize;
					
					// check md5
					if(job.verifyMd5(job.bean.path)){
						DebugLog.trace();
						job.bean.setState(5);

						job.downloadQueue
								.onComplete(job.bean);
					} else {
						// md5校验失败
						DebugLog.trace();
						job.downloadQueue
								.onError(job.bean, 7);

					}

				} else {
					DebugLog.trace();
					// A final file of the wrong length is partial, so it is deleted before the
					// transfer.
					originFile.delete();

					// A 200 status means the server ignored the range request, so progress goes
					// back to zero and the task is reset.
					if (responseCode == 200) {
						// 伺服端不支援分段下載，
						// 不是分段下載要從頭開始，
						DebugLog.trace();
						job.bean.alreadyDownloadSize = 0;
						job.bean.lastUpdateTime = 0;
						job.downloadQueue.onProgress(job.bean);

						job.resetTask();
					} else if (responseCode == 206) {
						// 支援分段下載，
						// 最後的保存的資料
						DebugLog.trace();
						// Saved progress must match the backup length; with 4000 saved and a
						// 3500-byte backup, the task is reset.
						job.bean.alreadyDownloadSize = job.bean.readProgress();
						job.bean.lastUpdateTime = job.bean.alreadyDownloadSize;

						if (job.bean.alreadyDownloadSize > job.bean.totalSize) {
							DebugLog.trace();
							job.resetTask();
						}

						if (job.bean.alreadyDownloadSize != backupfileSize) {
							DebugLog.trace();
							job.resetTask();
						}
					}

					File parent = job.localFile.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					if (!job.localFile.exists()) {
						DebugLog.trace();
						FileUtils.createFile(job.bean.getBackupPath());
					}
					// Setting conn to null keeps the finally block from disconnecting it a second
					// time.
					if (conn != null) {
						conn.disconnect();
						conn = null;
					}
					
					// A true result means the space error was already reported, so nothing more
					// happens here.
					if(job.downloadQueue.isOutOfSpace(job.bean)) {
						DebugLog.trace();
					} else {
						DownloadTask.startWorker(job);
					}
				}
			}
			DebugLog.trace();

		} catch (Exception e) {
			e.printStackTrace();

			// Any exception in this phase becomes error 1, including a NumberFormatException from
			// a malformed Content-Range value.
			job.downloadQueue.onError(job.bean, 1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		DebugLog.trace();
	}

}

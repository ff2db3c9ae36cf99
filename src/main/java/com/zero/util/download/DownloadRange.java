package com.zero.util.download;

/**
 * 一段下载区间：从 start 开始，end 为文件总大小
 */
public final class DownloadRange {
	public long start;
	public long end;
}

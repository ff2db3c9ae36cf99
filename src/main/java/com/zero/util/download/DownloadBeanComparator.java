package com.zero.util.download;

import java.util.Comparator;

/**
 * 按构造时间排序，先添加的在前
 */
final class DownloadBeanComparator implements Comparator<UtilsDownloadBean> {

	@Override
	public final int compare(UtilsDownloadBean a, UtilsDownloadBean b) {
		// Comparing directly avoids the overflow that subtracting two longs and casting to int
		// could cause.
		return a.constructTime < b.constructTime ? -1 : (a.constructTime == b.constructTime ? 0 : 1);
	}
}

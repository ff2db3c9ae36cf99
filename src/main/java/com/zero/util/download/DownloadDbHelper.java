/*
 * Keeps two in-memory lists of download beans, completed and installed, each mirrored to a JSON
 * array file through FileUtils. Loading replaces a list with the file's content. Record changes
 * touch only the completed list and rewrite its file at once; the installed list is loaded and
 * saved only on request. Every public method is synchronized on the helper.
 */
package com.zero.util.download;

import android.content.Context;

import com.zero.util.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载记录：已完成的任务和已安装的任务，各存为一个 JSON 列表文件
 */
public final class DownloadDbHelper {

	private final ArrayList<UtilsDownloadBean> completedTasks = new ArrayList<UtilsDownloadBean>();
	private final ArrayList<UtilsDownloadBean> installedTasks = new ArrayList<UtilsDownloadBean>();

	/**
	 * The context is not kept; the file paths come from DownloadBeanStore.
	 */
	public DownloadDbHelper(Context context) {
	}

	public final synchronized void loadCompletedTasks() {
		load(completedTasks, DownloadBeanStore.COMPLETE_LIST_PATH);
	}

	public final synchronized void saveCompletedTasks() {
		save(completedTasks, DownloadBeanStore.COMPLETE_LIST_PATH);
	}

	public final synchronized void loadInstalledTasks() {
		load(installedTasks, DownloadBeanStore.INSTALLED_LIST_PATH);
	}

	public final synchronized void saveInstalledTasks() {
		save(installedTasks, DownloadBeanStore.INSTALLED_LIST_PATH);
	}

	/** 添加一条下载完成的记录，同一 id 只保留最新的一条 */
	public final synchronized void addRecord(UtilsDownloadBean bean) {
		// Removing by id first makes a repeated add replace the old record instead of duplicating
		// it, and the new record goes to the end.
		remove(bean.id, null);
		completedTasks.add(bean);
		saveCompletedTasks();
	}

	public final synchronized List getRecords(String packageName) {
		ArrayList list = new ArrayList();
		for (UtilsDownloadBean bean : completedTasks) {
			// A null package name matches nothing and gives an empty list.
			if (packageName != null && packageName.equals(bean.packageName)) {
				list.add(bean);
			}
		}
		return list;
	}

	public final synchronized List getRecords() {
		return new ArrayList(completedTasks);
	}

	/** 已下载完成、尚未安装的记录 */
	public final synchronized List getPendingRecords() {
		ArrayList list = new ArrayList();
		for (UtilsDownloadBean bean : completedTasks) {
			boolean installed = false;
			for (UtilsDownloadBean done : installedTasks) {
				// A completed record is pending when no installed record has the same id. The
				// check scans the installed list once per completed record.
				installed |= done.id == bean.id;
			}
			if (!installed) {
				list.add(bean);
			}
		}
		return list;
	}

	public final synchronized void deleteRecord(long downloadId) {
		remove(downloadId, null);
		saveCompletedTasks();
	}

	public final synchronized void deleteRecords(String packageName) {
		// -1 stands for no id. Records with the given package are removed, and so is any record
		// whose id is -1.
		remove(-1, packageName);
		saveCompletedTasks();
	}

	private void remove(long id, String packageName) {
		// Walking backwards keeps each removal from shifting the entries still to be visited.
		for (int i = completedTasks.size() - 1; i >= 0; i--) {
			UtilsDownloadBean bean = completedTasks.get(i);
			if (bean.id == id || (packageName != null && packageName.equals(bean.packageName))) {
				completedTasks.remove(i);
			}
		}
	}

	private static void save(List<UtilsDownloadBean> beans, String path) {
		JSONArray array = new JSONArray();
		for (UtilsDownloadBean bean : beans) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", bean.id);
				obj.put("iconType", bean.iconType);
				obj.put("iconInfo", bean.iconInfo);
				obj.put("name", bean.name);
				obj.put("package", bean.packageName);
				obj.put("path", bean.path);
				obj.put("totalSize", bean.totalSize);
				obj.put("module", bean.module);
				obj.put("downloadUrl", bean.downloadUrl);
				obj.put("constructTime", bean.constructTime);
				obj.put("pic", bean.pic);
				obj.put("tagid", bean.tagId);
				obj.put("infoid", bean.infoId);
				obj.put("isapk", bean.isApk);
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		FileUtils.writeFile(array.toString().getBytes(), path);
	}

	private static void load(List<UtilsDownloadBean> beans, String path) {
		beans.clear();
		String json = FileUtils.readFile(path);
		// When readFile gives null, the list stays empty.
		if (json == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				UtilsDownloadBean bean = new UtilsDownloadBean(obj.optString("downloadUrl"), obj.optString("path"));
				bean.id = obj.optLong("id");
				bean.iconType = obj.optInt("iconType");
				bean.iconInfo = obj.optString("iconInfo");
				bean.name = obj.optString("name");
				bean.packageName = obj.optString("package");
				bean.totalSize = obj.optLong("totalSize");
				// The file holds no downloaded size, so it is restored as equal to the total size.
				bean.alreadyDownloadSize = bean.totalSize;
				bean.module = obj.optInt("module");
				bean.constructTime = obj.optLong("constructTime");
				bean.pic = obj.optString("pic");
				bean.tagId = obj.optInt("tagid");
				bean.infoId = obj.optString("infoid");
				// A missing isapk key defaults to true; other missing keys get the opt defaults of
				// 0 or the empty string.
				bean.isApk = obj.optBoolean("isapk", true);
				bean.setState(5);
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On malformed JSON the raw text is copied to path + ".bak". Beans parsed before the
			// error stay in the list, and the original file is left as it is until the next save.
			FileUtils.writeFile(json.getBytes(), path + ".bak");
		}
	}
}

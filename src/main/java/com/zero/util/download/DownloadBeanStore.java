/*
 * Keeps the unfinished download tasks in a map keyed by id and mirrors them to a JSON file on
 * external storage. The constructor reads that file back through loadList and addBean, then asks
 * the helper to load its completed and installed lists. removeBean rewrites the file at once, but
 * addBean changes only memory, so new tasks reach disk when saveAll or a later removal calls
 * saveList. The map is created lazily, so each reader checks it for null first.
 */
package com.zero.util.download;

import android.content.Context;

import com.zero.util.file.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadBeanStore {

	/**
	 * Keys are boxed task ids. The map stays null until the first addBean, so a store with nothing
	 * to restore has no map at all.
	 */
	private ConcurrentHashMap beans = null;
	
	private Context context = null;
	private DownloadDbHelper dbHelper = null;

	public DownloadBeanStore(Context context) {
		this.context = context;
		this.dbHelper = new DownloadDbHelper(context);
		// Unfinished tasks are restored from the JSON file before the helper loads its own two
		// lists.
		loadList();
		dbHelper.loadCompletedTasks();
		dbHelper.loadInstalledTasks();
	}

	/**
	 * 添加下载项目
	 */
	public final long addBean(UtilsDownloadBean bean) {
		if (beans == null) {
			beans = new ConcurrentHashMap();
		}
		// On a duplicate id the bean already stored is kept and the new one is dropped. Its id is
		// still returned, so callers cannot tell the two cases apart.
		if (!beans.containsKey(bean.id)) {
			beans.put(bean.id, bean);
		}
		return bean.id;
	}

	/**
	 * 移除下载项目
	 * @param id
	 * 下载项的id
	 */
	public final void removeBean(long id) {
		if (beans != null) {
			// Long.valueOf matches the boxed keys that addBean stores. saveList then rewrites the
			// file so the removal survives a restart.
			beans.remove(Long.valueOf(id));
			saveList();
		}
	}
	
    public static final String BASE_DIR = FileUtils.ROOT_PATH + "/zero";
    private static final String DOWNLOAD_DIR = BASE_DIR + "/download";
    /**
     * Only NOT_COMPLETE_LIST_PATH is read or written in this class.
     */
    public static String COMPLETE_LIST_PATH = DOWNLOAD_DIR+"/.classification/downloadcomplete";
    public static String NOT_COMPLETE_LIST_PATH = DOWNLOAD_DIR+"/.classification/notdownloadcomplete";
    public static String INSTALLED_LIST_PATH = DOWNLOAD_DIR+"/.classification/installedDownloadTask";
	/**
	 * 获取下载项
	 */
	public final UtilsDownloadBean getBean(long id) {
		return beans == null ? null : (UtilsDownloadBean) beans.get(Long
				.valueOf(id));
	}

	public final ConcurrentHashMap getBeans() {
		// Returns the live map, not a copy, and null before the first addBean.
		return beans;
	}
	
	/**
	 * 获取所有可以显示的下载任务
	 */
	public final ArrayList getVisibleBeans() {
		if (beans == null) {
			return null;
		}

		ArrayList VisibleBeans = new ArrayList();
		Iterator<UtilsDownloadBean> iterator = beans.values().iterator();
		while (iterator.hasNext()) {
			UtilsDownloadBean bean = iterator.next();
			// Keeps only beans that have hideDownload set and a state other than 5. A bean with
			// hideDownload false is skipped whatever its state.
			if (bean.hideDownload && bean.getState()!= 5) {
				VisibleBeans.add(bean);
			}
		}
		Collections.sort(VisibleBeans, UtilsDownloadBean.SORT_ORDER);
		return VisibleBeans;
	}
	/**
	 * dbHelper获取
	 */
	public final DownloadDbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DownloadDbHelper(context);
		}
		return dbHelper;
	}

	/**
	 * 保存列表
	 */
	private void saveList() {
		JSONArray array = new JSONArray();
		// Only the filtered set is written, so beans that getVisibleBeans leaves out are not in
		// the file and are not restored by loadList.
		ArrayList downloadBeans = getVisibleBeans();
		if (downloadBeans == null) {
			downloadBeans = new ArrayList();
		}
		Iterator<UtilsDownloadBean> iterator = downloadBeans.iterator();
		while (iterator.hasNext()) {
			UtilsDownloadBean bean = iterator.next();
			
			// 每一个都是一个JSONObject
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", bean.id);
				obj.put("iconType", bean.iconType);
				obj.put("iconInfo", bean.iconInfo);
				obj.put("name", bean.name);
				obj.put("package", bean.packageName);
				obj.put("path", bean.path);
				obj.put("totalSize", bean.totalSize);
				obj.put("alreadyDownloadSize", bean.alreadyDownloadSize);
				obj.put("alreadyDownloadPercent", bean.getPercent());
				obj.put("module", bean.module);
				// Every entry is saved with state 7, whatever the bean's current state.
				obj.put("state", 7);
				obj.put("downloadUrl", bean.downloadUrl);
				obj.put("constructTime", bean.constructTime);
				obj.put("hideDownload", bean.hideDownload);
				obj.put("hideNotification", bean.hideNotification);
				obj.put("pic", bean.pic);
				obj.put("tagid", bean.tagId);
				obj.put("infoid", bean.infoId);
				obj.put("isapk", bean.isApk);
				array.put(obj);
			} catch (JSONException e) {
				// A bean that fails to serialize is skipped, and the others are still written.
				e.printStackTrace();
			}
		}

		downloadBeans.clear();
		// Replaces the whole file each time. With nothing to save, it holds an empty array.
		FileUtils.writeFile(array.toString().getBytes(), NOT_COMPLETE_LIST_PATH);
	}

	/**
	 * 加载列表
	 */
	private void loadList() {
		
		String json = FileUtils.readFile(NOT_COMPLETE_LIST_PATH);

		if (json != null) {
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(json);
			} catch (JSONException e) {
				e.printStackTrace();
				// Unparseable content is copied to a .bak file beside the list and loading stops,
				// leaving the map empty.
				FileUtils.writeFile(json.getBytes(), NOT_COMPLETE_LIST_PATH + ".bak");
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject obj = jsonArray.getJSONObject(i);
					// A missing id or constructTime falls back to the current time.
					long id = obj.optLong("id", System.currentTimeMillis());
					int iconType = obj.optInt("iconType");
					String iconInfo = obj.optString("iconInfo");
					
					String name = obj.optString("name");
					String packageName = obj.optString("package");
					String path = obj.optString("path");
					long totalSize = obj.optLong("totalSize");
					long alreadyDownloadSize = obj.optLong("alreadyDownloadSize");
					int state = obj.optInt("state");
					int module = obj.optInt("module");
					String downloadUrl = obj.optString("downloadUrl");
					String pic = obj.optString("pic");
					int tagid = obj.optInt("tagid");
					String infoid = obj.optString("infoid");
					long constructTime = obj.optLong("constructTime", System.currentTimeMillis());

					UtilsDownloadBean bean = new UtilsDownloadBean(downloadUrl,path);
					bean.id = id;
					bean.name = name;
					bean.iconInfo = iconInfo;
					bean.iconType = iconType;
					bean.module = module;
					bean.pic = pic;
					bean.tagId = tagid;
					bean.infoId = infoid;
					bean.packageName = packageName;
					bean.setState(state);
					try {
						// A missing or non-boolean flag makes getBoolean throw, and the field
						// falls back to true.
						bean.hideDownload = obj.getBoolean("hideDownload");
					} catch (Exception e) {
						e.printStackTrace();
						bean.hideDownload = true;
					}
					try {
						bean.hideNotification = obj.getBoolean("hideNotification");
					} catch (Exception e) {
						e.printStackTrace();
						bean.hideNotification = true;
					}
					try {
						bean.isApk = obj.getBoolean("isapk");
					} catch (Exception e) {
						e.printStackTrace();
						bean.isApk = true;
					}
					
					bean.alreadyDownloadSize = alreadyDownloadSize;
					bean.totalSize = totalSize;
					bean.constructTime = constructTime;
					// This overrides the saved state applied above, so every restored bean starts
					// in state 7.
					bean.setState(7);
					// Progress is re-read from the .cfg side file, replacing the size from the
					// JSON. It is 0 if that file is absent.
					bean.alreadyDownloadSize = bean.readProgress();
					addBean(bean);
				} catch (JSONException e) {
					// A malformed entry is skipped, and the rest still load.
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 保存下载项
	 */
	public final void saveAll() {
		saveList();
		dbHelper.saveCompletedTasks();
		dbHelper.saveInstalledTasks();
	}
	
}

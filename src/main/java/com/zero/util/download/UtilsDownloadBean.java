/*
 * Describes one download task: its URL, target path, sizes, state, display fields and the
 * listeners to notify. The fields cross processes as a Parcel, written and read in one fixed
 * order. Byte progress and total size are also kept in side files next to the download (path plus
 * ".cfg" and ".totle"), each holding one long at offset 0. getPercent falls back to those files
 * when the in-memory sizes are zero. Callbacks are de-duplicated by the id each one reports.
 */
package com.zero.util.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.zero.util.file.FileUtils;
import com.zero.util.log.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * 存储对应的状态值, 此类作为存储的bean
 * 
 */
public class UtilsDownloadBean implements Parcelable {
    public String downloadUrl;
    public String path;
    public boolean selected = false;
    public int priority = 3;
    /**
     * Changed only through setState or the Parcel constructor.
     */
    private int state = 0;
    public long lastUpdateTime = 0;
    public long alreadyDownloadSize = 0;//已经下载的大小
    public long totalSize = 0;//文件总大小
    /**
     * 是否暂停(true:暂停)
     */
    public boolean paused = false;
    
    /**
     * 下载任务的id
     */
    public long id;
    
    public String name;
    public String packageName;
    
    public int iconType;
    public String iconInfo;

    public int tagId;
    public String infoId;
    public String pic;
    /**
     * 是否是apk
     */
    public boolean isApk;

    /**
     * 构造时间
     */
    public long constructTime;
    /**
     * 是否隐藏下载项(默认为true)
     */
    public boolean hideDownload = true;
    /**
     * 是否隐藏提示拦(默认为true)
     */
    public boolean hideNotification = true;

    /**
     * 下载的错误类型
     */
    public int errorType = -1;
    
    /**
     * 下载应用所在的模块(默认为-1)
     */
    public int module = -1;
    
    private boolean restored = false;

    
    /**
     * 下载任务的回调
     */
    public ArrayList callbacks = new ArrayList();

    public UtilsDownloadBean() {
        this.constructTime = System.currentTimeMillis();
    }

    public UtilsDownloadBean(String url, String path) {
        this.downloadUrl = url;
        this.path = path;
        // The no-argument constructor leaves backupPath null, and getBackupPath fills it in later.
        this.backupPath = this.path + ".bak";
        this.constructTime = System.currentTimeMillis();
    }

    /**
     * Reads must follow exactly the order writeToParcel uses. Changing one method without the
     * other shifts every later value.
     */
    public UtilsDownloadBean(Parcel in) {
        downloadUrl = in.readString();
        path = in.readString();
        // backupPath is rebuilt from path rather than parcelled.
        this.backupPath = this.path + ".bak";
        selected = in.readInt() == 1;
        priority = in.readInt();
        lastUpdateTime = in.readLong();
        state = in.readInt();
        alreadyDownloadSize = in.readLong();
        totalSize = in.readLong();
        paused = in.readInt() == 1;
        id = in.readLong();
        name = in.readString();
        packageName = in.readString();
        iconType = in.readInt();
        iconInfo = in.readString();
        tagId = in.readInt();
        constructTime = in.readLong();
        hideDownload = in.readInt() == 1;
        hideNotification = in.readInt() == 1;
        errorType = in.readInt();
        module = in.readInt();
        isApk = in.readInt() == 1;
        infoId = in.readString();
        pic = in.readString();
        restored = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(path);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(priority);
        dest.writeLong(lastUpdateTime);
        dest.writeInt(state);
        dest.writeLong(alreadyDownloadSize);
        dest.writeLong(totalSize);
        dest.writeInt(paused ? 1 : 0);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeInt(iconType);
        dest.writeString(iconInfo);
        dest.writeInt(tagId);
        dest.writeLong(constructTime);
        dest.writeInt(hideDownload ? 1 : 0);
        dest.writeInt(hideNotification ? 1 : 0);
        dest.writeInt(errorType);
        dest.writeInt(module);
        dest.writeInt(isApk ? 1 : 0);
        dest.writeString(infoId);
        dest.writeString(pic);
        dest.writeInt(restored ? 1 : 0);
    }
    
    public static final Creator CREATOR = new DownloadBeanCreator();
    
    /**
     * 获取下载状态
     */
    public final int getState() {
        return state;
    }

    /**
     * 设置下载状态
     */
    public final void setState(int state)
    {
        this.state = state;
    }
    
    /**
     * 获得所占下载文件的百分比
     */
    public final int getPercent()
    {
        // Zero sizes are reloaded from the side files and kept in the fields. Example: 3,000,000
        // of 12,000,000 bytes gives 3,000,000*100/12,000,000 = 25. Integer division truncates, so
        // 99.9% reports 99. A total still at 0 gives 0 instead of dividing by zero.
        if(totalSize==0) totalSize = readTotalSize();
        if(alreadyDownloadSize==0) alreadyDownloadSize = readProgress();
        int percent = totalSize > 0 ? (int)(alreadyDownloadSize*100/totalSize) : 0;
        return percent;
    }

    /**
     * 保存进度数据到文件中
     */
	public final void saveProgress(long alreadyDownloadSize) {
		String cfgPath = path+ ".cfg";
        File file = new File(cfgPath);
        try {
            if(!file.exists()){
                FileUtils.createFile(cfgPath);
            }
            // "rws" writes synchronously to storage. Seeking to 0 overwrites the single long in
            // place instead of appending.
            RandomAccessFile accessFile = new RandomAccessFile(file, "rws");
            try {
                accessFile.seek(0);
                accessFile.writeLong(alreadyDownloadSize);
            } finally {
                accessFile.close();
            }
        } catch (FileNotFoundException e) {
            // Failures are only printed, so the caller is not told that the progress was not
            // saved.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
		}
    }
    
	/**
	 * 读取文件已经下载的大小进度数据
	 */
    public final long readProgress() {
        long alreadyDownloadSize = 0;
        String cfgPath = path + ".cfg";
        File file = new File(cfgPath);
        // A missing file, or one shorter than 8 bytes (readLong then throws an IOException),
        // yields 0.
        if (file.exists()) {
            try {
                RandomAccessFile accessFile = new RandomAccessFile(file, "rws");
                try {
                    accessFile.seek(0);
                    alreadyDownloadSize = accessFile.readLong();
                } finally {
                    accessFile.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return alreadyDownloadSize;
    }
    
    /**
     * 保存整个大小到文件中
     */
	public final void saveTotalSize(long totalSize){
		// Uses the same layout as saveProgress in the .totle file. Failures also log the path
		// under the tag UtilsDownloadBean.
		String cfgPath = path + ".totle";
		File file = new File(cfgPath);
		try {
			if (!file.exists()) {
				FileUtils.createFile(cfgPath);
			}
			RandomAccessFile accessFile = new RandomAccessFile(file, "rws");
			try {
				accessFile.seek(0);
				accessFile.writeLong(totalSize);
			} finally {
				accessFile.close();
			}
		} catch (FileNotFoundException e) {
			Log.d("UtilsDownloadBean", cfgPath);
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("UtilsDownloadBean", cfgPath);
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("UtilsDownloadBean", cfgPath);
			e.printStackTrace();
		}
	}
    
	/**
	 * 获取整个文件的大小
	 */
    private long readTotalSize() {
    	long size = 0;
    	String cfgPath = path + ".totle";
    	File file = new File(cfgPath);
    	if (file.exists()) {
    		try {
    			RandomAccessFile accessFile = new RandomAccessFile(file, "rws");
    			try {
    				accessFile.seek(0);
    				size = accessFile.readLong();
    			} finally {
    				accessFile.close();
    			}
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return size;
    }

    /**
     * 给此下载任务增加回调, 同一id的回调只保留一个
     */
	public final void addCallback(DownloadCallback callback) {
		
		// If getCallbackId throws, id stays -1 and is compared against the ids of the existing
		// callbacks.
		long id = -1l;
		try {
            id = callback.getCallbackId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        String message = "addCallback:" + callback + "  id:" + id;
        DebugLog.log();

        // Walks backwards so that removing a null entry does not skip the next one. The first
        // callback with the same id returns without adding, so the earlier registration wins. A
        // callback whose id query throws counts as not matching.
        for (int j=this.callbacks.size()-1; j >= 0; j--) {
        	DownloadCallback callback1 = (DownloadCallback)callbacks.get(j);
            if (callback1 == null)
            {
                this.callbacks.remove(j);
                continue;
            }
            try {
                if (callback1.getCallbackId() == id)
                {
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.add(callback);
    }

	/**
	 * 给此下载任务删除回调
	 */
    public final void removeCallback(DownloadCallback callback) {
    	// Removal uses the list's equals matching, not getCallbackId.
    	callbacks.remove(callback);
    }
    
    private String backupPath;

    public final String getBackupPath() {
        if (backupPath == null) {
        	backupPath = path + ".bak";
        }
        return backupPath;
    }
    /**
     * getVisibleBeans uses this comparator to order its result.
     */
    public static final Comparator SORT_ORDER = new DownloadBeanComparator();
}

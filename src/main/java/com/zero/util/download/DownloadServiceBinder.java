/*
 * Answers the download service's remote calls by delegating to service.downloadManager and its
 * bean store. Lookups try the waiting and running lists first, then the paused list, and last the
 * stored bean. resumeDownload and toggleDownload rebuild a task from the stored bean when none
 * exists. Callbacks can only be attached while the bean still has a task in memory.
 */
package com.zero.util.download;

import android.content.Context;
import android.os.RemoteException;

import com.zero.util.log.DebugLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

final class DownloadServiceBinder extends DownloadServiceBase {
	
	final UtilsDownloadService service;
    DownloadServiceBinder(UtilsDownloadService service) {
        this.service = service;
    }
    
    @Override
    public final boolean addDownload(UtilsDownloadBean bean) {
    	
    	// The old task is stopped but stays listed, so addTask below finds it by id, removes it
    	// and puts the new task straight into runningTasks; an unknown id goes to waitingTasks
    	// instead. The store is saved either way.
    	DownloadTask task = service.downloadManager.findTask(bean.id);
    	if(task != null) {
   		 	task.stop();
    	}
    	
        task = new DownloadTask(bean, service.getApplicationContext());
        service.downloadManager.addTask(task);
        service.downloadManager.getDownloadStore().addBean(task.bean);
        service.downloadManager.getDownloadStore().saveAll();
    	
		return true;
	}

	@Override
	public final void startDownload(long id) {
		// cancelTask restarts a running task with this id, or else starts the head of the waiting
		// list.
		service.downloadManager.cancelTask(id);
	}

	@Override
	public final boolean removeDownload(long id) {
		
		DebugLog.debug();
		
		// getDownload also returns beans held only in the store, so a stored bean with no task is
		// still removed from the store.
		UtilsDownloadBean bean = getDownload(id);
		if(bean!=null) {
			service.downloadManager.removeTaskById(id);
			service.downloadManager.getDownloadStore().removeBean(id);
			if (bean.callbacks != null) {
				bean.setState(6);
				int count = bean.callbacks.size();
				for(int i=0; i<count; i++) {
					try {
						((DownloadCallback)bean.callbacks.get(i)).onInstalled(bean);
						((DownloadCallback)bean.callbacks.get(i)).onUpdated(bean);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				service.downloadManager.broadcastUpdate(bean);
				bean.callbacks.clear();
			} else {
				String loginfo = "bean.mCallback:" + bean.callbacks;
				DebugLog.warn();
			}
		}
		
		return bean != null;
	}

	@Override
	public final boolean removeDownloads(List beanList) {
		int count = beanList.size();
		for(int i=0; i<count; i++) {
			// Entries must be Long ids; the result is true whatever each removeDownload returns.
			long id = (Long)beanList.get(i);
			removeDownload(id);
		}
		return true;
	}

	@Override
	public final boolean pauseDownload(long id) {
		// Paused tasks are not searched, so pausing one of them returns false.
		DownloadTask task = service.downloadManager.findTask(id);
		return task == null ? false : task.pause();
	}

	@Override
	public final boolean resumeDownload(long id) {
		DownloadTask task = service.downloadManager.findTask(id);
		if (task == null) {
			task = service.downloadManager.findPausedTask(id);
		}
		
		if(task == null) {
			UtilsDownloadBean bean = service.downloadManager.getDownloadStore().getBean(id);
			if(bean != null) {
				this.addDownload(bean);
				this.startDownload(id);
			}
		} else {
			// Resetting retryCount gives onError its full three retries again.
			task.retryCount = 0;
			task.bean.priority = task.retryCount;
			task.resume();
		}
		
		return true;
	}

	@Override
	public final boolean toggleDownload(long id) {
		
		DownloadTask task = service.downloadManager.findTask(id);
		if (task == null) {
			task = service.downloadManager.findPausedTask(id);
		}
		
		if(task == null) {
			UtilsDownloadBean bean = service.downloadManager.getDownloadStore().getBean(id);
			if(bean != null) {
				this.addDownload(bean);
				this.startDownload(id);
			}
		} else {
			// States 3 and 1 are two of the three that resume() refuses, so they pause instead; a
			// task in state 12 reaches resume(), which returns false and leaves it as it is.
			if (task.bean.getState() == 3
					|| task.bean.getState() == 1) {
				task.pause();
			} else {
				task.retryCount = 0;
				task.bean.priority = task.retryCount;
				task.resume();
			}
		}
		
		return true;
	}

	@Override
	public final UtilsDownloadBean getDownload(long id) {
		
		DownloadTask task = service.downloadManager.findTask(id);
		if (task == null) {
			task = service.downloadManager.findPausedTask(id);
		}
		
		if(task == null) {
			// The store is consulted only when no task exists, so a live task's bean wins.
			UtilsDownloadBean datBean = service.downloadManager.getDownloadStore().getBean(id);
			if(datBean != null)
				return datBean;
		}
		
		return task == null ? null : task.bean;
	}

	@Override
	public final void removeCallback(long id, DownloadCallback callback) {
		DownloadTask task = service.downloadManager.findTask(id);
		if (task == null) {
			task = service.downloadManager.findPausedTask(id);
		}
		if(task != null) {
			task.bean.removeCallback(callback);
		}
	}

	@Override
	public final long addCallback(long id, DownloadCallback callback) {
		DownloadTask task = service.downloadManager.findTask(id);
		if (task == null) {
			task = service.downloadManager.findPausedTask(id);
		}
		// With no task in memory the callback is dropped; the return value is always 0.
		if(task != null) {
			task.bean.addCallback(callback);
		}
		return 0;
	}

	// Loads the named class and registers the result of its static getInstance(Context) as a callback.
	@Override
	public final boolean addCallbackClass(long id, String className) {
		ClassLoader classLoader = service.getApplicationContext().getClassLoader();
		
		Object instance = null;
		
		try {
			Class newClass = Class.forName(className, false, classLoader);
			// getInstance must be static, since it is invoked with a null receiver, and must
			// return a DownloadCallback type, or false is returned. Each reflection failure is
			// printed and leaves instance null, which also yields false.
			Method method = newClass.getMethod("getInstance", Context.class);
			if (!Modifier.isStatic(method.getModifiers())
					|| !DownloadCallback.class.isAssignableFrom(method.getReturnType())) {
				return false;
			}
			instance = method.invoke(null, service.getApplicationContext());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		if(instance == null) {
			return false;
		}
		
		addCallback(id,(DownloadCallback)instance);
		return true;
	}

	@Override
	public final Map getDownloads() {
		// These remaining methods pass straight through to the store or its database helper.
		return service.downloadManager.getDownloadStore().getBeans();
	}

	@Override
	public final List getRecords(String packageName) {
		return service.downloadManager.getDownloadStore().getDbHelper().getRecords(packageName);
	}

	@Override
	public final List getRecords() {
		return service.downloadManager.getDownloadStore().getDbHelper().getRecords();
	}

	@Override
	public final List getVisibleDownloads() {
		return service.downloadManager.getDownloadStore().getVisibleBeans();
	}
	
	@Override
	public final List getPendingRecords() {
		return service.downloadManager.getDownloadStore().getDbHelper().getPendingRecords();
	}
	
	@Override
	public final void deleteRecord(long downloadId) {
		service.downloadManager.getDownloadStore().getDbHelper().deleteRecord(downloadId);
	}

	@Override
	public final void deleteRecords(String packageName) {
		service.downloadManager.getDownloadStore().getDbHelper().deleteRecords(packageName);
	}

}

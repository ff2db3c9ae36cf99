/*
 * Keeps download tasks in three lists (waiting, running and paused) and is the listener every
 * queued task reports to. Each event becomes a state change on the bean, a call to each of the
 * bean's callbacks, and a broadcast. Tasks enter through addTask or resumePausedTasks, which also
 * make this queue their listener, and startNextWaiting starts them from the head of waitingTasks.
 * onError retries a failing task and parks it in pausedTasks once its retries run out.
 * reservedBytes rises in isOutOfSpace and falls in onComplete, onError and onStopped.
 */
package com.zero.util.download;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.zero.util.device.PackageUtils;
import com.zero.util.log.DebugLog;

import java.util.ArrayList;

public final class DownloadQueue implements DownloadListener{
	
	/**
	 * Sum of totalSize over beans that passed isOutOfSpace, less those released by onComplete,
	 * onError and onStopped; only isOutOfSpace clamps it back to zero.
	 */
	private long reservedBytes = 0;

	private Context context;
	protected long lastNotifyTime;
	
	private ArrayList waitingTasks = new ArrayList();
	private ArrayList runningTasks = new ArrayList();
	private ArrayList pausedTasks = new ArrayList();
	
	private DownloadBeanStore cache;
	
    public DownloadQueue(Context context) {
    	this.cache = new DownloadBeanStore(context);
    	this.context = context;
    }
    
    public final void resumePausedTasks() {
		DebugLog.debug();
		// Walks backwards so that remove(i) only shifts entries already visited. Each resumed task
		// joins the tail of waitingTasks, and while fewer than 16 tasks run, whichever task heads
		// the list is started, which may not be the one just moved.
		for(int i=(pausedTasks.size() - 1); i>=0; i--) {
			DownloadTask task = (DownloadTask) pausedTasks.get(i);
			task.bean.setState(1);
			task.setListener(this);
			pausedTasks.remove(i);
			waitingTasks.add(task);
			if(runningTasks.size() < 16)
				startNextWaiting();
		}
	}

    public synchronized boolean addTask(DownloadTask task) {
    	
    	if(task == null)
    		return false;
    	
    	task.bean.setState(1);
    	
    	task.setListener(this);
    	
    	// If a task with the same id is already waiting or running, it is stopped and removed, and
    	// the new task goes straight into runningTasks instead of waitingTasks; startDownload is
    	// not called here in either case.
    	DownloadTask exsitTask = findTask(task.bean.id);
    	if(exsitTask != null) {
    		exsitTask.setListener(this);
    		removeTaskById(exsitTask.bean.id);
    		runningTasks.add(task);
    		return true;
    	}
    	
    	return waitingTasks.add(task);
    }
    
    /**
     * If the id is running, that task is reported as waiting and its thread is started again.
     * Otherwise the id is not looked up in waitingTasks, and below the 16-task limit the head of
     * waitingTasks is started.
     */
    public void cancelTask(long id) {
		int sz = runningTasks.size();
		for (int i = 0; i < sz; i++) {
			DownloadTask task = (DownloadTask) runningTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				onWaiting(task.bean);
				task.startDownload();
				return;
			}
		}
		if(runningTasks.size()<16)
			startNextWaiting();
	}

	/**
	 * Returns true when the list is empty and false only when the head entry was null; the waiting
	 * state is broadcast before the thread starts.
	 */
	private synchronized boolean startNextWaiting() {
		if (waitingTasks.size() > 0) {
			DownloadTask task = (DownloadTask) waitingTasks.remove(0);
			if (task != null) {
				task.bean.setState(1);
				onWaiting(task.bean);
				runningTasks.add(task);
				task.startDownload();;
			}
			return task != null;
		}
		return true;
	}
    
	public DownloadTask findPausedTask(long id) {
		DownloadTask task;
		int sz = pausedTasks.size();
		for (int i = 0; i < sz; i++) {
			task = (DownloadTask) pausedTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				return task;
			}
		}
		return null;
	}
	
	public DownloadTask findTask(long id) {
		int sz = waitingTasks.size();
		for (int i = 0; i < sz; i++) {
			DownloadTask task = (DownloadTask) waitingTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				return task;
			}
		}
		sz = runningTasks.size();
		for (int i = 0; i < sz; i++) {
			DownloadTask task = (DownloadTask) runningTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				return task;
			}
		}
		return null;
	}
	
	/**
	 * Stops and removes the first match in each list, and stop() reaches onStopped unless the
	 * bean's state is 5. Returns true even when no list held the id.
	 */
	public boolean removeTaskById(long id) {
		int sz = runningTasks.size();
		for (int i = 0; i < sz; i++) {
			DownloadTask task = (DownloadTask) runningTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				task.stop();
				runningTasks.remove(task);
				break;
			}
		}
		
		sz = waitingTasks.size();
		for (int i = 0; i < sz; i++) {
			DownloadTask task = (DownloadTask) waitingTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				task.stop();
				waitingTasks.remove(task);
				break;
			}
		}
		
		sz = pausedTasks.size();
		for (int i = 0; i < sz; i++) {
			DownloadTask task = (DownloadTask) pausedTasks.get(i);
			if ((task != null) && (task.bean.id == id)) {
				task.stop();
				pausedTasks.remove(task);
				break;
			}
		}
		
		return true;
	}

	@Override
	public void onComplete(UtilsDownloadBean b0) {
		reservedBytes -= b0.totalSize;
		// State 5 is set first so that the stop() inside removeTaskById skips onStopped for this
		// bean, which would otherwise report a cancellation and release totalSize again.
		b0.setState(5);
		removeTaskById(b0.id);
		cache.removeBean(b0.id);
		
		startNextWaiting();

		if (b0.callbacks != null) {
			int count = b0.callbacks.size();
			for(int i=0; i<count; i++) {
				// Each callback is wrapped on its own, so one that throws does not keep the rest
				// from being told.
				try {
					if(b0.callbacks.get(i) != null) {
						((DownloadCallback)b0.callbacks.get(i)).onComplete(b0);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DebugLog.warn();
		}
		
		if (b0.callbacks != null) {
			b0.callbacks.clear();
		}
		cache.getDbHelper().addRecord(b0);
		broadcastUpdate(b0);

	}

	@Override
	public void onError(UtilsDownloadBean b0, int errId) {
		reservedBytes -= b0.totalSize;
		DebugLog.debug();
		DebugLog.info();
		DownloadTask task = findTask(b0.id);
		if (task != null && task.bean != null) {
			task.bean.setState(11);
		}
		if (b0 != null) {
			b0.setState(11);
		}
		// Error 7 earns one full restart per task: resetTask deletes the partial files and the
		// retry count returns to 0. Other errors resume while retryCount is 0, 1 or 2, raising it
		// to 1, 2 and 3, so the fourth failure reaches the final branch. priority mirrors
		// retryCount throughout.
		if (task != null && errId == 7 && !task.hasRestarted) {
			task.hasRestarted = true;
			task.retryCount = 0;
			task.bean.priority = task.retryCount;
			task.resetTask();
			task.resume();
		} else if (task != null && task.retryCount < 3) {
			DebugLog.debug();
			task.retryCount++;
			b0.priority = task.retryCount;
			task.resume();
		} else {
			if(task != null) {
				task.retryCount = 0;
				task.bean.priority = task.retryCount;
				// removeTaskById stops the task and onStopped can set the bean to state 7, so b0
				// gets state 11 again below before callbacks read it.
				removeTaskById(b0.id);
				pausedTasks.add(task);
			}
			
			UtilsErrorDispatchResult dr = new UtilsErrorDispatchResult();
			
			b0.setState(11);
			
			if (b0.callbacks != null) {
				int count = b0.callbacks.size();
				for(int i=0; i<count; i++) {
					try {
						DownloadCallback callback = (DownloadCallback)b0.callbacks.get(i);
						if(callback != null) {
							callback.onError(b0, errId, dr);
							callback.onRemoved(b0);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				DebugLog.warn();
			}
			broadcastUpdate(b0);
			// Only the give-up branch starts another waiting task; a retried task keeps its place.
			startNextWaiting();
		}
	}

	@Override
	public void onProgress(UtilsDownloadBean bean) {
		
		bean.saveProgress(bean.alreadyDownloadSize);
		
		long currentTime = System.currentTimeMillis();
		// lastNotifyTime is shared by all beans, so downloads compete for one 2-second window: if
		// bean A notifies at t=0, bean B's update at t=1500 ms sends nothing. The window is used
		// up even when the percent below is 0.
		if(currentTime - lastNotifyTime<2000)
			return;
		lastNotifyTime = currentTime;

		if (bean.getPercent() > 0) {
			if (bean.callbacks != null) {
				int count = bean.callbacks.size();
				for(int i=0; i<count; i++) {
					try {
						if(bean.callbacks.get(i) != null) {
							((DownloadCallback)bean.callbacks.get(i)).onProgress(bean);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				DebugLog.warn();
			}
			broadcastUpdate(bean);
		}
	}
	
	@Override
	public void onPrepare(UtilsDownloadBean b0) {
		b0.setState(3);
		if (b0.callbacks != null) {
			int count = b0.callbacks.size();
			for(int i=0; i<count; i++) {
				try {
					if(b0.callbacks.get(i) != null) {
						((DownloadCallback)b0.callbacks.get(i)).onStart(b0);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DebugLog.warn();
		}
		broadcastUpdate(b0);
	}

	@Override
	public void onPause(UtilsDownloadBean b0) {
		b0.setState(7);
		if (b0.callbacks != null) {
			int count = b0.callbacks.size();
			for(int i=0; i<count; i++) {
				try {
					if(b0.callbacks.get(i) != null) {
						((DownloadCallback)b0.callbacks.get(i)).onPaused(b0);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DebugLog.warn();
		}
		broadcastUpdate(b0);

	}
	
	@Override
	public void onResumed(UtilsDownloadBean bean) {
		
		// Moves the task into runningTasks from whichever list holds it. removeTaskById stops it
		// on the way, so the caller has to restore the waiting state afterwards.
		DownloadTask task = findTask(bean.id);
		if (task == null) {
			task = findPausedTask(bean.id);
		}
		
		if(task != null) {
			removeTaskById(bean.id);
			runningTasks.add(task);
		}
	}

	@Override
	public void onWaiting(UtilsDownloadBean b0) {
		b0.setState(1);
		if (b0.callbacks != null) {
			int count = b0.callbacks.size();
			for(int i=0; i<count; i++) {
				try {
					if(b0.callbacks.get(i) != null) {
						((DownloadCallback)b0.callbacks.get(i)).onWaiting(b0);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DebugLog.warn();
		}
		broadcastUpdate(b0);
	}

	@Override
	public void onStopped(UtilsDownloadBean b0) {
		reservedBytes -= b0.totalSize;
		b0.setState(7);
		if (b0.callbacks != null) {
			int count = b0.callbacks.size();
			for(int i=0; i<count; i++) {
				try {
					if(b0.callbacks.get(i) != null) {
						((DownloadCallback)b0.callbacks.get(i)).onCancelled(b0);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			DebugLog.warn();
		}
		broadcastUpdate(b0);
	}
	
	@Override
	public boolean isOutOfSpace(UtilsDownloadBean bean) {

		long availableBytes = PackageUtils.getAvailableBytes();

		// The size is reserved and the bean stored before the check, so a rejected bean stays in
		// the store. Example: with 100 MB available and 65 MB reserved, a 10 MB bean gives 75 + 20
		// = 95 MB and fits. A 20 MB bean gives 105 MB, so onError(bean, 8) runs, and its first
		// line releases those 20 MB.
		reservedBytes += bean.totalSize;
		if (reservedBytes < 0)
			reservedBytes = 0;
		cache.addBean(bean);

		// Keep 20 MB free on top of the bytes reserved by running downloads.
		if (reservedBytes + 20971520L > availableBytes) {
			this.onError(bean, 8);
			return true;
		}
		return false;
	}
	
	public DownloadBeanStore getDownloadStore() {
		return this.cache;
	}
	
	public void broadcastUpdate(UtilsDownloadBean bean) {
		Intent intent = new Intent("ACTION_DOWNLOAD_ZEORTEAM_ZEROLAUNCHER");
		intent.putExtra("UPDATE_DOWNLOAD_INFO", bean);
		context.sendBroadcast(intent);
	}
}

/*
 * Wraps AlarmManager in a process-wide singleton that keys one task to each broadcast action
 * string. schedule() registers the shared AlarmTaskReceiver for the action and stores the task
 * under lock. It arms a one-shot RTC alarm only if start() has already run, and start() arms
 * alarms for every task stored before it. When the broadcast arrives, the receiver looks the task
 * up by action, runs its callback on a new thread and removes it, so repeating work must call
 * schedule() again. The fields tasks, pendingIntents and lock are shared with that receiver in the
 * same package.
 */
package com.ixrorix.zerolocker.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;

/**
 * AlarmManager的封装类，需要长时间运行的事情可使用
 */
public final class AlarmScheduler {
    /**
     * 实例
     */
    private static AlarmScheduler instance;

    /**
     * 上下文环境实例
     */
    private Context context;

    /**
     * 闹钟的开始状态
     */
    private boolean started;

    /**
     * 容器实例中，按动作保存任务
     */
    final HashMap tasks = new HashMap(2);

    /**
     * 待决意图PendingIntent实例容器
     */
    final HashMap pendingIntents = new HashMap(2);

    /**
     * 与容器实例关联的锁对象
     */
    Object lock;

    /**
     * AlarmManager实例
     */
    private AlarmManager alarmManager;

    /**
     * AlarmTaskReceiver对象
     */
    private AlarmTaskReceiver receiver;

    /**
     * 构造函数，设置类中变量状态
     * @param context 应用程序环境实例
     */
    private AlarmScheduler(Context context) {
        this.context = context;
        this.started  = false;
        this.lock     = new Object();
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.receiver = new AlarmTaskReceiver(this);
    }

    /**
     * 获取当前类的实例对象，对外开放
     */
    public synchronized static AlarmScheduler getInstance(Context context) {
        // Only the first caller's context is kept; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new AlarmScheduler(context);
        }
        return instance;
    }
    
    /**
     * 启动后为已登记的任务设置闹钟
     */
    public final void start() {   	
        // A second call to start() does nothing. Tasks added after the first call are armed
        // directly by schedule(), because started stays true.
        if (!this.started) {
            this.started = true;
            // 为容器实例中已登记的任务设置闹钟
            if (!this.tasks.isEmpty()) {
                synchronized (this.lock) {
                    Iterator it = this.tasks.keySet().iterator();
                    while (it.hasNext()) {
                        String action = (String) it.next();
                        AlarmTask task = (AlarmTask) this.tasks.get(action);
                        // Each delay is counted from the moment of arming, not from when the task
                        // was stored; e.g. a task stored with 15000 ms before start() fires about
                        // 15 s after start().
                        setAlarm(task.action, task.delayMillis);
                    }
                }
            }
        }
    }

    /**
     * 设置相关系统级提醒
     * @param action
     *      Intent所构建的动作
     * @param delayMillis
     *      延迟时间
     * @param callback
     *      AlarmTask的Runnable对象实例
     */
    public final void schedule(String action, long delayMillis, Runnable callback) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        
        // 注册BroadcastReceiver到上下文环境
        if (Build.VERSION.SDK_INT >= 33) {
            this.context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(this.receiver, filter);
        }

        AlarmTask task = new AlarmTask(this);
        task.action      = action;
        task.delayMillis = delayMillis;
        task.callback    = callback;
        
        // 以键值对的形式保存任务列表中
        synchronized (this.lock) {
            // A second schedule() for the same action replaces the earlier task, so only the
            // newest callback runs when that alarm fires.
            this.tasks.put(action, task);
        }

        // 将任务添加到闹铃队列等待执行
        if (this.started) {
            setAlarm(action, delayMillis);
        }
    }

    /**
     * 设置Alarm
     */
    private void setAlarm(String action, long delayMillis) {
        try {
            // RTC uses the System.currentTimeMillis() time base and does not wake the device, so
            // delivery may be late while it sleeps.
            long triggerAtTime = System.currentTimeMillis() + delayMillis;
            Intent intent = new Intent(action);
            // Request code 0 and an Intent carrying only the action make re-arming the same action
            // match the same PendingIntent, so AlarmManager.set replaces the earlier alarm for it.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            this.alarmManager.set(AlarmManager.RTC, triggerAtTime, pendingIntent);
            // 对待决意图进行管理并添加到容器实例pendingIntents当中
            synchronized (this.lock) {
                this.pendingIntents.put(action, pendingIntent);
            }
        } catch (Exception e) {
            // A failure while arming is only logged; the task stays in tasks with no alarm set for
            // it.
            e.printStackTrace();
        }
    }
}

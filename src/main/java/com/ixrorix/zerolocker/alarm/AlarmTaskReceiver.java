/*
 * Receives the alarm broadcasts registered by AlarmScheduler.schedule() and turns each one into a
 * single run of the stored callback, on a new thread named after the action.
 */
package com.ixrorix.zerolocker.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * AlarmScheduler类中使用的广播接收器
 */
final class AlarmTaskReceiver extends BroadcastReceiver {
    
    /**
     * 所属的AlarmScheduler的实例对象
     */
    final AlarmScheduler owner;

    /**
     * 拥有AlarmScheduler类的实例对象
     * @param owner 拥有此类的实例对象
     */
    AlarmTaskReceiver(AlarmScheduler owner) {
        this.owner = owner;
    }
    
    /**
     * 收到闹钟广播后在新线程中执行对应的任务
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // 获取意图动作
        String action = intent.getAction();
        try {   
            // 删除缓冲的PendingIntent和AlarmTask，可以让gc在运行时回收这些对象
            synchronized (this.owner.lock) {
                // The lookup and the removal both happen under the scheduler's lock, so a
                // concurrent schedule() for the same action lands either before them (and is run)
                // or after them (and stays stored).
                this.owner.pendingIntents.remove(action);
                AlarmTask task = (AlarmTask) this.owner.tasks.get(action);
                if (task != null) {
                    // 若果存在当前的任务就开启新的线程进行处理
                    Thread thread = new Thread(task.callback);
                    thread.setName(action); // 设置线程名称为当前的意图动作
                    thread.start(); 
                    
                    // 从容器中删除已执行过的任务
                    this.owner.tasks.remove(action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds one scheduled job: the action it is keyed by, its delay in milliseconds counted from
 * arming, and the Runnable the receiver runs when the alarm fires.
 */
package com.ixrorix.zerolocker.alarm;

/**
 * AlarmScheduler类中使用的AlarmTask类
 */
final class AlarmTask {

    /**
     * 所属AlarmScheduler类
     */
    final AlarmScheduler owner;

    /**
     * Intent所构建的动作
     */
    public String action;

    /**
     * 延迟时间
     */
    public long delayMillis;

    /**
     * 包含要执行的代码的任务
     */
    public Runnable callback;

    /**
     * 构造函数，设置类中变量状态
     * @param owner 所属AlarmScheduler的实例对象
     */
    AlarmTask(AlarmScheduler owner) {
        this.owner = owner;
    }
}

/*
 * Callbacks that let a listener react to the engine's finish, tick, frame-request, prepare, pause
 * and resume events.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

/**
 * 生命周期回调<br>
 * 可设置回调，对应某些生命周期触发机制<br>
 *
 */
public interface LifecycleListener
{

    public abstract void onFinish();

    public abstract void onTick(long millisec);

    public abstract void onFrameRequested();

    public abstract void onPrepare();

    public abstract void onPause();

    public abstract void onResume();
}

/*
 * Turns message codes into calls on the owning ItemChangeListener. Data codes 8 through 2048 run
 * owner.update and then the optional updateCallback. Screen, unlock, close and app-unlock codes go
 * to their own owner methods, and other codes are ignored.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.os.Handler;
import android.os.Message;

import com.ixrorix.lockercore.screenlock.engine.CommandException;

/**
 * 消息处理机制
 * <p>
 * 当系统发送新变化的时候, 程序会处理这些消息.
 *
 */
final class EventHandler extends Handler {
	final ItemChangeListener owner;

	EventHandler(ItemChangeListener owner) {
		super();
		this.owner = owner;
	}

	@Override public final void handleMessage(Message msg) {
		// 获得不同消息的内容，然后更新程序内容.
		switch (msg.what) {
			// 时间、电量、未读数、主题预览等数据更新.
			case 8:
			case 16:
			case 32:
			case 64:
			case 128:
			case 256:
			case 512:
			case 1024:
			case 2048:
				try {
				    // updateCallback runs only if update returned normally; a CommandException is
				    // printed and the message is dropped.
				    owner.update(msg.what);
				    if (owner.updateCallback != null) {
                        owner.updateCallback.onUpdate(msg.what);
                    }
				} catch (CommandException e) {
					e.printStackTrace();
				}
				break;
			// 屏幕点亮或关闭.
			case 108:
			case 109:
				owner.handleScreenState(msg.what);
				break;
			// 解锁.
			case 110:
				owner.handleUnlock(msg.obj);
				break;
			// 关闭锁屏.
			case 111:
				owner.handleClose();
				break;
			// 启动应用并解锁.
			case 112:
				owner.handleAppUnlock(msg.obj);
				break;
			default:
				break;
		}
	}
}

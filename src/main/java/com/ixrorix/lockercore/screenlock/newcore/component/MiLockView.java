/*
 * Android view that hosts the lock screen. When first attached it creates and starts a
 * ScreenEngine, then forwards touches to it and refreshes it when made visible. Each onDraw
 * advances the screen root to the elapsed time and draws it while holding the root's lock, so
 * update and draw don't interleave with other code synchronized on that root. postRefresh lets
 * callers request a redraw through handler message 1.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.ixrorix.lockercore.screenlock.newcore.engine.ScreenEngine;

public class MiLockView extends View implements Handler.Callback {

    private Activity activity;

    private ScreenRoot screenContext;
    private ScreenEngine engine;
    private int frameInterval = 30;

    private long startTime;
    private int frameCount;

    private boolean drawEnabled = true;
    private boolean running = true;
    private Handler handler = new Handler(this);

    public MiLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final int getFrameInterval() {
        return frameInterval;
    }

    public final ScreenRoot getScreenContext() {
        return screenContext;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps a view that is attached again from creating a second engine.
        if (engine == null) {
            engine = new ScreenEngine(this);
            engine.start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        getRootView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // The status bar height is read as the top of the visible display frame; only while the
        // screen is not visible does a changed height get stored and the root reset.
        if (!screenContext.screen.visible && statusBarHeight != screenContext.screen.statusBarHeight) {
            screenContext.screen.setStatusBarHeight(statusBarHeight);
            screenContext.reset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEnabled) {
            try {
                synchronized (screenContext) {

                    long currentTime = SystemClock.elapsedRealtime() - startTime;

                    screenContext.update(currentTime);
                    screenContext.draw(canvas);

                    frameCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("AwesomeLockScreenView", e.toString());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Log.e("AwesomeLockScreenView", e.toString());
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine != null) {
            engine.onTouchEvent(event);
        }
        // Returning true claims the whole gesture, so move and up events keep arriving even before
        // the engine exists.
        return true;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && engine != null) {
            engine.refreshAll();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                postInvalidate();
                break;
        }
        return false;
    }

    public final void postRefresh() {
        // Message 1 is turned into postInvalidate by handleMessage, which leads to a new onDraw.
        handler.sendEmptyMessage(1);
    }
}

/*
 * A screen element view that watches touches and asks its owner to add a trail point during a
 * drag, at most once per second and only after the finger has moved more than 5 pixels. It also
 * passes status bar height changes, battery state, and unlocker show and hide events on to the
 * owner.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixrorix.lockercore.screenlock.util.ScreenMetrics;

public final class TouchTrailView extends BaseScreenElement
{
    private long lastTime;
    private int lastX;
    private int lastY;

    public TouchTrailView(Context context, ScreenRoot screenContext) {
        super(context, screenContext);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // In MotionEvent, action 0 is a press and action 2 is a move; a press only records the
        // starting point.
        int action = motionEvent.getActionMasked();
        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();
        long delta = 0L;
        if (action != 2)
        {
            if (action == 0)
            {
                lastX = x;
                lastY = y;
            }
        } else
        {
            delta = SystemClock.elapsedRealtime() - lastTime;
            if (delta >= 1000L)
            {
                int dx = x - lastX;
                int dy = y - lastY;
                // delta is reused as the squared distance. A move of 3 and 4 pixels gives 25,
                // which is not enough, while 3 and 5 gives 34 and adds a point.
                delta = dx * dx + dy * dy;
                if (delta > 25L)
                {
                    owner.addTrailPoint();
                    lastTime = SystemClock.elapsedRealtime();
                    lastX = x;
                    lastY = y;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void onWindowFocusChanged(boolean flag)
    {
        super.onWindowFocusChanged(flag);
        new Rect();
        // The height comes from ScreenMetrics, and the owner is reset only while the screen is
        // hidden and the height differs from the stored one.
        int i = ScreenMetrics.statusBarHeight;
        if (!owner.screen.visible && i != owner.screen.statusBarHeight)
        {
            owner.screen.setStatusBarHeight(i);
            owner.reset();
        }
    }

    public final void notifyShown(UnlockerScreenElement element) {
        if (owner != null) {
            owner.onElementAdded(element);
        }
    }

    public final void notifyHidden(UnlockerScreenElement element) {
        if (owner != null) {
            owner.onElementRemoved(element);
        }
    }

    public final void onBatteryChanged(boolean lowBattery, boolean charging, int level) {
        owner.onBatteryChanged(lowBattery, charging, level);
    }
}

/*
 * Turns elapsed time into a progress value using XML ControlPoint keyframes, and draws nothing
 * itself. The constructor registers the component with lockView and takes the duration from the
 * last keyframe's time. onPrepare sets the start clock, and update2 passes the frame rate of the
 * latest keyframe reached to setProgress.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Canvas;
import android.os.SystemClock;

import com.ixrorix.lockercore.screenlock.newcore.engine.RendererController;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TimelineComponent extends BaseComponent
{

    private ArrayList controlPoints;
    private long startTime;
    private long duration;
    private boolean loop;
    private boolean finished;
    private Object lock;
    private float progress;

    public TimelineComponent(Element element, ScreenContext screenContext)
    {
        super(element, screenContext);

        lock = new Object();
        controlPoints = new ArrayList();
        screen.lockView.register(this);
        loop = Boolean.parseBoolean(element.getAttribute("loop"));
        // getElementsByTagName matches ControlPoint elements at any depth, in document order, and
        // with none the duration lookup below throws IndexOutOfBoundsException.
        NodeList nodeList = element.getElementsByTagName("ControlPoint");
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            controlPoints.add(new ControlPoint((Element) nodeList.item(i)));
        }
        duration = ((ControlPoint) controlPoints.get(controlPoints.size() - 1)).time;
    }

    @Override
    protected final void animateVisibility(boolean animate)
    {
        super.animateVisibility(animate);
        progress = getProgress();
        // Hiding without animation resets progress to 0, and otherwise the current progress is
        // applied again.
        if(animate == false)
        {
            setProgress(0);
        }
        else
        {
            setProgress(progress);
        }
    }

    @Override
    public final void draw(Canvas canvas)
    {
    }

    @Override
    public final void onPrepare()
    {
        synchronized (lock)
        {
            RendererController controller = screen.getHost();
            startTime = SystemClock.elapsedRealtime();
            if (controller != null)
            {
                // Prefer the renderer's clock when one is available
                startTime = controller.getLastUpdateTime();
                finished = false;
            }
        }
    }

    public final void update2(long updateTime)
    {
        super.update(updateTime);
        if (finished || !isShown())
            return;
        if (startTime == 0)
            startTime = updateTime;
        float frameRate = 0;
        long time = updateTime - startTime;
        // Without looping, reaching the duration stops the timeline on the last keyframe's rate.
        // With looping, time wraps modulo duration, so the last keyframe's time is never reached.
        if (time >= duration && !loop)
        {
            finished = true;
            frameRate = ((ControlPoint) controlPoints.get(controlPoints.size() - 1)).frameRate;
        }
        else
        {
            int size = controlPoints.size();
            time %= duration;
            // Takes the rate of the last keyframe in list order whose time has passed, and the
            // rate stays 0 before the first keyframe. Example: keyframes 0 (rate 10), 500 (rate
            // 20) and 1000 (rate 30) with looping, and elapsed 1700 wraps to 700, which gives 20.
            for (int i = 0; i < size; i++)
            {
                ControlPoint point = (ControlPoint) controlPoints.get(i);
                frameRate = time >= point.time ? point.frameRate : frameRate;
            }
        }
        setProgress(frameRate);
    }
}

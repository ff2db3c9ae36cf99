/*
 * A stateful unlock target that follows a path of positions read from a Path child element and can
 * carry an action from an Intent, Command or Trigger child. A touch point is made local to the
 * component and projected onto each path segment, and the closest projection is kept. distanceTo
 * then accepts that point only within the tolerance. The lifecycle overrides pass events on to the
 * configured action after the parent's handling.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.text.TextUtils;

import com.ixrorix.lockercore.screenlock.newcore.component.ComponentHost;
import com.ixrorix.lockercore.screenlock.newcore.component.ComponentState;
import com.ixrorix.lockercore.screenlock.newcore.component.IntentInfo;
import com.ixrorix.lockercore.screenlock.newcore.component.IntentLauncher;
import com.ixrorix.lockercore.screenlock.newcore.component.PathPoint;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;
import com.ixrorix.lockercore.screenlock.newcore.geometry.Vector2D;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class UnlockPathComponent extends StatefulComponent
{

    private ArrayList positions;
    private Dimension pathX;
    private Dimension pathY;
    /**
     * Distance limit in pixels for a touch to count as on the path; it stays at 150 unless a Path
     * element replaces it.
     */
    private float tolerance;
    public boolean noUnlock;
    public IntentLauncher actions;

    public UnlockPathComponent(ComponentHost ui, Element element, ScreenContext ctx)
    {
        super(ui, element, ctx);

        tolerance = 150.f;
        positions = new ArrayList();

        noUnlock = Boolean.parseBoolean(element.getAttribute("noUnlock"));

        Element intentElement = LockScreenResourceLoader.getChildElement(element, "Intent");
        Element commandElement = LockScreenResourceLoader.getChildElement(element, "Command");
        Element triggerElement = LockScreenResourceLoader.getChildElement(element, "Trigger");
        // Only one action source wins: an Intent element excludes the others, and a Command that
        // yields a listener means the Trigger is never read.
        if (intentElement != null || commandElement != null || triggerElement != null)
        {
            actions = new IntentLauncher(component);
            if (intentElement != null)
            {
                actions.intentInfo = IntentInfo.fromElement(intentElement);
            }
            else
            {
                if (commandElement != null)
                {
                    actions.listener = ElementAction.createAction(component.getScreen(), commandElement);
                    if (actions.listener != null)
                    {
                        // loadPath runs before the early return so the path is still read when the
                        // command branch ends construction.
                        loadPath(element);
                        return;
                    }
                }
                if (triggerElement != null)
                {
                    actions.controller = new ActionBinding(component.getScreen(), triggerElement);
                }
            }
        }
        loadPath(element);

    }

    private void loadPath(Element element)
    {

        Element pathElement = LockScreenResourceLoader.getChildElement(element, "Path");

        if (pathElement != null)
        {
            // The attribute defaults to 150 and is passed through toPixels before it is used as
            // the pixel tolerance.
            double fdefault = LockScreenResourceLoader.getIntAttribute(pathElement, "tolerance", 150);
            tolerance = (float) (component.toPixels(fdefault));
            pathX = Dimension.parse(pathElement.getAttribute("x"));
            pathY = Dimension.parse(pathElement.getAttribute("y"));

            // getElementsByTagName searches all descendants, so Position elements nested deeper
            // inside Path are included too, in document order. Each point is built with the path's
            // x and y dimensions.
            NodeList positionList = pathElement.getElementsByTagName("Position");

            int length = positionList.getLength();
            for (int i = 0; i < length; i++)
            {

                Element childElement = (Element) positionList.item(i);
                PathPoint position = new PathPoint(component, childElement, pathX, pathY);

                positions.add(position);
            }
        }
    }

    //获取点在路径上的最短映射点
    public final Vector2D findNearestPoint(float cPointX, float cPointY)
    {
        // With no positions, the touch point itself, made local, is returned.
        if (getPositions() == null)
        {
            return new Vector2D(cPointX - component.getX(), cPointY - component.getY());
        }

        int size = positions.size();
        Vector2D cloestPoint = null;
        double nearest = Double.MAX_VALUE;
        // Each pair of consecutive positions forms one segment, so n positions give n-1 segments.
        // A single position leaves the loop empty and the result null.
        for (int i = 1; i < size; i++)
        {
            // The touch point is made local by subtracting getX() and getY(), the same
            // offsets distanceTo uses.
            Vector2D local = new Vector2D(cPointX - component.getX(), cPointY - component.getY());
            PathPoint start = (PathPoint) positions.get(i - 1);
            PathPoint end = (PathPoint) positions.get(i);

            Vector2D path1 = new Vector2D(start.getX(), start.getY());
            Vector2D path2 = new Vector2D(end.getX(), end.getY());
            // The local touch point is projected onto the segment from start to end, and its
            // distance to that projection picks the closest segment. Example: projections 40 and
            // 12 away from the touch keep the one 12 away.
            Vector2D after = LockScreenResourceLoader.projectPoint(path1, path2, local, true);

            double distance = LockScreenResourceLoader.distance(after, local, false);
            if (distance < nearest)
            {
                nearest = distance;
                cloestPoint = after;
            }
            else
            {
                continue;
            }
        }
        return cloestPoint;
    }

    public final ArrayList getPositions()
    {
        if (positions == null || positions.size() == 0)
        {
            return null;
        }

        return positions;
    }

    /**
     * Returns a large value instead of failing: Float.MAX_VALUE / 2 when there is no path, and
     * Float.MAX_VALUE when no point was found or the touch is outside the tolerance. Smaller
     * results mean closer, and the no-path value still ranks below an out-of-range one.
     */
    public final float distanceTo(Vector2D lockPoint, float cPointX, float cPointY)
    {
        if (getPositions() == null)
        {
            return Float.MAX_VALUE / 2;
        }

        if (lockPoint == null)
        {
            return Float.MAX_VALUE;
        }

        float distance = (float) LockScreenResourceLoader.distance(
                lockPoint, new Vector2D(cPointX - component.getX(), cPointY - component.getY()),
                true);
        // The tolerance is exclusive, so a distance exactly equal to it is rejected.
        if (distance < tolerance)
        {
            return distance;
        }
        else
        {
            return Float.MAX_VALUE;
        }
    }

    @Override
    protected final void onStateChanged(ComponentState oldState, ComponentState newState)
    {
        // Transitions out of NONE are ignored, so setting the first state plays no sound.
        if (oldState == ComponentState.NONE)
        {
            return;
        }

        switch (newState)
        {
            case REACHED:
                // The reached sound plays only when it is set and not empty.
                if (reachedSound != null && !TextUtils.isEmpty(reachedSound))
                {
                    component.getScreen().lockView.playSound(reachedSound);
                }
                break;
        }
    }

    /**
     * Each lifecycle override runs the parent's handling first, then forwards to the listener
     * action and to the trigger binding when they are present.
     */
    @Override
    public final void startStates()
    {
        super.startStates();
        if (actions != null)
        {
            if (actions.listener != null)
            {
                ElementAction.onStart();
            }
            if (actions.controller != null)
            {
                actions.controller.onShow();
            }
        }
    }

    @Override
    public final void updateLayout()
    {
        super.updateLayout();
        if (actions != null)
        {
            if (actions.listener != null)
            {
                ElementAction.onStop();
            }
            if (actions.controller != null)
            {
                actions.controller.onHide();
            }
        }
    }

    @Override
    public final void releaseStates()
    {
        super.releaseStates();
        if (actions != null)
        {
            if (actions.listener != null)
            {
                ElementAction.onResume();
            }
            if (actions.controller != null)
            {
                actions.controller.onResume();
            }
        }
    }

    @Override
    public final void pauseStates()
    {
        super.pauseStates();
        if (actions != null)
        {
            if (actions.listener != null)
            {
                ElementAction.onPause();
            }
            if (actions.controller != null)
            {
                actions.controller.onDestroy();
            }
        }
    }
}

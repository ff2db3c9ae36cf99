/*
 * A container component that builds its children from the element's child elements and forwards
 * lifecycle, update, touch, visibility and name lookup to them. Each forwarded call runs on the
 * group itself first and then on each child in document order. Drawing shifts the canvas to the
 * group's position, so children's coordinates are relative to the group.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ixrorix.lockercore.screenlock.newcore.component.BaseComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.BaseTimedComponent;
import com.ixrorix.lockercore.screenlock.newcore.component.UnlockerScreenElement;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GroupComponent extends BaseTimedComponent
{

    protected ArrayList children = null;

    public GroupComponent(Element element, ScreenContext screen)
    {
        super(element, screen);
        children = new ArrayList();
        addChildren(element);
    }

    private void addChildren(Element element)
    {

        // The screen's configured factory decides which component each child tag becomes; a tag
        // that yields null is skipped.
        ComponentFactory componentFactory = screen.config;

        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node child = nodeList.item(i);
            int type = child.getNodeType();

            // Text, comment and other non-element nodes are ignored.
            if (type != Element.ELEMENT_NODE)
            {
                continue;
            }

            Element childElement = (Element) child;

            BaseComponent component = componentFactory.createComponent(childElement, screen);

            if (component != null)
            {
                children.add(component);
                // Each added child receives this group through onDataChanged right after it joins
                // the list.
                component.onDataChanged(this);
            }
        }
    }

    /**
     * Depth-first search: a match on the group itself wins, then each child subtree is searched in
     * order. The first hit is returned, and null means no match anywhere below.
     */
    @Override
    public final BaseComponent findByName(String name)
    {
        BaseComponent result = super.findByName(name);
        if (result != null)
        {
            return result;
        }

        for (Iterator it = children.iterator(); it.hasNext(); )
        {
            BaseComponent element = (BaseComponent) it.next();
            result = element.findByName(name);
            if (result != null)
            {
                return result;
            }
        }
        return result;
    }

    @Override
    public final void setCategoryVisible(String category, boolean visible)
    {
        super.setCategoryVisible(category, visible);
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            ((BaseComponent) iter.next()).setCategoryVisible(category, visible);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // A hidden group consumes nothing, and its children never see the event.
        if (!isShown())
        {
            return false;
        }

        super.onTouchEvent(event);

        // Every child gets the event whatever it returns, and a shown group always reports the
        // event as handled.
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            ((BaseComponent) iter.next()).onTouchEvent(event);
        }

        return true;
    }

    /**
     * Elapsed time is passed unchanged to every child, whether or not it is shown.
     */
    @Override
    public final void update(long millisPassed)
    {
        super.update(millisPassed);
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            BaseComponent child = (BaseComponent) iter.next();
            child.update(millisPassed);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        // A hidden group skips drawing its whole subtree.
        if (!isShown())
        {
            return;
        }

        float originPointX = getX();
        float originPointY = getY();

        // Restoring to this count undoes the translation and any canvas state the children leave
        // behind, so components drawn after the group use the original coordinates.
        int checkPoint = canvas.save(); // 记录原始状态

        // 把原点移动到当前元素的原点处
        canvas.translate(originPointX, originPointY);

        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            ((BaseComponent) iter.next()).draw(canvas);
        }

        // 恢复到移动前的坐标系
        canvas.restoreToCount(checkPoint);
    }

    @Override
    public void onShow()
    {
        super.onShow();
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            ((BaseComponent) iter.next()).onShow();
        }
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            ((BaseComponent) iter.next()).onEnter();
        }
    }

    @Override
    public final void onPrepare()
    {
        super.onPrepare();
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            ((BaseComponent) iter.next()).onPrepare();
        }
    }

    @Override
    public void onHide()
    {
        super.onHide();
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            ((BaseComponent) iter.next()).onHide();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Iterator iter = children.iterator();
        while (iter.hasNext())
        {
            ((BaseComponent) iter.next()).onDestroy();
        }
    }


    /**
     * Passes the unlocker to each child that is an ElementListener through onElementRemoved;
     * children of other types are skipped.
     */
    public final void attachUnlocker(UnlockerScreenElement unlocker)
    {
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            Object o = iter.next();
            if (o instanceof ElementListener)
            {
                ((ElementListener) o).onElementRemoved(unlocker);
            }
        }
    }

    /**
     * Passes the unlocker to each ElementListener child through onElementAdded.
     */
    public final void detachUnlocker(UnlockerScreenElement unlocker)
    {
        for (Iterator iter = children.iterator(); iter.hasNext(); )
        {
            Object o = iter.next();
            if (o instanceof ElementListener)
            {
                ((ElementListener) o).onElementAdded(unlocker);
            }
        }
    }
}

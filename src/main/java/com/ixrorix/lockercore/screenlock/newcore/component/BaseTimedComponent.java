package com.ixrorix.lockercore.screenlock.newcore.component;

import com.ixrorix.lockercore.screenlock.newcore.animation.AnimatedProperties;
import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;
import com.ixrorix.lockercore.screenlock.newcore.engine.GroupComponent;
import com.ixrorix.lockercore.screenlock.newcore.geometry.CoreUtils;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * Base for elements whose position, size, rotation and alpha come from an
 * AnimatedProperties read from the same XML element.
 */
public abstract class BaseTimedComponent extends BaseComponent
{

    protected GroupComponent parentState;
    protected AnimatedProperties dataSource;
    protected NumberVariable actualXMotion;
    protected NumberVariable actualYMotion;

    public BaseTimedComponent(Element element, ScreenContext coreData)
    {
        super(element, coreData);
        dataSource = new AnimatedProperties(element, coreData);
        actualXMotion = new NumberVariable(name, "actual_x", screen.variables);
        actualYMotion = new NumberVariable(name, "actual_y", screen.variables);
    }

    public float getHeight()
    {
        return toPixels(dataSource.getHeight());
    }

    public float getWidth()
    {
        return toPixels(dataSource.getWidth());
    }

    public final float getY()
    {
        return toPixels(dataSource.getY());
    }

    public final float getX()
    {
        return toPixels(dataSource.getX());
    }

    public float getScaleX()
    {
        return toPixels(dataSource.getScaleX());
    }

    public float getScaleY()
    {
        return toPixels(dataSource.getScaleY());
    }

    public final float getCenterX()
    {
        return toPixels(dataSource.getCenterX());
    }

    public final float getCenterY()
    {
        return toPixels(dataSource.getCenterY());
    }

    public final float getAngle()
    {
        return dataSource.getAngle();
    }

    public final int getAlpha()
    {
        int alpha = dataSource.getAlpha();
        // Once a parent group has been set through onDataChanged, the own alpha is combined with
        // the parent's via CoreUtils.blendAlpha; otherwise it is returned unchanged.
        return parentState != null ? CoreUtils.blendAlpha(alpha, parentState.getAlpha()) : alpha;
    }

    @Override
    public void update(long updateTime)
    {
        // The data source is advanced first so the values published below belong to this update.
        dataSource.update(updateTime);
        updateEffectiveVisibility();

        // Only named elements publish actual_x and actual_y, through the NumberVariable objects
        // bound to screen.variables in the constructor.
        if (named)
        {
            actualXMotion.set(dataSource.getX());

            actualYMotion.set(dataSource.getY());
        }
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
        dataSource.onEnter();
    }

    @Override
    public void onPrepare()
    {
        super.onPrepare();
        dataSource.onPrepare();
    }

    @Override
    public final void onDataChanged(GroupComponent src)
    {
        parentState = src;
    }
}

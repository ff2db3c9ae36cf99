/*
 * Holds a list parsed from the layout XML. Var children of a Vars node and Item children of an
 * Items node go to VarParser and ItemParser, which fill the vars and items lists through this
 * element. It draws nothing. On update and on enter it forwards the call to each entry in vars,
 * while items are only exposed through getItems.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Canvas;

import com.ixrorix.lockercore.screenlock.newcore.engine.ItemParser;
import com.ixrorix.lockercore.screenlock.newcore.engine.ListEntry;
import com.ixrorix.lockercore.screenlock.newcore.engine.VarParser;
import com.ixrorix.lockercore.screenlock.newcore.engine.LockScreenResourceLoader;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * 值列表处理组件
 *
 */
public final class ListScreenElement extends BaseComponent {
    private ArrayList vars;
    private ArrayList items;

    private boolean isString;

    public ListScreenElement(Element node, ScreenContext screen) {
        super(node, screen);
        vars = new ArrayList();
        items = new ArrayList();
        // With a null node both lists stay empty and the element does nothing.
        if (node != null) {
            // The type attribute is compared ignoring case, so String or STRING also mark a string
            // list; a missing attribute leaves it false.
            isString = "string".equalsIgnoreCase(node.getAttribute("type"));
            Element varsNode = LockScreenResourceLoader.getChildElement(node,
                    "Vars");
            LockScreenResourceLoader.forEachChild(varsNode, "Var",
                    new VarParser(this));
            Element itemsNode = LockScreenResourceLoader.getChildElement(node,
                    "Items");
            LockScreenResourceLoader.forEachChild(itemsNode, "Item",
                    new ItemParser(this));
        }
    }

    /**
     * 是否是字符串列表
     */
    public final boolean isString() {
        return isString;
    }

    @SuppressWarnings("rawtypes")
    public final ArrayList getVars() {
        return vars;
    }

    @SuppressWarnings("rawtypes")
    public final ArrayList getItems() {
        return items;
    }

    @SuppressWarnings("unused")
    @Override
    public final void update(long time) {
        // Only vars are refreshed each frame, and the time argument is not passed on.
        for (Iterator<ListEntry> it = vars.iterator(); it.hasNext(); ) {
            ListEntry entry = (ListEntry) it.next();
            entry.update();
        }

    }

    @SuppressWarnings("unused")
    @Override
    public final void draw(Canvas canvas) {

    }

    @Override
    public final void onEnter() {
        for (Iterator<ListEntry> it = vars.iterator(); it.hasNext(); ) {
            ListEntry entry = (ListEntry) it.next();
            entry.onEnter();
        }
    }
}

/*
 * Parses one binding element of a lock-screen layout into a touch trigger, an optional visibility
 * rule and a list of Command actions, then runs them on demand. The constructor parses at once:
 * the action attribute selects a TouchAction, a visibility property with a non-empty target and
 * value builds a VisibilityCommand, and each Command child becomes an ElementAction. execute
 * applies the visibility rule first and then activates the commands in document order.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import android.text.TextUtils;

import com.ixrorix.lockercore.screenlock.newcore.component.TouchAction;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ActionBinding {
    private AbstractBinding visibilityRule;
    private TouchAction action = TouchAction.up;
    private ArrayList commands = new ArrayList();
    /**
     * Passed to ElementAction.createAction and read by bindings through getScreen to find
     * components.
     */
    private ScreenContext screen;

    public ActionBinding(ScreenContext context, Element element) {
        this.screen = context;
        this.parse(element);
    }

    public final ScreenContext getScreen() {
        return this.screen;
    }

    private void parse(Element element) {
        // A null element keeps the defaults: no visibility rule, action up and no commands.
        if (element == null) {
            return;
        }
        String target = element.getAttribute("target");
        String property = element.getAttribute("property");
        String value = element.getAttribute("value");
        // DOM getAttribute yields an empty string for a missing attribute, so property is never
        // null here and a missing property just skips the rule.
        if (property.equals("visibility") && !TextUtils.isEmpty(target) && !TextUtils.isEmpty(value)) {
            this.visibilityRule = new VisibilityCommand(this, target, value);
        }
        String actionAttr = element.getAttribute("action");
        // Command children are read whether or not an action attribute is present. An
        // unrecognised value keeps the default up.
        if (!TextUtils.isEmpty(actionAttr)) {
            if (actionAttr.equalsIgnoreCase("down")) {
                this.action = TouchAction.down;
            } else if (actionAttr.equalsIgnoreCase("up")) {
                this.action = TouchAction.up;
            } else if (actionAttr.equalsIgnoreCase("double")) {
                this.action = TouchAction.dclick;
            } else if (actionAttr.equalsIgnoreCase("long")) {
                this.action = TouchAction.lclick;
            }
        }
        NodeList children = element.getChildNodes();
        int count = children.getLength();
        for (int i = 0; i < count; i++) {
            Node child = children.item(i);
            // Node type 1 is ELEMENT_NODE; text, comment and other nodes between the children are
            // skipped.
            if (child.getNodeType() == 1) {
                Element childElement = (Element) children.item(i);
                if (childElement.getNodeName().equals("Command")) {
                    ElementAction runnable = ElementAction.createAction(this.screen, childElement);
                    // createAction can return null for a command it cannot build; such commands
                    // are dropped, so execute never meets a null entry.
                    if (runnable != null) {
                        this.commands.add(runnable);
                    }
                }
            }
        }
    }

    public final void execute() {
        // The visibility change is made before any command runs.
        if (this.visibilityRule != null) {
            this.visibilityRule.apply();
        }
        for (ElementAction runnable : (ArrayList<ElementAction>) commands) {
            runnable.activate();
        }
    }

    public final TouchAction getAction() {
        return this.action;
    }

    public final void onShow() {
        for (Object command : this.commands) {
            ElementAction.onStart();
        }
    }

    public final void onHide() {
        for (Object command : this.commands) {
            ElementAction.onStop();
        }
    }

    public final void onResume() {
        for (Object command : this.commands) {
            ElementAction.onResume();
        }
    }

    public final void onDestroy() {
        for (Object command : this.commands) {
            ElementAction.onPause();
        }
    }
}

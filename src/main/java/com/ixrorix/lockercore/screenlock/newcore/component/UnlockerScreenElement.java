/*
 * An unlocker element that, when launched, hands its intent to an IntentHandler after a delay, and
 * tells a shared listener about its launch, show and hide. As a listener itself it becomes covered
 * when another element is removed and uncovered when another is added, unless alwaysShow is set. A
 * covered element reports itself as not shown.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.Intent;
import android.os.Handler;

import com.ixrorix.lockercore.screenlock.newcore.engine.ElementListener;
import com.ixrorix.lockercore.screenlock.newcore.engine.IntentHandler;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

public final class UnlockerScreenElement extends ComponentHost implements ElementListener {
    final IntentHandler unlocker;

    boolean unlocked = false;

    private final ElementListener listener;
    private boolean alwaysShow;
    private boolean noUnlock;
    private boolean covered;

    public UnlockerScreenElement(Element element, ScreenContext screen, IntentHandler unlocker, ElementListener listener) {
        super(element, screen);

        this.unlocker = unlocker;
        this.listener = listener;

        alwaysShow = Boolean.parseBoolean(element.getAttribute("alwaysShow"));
        noUnlock = Boolean.parseBoolean(element.getAttribute("noUnlock"));
    }

    @Override
    protected final boolean launch(String action, Intent intent, long delay) {
        super.launch(action, intent, delay);
        listener.onElementAdded(this);

        unlocked = false;

        // With noUnlock set and no intent, the handler is reset instead of being sent an unlock.
        if (noUnlock && intent == null) {
            unlocker.reset();
        } else {
            (new Handler()).postDelayed(new UnlockRunnable(this, intent), delay);
        }
        // This returns false, because unlocked was just cleared and the posted UnlockRunnable sets
        // it only on a later pass of the handler.
        return unlocked;
    }

    @Override
    public final boolean isShown() {
        return super.isShown() && !covered;
    }

    @Override
    public final void onShow() {
        super.onShow();
        listener.onElementAdded(this);
    }

    @Override
    public final void onHide() {
        super.onHide();
        listener.onElementRemoved(this);
        unlocker.reset();
    }

    @Override
    public final void onElementAdded(UnlockerScreenElement element) {
        if (element != this && !alwaysShow) {
            covered = false;
        }
    }

    @Override
    public final void onElementRemoved(UnlockerScreenElement element) {
        if (element != this && !alwaysShow) {
            covered = true;
        }
    }
}

/*
 * Handles Intent elements of a theme config: each becomes an IntentInfo through
 * IntentInfo.fromElement and goes to the owning ThemeConfigLoader, which keeps it only when its id
 * is non-empty.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import org.w3c.dom.Element;

import com.ixrorix.lockercore.screenlock.newcore.component.IntentInfo;

public final class IntentTaskHandler implements ElementParser {
    private ThemeConfigLoader loader;

    public IntentTaskHandler(ThemeConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void parse(Element element) {
        IntentInfo intent = IntentInfo.fromElement(element);
        this.loader.registerTask(intent);
    }
}

/*
 * Handles Variable elements: it reads the name, value and type attributes and passes them to
 * ThemeConfigLoader.setVariable, which drops entries with an empty name or a type other than
 * string or number.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

import org.w3c.dom.Element;

public final class VariableHandler implements ElementParser {
    private ThemeConfigLoader loader;

    public VariableHandler(ThemeConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void parse(Element element) {
        String name = element.getAttribute("name");
        String value = element.getAttribute("value");
        String type = element.getAttribute("type");
        this.loader.setVariable(name, value, type);
    }
}

/*
 * Writes the value of the expression attribute into a named layout variable, as text when type is
 * string and as a number otherwise. It draws nothing. onEnter evaluates once, and update evaluates
 * on each frame unless const is true, so a const variable keeps the value set on enter.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Canvas;

import com.ixrorix.lockercore.screenlock.newcore.engine.NumberVariable;
import com.ixrorix.lockercore.screenlock.newcore.engine.PrefValue;
import com.ixrorix.lockercore.screenlock.newcore.engine.animation.Dimension;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

/**
 * 变量控制组件
 *
 */
public final class VariableScreenElement extends BaseComponent {
    private Dimension expression;
    private boolean isString;
    private boolean isConst;
    private PrefValue textValue;
    private NumberVariable numberValue;

    public VariableScreenElement(Element node, ScreenContext screen) {
        super(node, screen);

        // With a null node no expression or holder is created, so evaluate does nothing.
        if (node != null) {

            expression = Dimension.parse(node.getAttribute("expression"));
            isString = "string".equalsIgnoreCase(node.getAttribute("type"));
            isConst = Boolean.parseBoolean(node.getAttribute("const"));
            // Only one holder is created, so isString decides whether evaluate writes through
            // textValue or numberValue.
            if (isString) {
                textValue = new PrefValue(name, screen.layoutInfo);
            } else {
                numberValue = new NumberVariable(name,
                        screen.layoutInfo);
            }
        }

    }

    /**
     * 赋值
     */
    private void evaluate() {
        if (expression != null) {
            if (isString) {
                // Text values are written on each call, with no constancy check.
                String text = expression.evaluateText(screen.layoutInfo);
                textValue.setValue(text);
            } else {
                // Numeric writes are skipped while the expression reads a variable with no value.
                if (expression.isConstant(screen.layoutInfo)) {
                    return;
                }
                Double progress = expression.evaluate(screen.layoutInfo);
                numberValue.set(progress);
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public final void update(long time) {
        if (!isConst) {
            evaluate();
        }

    }

    @SuppressWarnings("unused")
    @Override
    public final void draw(Canvas canvas) {

    }

    @Override
    public final void onEnter() {
        evaluate();
    }
}

/*
 * Renders a group of child components into an offscreen ARGB bitmap instead of onto the given
 * canvas, so the result can be fetched with getBuffer. onEnter must run before draw, because it
 * allocates the bitmap and its canvas. onExit drops the bitmap reference.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.ixrorix.lockercore.screenlock.newcore.engine.GroupComponent;
import com.ixrorix.lockercore.screenlock.newcore.geometry.CoreUtils;
import com.ixrorix.lockercore.screenlock.newcore.geometry.ScreenContext;

import org.w3c.dom.Element;

public final class BitmapScreenElement extends GroupComponent {
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public BitmapScreenElement(Element element, ScreenContext screen) {
        super(element, screen);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Clearing to transparent on each frame stops the previous frame's pixels from showing
        // through the children's new output.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        super.draw(bufferCanvas);
    }

    @Override
    public final void onExit() {
        buffer = null;
    }

    public final Bitmap getBuffer() {
        return buffer;
    }

    @Override
    public final void onEnter() {
        super.onEnter();

        float width = getWidth();
        float height = getHeight();
        // A negative width or height falls back to the full screen width or height, converted to
        // pixels.
        if (width < 0.0F) {
            width = toPixels(CoreUtils.evaluateExpression("screen_width", screen.layoutInfo));
        }
        if (height < 0.0F) {
            height = toPixels(CoreUtils.evaluateExpression("screen_height", screen.layoutInfo));
        }
        buffer = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
        buffer.setDensity(screen.engine.getDensity());
        bufferCanvas = new Canvas(buffer);
    }
}

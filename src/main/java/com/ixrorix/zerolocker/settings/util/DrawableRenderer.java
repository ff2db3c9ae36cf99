/*
 * Draws a drawable stretched to fill an x by y pixel area starting at the canvas origin.
 */
package com.ixrorix.zerolocker.settings.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public final class DrawableRenderer {

    /**
     * A bitmap is scaled on the canvas: a 50x100 bitmap drawn at x=200 and y=100 gets a scale of 4
     * by 1, and save and restore keep that scale out of later drawing. A nine-patch is drawn
     * through its bounds instead. Other drawable types, and null or recycled bitmaps, draw
     * nothing.
     */
    public static void drawScaled(Canvas canvas, Drawable d, int x, int y) {
        if (d instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            float scaleX = (float) x / (float) bitmap.getWidth();
            float scaleY = (float) y / (float) bitmap.getHeight();
            canvas.save();
            canvas.translate(0.0F, 0.0F);
            canvas.scale(scaleX, scaleY);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            canvas.restore();
        } else if (d instanceof NinePatchDrawable) {
            d.setBounds(0, 0, x, y);
            d.draw(canvas);
        }
    }
}

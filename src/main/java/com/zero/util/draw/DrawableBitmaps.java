/*
 * Renders a Drawable into a new Bitmap of a given size, returning null instead of failing when the
 * input is unusable or memory runs out.
 */
package com.zero.util.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

/**
 * 
 * <br>类描述: 执行Drawable与Bitmap交换操作工具类
 * 
 */
public final class DrawableBitmaps {
	
    private static Canvas canvas = null;
    private static Paint paint = null;
    private static Matrix matrix = null;
    
    private static PorterDuffXfermode xfermode = null;
    
    /**
     * 把一个android.graphics.drawable对象转换为android.graphics.bitmap对象
     * 
     * @param drawable
     *            要转换的drawable对象
     * @param width
     *            要转换的drawable对象的宽
     * @param height
     *            要转换的drawable对象的高
     * @return从drawable转换得到的bitmap对象
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        
        // A null drawable, or a width or height of zero or less, yields null before any
        // allocation.
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap mBitmap = null;
        try {
            // Opaque drawables get RGB_565 at two bytes per pixel, others ARGB_8888 at four to
            // keep alpha; a 100 by 100 opaque drawable needs 20000 bytes instead of 40000.
            mBitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            if (null == mBitmap) {
                return null;
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(mBitmap);
        // The drawable's bounds are changed to fill the bitmap and stay changed after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return mBitmap;
    } 
}

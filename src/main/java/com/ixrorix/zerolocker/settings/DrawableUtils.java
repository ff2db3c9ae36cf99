/*
 * Builds a preset-style icon by painting a resource drawable over the icon_preset mask, into a
 * bitmap the size of the mask.
 */
package com.ixrorix.zerolocker.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.util.DrawableRenderer;

public final class DrawableUtils
{
    public static Drawable composeDrawable(Context context, int resId)
    {
        Drawable iconDrawable = context.getResources().getDrawable(resId);
        Drawable maskDrawable = context.getResources().getDrawable(R.drawable.icon_preset);

        Drawable result = null;
        try
        {
            // The mask's intrinsic size fixes the output size; a drawable without one reports -1,
            // createBitmap then throws, and the catch below returns the mask alone.
            int width = maskDrawable.getIntrinsicWidth();
            int height = maskDrawable.getIntrinsicHeight();
            Bitmap thumbBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(thumbBitmap);

            // The mask is drawn first so the icon lands on top of it.
            DrawableRenderer.drawScaled(tempCanvas, maskDrawable, width, height);
            DrawableRenderer.drawScaled(tempCanvas, iconDrawable, width, height);

            // The bitmap is wrapped and given the display's density so it is not rescaled as if
            // drawn at the default density.
            result = new BitmapDrawable(thumbBitmap);
            ((BitmapDrawable) result).setTargetDensity(context.getResources().getDisplayMetrics());
        }
        catch (Throwable t)
        {
            // Any failure while composing, including errors caught as Throwable, falls back to the
            // plain mask without the icon.
            result = maskDrawable;
        }
        return result;
    }

    // 递归遍历所有子view
    public static void traverseViews(View v)
    {
        if (v == null)
        {
            return;
        }
        if (!(v instanceof ViewGroup))
        {
            return;
        }
        ViewGroup vg = (ViewGroup) v;
        int size = vg.getChildCount();
        for (int i = 0; i < size; i++)
        {
            View result = vg.getChildAt(i);
            traverseViews(result);
        }
    }

}

/*
 * Sets lock screen backgrounds on the thread that owns the handler, after loader threads have
 * decoded them. Code 2408 wraps a non-null bitmap in a BackgroundBitmapDrawable and otherwise
 * falls back to the supplied drawable. Code 2409 applies only a bitmap, and 2416 applies only the
 * drawable. The static post helper builds the message array and fills in the fallback before
 * sending 2408.
 */
package com.ixrorix.lockercore.screenlock.engine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.ixrorix.lockercore.screenlock.component.BackgroundBitmapDrawable;

/**
 * Applies background results posted by the loader threads of CacheThemeEngine and
 * LockScreenController. obj is {ImageView, Bitmap or null, Drawable or null}.
 */
final class BackgroundImageHandler extends Handler {
    @Override
    public final void handleMessage(Message message) {
        // Any exception, such as a ClassCastException from a malformed obj array, is swallowed, so
        // a bad message is dropped without effect.
        try {
            super.handleMessage(message);
            // If both the bitmap and the drawable are null, passing null clears the view's
            // background.
            if (message.what == 2408) {
                Object[] objects = (Object[]) message.obj;
                ImageView imageView = (ImageView) objects[0];
                Bitmap bitmap = (Bitmap) objects[1];
                Drawable drawable = (Drawable) objects[2];
                if (objects[1] != null) {
                    imageView.setBackgroundDrawable(new BackgroundBitmapDrawable(imageView.getResources(), bitmap));
                } else {
                    imageView.setBackgroundDrawable(drawable);
                }
            } else if (message.what == 2409) {
                Object[] objects = (Object[]) message.obj;
                ImageView imageView = (ImageView) objects[0];
                Bitmap bitmap = (Bitmap) objects[1];
                if (objects[1] != null) {
                    imageView.setBackgroundDrawable(new BackgroundBitmapDrawable(imageView.getResources(), bitmap));
                }
            } else if (message.what == 2416) {
                Object[] objects = (Object[]) message.obj;
                ImageView imageView = (ImageView) objects[0];
                imageView.setBackgroundDrawable((Drawable) objects[2]);
            }
        } catch (Exception exception) {
        }
    }

    /** Posts 2408 for view: the bitmap, or the loader's default "bg" drawable when it is null. */
    static void post(Handler handler, ImageView view, Bitmap bitmap, ResourceLoader loader) {
        Object[] objets = new Object[]{view, bitmap, null};
        if (bitmap == null) objets[2] = loader.getDrawable("bg");
        handler.sendMessage(handler.obtainMessage(2408, objets));
    }
}

/*
 * Wraps one ImageSwitcher whose child views come from ImageSwitcherFactory, which is given this
 * view. setImage hands a drawable id to the switcher, and the switcher plays the platform fade-out
 * on the old image and fade-in on the new one.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;

/**
 * A picture that fades to the next one when it changes.
 */
final class ImageSwitcherView extends FrameLayout {
    final Context context;
    final ImageSwitcher imageSwitcher;

    ImageSwitcherView(Context context) {
        super(context);
        this.context = context;
        imageSwitcher = new ImageSwitcher(context);
        // The factory has to be set before the first setImage, because the switcher puts the image
        // into a child view that the factory creates.
        imageSwitcher.setFactory(new ImageSwitcherFactory(this));
        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        addView(imageSwitcher);
    }

    void setImage(int drawableId) {
        imageSwitcher.setImageResource(drawableId);
    }
}

/*
 * Finishes a slide of the LockThemeContainer. When the animation ends it drops the animation, sets
 * the container's bottom margin for the mode given at construction, reapplies the layout params
 * and clears isAnimating.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.view.animation.Animation;

import com.ixrorix.zerolocker.util.DisplayUtils;
import com.ixrorix.zerolocker.util.LauncherUtils;

final class SlideAnimationListener implements Animation.AnimationListener {
    final LockThemeContainer container;
    final int animationMode;

    SlideAnimationListener(LockThemeContainer container, int mode) {
        this.container = container;
        animationMode = mode;
    }

    public final void onAnimationEnd(Animation animation) {
        container.clearAnimation();
        // Mode 2 lifts the container by a full content height and broadcasts an unlock. Mode 0
        // rests it on the bottom inset, and mode 1 drops it 190/1280 of the height below that (190
        // px at height 1280). Any other mode only reapplies the current params.
        if(animationMode == 2) {
            container.containerParams.bottomMargin = RootView.contentHeight + DisplayUtils.bottomInset;
            LauncherUtils.sendUnlockBroadcast(container.context, null, null);
        }
        else if(animationMode == 0){
            container.containerParams.bottomMargin = DisplayUtils.bottomInset;
        }
        else if(animationMode == 1){
            container.containerParams.bottomMargin = DisplayUtils.bottomInset - (int)(190.0f * RootView.contentHeight / 1280.0f + 0.5f);
        }
        container.setLayoutParams(container.containerParams);
        container.isAnimating = false;
    }

    public final void onAnimationRepeat(Animation animation) {

    }

    public final void onAnimationStart(Animation animation) {

    }
}

/*
 * Supplies the child views of the ImageSwitcherView's switcher. Each call builds an ImageView from
 * the switcher view's context, sized to its content and centered in its FrameLayout parent.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {

    final ImageSwitcherView switcherView;

    ImageSwitcherFactory(ImageSwitcherView isv) {
        switcherView = isv;
    }

    public final View makeView() {
        ImageView imageView = new ImageView(switcherView.context);
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}

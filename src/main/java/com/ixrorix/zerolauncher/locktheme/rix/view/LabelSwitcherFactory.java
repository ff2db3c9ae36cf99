/*
 * Builds each child of a LabelView's ImageSwitcher: an ImageView from the label view's context,
 * sized to its content and centered in its FrameLayout parent.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class LabelSwitcherFactory implements ViewSwitcher.ViewFactory {
    final LabelView labelView;

    LabelSwitcherFactory(LabelView labelview) {
        labelView = labelview;
    }

    public final View makeView() {
        ImageView imageview = new ImageView(labelView.context);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER, the union of horizontal and vertical centering.
        layoutparams.gravity = 17;
        imageview.setLayoutParams(layoutparams);
        return imageview;
    }
}

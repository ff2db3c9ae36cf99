package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Puts one mask over the container and lays it out again after the container moved.
 */
final class MaskOverlayController {
    final MaskView maskView;

    MaskOverlayController(Context context, FrameLayout parent, int maskResId) {
        maskView = new MaskView(context, maskResId);
        parent.addView(maskView);
        maskView.updateBounds();
    }

    void refresh() {
        maskView.post(new MaskRefreshTask(this));
    }
}

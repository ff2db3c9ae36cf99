package com.ixrorix.zerolauncher.locktheme.rix.view;

/**
 * Re-applies the layout of the controller's mask view.
 */
final class MaskRefreshTask implements Runnable {

    final MaskOverlayController controller;

    MaskRefreshTask(MaskOverlayController controller) {
        this.controller = controller;
    }

    /**
     * Uses the mask's stored bounds, not any earlier setBounds call.
     */
    public final void run() {
        controller.maskView.applyLayout();
    }
}

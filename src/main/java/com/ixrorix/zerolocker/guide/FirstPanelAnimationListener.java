/*
 * Finishes the first panel's slide-and-fade exit, which GuideDialog.animatePanelsOut starts. When
 * the animation ends, it shrinks the message text, removes the first panel and checks the second
 * panel. If the second panel is gone too, it switches the dialog to its final layout and enables
 * the skip button.
 */
package com.ixrorix.zerolocker.guide;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zero.util.draw.ScreenUtils;
import com.ixrorix.zerolocker.R;

final class FirstPanelAnimationListener implements Animation.AnimationListener {
    final GuideDialog dialog;

    FirstPanelAnimationListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The 32dp height is the same one onCreate gives messageText in compact mode, where the
        // first panel starts hidden.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dialog.messageText.getLayoutParams();
        lp.height = ScreenUtils.dpToPx(32.0F);
        dialog.messageText.setLayoutParams(lp);

        dialog.firstPanel.setVisibility(View.GONE);
        // Both panels gone means every offered step is finished. SecondPanelAnimationListener
        // makes the same check, so whichever animation ends last unlocks skip.
        if (dialog.secondPanel.getVisibility() == View.GONE) {

            RelativeLayout.LayoutParams lpx = (RelativeLayout.LayoutParams) dialog.messageText.getLayoutParams();
            // Replaces the 32dp set just above with 30dp for the final layout, which has no
            // panels.
            lpx.height = ScreenUtils.dpToPx(30.0F);
            dialog.messageText.setLayoutParams(lpx);

            dialog.thirdPanel.setVisibility(View.GONE);

            dialog.skipButton.setClickable(true);
            dialog.skipButton.setBackgroundDrawable(dialog.
                    context.getResources()
                    .getDrawable(R.drawable.done));
        }
    }

}

/*
 * Completes the second panel's exit animation, which GuideDialog.animatePanelsOut starts. It
 * removes the panel, and when the first panel is also gone it switches the dialog to its final
 * state.
 */
package com.ixrorix.zerolocker.guide;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.zero.util.draw.ScreenUtils;
import com.ixrorix.zerolocker.R;

final class SecondPanelAnimationListener implements Animation.AnimationListener {
    final GuideDialog dialog;

    SecondPanelAnimationListener(GuideDialog dialog) {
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
        dialog.secondPanel.setVisibility(View.GONE);

        // Same check as FirstPanelAnimationListener, so whichever panel finishes last sets the
        // 30dp message height, hides the third panel and enables skip. Unlike the first listener,
        // it never sets the intermediate 32dp height.
        if (dialog.firstPanel.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams lpx = (RelativeLayout.LayoutParams) dialog.messageText.getLayoutParams();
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

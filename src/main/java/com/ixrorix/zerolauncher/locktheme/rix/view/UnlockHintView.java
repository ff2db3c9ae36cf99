/*
 * A horizontal strip that centers an unlock icon at its natural size. onStart gives it a black
 * background and places it at the bottom-left of its FrameLayout parent, sized from RootView's
 * content against a 720 by 1280 reference. The other lifecycle hooks do nothing.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.ThemeLifecycle;

public final class UnlockHintView extends LinearLayout implements ThemeLifecycle {

    Context context;
    ImageView unlockIcon;

    public UnlockHintView(Context context) {
        super(context);

        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        unlockIcon = new ImageView(this.context);
        unlockIcon.setImageResource(R.drawable.unlock);
        addView(unlockIcon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public final void onStart(Bundle bundle) {
        // At 1080 by 1920 this gives a 1020 by 138 strip, 14 px above the bottom (from 13.5) and
        // 30 px from the left.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(680.0f * RootView.contentWidth / 720.0f + 0.5f), (int)(92.0f * RootView.contentHeight / 1280.0f + 0.5f));
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int)(9.0f * RootView.contentHeight / 1280.0f + 0.5f);
        layoutParams.leftMargin = (int)(20.0f * RootView.contentWidth / 720.0f + 0.5f);
        setLayoutParams(layoutParams);
        // 0xFF000000 is opaque black.
        setBackgroundColor(0xFF000000);
    }

    public final void onResume() {}

    public final void onPause() {}

    public final void onMonitor(Bundle bundle) {}

    public final void onStop() {}

    public final void onDestroy() {}
}

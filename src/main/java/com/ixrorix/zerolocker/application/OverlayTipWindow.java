/*
 * Shows a full-screen overlay of tip texts over the system chooser and takes it down once the
 * chooser is gone. The constructor inflates the layout, builds the window params and sets default
 * texts, and updateTexts can swap those texts. positionViews places the top and bottom tips and
 * adds the window, which also starts OverlayTimeoutHandler's 1 s check on the main looper. That
 * check keeps polling and finally calls hide, which works only after positionViews has added the
 * view.
 */
package com.ixrorix.zerolocker.application;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.util.device.PackageUtils;
import com.zero.util.draw.ScreenUtils;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.font.FontApplier;

public final class OverlayTipWindow {
    /**
     * Package-visible so the timeout handler can reach the activity service.
     */
    Context context;
    private View rootView;
    private LinearLayout bottomLayout;
    private TextView bottomText;
    private LinearLayout topLayout;
    private TextView topText;
    private TextView extraText;
    private WindowManager windowManager;
    private LayoutInflater inflater;
    /**
     * Package-visible; the timeout handler re-posts its own delayed check through it.
     */
    Handler handler;

    /**
     * The window params are stored on the root view, so showWindow can pass getLayoutParams() to
     * addView; nothing is shown until positionViews runs.
     */
    public OverlayTipWindow(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) this.context.getSystemService("window");
        this.inflater = LayoutInflater.from(context);
        this.handler = new OverlayTimeoutHandler(this, Looper.getMainLooper());
        WindowManager.LayoutParams rootViewParams = new WindowManager.LayoutParams();
        rootViewParams.flags |= 8 | 16;
        rootViewParams.width = -1;
        rootViewParams.height = -1;
        rootViewParams.format = -3;
        rootViewParams.type = 2002;
        this.rootView = this.inflater.inflate(R.layout.overlay_tip_window, null);
        this.rootView.setLayoutParams(rootViewParams);
        this.topLayout = (LinearLayout) this.rootView.findViewById(R.id.top_layout);
        this.topText = (TextView) this.topLayout.findViewById(R.id.top_text);
        TextView indicator = (TextView) this.rootView.findViewById(R.id.hollow_arrow);
        indicator.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_icon) + "    ");
        this.topText.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_above_2));
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_layout);
        this.bottomText = (TextView) this.bottomLayout.findViewById(R.id.bottom_text);
        this.bottomText.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_bottom_2));
        this.extraText = (TextView) this.rootView.findViewById(R.id.extra_textview);
        this.extraText.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_class) + "    ");
        // The indicator has no field, so this is the only place its font is changed.
        FontApplier.applyToViews(new View[]{this.topText, indicator, this.bottomText, this.extraText}, this.context);
    }

    /**
     * With true, the top and bottom texts trade places relative to the constructor's defaults and
     * the extra text changes to the bottom-bar string; false leaves all texts untouched.
     */
    public final void updateTexts(boolean isCurrentActivity) {
        if (isCurrentActivity) {
            this.topText.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_bottom_2));
            this.bottomText.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_above_2));
            this.extraText.setText(this.context.getApplicationContext().getResources().getText(R.string.applockerr_overlay_bottom_bar) + "    ");
        }
    }

    // Above API 19 the tips sit at fixed places; otherwise they follow the given anchor positions.
    public final void positionViews(int paddingLeft, int topOfViewGroup, int topOfViewGroupHeight, int paddingLeft2, int bottomOfViewGroup, int bottomOfViewGroupHeight) {
        int leftOffset = 0;
        if (Build.VERSION.SDK_INT > 19) {
            // In this branch the anchor arguments are ignored: both tips lose their backgrounds
            // and sit 24 dp from the left, the top one 24 dp and the bottom one 74 dp from the
            // top.
            this.rootView.findViewById(R.id.switch_layout).setVisibility(View.VISIBLE);
            this.topLayout.setBackground(null);
            this.bottomLayout.setBackground(null);
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
            layout.topMargin = ScreenUtils.dpToPx(24.0f);
            layout.leftMargin = ScreenUtils.dpToPx(24.0f);
            this.topLayout.setLayoutParams(layout);
            FrameLayout.LayoutParams layout2 = (FrameLayout.LayoutParams) this.bottomLayout.getLayoutParams();
            layout2.topMargin = ScreenUtils.dpToPx(74.0f);
            layout2.leftMargin = ScreenUtils.dpToPx(24.0f);
            this.bottomLayout.setLayoutParams(layout2);
            showWindow();
            return;
        }
        // The -80 dp shift applies only on API 19 when PackageUtils.isSpecialRom returns true;
        // otherwise it is 0.
        int offset = (!PackageUtils.isSpecialRom() || Build.VERSION.SDK_INT != 19) ? 0 : ScreenUtils.dpToPx(-80.0f);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this.context);
        int topLayoutHeight = ScreenUtils.dpToPx(30.0f);
        // Below API 16 a fixed 10 dp replaces the status bar height and the bottom tip is moved 15
        // dp left.
        if (Build.VERSION.SDK_INT < 16) {
            statusBarHeight = ScreenUtils.dpToPx(10.0f);
            leftOffset = ScreenUtils.dpToPx(-15.0f);
        }
        FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) this.topLayout.getLayoutParams();
        // Puts the tip's top 30 dp above the anchor, measured below the status bar: at a density
        // where 30 dp is 90 px, an anchor top of 400 px with a 50 px status bar gives a margin of
        // 260 px.
        topLayoutParams.topMargin = (topOfViewGroup - statusBarHeight) - topLayoutHeight;
        topLayoutParams.topMargin += offset;
        topLayoutParams.leftMargin = paddingLeft;
        // The height covers the 30 dp strip above the anchor plus the anchor's own height.
        topLayoutParams.height = topOfViewGroupHeight + topLayoutHeight;
        this.topLayout.setLayoutParams(topLayoutParams);
        FrameLayout.LayoutParams bottomLayoutParams = (FrameLayout.LayoutParams) this.bottomLayout.getLayoutParams();
        bottomLayoutParams.topMargin = (bottomOfViewGroup - statusBarHeight) - topLayoutHeight;
        bottomLayoutParams.topMargin += offset;
        // An anchor past half the screen width switches the bottom tip's gravity and sets a 6 dp
        // right margin; the left position is then unused.
        if (paddingLeft2 > ScreenUtils.screenWidth * 0.5f) {
            bottomLayoutParams.gravity = 5;
            bottomLayoutParams.rightMargin = ScreenUtils.dpToPx(6.0f);
        } else {
            // A left position that is zero or negative after the shift becomes 6 dp; e.g. an
            // anchor at 30 px with a -45 px shift below API 16 gives 6 dp, not -15 px.
            if (paddingLeft2 + leftOffset <= 0) {
                paddingLeft2 = ScreenUtils.dpToPx(6.0f);
            } else {
                paddingLeft2 += leftOffset;
            }
            bottomLayoutParams.leftMargin = paddingLeft2;
        }
        // A zero anchor height falls back to 30 dp so the bottom tip still gets height beyond the
        // strip.
        if (bottomOfViewGroupHeight == 0) {
            bottomOfViewGroupHeight = ScreenUtils.dpToPx(30.0f);
        }
        bottomLayoutParams.height = bottomOfViewGroupHeight + topLayoutHeight;
        this.bottomLayout.setLayoutParams(bottomLayoutParams);
        showWindow();
    }

    private void showWindow() {
        // Adds the window, then schedules the first foreground check 1 s later.
        this.windowManager.addView(this.rootView, this.rootView.getLayoutParams());
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Called by the timeout handler; removeView needs the view added by showWindow, so this must
     * come after positionViews.
     */
    public final void hide() {
        this.topLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.windowManager.removeView(this.rootView);
    }
}

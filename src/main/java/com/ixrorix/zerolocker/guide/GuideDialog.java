/*
 * Builds a non-cancelable guide with three stacked panels: one offers installing the launcher from
 * the store, one offers setting a screen lock password, and a third is hidden once both offers are
 * gone. GuideButtonListener handles the button clicks and only flags a panel as pending. The owner
 * must then call animatePanelsOut, whose per-panel animation listeners remove each panel and
 * enable skip after the second one is gone. Back presses go to GuideKeyListener, and outcomes
 * reach a GuideResultListener.
 */
package com.ixrorix.zerolocker.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zero.util.draw.ScreenUtils;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.util.PrefsStore;
import com.ixrorix.zerolocker.test.AbTestManager;

import java.util.List;

/**
 * Guide dialog that offers installing the launcher and setting a screen lock password.
 */
public final class GuideDialog extends Dialog {
    /**
     * Package-private, like several fields here, so the helper listeners in this package can reach
     * views, prefs and resources directly.
     */
    Context context;
    private Button marketButton, downloadButton;
    RelativeLayout firstPanel, secondPanel, thirdPanel;
    /**
     * Set by clicks or setFirstPanelPending and consumed by animatePanelsOut, which clears each
     * flag as it starts that panel's animation.
     */
    boolean firstPanelPending = false, secondPanelPending = false;
    /**
     * Disabled in onCreate. It becomes clickable, with the done background, only when an animation
     * listener finds both panels gone. GuideKeyListener reads this clickable state to decide
     * whether back closes the dialog.
     */
    Button skipButton;

    /**
     * Read only in onCreate, so it must be set before the dialog is first created to have any
     * effect.
     */
    private boolean compact = false;
    /**
     * Assigned in onCreate; onAllClicked and the button listener rely on it having been created.
     */
    PrefsStore prefs;
    // result listener.
    GuideResultListener listener = null;

    public GuideDialog(Context context) {
        super(context, R.style.guide_dialog);
        this.context = context;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Records completion, then scans every installed package for the launcher. The theme hint
     * appears only if the launcher is present and GuideHelper finds an activity for the locker
     * theme action. The loop breaks at the first match, so at most one hint is shown per call.
     */
    public void onAllClicked() {
        prefs.setBoolean("all_is_click", true);
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> localList = pm.getInstalledPackages(0);
        for (int i = 0; i < localList.size(); i++) {
            if ("com.ixrorix.zerolauncher".equals(((PackageInfo) localList
                    .get(i)).packageName)) {
                if (GuideHelper.isThemeAppInstalled(context)) {
                    GuideHelper.showGuideDialog(context);
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same preference name that NotificationAccessDialog and ThemeHintDialog open.
        prefs = new PrefsStore(context, "lock_guide_has_click");
        final GuideButtonListener mGuideOnClickListener = new GuideButtonListener(this);

        View contentView = LayoutInflater.from(context).inflate(
                R.layout.guide_dialog, null);
        marketButton = (Button) contentView.findViewById(R.id.market);
        downloadButton = (Button) contentView.findViewById(R.id.download);
        skipButton = (Button) contentView.findViewById(R.id.skip);
        firstPanel = (RelativeLayout) contentView
                .findViewById(R.id.firstPanel);
        secondPanel = (RelativeLayout) contentView
                .findViewById(R.id.secondPanel);
        thirdPanel = (RelativeLayout) contentView
                .findViewById(R.id.thirdPanel);
        messageText = (TextView) contentView.findViewById(R.id.messageText);

        marketButton.setOnClickListener(mGuideOnClickListener);
        downloadButton.setOnClickListener(mGuideOnClickListener);
        skipButton.setOnClickListener(mGuideOnClickListener);

        // Skip stays disabled until both offer panels are gone; the panel animation listeners
        // re-enable it.
        skipButton.setClickable(false);

        // Compact mode, or membership in test group "c", starts without the first panel. It uses
        // the 32dp message height that FirstPanelAnimationListener would otherwise apply after its
        // animation.
        if (compact || AbTestManager.getInstance().isInGroup("c")) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageText.getLayoutParams();
            lp.height = ScreenUtils.dpToPx(32.0F);
            messageText.setLayoutParams(lp);
            firstPanel.setVisibility(View.GONE);
        }

        this.setCancelable(false);
        // Once the password step has been clicked in any earlier session, the second panel stays
        // hidden.
        boolean alreadyClicked = prefs.getBoolean("second_is_click", false);
        if (alreadyClicked) {
            secondPanel.setVisibility(View.GONE);
        }

        this.setContentView(contentView);

        // back key listener
        this.setOnKeyListener(new GuideKeyListener(this));

    }

    /**
     * Starts an exit animation for each panel that is both flagged and still visible, clearing the
     * flag first so a repeated call does not restart it. Each animation slides the panel 350
     * pixels left while fading it from opaque to transparent. The first panel's animation lasts
     * animDuration (300 ms) and the second's a fixed 350 ms. Both can run at once, and the end
     * listeners each check the other panel.
     */
    public void animatePanelsOut() {
        if (firstPanelPending && firstPanel.getVisibility() != View.GONE) {
            firstPanelPending = false;
            Animation slideOut = new TranslateAnimation(0, -350, 0, 0);
            Animation fadeOut = new AlphaAnimation(1, 0);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(slideOut);
            animationSet.addAnimation(fadeOut);
            animationSet.setDuration(animDuration);

            animationSet.setAnimationListener(new FirstPanelAnimationListener(this));
            firstPanel.startAnimation(animationSet);
        }
        if (secondPanelPending && secondPanel.getVisibility() != View.GONE) {
            secondPanelPending = false;
            Animation slideOut = new TranslateAnimation(0, -350, 0, 0);
            Animation fadeOut = new AlphaAnimation(1, 0);
            AnimationSet animationSet2 = new AnimationSet(true);
            animationSet2.addAnimation(slideOut);
            animationSet2.addAnimation(fadeOut);
            animationSet2.setDuration(350);

            animationSet2.setAnimationListener(new SecondPanelAnimationListener(this));
            secondPanel.startAnimation(animationSet2);
        }
    }

    /**
     * Applies only to the first panel's animation.
     */
    private int animDuration = 300;
    TextView messageText;

    /**
     * Set result callback.  
     */
    public void setListener(GuideResultListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the owner flag the first panel without a click, so the next animatePanelsOut removes
     * it.
     */
    public void setFirstPanelPending() {
        firstPanelPending = true;
    }

}

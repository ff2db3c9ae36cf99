/*
 * A frame that stacks a single-line white text label over an image switcher. Callers change the
 * caption with setLabel and cross-fade the picture with setImage. The switcher is added first, so
 * the label draws above it.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.ixrorix.zerolocker.util.LauncherUtils;

public final class LabelView extends FrameLayout {
    Context context;
    TextView labelView;
    ImageSwitcher imageSwitcher;

    public LabelView(Context ctx) {
        super(ctx);
        // The context must be stored before setFactory, because the factory's makeView reads this
        // field and ImageSwitcher calls makeView as soon as the factory is set.
        this.context = ctx;
        imageSwitcher = new ImageSwitcher(context);
        addView(imageSwitcher);
        imageSwitcher.setFactory(new LabelSwitcherFactory(this));
        labelView = new TextView(context);
        addView(labelView);
        // -1 is opaque white (0xFFFFFFFF).
        labelView.setTextColor(-1);

        if (LauncherUtils.isSmallScreen()) {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        labelView.setGravity(Gravity.LEFT);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        // The label sits at the bottom-left corner, inset 6dp from the left and 2dp from the
        // bottom, and long text is cut off with an ellipsis at the end.
        layoutparams.leftMargin = (LauncherUtils.dpToPx(6.0F));
        layoutparams.bottomMargin = LauncherUtils.dpToPx(2.0F);
        labelView.setLayoutParams(layoutparams);
        labelView.setSingleLine(true);
        labelView.setEllipsize(TextUtils.TruncateAt.END);

        // Both fades last 600 ms, so the outgoing and incoming images cross-fade over the same
        // span.
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        animation.setDuration(600);
        imageSwitcher.setInAnimation(animation);
        Animation animation1 = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation1.setDuration(600);
        imageSwitcher.setOutAnimation(animation1);
    }

    public final void setLabel(String label) {
        if(labelView != null)
            labelView.setText(label);
    }

    public final void setImage(int drawableId) {
        if(imageSwitcher != null)
            imageSwitcher.setImageResource(drawableId);
    }
}

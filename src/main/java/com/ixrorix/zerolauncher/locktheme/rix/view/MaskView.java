/*
 * A plain view that paints a mask drawable over a rectangle of its FrameLayout parent.
 * updateBounds chooses the rectangle from the mask resource id, scaling coordinates from a 720 by
 * 1280 reference to RootView's content size. applyLayout then turns the stored edges into a size
 * and top-left margins, while setBounds places the view directly without touching the stored
 * edges.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;

public final class MaskView extends View {
    /**
     * This id also selects the rectangle in updateBounds. An id that matches none of the four
     * masks keeps the previous edges, which start at zero and so give a zero-size view.
     */
    int maskResId;
    int left;
    int top;
    int right;
    int bottom;

    public MaskView(Context context, int resId) {
        super(context);
        maskResId = resId;
        this.setBackgroundResource(maskResId);
    }


    public final void applyLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(right - left, bottom - top);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        setLayoutParams(layoutParams);
    }

    /**
     * The arguments are not saved, so a later applyLayout or updateBounds moves the view back to
     * the stored edges.
     */
    public final void setBounds(int l, int t, int r, int b) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(r - l, b - t);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = t;
        layoutParams.leftMargin = l;
        setLayoutParams(layoutParams);
    }

    public final void updateBounds() {
        if(maskResId == R.drawable.mask_top) {
            // Adding 0.5 before the int cast rounds these positive values to the nearest integer.
            // With content 1080 by 1920 this gives left 30, right 1050, top 143 (from 142.5) and
            // bottom 314.
            left = (int)(20.0f * RootView.contentWidth / 720.0f + 0.5f);
            right = (int)(700.0f * RootView.contentWidth / 720.0f + 0.5f);
            top = (int)(95.0f * RootView.contentHeight / 1280.0f + 0.5f);
            bottom = (int)(209.0f * RootView.contentHeight / 1280.0f + 0.5f);
        }
        else if(maskResId == R.drawable.mask_bottom) {
            left = (int)(20.0f * RootView.contentWidth / 720.0f + 0.5f);
            right = (int)(700.0f * RootView.contentWidth / 720.0f + 0.5f);
            // The bottom mask's edges are offset by a full content height, so it lies more than
            // one content height below the parent's top.
            top = RootView.contentHeight + (int)(181.0f * RootView.contentHeight / 1280.0f + 0.5f);
            bottom = RootView.contentHeight + (int)(190.0f * RootView.contentHeight / 1280.0f + 0.5f);
        }
        else if(maskResId == R.drawable.mask_left) {
            left = 0;
            right = (int)(20.0f * RootView.contentWidth / 720.0f + 0.5f);
            top = (int)(15.0f * RootView.contentHeight / 1280.0f + 0.5f);
            bottom = RootView.contentHeight + (int)(190.0f * RootView.contentHeight / 1280.0f + 0.5f);
        }
        else if(maskResId == R.drawable.mask_right) {
            left = (int)(700.0f * RootView.contentWidth / 720.0f + 0.5f);
            right = (int)(720.0f * RootView.contentWidth / 720.0f + 0.5f);
            top = (int)(15.0f * RootView.contentHeight / 1280.0f + 0.5f);
            bottom = RootView.contentHeight + (int)(190.0f * RootView.contentHeight / 1280.0f + 0.5f);
        }

        applyLayout();
    }
}

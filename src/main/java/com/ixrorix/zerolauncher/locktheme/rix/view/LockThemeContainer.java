/*
 * Places each element by coordinates on a 720x1280 design grid, which scaleX and scaleY turn into
 * pixels using RootView's content size. Vertical drags are taken from the tiles, and on release
 * they become a slide call. slide animates from the current bottom margin toward a target margin
 * and passes the chosen mode to SlideAnimationListener. slide will not start while isAnimating is
 * set, and onStart resets isAnimating, mode and the margin.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolocker.util.DisplayUtils;
import com.ixrorix.zerolocker.util.LauncherUtils;
import com.ixrorix.zerolocker.util.TimeFormatUtils;

import java.util.Date;

/**
 * The sliding face of the rix theme, 190/1280 of the height taller than the screen: the colour
 * panel sits in that top part, above the screen. Sliding down shows the panel (mode 1), sliding up
 * unlocks (mode 2), and a tap or a colour choice slides it back (mode 0). Below the panel: the
 * clock and the phone, messaging and camera tiles, the unlock bar and the masks.
 */
public final class LockThemeContainer extends FrameLayout implements View.OnClickListener {
    Context context;
    FrameLayout.LayoutParams containerParams;
    boolean isAnimating;
    int mode;

    ThemeColorView colorView;
    UnlockHintView hintView;
    ImageSwitcherView clockView;
    TextView timeView;
    LabelView phoneView;
    LabelView smsView;
    LabelView cameraView;
    MaskOverlayController[] masks;
    private float downY;

    public LockThemeContainer(Context context) {
        super(context);
        this.context = context;
        // The extra height is the panel strip. With bottom gravity and bottomInset as the margin,
        // that strip lies above the screen top. Example: on a 1920-px screen scaleY(190) is 285,
        // so the view is 2205 px high.
        containerParams = new FrameLayout.LayoutParams(RootView.contentWidth, RootView.contentHeight + scaleY(190), Gravity.BOTTOM);
        containerParams.bottomMargin = DisplayUtils.bottomInset;
        setLayoutParams(containerParams);

        colorView = new ThemeColorView(context, this);
        addView(colorView);

        clockView = new ImageSwitcherView(context);
        clockView.setImage(R.drawable.clock);
        timeView = new TextView(context);
        timeView.setTextColor(0xFFFFFFFF);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY(120));
        clockView.addView(timeView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // y 219 is 29 units below the 190-unit strip, so the closed clock starts just under the
        // screen top.
        addTile(clockView, 20, 219, 680, 600);
        // Tiles at x 20, 250 and 480 are 220 wide with 10-unit gaps, ending at 700 of the 720
        // design width.
        phoneView = newTile(R.drawable.phone, R.string.phone, 20, 829);
        smsView = newTile(R.drawable.sms, R.string.messaging, 250, 829);
        cameraView = newTile(R.drawable.camera, R.string.camera, 480, 829);

        hintView = new UnlockHintView(context);
        addView(hintView);
        masks = new MaskOverlayController[] { new MaskOverlayController(context, this, R.drawable.mask_top),
                new MaskOverlayController(context, this, R.drawable.mask_bottom),
                new MaskOverlayController(context, this, R.drawable.mask_left),
                new MaskOverlayController(context, this, R.drawable.mask_right) };
    }

    private static int scaleX(float x) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: x 250 on a
        // 480-px-wide screen gives 166.67 + 0.5, so 167.
        return (int) (x * RootView.contentWidth / 720.0f + 0.5f);
    }

    private static int scaleY(float y) {
        return (int) (y * RootView.contentHeight / 1280.0f + 0.5f);
    }

    private LabelView newTile(int imageId, int labelId, int left, int top) {
        LabelView tile = new LabelView(context);
        tile.setImage(imageId);
        tile.setLabel(context.getString(labelId));
        addTile(tile, left, top, 220, 520);
        return tile;
    }

    private void addTile(View tile, int left, int top, int width, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaleX(width), scaleY(height), Gravity.LEFT | Gravity.TOP);
        params.leftMargin = scaleX(left);
        params.topMargin = scaleY(top);
        tile.setOnClickListener(this);
        addView(tile, params);
    }

    /** Colours the clock and the tiles with the chosen palette and closes the panel. */
    public void onColorSelected(int index) {
        // index must name a row of colorPalettes. The modulo lets a short palette still fill every
        // tile: with two colours, the messaging tile takes colour 0.
        int[] colors = ThemeColorView.colorPalettes[index];
        clockView.setBackgroundColor(colors[0]);
        phoneView.setBackgroundColor(colors[1 % colors.length]);
        smsView.setBackgroundColor(colors[2 % colors.length]);
        cameraView.setBackgroundColor(colors[0]);
        if (mode == 1) {
            slide(0);
        }
    }

    /** Slides to mode 0 (closed), 1 (colour panel shown) or 2 (away, unlocking). */
    void slide(int in_mode) {
        // A request that arrives while a slide is running is dropped, and so is its mode change.
        if (isAnimating) {
            return;
        }
        int target;
        if (in_mode == 2) {
            // Mode 2's target is the current margin plus the content height, so the face moves up
            // by one full screen. Mode 1's smaller margin moves the face down instead, showing the
            // strip.
            target = RootView.contentHeight + DisplayUtils.bottomInset;
        } else if (in_mode == 1) {
            target = DisplayUtils.bottomInset - scaleY(190);
        } else {
            target = DisplayUtils.bottomInset;
        }
        isAnimating = true;
        mode = in_mode;
        // The y offset is the current margin minus the target, and positive values move down. From
        // the closed position it is +scaleY(190) for mode 1 and -contentHeight for mode 2.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, containerParams.bottomMargin - target);
        animation.setDuration(300);
        animation.setAnimationListener(new SlideAnimationListener(this, in_mode));
        startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (mode == 1) {
            slide(0);
        } else if (v == clockView) {
            new AppLauncher(context).launch();
        } else if (v == phoneView) {
            launch(new Intent(Intent.ACTION_DIAL));
        } else if (v == smsView) {
            launch(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
        } else if (v == cameraView) {
            launch(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
        }
    }

    private void launch(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherUtils.sendUnlockBroadcast(context, null, intent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Takes over the gesture once the finger moves vertically more than touchSlop from downY;
        // taps and smaller moves stay with the tiles. downY is recorded in this method because
        // after an interception onTouchEvent never sees the DOWN.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > DisplayUtils.touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // Only the distance from down to up counts. A move up by more than the strip height
            // unlocks from any mode: with scaleY(190) at 285, dy -300 unlocks.
            if (dy < -scaleY(190)) {
                slide(2);
            } else if (dy > scaleY(95) && mode == 0) {
                slide(1);
            } else if (mode == 1) {
                slide(0);
            }
        }
        // Consuming the DOWN is what makes the later MOVE and UP events arrive here.
        return true;
    }

    void updateTime() {
        String[] formats = ClockLayout.timeFormats;
        // 24-hour time uses formats[1]; otherwise the text is formats[0], a space, then
        // formats[2].
        timeView.setText(TimeFormatUtils.is24HourFormat(context) ? DateFormat.format(formats[1], new Date())
                : DateFormat.format(formats[0], new Date()) + " " + DateFormat.format(formats[2], new Date()));
    }

    public void onStart(Bundle bundle) {
        // Stops any slide still running, so that isAnimating can be cleared and the face starts
        // closed.
        clearAnimation();
        isAnimating = false;
        mode = 0;
        containerParams.bottomMargin = DisplayUtils.bottomInset;
        setLayoutParams(containerParams);
        colorView.onStart(bundle);
        hintView.onStart(bundle);
        for (MaskOverlayController mask : masks) {
            mask.refresh();
        }
        updateTime();
    }

    public void onResume() {
        updateTime();
        colorView.onResume();
        hintView.onResume();
    }

    public void onPause() {
        colorView.onPause();
        hintView.onPause();
    }

    public void onMonitor(Bundle bundle) {
        colorView.onMonitor(bundle);
        hintView.onMonitor(bundle);
    }

    public void onStop() {
        colorView.onStop();
        hintView.onStop();
    }

    public void onDestroy() {
        colorView.onDestroy();
        hintView.onDestroy();
    }
}

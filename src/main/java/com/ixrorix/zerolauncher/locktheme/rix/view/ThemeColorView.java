/*
 * Shows ten tappable color swatches in two rows of five, with an indicator image placed around the
 * chosen one. onStart must run first: it sizes the panel and swatches from RootView's content
 * size, then restores the saved choice from ThemeSettingProvider. Both that restore and a click go
 * through selectColor, which moves the indicator and calls the container's onColorSelected. A
 * click also inserts the chosen index into the provider. Layout params are kept in fields because
 * selectColor positions the indicator from the swatch margins.
 */
package com.ixrorix.zerolauncher.locktheme.rix.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.R;
import com.ixrorix.zerolauncher.locktheme.defaulttheme.view.ThemeLifecycle;
import com.ixrorix.zerolauncher.locktheme.rix.setting.ThemeSettingProvider;

public final class ThemeColorView extends FrameLayout implements View.OnClickListener, ThemeLifecycle {

    Context context;
    /**
     * Receives onColorSelected each time the selection changes; when null, only the indicator
     * moves.
     */
    LockThemeContainer listener;
    /**
     * Padding between the panel edge and the swatches, 4/1280 of the content height. It is zero
     * until onStart sets it, and it is also how far the indicator reaches past each side of a
     * swatch.
     */
    int gapMargin;
    /**
     * -1 means nothing is selected yet, so any first call with an index from 0 to 9 goes through.
     */
    int selectedIndex = -1;

    /**
     * Added before the swatches, so it is drawn beneath them. Being 8/1280 of the height larger
     * than a swatch, its edges stick out around the selected one.
     */
    ImageView indicatorView;
    /**
     * swatchView0 to swatchView4 form the top row, left to right, for indices 0 to 4. swatchView5
     * to swatchView9 form the bottom row, left to right, but map to indices 9 down to 5.
     */
    ImageView swatchView0;
    ImageView swatchView1;
    ImageView swatchView2;
    ImageView swatchView3;
    ImageView swatchView4;
    ImageView swatchView5;
    ImageView swatchView6;
    ImageView swatchView7;
    ImageView swatchView8;
    ImageView swatchView9;

    /**
     * Created lazily by the first selectColor and reused afterwards; only its margins change.
     */
    FrameLayout.LayoutParams indicatorParams;
    /**
     * Built in onStart: first to fifth for the top row and sixth to tenth for the bottom row, left
     * to right. selectColor reads their margins, so onStart has to run before any selection.
     */
    FrameLayout.LayoutParams firstSwatchParams;
    FrameLayout.LayoutParams secondSwatchParams;
    FrameLayout.LayoutParams thirdSwatchParams;
    FrameLayout.LayoutParams fourthSwatchParams;
    FrameLayout.LayoutParams fifthSwatchParams;
    FrameLayout.LayoutParams sixthSwatchParams;
    FrameLayout.LayoutParams seventhSwatchParams;
    FrameLayout.LayoutParams eighthSwatchParams;
    FrameLayout.LayoutParams ninthSwatchParams;
    FrameLayout.LayoutParams tenthSwatchParams;

    /**
     * Ten rows of opaque colors. The first row holds three colors and every other row holds two,
     * so code that reads a row must not assume a fixed length.
     */
    public static final int[][] colorPalettes = {{ Color.rgb(44, 164, 129), Color.rgb(229, 63, 98), Color.rgb(208, 218, 2)},
                                          { Color.rgb(33, 137, 188), Color.rgb(251, 139, 5) },
                                          { Color.rgb(0, 158, 219), Color.rgb(0, 138, 1) },
                                          { Color.rgb(150, 82, 159), Color.rgb(211, 107, 144) },
                                          { Color.rgb(248, 117, 99), Color.rgb(139, 208, 180) },
                                          { Color.rgb(238, 42, 147), Color.rgb(255, 126, 195) },
                                          { Color.rgb(234, 36, 31), Color.rgb(251, 105, 101) },
                                          { Color.rgb(241, 173, 0), Color.rgb(245, 203, 0) },
                                          { Color.rgb(117, 188, 29), Color.rgb(179, 204, 19) },
                                          { Color.rgb(0, 116, 180), Color.rgb(0, 161, 226) },
                                         };
    /**
     * Only creates the views, sets their images and wires up clicks. Sizes and positions are set
     * in onStart, which reads RootView's content size.
     */
    public ThemeColorView(Context context, LockThemeContainer listener) {
        super(context);

        this.context = context;
        this.listener = listener;
        indicatorView = new ImageView(this.context);
        indicatorView.setScaleType(ImageView.ScaleType.FIT_XY);
        indicatorView.setImageResource(R.drawable.color_choose);
        addView(indicatorView);
        swatchView0 = new ImageView(this.context);
        swatchView0.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView0.setImageResource(R.drawable.color_0);
        addView(swatchView0);
        swatchView1 = new ImageView(this.context);
        swatchView1.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView1.setImageResource(R.drawable.color_1);
        addView(swatchView1);
        swatchView2 = new ImageView(this.context);
        swatchView2.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView2.setImageResource(R.drawable.color_2);
        addView(swatchView2);
        swatchView3 = new ImageView(this.context);
        swatchView3.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView3.setImageResource(R.drawable.color_3);
        addView(swatchView3);
        swatchView4 = new ImageView(this.context);
        swatchView4.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView4.setImageResource(R.drawable.color_4);
        addView(swatchView4);
        swatchView5 = new ImageView(this.context);
        swatchView5.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView5.setImageResource(R.drawable.color_5);
        addView(swatchView5);
        swatchView6 = new ImageView(this.context);
        swatchView6.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView6.setImageResource(R.drawable.color_6);
        addView(swatchView6);
        swatchView7 = new ImageView(this.context);
        swatchView7.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView7.setImageResource(R.drawable.color_7);
        addView(swatchView7);
        swatchView8 = new ImageView(this.context);
        swatchView8.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView8.setImageResource(R.drawable.color_8);
        addView(swatchView8);
        swatchView9 = new ImageView(this.context);
        swatchView9.setScaleType(ImageView.ScaleType.FIT_XY);
        swatchView9.setImageResource(R.drawable.color_9);
        addView(swatchView9);

        // One click handler serves every swatch, and onClick tells them apart by identity.
        swatchView0.setOnClickListener(this);
        swatchView1.setOnClickListener(this);
        swatchView2.setOnClickListener(this);
        swatchView3.setOnClickListener(this);
        swatchView4.setOnClickListener(this);
        swatchView5.setOnClickListener(this);
        swatchView6.setOnClickListener(this);
        swatchView7.setOnClickListener(this);
        swatchView8.setOnClickListener(this);
        swatchView9.setOnClickListener(this);
    }

    /**
     * The stored value is the index as a decimal string, the same text onStart later parses back.
     * The insert runs even when the index is already selected, because selectColor's early return
     * only skips the layout and listener steps.
     */
    public final void onClick(View v) {
        ContentValues values = new ContentValues();
        if(v == swatchView0) {
            selectColor(0);
            values.put("f_color", "0");
        }
        else if(v == swatchView1)
        {
            selectColor(1);
            values.put("f_color", "1");
        }
        else if(v == swatchView2)
        {
            selectColor(2);
            values.put("f_color", "2");
        }
        else if(v == swatchView3)
        {
            selectColor(3);
            values.put("f_color", "3");
        }
        else if(v == swatchView4)
        {
            selectColor(4);
            values.put("f_color", "4");
        }
        else if(v == swatchView5)
        {
            // Bottom-row indices run right to left: the leftmost bottom swatch is index 9 and the
            // rightmost, swatchView9, is index 5.
            selectColor(9);
            values.put("f_color", "9");
        }
        else if(v == swatchView6)
        {
            selectColor(8);

            values.put("f_color", "8");
        }
        else if(v == swatchView7)
        {
            selectColor(7);
            values.put("f_color", "7");
        }
        else if(v == swatchView8)
        {
            selectColor(6);
            values.put("f_color", "6");
        }
        else if(v == swatchView9)
        {
            selectColor(5);
            values.put("f_color", "5");
        }
        //Store the value of the palette.
        context.getContentResolver().insert(ThemeSettingProvider.CONTENT_URI, values);
    }

    /**
     * Moves the indicator onto the swatch for index and reports the index to the listener,
     * returning at once if the index is already selected. An index outside 0 to 9 still records
     * selectedIndex and notifies the listener, but keeps the indicator's previous margins.
     */
    private void selectColor(int index) {
        if(index == selectedIndex)
            return;

        selectedIndex = index;
        if(indicatorParams == null)
        {
            // The side is 80/1280 of the content height, 8/1280 more than a swatch. With the
            // gapMargin offsets below, it overhangs a swatch by gapMargin on each side: at height
            // 1280, an 80 px square around a 72 px swatch with 4 px all round.
            indicatorParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 80.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 80.0f / 1280.0f + 0.5f));
            indicatorParams.gravity = Gravity.LEFT | Gravity.TOP;
            indicatorParams.topMargin = 0;
        }
        
        switch(index)
        {
        // Top-row swatches sit gapMargin below the panel top, so the indicator's top margin is 0.
        case 0:
            indicatorParams.leftMargin = firstSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = 0;
            break;

        case 1:
            indicatorParams.leftMargin = secondSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = 0;
            break;

        case 2:
            indicatorParams.leftMargin = thirdSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = 0;
            break;

        case 3:
            indicatorParams.leftMargin = fourthSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = 0;
            break;

        case 4:
            indicatorParams.leftMargin = fifthSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = 0;
            break;

        // In the bottom row, index 5 is the rightmost swatch (tenth params) and index 9 the
        // leftmost (sixth params). Each is shifted up and left by gapMargin.
        case 5:
            indicatorParams.leftMargin = tenthSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = tenthSwatchParams.topMargin - gapMargin;
            break;
            
        case 6:
            indicatorParams.leftMargin = ninthSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = ninthSwatchParams.topMargin - gapMargin;
            break;

        case 7:
            indicatorParams.leftMargin = eighthSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = eighthSwatchParams.topMargin - gapMargin;
            break;

        case 8:
            indicatorParams.leftMargin = seventhSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = seventhSwatchParams.topMargin - gapMargin;
            break;

        case 9:
            indicatorParams.leftMargin = sixthSwatchParams.leftMargin - gapMargin;
            indicatorParams.topMargin = sixthSwatchParams.topMargin - gapMargin;
            break;
        }

        // Setting the params again makes the frame re-lay out the indicator, even though the same
        // object is reused.
        indicatorView.setLayoutParams(indicatorParams);
        // The listener is also called when onStart restores the stored index, not only on clicks.
        if(listener != null)
            listener.onColorSelected(index);
    }

    /**
     * Sizes the panel and all ten swatches from RootView's content size against a 720 by 1280
     * reference, then restores the stored selection. It must run before any click, because
     * selectColor reads the swatch params made here.
     */
    public final void onStart(Bundle bundle) {
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams((int)(680.0f * RootView.contentWidth / 720.0f + 0.5f), (int)(175.0f * RootView.contentHeight / 1280.0f + 0.5f));
        // 51 is Gravity.LEFT | Gravity.TOP (3 | 48).
        layoutparams.gravity = 51;
        layoutparams.topMargin = (int)(15.0f * RootView.contentHeight / 1280.0f + 0.5f);
        layoutparams.leftMargin = (int)(20.0f * RootView.contentWidth / 720.0f + 0.5f);
        setLayoutParams(layoutparams);

        gapMargin = (int)(4.0f * RootView.contentHeight / 1280.0f + 0.5f);
        // The free width between the five columns: panel width minus both gapMargin paddings and
        // five swatch widths, split into four gaps. At 720 by 1280 this is (680 - 8 - 360) / 4 =
        // 78, so the column left margins are 4, 154, 304, 454 and 604, and the last swatch ends at
        // 676, gapMargin short of 680.
        int widthInterval = ((int)(680.0f * RootView.contentWidth / 720.0f + 0.5f) - gapMargin * 2 - 5 * (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f)) / 4;

        // Swatches are squares of 72/1280 of the content height, so their size follows the height
        // while their spacing follows the width.
        firstSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        firstSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        firstSwatchParams.topMargin = gapMargin;
        firstSwatchParams.leftMargin = gapMargin + 0 * ((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f) + widthInterval);
        swatchView0.setLayoutParams(firstSwatchParams);

        secondSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        secondSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        secondSwatchParams.topMargin = gapMargin;
        secondSwatchParams.leftMargin = gapMargin + 1 * ((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f) + widthInterval);
        swatchView1.setLayoutParams(secondSwatchParams);

        thirdSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        thirdSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        thirdSwatchParams.topMargin = gapMargin;
        thirdSwatchParams.leftMargin = gapMargin + 2 * ((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f) + widthInterval);
        swatchView2.setLayoutParams(thirdSwatchParams);

        fourthSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        fourthSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        fourthSwatchParams.topMargin = gapMargin;
        fourthSwatchParams.leftMargin = gapMargin + 3 * ((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f) + widthInterval);
        swatchView3.setLayoutParams(fourthSwatchParams);

        fifthSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        fifthSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        fifthSwatchParams.topMargin = gapMargin;
        fifthSwatchParams.leftMargin = gapMargin + 4 * ((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f) + widthInterval);
        swatchView4.setLayoutParams(fifthSwatchParams);

        //Second line
        sixthSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        sixthSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The bottom-row top is the top padding, a top-row swatch, two more gapMargins and 13/1280
        // of the height. At height 1280 that is 12 + 72 + 13 = 97, so the row ends at 169, inside
        // the 175 px panel.
        sixthSwatchParams.topMargin = 3 * gapMargin + firstSwatchParams.height + (int)(RootView.contentHeight * 13.0f / 1280.0f + 0.5f);
        // Each bottom swatch shares the left margin of the top swatch in the same column.
        sixthSwatchParams.leftMargin = firstSwatchParams.leftMargin;
        swatchView5.setLayoutParams(sixthSwatchParams);

        seventhSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        seventhSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        seventhSwatchParams.topMargin = 3 * gapMargin + secondSwatchParams.height + (int)(RootView.contentHeight * 13.0f / 1280.0f + 0.5f);
        seventhSwatchParams.leftMargin = secondSwatchParams.leftMargin;
        swatchView6.setLayoutParams(seventhSwatchParams);

        eighthSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        eighthSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        eighthSwatchParams.topMargin = 3 * gapMargin + thirdSwatchParams.height + (int)(RootView.contentHeight * 13.0f / 1280.0f + 0.5f);
        eighthSwatchParams.leftMargin = thirdSwatchParams.leftMargin;
        swatchView7.setLayoutParams(eighthSwatchParams);

        ninthSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        ninthSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        ninthSwatchParams.topMargin = 3 * gapMargin + fourthSwatchParams.height + (int)(RootView.contentHeight * 13.0f / 1280.0f + 0.5f);
        ninthSwatchParams.leftMargin = fourthSwatchParams.leftMargin;
        swatchView8.setLayoutParams(ninthSwatchParams);

        tenthSwatchParams = new FrameLayout.LayoutParams((int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f), (int)(RootView.contentHeight * 72.0f / 1280.0f + 0.5f));
        tenthSwatchParams.gravity = Gravity.LEFT | Gravity.TOP;
        tenthSwatchParams.topMargin = 3 * gapMargin + fifthSwatchParams.height + (int)(RootView.contentHeight * 13.0f / 1280.0f + 0.5f);
        tenthSwatchParams.leftMargin = fifthSwatchParams.leftMargin;
        swatchView9.setLayoutParams(tenthSwatchParams);

        // Column 0 of the first row holds the stored index as text. A null cursor skips the
        // restore, leaving nothing selected and the indicator at its default layout.
        Cursor c = context.getContentResolver().query(ThemeSettingProvider.CONTENT_URI, null, null, null, null);
        if(c == null) {
            return;
        }
        else
        {
            // An empty cursor or non-numeric text throws inside the try. The exception is printed,
            // no selection is made, and finally still closes the cursor.
            try {
                c.moveToFirst();
                int index = Integer.parseInt(c.getString(0));
                selectColor(index);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }

            return;
        }
    }

    /**
     * The remaining ThemeLifecycle hooks do nothing for this view.
     */
    public final void onResume() {

    }

    public final void onPause() {

    }

    public final void onMonitor(Bundle bundle) {

    }

    public final void onStop() {

    }

    public final void onDestroy() {

    }
}

package com.ixrorix.zerolocker.theme;

import android.content.Context;
import android.widget.ImageView;

/**
 * A theme tile on the settings screen: shows the theme's picture and takes the picture's drawable
 * id as its view id, which the screen's click handler switches on. The tile marked as selected
 * gets a coloured frame.
 */
public final class ThemeItemView extends ImageView {
    private final String rootViewClass;

    public ThemeItemView(Context context, int drawableRes, String rootViewClass) {
        super(context);
        this.rootViewClass = rootViewClass;
        setId(drawableRes);
        setImageResource(drawableRes);
        setScaleType(ScaleType.FIT_XY);
        int frame = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(frame, frame, frame, frame);
    }

    /**
     * Every tile is handed the same flag: with true, only the tile of the current theme is marked;
     * with false, none is.
     */
    public void setThemeSelected(boolean selected) {
        boolean mark = selected && rootViewClass.equals(ThemeLauncher.getCurrentTheme());
        setSelected(mark);
        setBackgroundColor(mark ? 0xff33b5e5 : 0);
    }
}

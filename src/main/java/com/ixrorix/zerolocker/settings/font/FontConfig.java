/*
 * Holds one font choice: its source, package, name, details, style and resolved typeface. The
 * typeface stays null until FontManager loads it, and the constructor sets the system font as the
 * default.
 */
package com.ixrorix.zerolocker.settings.font;

import android.graphics.Typeface;

public final class FontConfig {
    public int source = -1;
    public String packageName = null;
    public String name = null;
    public int style = Typeface.NORMAL;
    public Typeface typeface = null;
    public String details = null;

    public FontConfig() {
        source = 0; // 系统字体
        packageName = ""; // 包名空
        name = "system";
        details = ""; // 详情空
        style = Typeface.NORMAL;
        typeface = null;
    }
}

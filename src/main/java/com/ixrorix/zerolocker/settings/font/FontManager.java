/*
 * Keeps one process-wide font setting and turns it into a Typeface. getInstance builds the single
 * FontManager from the first caller's Context, and the constructor reads the saved source, style,
 * names, font path and provider package through PreferenceHelper into a FontConfig. loadTypeface
 * resolves that setting once, by source, into a system face, a face loaded from a file, or a face
 * from another package's assets. It stores the result in the same FontConfig and returns that
 * object on every call. Missing inputs and failed loads fall back to Typeface.DEFAULT.
 */
package com.ixrorix.zerolocker.settings.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.zero.util.prefs.PreferenceHelper;

import java.io.File;
import java.util.HashSet;

public final class FontManager {

    /**
     * Static, so the Context captured when the instance is first created is kept for the life of
     * the process.
     */
    private static FontManager instance = null;
    private FontConfig config = null;
    private Context context = null;
    private PreferenceHelper prefs = null;
    /**
     * Set before resolving, so later loadTypeface calls return the cached config without
     * re-reading preferences or files.
     */
    private boolean loaded = false;
    /**
     * Read as a file path when source is 1, and as an asset path inside otherPackage when source
     * is 2.
     */
    private String fontPath = null;
    private String otherPackage = null;

    private static HashSet listeners = null;

    private FontManager(Context context) {
        this.context = context;
        prefs = PreferenceHelper.getInstance(this.context);
        config = new FontConfig();
        // Without a PreferenceHelper the FontConfig defaults stand: source 0, name system and
        // normal style.
        if (prefs != null) {
            config.packageName = prefs.getString("launcher_font_package_name", "");
            config.name = prefs.getString("launcher_font_name", "system");
            config.source = prefs.getInt("launcher_font_source");
            config.details = prefs.getString("launcher_font_details", "system");
            config.style = prefs.getInt("launcher_font_style");
            fontPath = prefs.getString("launcher_font_path", "");
            otherPackage = prefs.getString("launcher_font_other_app_packagename", "");
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the Context passed on later
     * calls is ignored.
     */
    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
        return instance;
    }

    public FontConfig loadTypeface() {
        if (!loaded) {
            loaded = true;
            if (context == null) {
                config.typeface = Typeface.DEFAULT;
            } else {
                Typeface typeface = null;
                switch (config.source) {
                    case 0: // 系统字体
                        // Each style maps to the default family in that style; an unknown value
                        // such as 5 gives DEFAULT.
                        switch (config.style) {
                            case Typeface.NORMAL:
                                config.typeface = Typeface.DEFAULT;
                                break;
                            case Typeface.BOLD:
                                config.typeface = Typeface.DEFAULT_BOLD;
                                break;
                            case Typeface.ITALIC:
                                config.typeface = Typeface.create((String) null, Typeface.ITALIC);
                                break;
                            case Typeface.BOLD_ITALIC:
                                config.typeface =
                                        Typeface.create((String) null, Typeface.BOLD_ITALIC);
                                break;
                            default:
                                config.typeface = Typeface.DEFAULT;
                                break;
                        }
                        break;
                    case 1: //自定义字体文件
                        // An empty path or a missing file both give DEFAULT before any load is
                        // tried; config.style is not applied to file or asset faces here.
                        if (TextUtils.isEmpty(fontPath)) {
                            config.typeface = Typeface.DEFAULT;
                            break;
                        }
                        File fontFile = new File(fontPath);
                        if (!fontFile.exists()) {
                            config.typeface = Typeface.DEFAULT;
                            break;
                        }
                        // A file that cannot be read as a font throws; the exception is printed,
                        // typeface stays null and DEFAULT is used.
                        try {
                            typeface = Typeface.createFromFile(fontFile);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        config.typeface = typeface == null ? Typeface.DEFAULT : typeface;
                        break;
                    case 2: //其他安装程序提供的字体
                        if (TextUtils.isEmpty(otherPackage) || TextUtils.isEmpty(fontPath)) {
                            config.typeface = Typeface.DEFAULT;
                            break;
                        }

                        Resources resource = null;
                        // The app's own resources are used directly. Any other package needs a
                        // package context, and if that cannot be created, resource stays null.
                        if (otherPackage.equals(context.getPackageName())) {
                            resource = context.getResources();
                        } else {
                            try {
                                resource = context.createPackageContext(otherPackage,
                                        Context.CONTEXT_IGNORE_SECURITY).getResources();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        AssetManager assets =
                                (resource == null ? null : resource.getAssets());
                        if (assets == null) {
                            config.typeface = Typeface.DEFAULT;
                            break;
                        }
                        // A path missing from that package's assets throws, which again leaves
                        // DEFAULT.
                        try {
                            typeface = Typeface.createFromAsset(assets, fontPath);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        config.typeface = typeface == null ? Typeface.DEFAULT : typeface;
                        break;
                    default:
                        config.typeface = Typeface.DEFAULT;
                        break;
                }
            }
        }
        return config;
    }

    /**
     * The static set is created on first use; null is ignored, and a listener already present is
     * not added twice.
     */
    public static void addListener(FontListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new HashSet();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}

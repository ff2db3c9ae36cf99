/*
 * Static path settings for theme content: a readable base path, plus a manifest path fixed as
 * manifest.xml inside the advance directory.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import java.io.File;

public final class AdvanceConfig {
    private static String basePath = null;
    private static String themePath = null;
    private static String cachePath = null;

    public static final String MANIFEST_PATH = "advance"
            + File.separator + "manifest.xml";

    private static String lastPath = "";

    public static String getBasePath() {
        return basePath;
    }
}

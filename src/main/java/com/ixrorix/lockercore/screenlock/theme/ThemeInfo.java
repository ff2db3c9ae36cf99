/*
 * Holds the descriptive and state data of one lock-screen theme, mostly plain fields with setters
 * and getters that loaders and ThemeManager fill in. The one piece of logic is loadPreviews. For a
 * theme from another package it lists the preview files from that package's assets, with a
 * string-array fallback; for a built-in theme it reads the app's own assets. isBuiltIn,
 * isResourceTheme and isExtended derive flags that ThemeManager uses to pick where resources come
 * from and whether the new core is enabled.
 */
package com.ixrorix.lockercore.screenlock.theme;

import android.content.Context;

import com.ixrorix.lockercore.screenlock.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class ThemeInfo {
    private int typeId;
    public String title;
    public boolean enabled = false;
    /**
     * Package the theme comes from; null until setPackageName is called, in which case isBuiltIn
     * returns false.
     */
    private String packageName;
    private String thumbnail = null;
    /**
     * File names filled by loadPreviews; stays null when hasPreview is false or every lookup
     * fails.
     */
    private String[] previews = null;
    public String description = "";
    private String email = null;
    /**
     * Theme format version; ThemeManager accepts 1 to 21 for package themes and 2 to 13 for zip
     * themes, so the default of 0 counts as unsupported.
     */
    private int apiVersion;
    /**
     * loadPreviews does nothing unless this is true.
     */
    public boolean hasPreview = false;
    public boolean pinned = false;
    private String author = "NULL";
    private String website = "null";
    private String license = "null";
    private String summary = "";
    private boolean hidden = false;
    /**
     * Selects which version range ThemeManager checks apiVersion against.
     */
    public boolean isZip = false;
    public boolean isNew = false;
    public boolean isVisible = true;
    private boolean featured = false;
    private boolean useAnimation = false;
    /**
     * Read back through both isDefaultFlag and isExtended; ThemeManager passes it to the new-core
     * switch and re-applies a random pick whenever it is set.
     */
    private boolean defaultFlag = false;
    private boolean selectable = false;
    private boolean isPaid = false;
    /**
     * Set when the detail_preview fallback in loadPreviews throws, or through markPreviewFailed.
     */
    private boolean previewFailed = false;
    /**
     * Starts as an empty array rather than null, so getColors returns null only after
     * setColors(null).
     */
    private int[] colors = new int[0];
    private int sortOrder = 0;
    private String sourceUrl = null;
    private boolean isFeatured = false;
    /**
     * Compared against 5, 6 and 8 by isResourceTheme; the default of 0 is none of them.
     */
    protected int type = 0;
    private String zipFilePath = null;
    private String extraInfo = null;
    private String[] screenshots = null;
    private boolean isPremium = false;
    public boolean isLocal = false;
    /**
     * Chooses the old_preview asset folder over preview for built-in themes in loadPreviews; false
     * by default.
     */
    private boolean useOldPreview = false;
    private boolean isSticky = false;
    private boolean isUpdated = false;
    private boolean isRated = false;
    private int rank = 0;
    private boolean isPending = false;
    private boolean isReady = false;
    private HashMap extras = new HashMap();

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final boolean isRated() {
        return this.isRated;
    }

    public final void setRated(boolean rated) {
        this.isRated = rated;
    }

    public final boolean isUpdated() {
        return this.isUpdated;
    }

    public final void setUpdated(boolean updated) {
        this.isUpdated = updated;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final void setLicense(String license) {
        this.license = license;
    }

    public final void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public final int getApiVersion() {
        return this.apiVersion;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    /**
     * themePackage is only used for themes that are not built in; built-in ones read the app's own
     * assets through context. Exceptions from the lookups are printed and swallowed, so a missing
     * package or asset folder does not reach the caller.
     */
    public final void loadPreviews(Context context, String themePackage) {
        if (this.hasPreview && !this.isBuiltIn()) {
            boolean hasThumb = false;

            try {
                // Flag 2 is Context.CONTEXT_IGNORE_SECURITY, which lets the theme package's
                // context be opened without matching signatures.
                Context themeContext = context.getApplicationContext().createPackageContext(themePackage, 2);
                String[] previewFiles = themeContext.getAssets().list("preview");
                String[] extraFiles = themeContext.getAssets().list("preview_extra");
                ArrayList files = new ArrayList();
                if (previewFiles != null) {
                    int count = previewFiles.length;

                    for (int i = 0; i < count; ++i) {
                        String file = previewFiles[i];
                        // thumb.jpg is held back here so it can be added again after everything
                        // else.
                        if ("thumb.jpg".equals(file)) {
                            hasThumb = true;
                        } else {
                            files.add(file);
                        }
                    }
                }

                // preview_extra files are appended in listing order after the preview files, with
                // no thumbnail check.
                if (extraFiles != null) {
                    String[] extras = extraFiles;
                    int count = extraFiles.length;

                    for (int i = 0; i < count; ++i) {
                        String file = extras[i];
                        files.add(file);
                    }
                }

                // the thumbnail goes last
                if (hasThumb) {
                    files.add("thumb.jpg");
                }

                // Worked example: preview [a.jpg, thumb.jpg, b.jpg] and preview_extra [c.jpg] give
                // [a.jpg, b.jpg, c.jpg, thumb.jpg]. If any step above throws, previews keeps
                // whatever value it had before.
                this.previews = (String[]) files.toArray(new String[files.size()]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty listing falls back to the theme's detail_preview string array; if that
            // lookup also throws, previews stays as it was and previewFailed is set.
            if (this.previews == null || this.previews.length == 0) {
                try {
                    Context themeContext = context.getApplicationContext().createPackageContext(themePackage, 2);
                    int arrayId = AppUtils.getResourceId(themeContext, "array", "detail_preview");
                    this.previews = themeContext.getResources().getStringArray(arrayId);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.previewFailed = true;
                }
            }
        } else if (this.hasPreview && this.isBuiltIn()) {
            // Built-in themes list the app's own assets, so themePackage is ignored here; the
            // listing is used as returned, with the thumbnail wherever it falls.
            if (this.useOldPreview) {
                try {
                    this.previews = context.getApplicationContext().getAssets().list("old_preview");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.previews = context.getApplicationContext().getAssets().list("preview");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public final void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public final void setDefaultFlag(boolean defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public final boolean isDefaultFlag() {
        return this.defaultFlag;
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final void setPaid(boolean paid) {
        this.isPaid = paid;
    }

    public final void markPreviewFailed() {
        this.previewFailed = true;
    }

    public final void setColors(int[] colors) {
        this.colors = colors;
    }

    public final int[] getColors() {
        return this.colors;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final String getSourceUrl() {
        return this.sourceUrl;
    }

    public final void setFeatured(boolean featured) {
        this.isFeatured = featured;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getZipFilePath() {
        return this.zipFilePath;
    }

    public final void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    // Types whose resources are loaded from a separate Resources object
    public final boolean isResourceTheme() {
        // Only these three values count; with the default type of 0 this is false until setType
        // changes it.
        return this.type == 5 || this.type == 6 || this.type == 8;
    }

    public final void setScreenshots(String[] screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * True for the base package or the random package; a null packageName gives false because
     * equals is called on the constant.
     */
    public final boolean isBuiltIn() {
        return "com.ixrorix.zerolocker".equals(this.packageName) || "com.ixrorix.zerolocker".equals(this.packageName) || "com.ixrorix.zerolocker.theme.random".equals(this.packageName);
    }

    public final void setPremium(boolean premium) {
        this.isPremium = premium;
    }

    public final boolean isPremium() {
        return this.isPremium;
    }

    /** A theme_new theme is extended (XML config); no theme is transparent or brings its own background. */
    public boolean transparent = false;

    /**
     * Same flag as isDefaultFlag, read under another name.
     */
    public final boolean isExtended() {
        return this.defaultFlag;
    }

    public final boolean isSpecialPackage() {
        return false;
    }

    public final void onLoaded() {
    }

    public final boolean isSticky() {
        return this.isSticky;
    }

    public final void setSticky(boolean sticky) {
        this.isSticky = sticky;
    }

    public final int getRank() {
        return this.rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setPending(boolean pending) {
        this.isPending = pending;
    }

    public final void setReady(boolean ready) {
        this.isReady = ready;
    }

    public final boolean isReady() {
        return this.isReady;
    }
}

/*
 * Static helpers for the theme hint. One checks whether any activity answers the locker theme
 * action; the other shows a yes/no LoadingDialog whose yes button opens the launcher's themes
 * screen through ThemeClickListener. GuideDialog.onAllClicked calls the check first and shows the
 * dialog only when it passes.
 */
package com.ixrorix.zerolocker.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.dialog.LoadingDialog;
import com.ixrorix.zerolocker.settings.font.FontApplier;
import com.ixrorix.zerolocker.settings.font.FontConfig;
import com.ixrorix.zerolocker.settings.font.FontManager;

import java.util.List;

public final class GuideHelper {

    public final static void showGuideDialog(final Context c) {
        Resources res = c.getResources();
        String title = res.getString(R.string.dialog_theme_hint_title);
        String text = res.getString(R.string.dialog_theme_hint_text);
        LoadingDialog dlg = new LoadingDialog(c);
        // The dialog is shown before its texts and font are set, so its decor view exists when the
        // typeface is applied to it.
        dlg.show();
        dlg.setTitleText(title);
        dlg.setMessageText(text);
        // A failure to load or apply the font is only logged, and the hint still appears in the
        // default typeface.
        try {
            FontConfig config = FontManager.getInstance(c).loadTypeface();
            FontApplier.applyToView(dlg.getWindow().getDecorView(), config.typeface, config.style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dlg.setPositiveButton(R.string.yes, new ThemeClickListener(c));
        dlg.setNegativeButton(R.string.dialog_no, new NoOpClickListener());
    }

    /**
     * Returns true if an activity handles the locker theme action
     */
    public final static boolean isThemeAppInstalled(Context c) {
        boolean installed = false;
        PackageManager pm = c.getPackageManager();
        Intent intent = new Intent("com.zerolauncher.locker.theme");
        intent.addCategory("android.intent.category.INFO");
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        // Any matching activity counts; an empty query result means false.
        installed = apps.size() > 0;
        return installed;
    }
}

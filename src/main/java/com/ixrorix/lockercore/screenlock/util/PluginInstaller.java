/*
 * Copies a theme package's raw resources into files/<package>/dex/classes.zip in this app's
 * storage. The copy runs only when the version stored in default SharedPreferences under
 * "<package>versioncode" differs from themeInfo.getSortOrder(). On a mismatch the old directory is
 * deleted and recreated, and every resource id from getColors() is appended into that one file in
 * array order. The new version is recorded only after the whole copy succeeds, so a failed install
 * is redone on the next call.
 */
package com.ixrorix.lockercore.screenlock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixrorix.lockercore.screenlock.theme.ThemeInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PluginInstaller {
    Context context = null;

    public PluginInstaller(Context context) {
        this.context = context;
    }

    /**
     * Returns true without touching files when the stored version already matches, false when the
     * directory cannot be created or any copy step throws.
     */
    public final boolean installDexPackage(ThemeInfo themeInfo) {
        boolean success = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        int installedVersion = prefs.getInt(themeInfo.getPackageName() + "versioncode", 0);
        String dexDir = this.context.getFilesDir().getAbsolutePath() + '/' + themeInfo.getPackageName() + '/' + "dex";

        // The stored default is 0, so a first install happens for any sort order other than 0; a
        // theme whose sort order is 0 is treated as already installed.
        if (installedVersion != themeInfo.getSortOrder()) {
            File dir = new File(dexDir);
            if (dir.exists()) {
                deleteRecursively(dir);
            }

            // mkdirs also returns false when the directory still exists, for example if
            // deleteRecursively could not remove it, so the install stops there.
            if (!dir.mkdirs()) {
                return false;
            }

            FileOutputStream fos = null;
            try {
                // CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY lets this app open the other
                // package's resources. A package that is not installed throws
                // NameNotFoundException, which is caught below.
                Context packageContext = this.context.createPackageContext(themeInfo.getPackageName(),
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                String classesPath = dexDir + '/' + "classes.zip";
                File classesFile = new File(classesPath);
                classesFile.createNewFile();
                fos = new FileOutputStream(classesFile);
                // Concatenate all raw resources of the theme package into one archive
                for (int i = 0; i < themeInfo.getColors().length; ++i) {
                    int resId = themeInfo.getColors()[i];
                    InputStream resStream = packageContext.getResources().openRawResource(resId);
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = resStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }
                    closeQuietly(resStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

            // Closed on both paths; after a failure the partial archive stays on disk, but because
            // no version was stored, the next call deletes and rewrites it.
            closeQuietly(fos);

            if (success) {
                // commit writes synchronously, so the version is on disk before this method
                // returns true.
                prefs.edit().putInt(themeInfo.getPackageName() + "versioncode", themeInfo.getSortOrder()).commit();
            }
        }

        return success;
    }

    /**
     * Null is ignored, and an IOException from close is printed rather than thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing path counts as success. For a directory, each child is removed depth first, and
     * the child results are ignored. The return value is the final delete of the directory itself,
     * which fails if any child remained.
     */
    private boolean deleteRecursively(File file) {
        boolean result = true;
        if (!file.exists()) {
            return result;
        }

        if (file.isDirectory()) {
            String[] children = file.list();

            if (children == null || children.length == 0) {
                return file.delete();
            }

            for (int i = 0; i < children.length; ++i) {
                File child = new File(file.getAbsolutePath() + '/' + children[i]);
                if (child.exists()) {
                    if (child.isDirectory()) {
                        deleteRecursively(child);
                    } else {
                        child.delete();
                    }
                }
            }

            return file.delete();
        }

        // An existing plain file is left in place
        return false;
    }
}

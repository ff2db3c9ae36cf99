/*
 * Lists the installed apps that have a launcher entry and picks out the preferred SMS, phone and
 * calendar apps from that list. The constructor queries the package manager once. Each find method
 * then scans that one list against a resource array of package names and removes the match, so
 * later finds and getResolveInfos no longer see it. A find returns null when there is no context,
 * and throws an undeclared checked Exception when no listed package is present.
 */
package com.ixrorix.zerolocker.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ixrorix.zerolocker.R;

import java.util.List;

public final class LauncherAppFinder
{
    private Context context;
    /**
     * Raw list of ResolveInfo from queryIntentActivities, one per launchable activity; shared and
     * shrunk by the find methods.
     */
    private List resolveInfos;

    public LauncherAppFinder(Context context)
    {
        this.context = context;
        if (context != null)
        {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PackageManager pm = context.getPackageManager();
            resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        }
        else
        {
            resolveInfos = null;
        }
    }

    /**
     * 查找短信应用，找到后从列表中移除
     */
    public final ResolveInfo findSmsApp()
    {
        if (context == null || resolveInfos == null)
        {
            return null;
        }
        String[] defaultApps = context.getResources().getStringArray(R.array.sms_app);
        // Array order is priority because the outer loop runs over the preferred names: with names
        // [a, b] and a list holding b before a, a is returned.
        for (String defaultApp : defaultApps)
        {
            for (int i = 0; i < resolveInfos.size(); i++)
            {
                if (defaultApp.equals(((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName))
                {
                    ResolveInfo item = ((ResolveInfo) resolveInfos.get(i));
                    // Removing the match keeps one app from being picked by two finds and from
                    // reappearing in getResolveInfos.
                    resolveInfos.remove(i);
                    return item;
                }
            }
        }
        // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow check,
        // and what propagates is a plain checked Exception, not a RuntimeException.
        throw LauncherAppFinder.<RuntimeException>sneakyThrow(new Exception("没有找到短信包名!"));
    }

    /**
     * Same scan and removal as findSmsApp, over the phone_app array.
     */
    public final ResolveInfo findPhoneApp()
    {
        if (context == null || resolveInfos == null)
        {
            return null;
        }
        String[] defaultApps = context.getResources().getStringArray(R.array.phone_app);
        for (String defaultApp : defaultApps)
        {
            for (int i = 0; i < resolveInfos.size(); i++)
            {
                if (defaultApp.equals(((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName))
                {
                    ResolveInfo item = ((ResolveInfo) resolveInfos.get(i));
                    resolveInfos.remove(i);
                    return item;
                }
            }
        }
        throw LauncherAppFinder.<RuntimeException>sneakyThrow(new Exception("没有找到电话包名!"));
    }

    /**
     * Same scan and removal as findSmsApp, over the calendar_app array.
     */
    public final ResolveInfo findCalendarApp()
    {
        if (context == null || resolveInfos == null)
        {
            return null;
        }
        String[] defaultApps = context.getResources().getStringArray(R.array.calendar_app);
        for (String defaultApp : defaultApps)
        {
            for (int i = 0; i < resolveInfos.size(); i++)
            {
                if (defaultApp.equals(((ResolveInfo) resolveInfos.get(i)).activityInfo.packageName))
                {
                    ResolveInfo item = ((ResolveInfo) resolveInfos.get(i));
                    resolveInfos.remove(i);
                    return item;
                }
            }
        }
        throw LauncherAppFinder.<RuntimeException>sneakyThrow(new Exception("没有找到日历包名!"));
    }

    /**
     * Returns the field itself, so it reflects every removal made by the find methods and is null
     * when built without a context.
     */
    public final List getResolveInfos()
    {
        return resolveInfos;
    }

    // 不声明地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed; the
        // cast is erased at run time and the original exception is thrown unchanged.
        throw (T) thrown;
    }

}

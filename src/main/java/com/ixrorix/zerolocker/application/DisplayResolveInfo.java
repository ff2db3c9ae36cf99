package com.ixrorix.zerolocker.application;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the chooser: the resolved activity, its label, an optional subtitle, the intent it
 * came from (null for the base intent) and its icon, loaded here.
 */
final class DisplayResolveInfo {
    final ResolveInfo resolveInfo;
    final CharSequence displayLabel;
    final CharSequence extendedInfo;
    final Intent origIntent;
    Drawable displayIcon;

    DisplayResolveInfo(ResolverActivity activity, ResolveInfo ri, CharSequence label, CharSequence ext, Intent orig) {
        this.resolveInfo = ri;
        this.displayLabel = label;
        this.extendedInfo = ext;
        this.origIntent = orig;
        this.displayIcon = ri.loadIcon(activity.mPm);
    }
}

/*
 * Builds the rows of an app chooser for ResolverActivity and binds them to views. rebuildList
 * takes the supplied list or queries the package manager with the base intent, drops entries
 * ranked differently from the first, sorts the rest by display name, places rows for any extra
 * initial intents first, then adds the entries group by group, a group being a run of equal
 * labels. Groups of several entries set mShowExtended on the activity and carry a subtitle of
 * application label or package name, which getView shows. getIntentAt turns a chosen row back into
 * an explicit intent.
 */
package com.ixrorix.zerolocker.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class ResolverListAdapter extends BaseAdapter {
    private final Intent baseIntent;
    private final Intent[] initialIntents;
    private final LayoutInflater inflater;
    /**
     * Rows in display order; cleared and refilled by each rebuildList call.
     */
    List items;
    /**
     * When non-null it is used in place of a package-manager query and is trimmed and sorted in
     * place.
     */
    private final List resolveList;
    /**
     * Result of the last query, or null when a list was supplied.
     */
    List queryResult;
    final ResolverActivity resolver;
    private int homeIndex = -1;

    /**
     * Copies the intent, stores the launching uid on the activity and builds the rows at once, so
     * getCount is valid right after construction.
     */
    public ResolverListAdapter(ResolverActivity activity, Context context, Intent intent, Intent[] intentArr, List list, int launchedUid) {
        super();
        this.resolver = activity;
        this.baseIntent = new Intent(intent);
        this.initialIntents = intentArr;
        this.resolveList = list;
        this.resolver.mLaunchedFromUid = launchedUid;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.items = new ArrayList();
        rebuildList();
    }

    /**
     * Re-reads the entries and redraws; when no rows are left the chooser activity is finished.
     */
    public final void refresh() {
        rebuildList();
        notifyDataSetChanged();
        if (getCount() == 0) {
            this.resolver.finish();
        }
    }

    private void rebuildList() {
        int index = 1;
        int size;
        this.items.clear();
        List list;
        ResolveInfo ri;
        Intent intent;
        ResolveInfo info;
        if (this.resolveList != null) {
            list = this.resolveList;
            this.queryResult = null;
        } else {
            // GET_RESOLVED_FILTER is requested only when the activity's mAlwaysUseOption is set.
            list = this.queryResult = this.resolver.mPm.queryIntentActivities(this.baseIntent, (this.resolver.mAlwaysUseOption ? PackageManager.GET_RESOLVED_FILTER : 0) | PackageManager.MATCH_DEFAULT_ONLY);
        }
        if (list != null) {
            size = list.size();
            if (size > 0) {
                ri = (ResolveInfo) list.get(0);
                // Entries are compared with the first one; at the first that differs in priority
                // or default flag, the inner loop removes it and all after it, shrinking size so
                // the outer loop ends. E.g. priorities 5, 5, 0, 0 leave two entries.
                for (int i2 = 1; i2 < size; i2++) {
                    ResolveInfo r1 = (ResolveInfo) list.get(i2);
                    if (ri.priority != r1.priority | (ri.isDefault != r1.isDefault)) {
                        // drop every entry from the first one ranked differently from the top match
                        for (; i2 < size; size--) {
                            if (this.queryResult == list) {
                                this.queryResult = new ArrayList(this.queryResult);
                            }
                            list.remove(i2);
                        }
                    }
                }
                // Sorting by display name puts entries with the same label next to each other,
                // which the grouping pass below relies on.
                if (size > 1) {
                    Collections.sort(list, new ResolveInfo.DisplayNameComparator(this.resolver.mPm));
                }
                // Extra intents become rows ahead of the listed entries; any that resolve to no
                // activity are skipped.
                if (this.initialIntents != null) {
                    for (int i4 = 0; i4 < this.initialIntents.length; i4++) {
                        intent = this.initialIntents[i4];
                        if (intent != null) {
                            ActivityInfo ai = intent.resolveActivityInfo(this.resolver.getPackageManager(), 65536);
                            if (ai != null) {
                                info = new ResolveInfo();
                                info.activityInfo = ai;
                                // A LabeledIntent overrides the label, icon and source package of
                                // the resolved activity.
                                if (intent instanceof LabeledIntent) {
                                    LabeledIntent li = (LabeledIntent) intent;
                                    info.resolvePackageName = li.getSourcePackage();
                                    info.labelRes = li.getLabelResource();
                                    info.nonLocalizedLabel = li.getNonLocalizedLabel();
                                    info.icon = li.getIconResource();
                                }
                                this.items.add(new DisplayResolveInfo(this.resolver, info, info.loadLabel(this.resolver.getPackageManager()), null, intent));
                            }
                        }
                    }
                }
                // group consecutive entries that share the same label
                ri = (ResolveInfo) list.get(0);
                CharSequence tempName = ri.loadLabel(this.resolver.mPm);
                this.resolver.mShowExtended = false;
                int tempIndex = 0;
                // Each entry's label is compared with the previous one, using the package name
                // when a label is null; a change closes the group from tempIndex to index - 1.
                // E.g. labels A, A, B close group 0–1 at index 2, and the call after the loop adds
                // group 2–2.
                while (index < size) {
                    if (tempName == null) {
                        tempName = ri.activityInfo.packageName;
                    }
                    info = (ResolveInfo) list.get(index);
                    CharSequence label = info.loadLabel(this.resolver.mPm);
                    if (label == null) {
                        label = info.activityInfo.packageName;
                    }
                    if (!label.equals(tempName)) {
                        addLabelGroup(list, tempIndex, index - 1, ri, tempName);
                        tempIndex = index;
                    } else {
                        // On a match ri keeps pointing at the group's first entry, which
                        // addLabelGroup receives.
                        label = tempName;
                        info = ri;
                    }
                    index++;
                    tempName = label;
                    ri = info;
                }
                // Closes the last group, which the loop never closes; with a single entry the loop
                // does not run and this adds group 0–0.
                addLabelGroup(list, tempIndex, size - 1, ri, tempName);
            }
        }
    }

    /**
     * Adds one row per entry in list[start..end], both ends inclusive. A single-entry group gets a
     * row with no subtitle; a larger group turns on subtitles for every row in the list.
     */
    private void addLabelGroup(List list, int start, int end, ResolveInfo ri, CharSequence group) {
        if ((end - start) + 1 == 1) {
            // For a single entry it also records where the package named by mCurrentPackageHome
            // sits in the whole list, or 0 if it is absent.
            this.homeIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                if (((ResolveInfo) list.get(i)).activityInfo.packageName.equals(this.resolver.mCurrentPackageHome)) {
                    this.homeIndex = i;
                    break;
                }
            }
            this.items.add(new DisplayResolveInfo(this.resolver, ri, group, null, null));
            return;
        }
        this.resolver.mShowExtended = true;
        // fall back to package names when application labels are missing or not unique
        boolean add = false;
        CharSequence appLabel = ri.activityInfo.applicationInfo.loadLabel(this.resolver.mPm);
        if (appLabel == null) {
            add = true;
        }
        if (!add) {
            // Seeded with the first entry's application label; the first null or repeated label
            // among the rest stops the scan. E.g. application labels X, Y, X switch the whole
            // group to package-name subtitles at the third entry.
            HashSet<CharSequence> duplicates = new HashSet();
            duplicates.add(appLabel);
            for (int j = start + 1; j <= end; j++) {
                appLabel = ((ResolveInfo) list.get(j)).activityInfo.applicationInfo.loadLabel(this.resolver.mPm);
                if (appLabel == null || duplicates.contains(appLabel)) {
                    add = true;
                    break;
                }
                duplicates.add(appLabel);
            }
            duplicates.clear();
        }
        for (int k = start; k <= end; k++) {
            ResolveInfo entry = (ResolveInfo) list.get(k);
            if (add) {
                this.items.add(new DisplayResolveInfo(this.resolver, entry, group, entry.activityInfo.packageName, null));
            } else {
                this.items.add(new DisplayResolveInfo(this.resolver, entry, group, entry.activityInfo.applicationInfo.loadLabel(this.resolver.mPm), null));
            }
        }
    }

    public final ResolveInfo getResolveInfo(int index) {
        return ((DisplayResolveInfo) this.items.get(index)).resolveInfo;
    }

    /**
     * Copies the row's own intent if it came from an initial intent, otherwise the base intent,
     * adds flags and sets the row's activity as the explicit component.
     */
    public final Intent getIntentAt(int index) {
        DisplayResolveInfo info = (DisplayResolveInfo) this.items.get(index);
        Intent intent = new Intent(info.origIntent != null ? info.origIntent : this.baseIntent);
        intent.addFlags(50331648);
        ActivityInfo ai = info.resolveInfo.activityInfo;
        intent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
        return intent;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the platform's resolve_grid_item or resolve_list_item layout found by name through
     * mRes: samsung and HUAWEI devices try the grid layout first, others the list layout, each
     * falling back to the other if inflation throws. The holder is kept as the view tag so a
     * recycled view skips the id lookups, and the icon is sized square to mIconSize.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ResolverViewHolder holder;
        // Starts as an empty placeholder, which is what gets returned if a lookup fails before any
        // layout is inflated.
        View view2 = new View(this.resolver);
        ResolverViewHolder holder2;
        try {
            if (convertView == null) {
                if ("samsung".equals(Build.MANUFACTURER) || "HUAWEI".equals(Build.MANUFACTURER)) {
                    try {
                        view2 = this.inflater.inflate(this.resolver.mRes.getLayout(this.resolver.mRes.getIdentifier("resolve_grid_item", "layout", "android")), parent, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        view2 = this.inflater.inflate(this.resolver.mRes.getLayout(this.resolver.mRes.getIdentifier("resolve_list_item", "layout", "android")), parent, false);
                    }
                } else {
                    try {
                        view2 = this.inflater.inflate(this.resolver.mRes.getLayout(this.resolver.mRes.getIdentifier("resolve_list_item", "layout", "android")), parent, false);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        view2 = this.inflater.inflate(this.resolver.mRes.getLayout(this.resolver.mRes.getIdentifier("resolve_grid_item", "layout", "android")), parent, false);
                    }
                }
                holder2 = new ResolverViewHolder(this.resolver, view2);
                view2.setTag(holder2);
                ViewGroup.LayoutParams lp = holder2.icon.getLayoutParams();
                holder2.icon.getLayoutParams().height = this.resolver.mIconSize;
                lp.width = this.resolver.mIconSize;
            } else {
                view2 = convertView;
            }
            DisplayResolveInfo info = (DisplayResolveInfo) this.items.get(position);
            holder = (ResolverViewHolder) view2.getTag();
            if (holder != null) {
                holder.title.setText(info.displayLabel);
                // Subtitles follow the list-wide flag, so once any label group in the last build
                // had more than one entry, every row shows one.
                if (this.resolver.mShowExtended) {
                    holder.subtitle.setVisibility(View.VISIBLE);
                    holder.subtitle.setText(info.extendedInfo);
                } else {
                    holder.subtitle.setVisibility(View.GONE);
                }
                Drawable icon = info.displayIcon;
                holder.icon.setImageDrawable(info.displayIcon);
            }
            // Runs on each bind of that package's row, so mGoLauncherPosition and the static
            // sFirstItemView hold its latest position and view.
            if ("com.ixrorix.zerolauncher".equals(((DisplayResolveInfo) this.items.get(position)).resolveInfo.activityInfo.packageName)) {
                this.resolver.mGoLauncherPosition = position;
                ResolverActivity.sFirstItemView = view2;
            }
            return view2;
        } catch (Resources.NotFoundException nfe) {
            this.resolver.dismiss();
            ErrorReporter.prepare();
            ErrorReporter.report(nfe, true);
            return view2;
        }
    }
}

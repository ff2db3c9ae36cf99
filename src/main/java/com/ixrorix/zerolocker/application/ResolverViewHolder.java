/*
 * Caches a chooser row's title, subtitle and icon views, found by the platform's text1, text2 and
 * icon ids resolved by name through the activity's mRes, so getView binds recycled rows without
 * repeated lookups.
 */
package com.ixrorix.zerolocker.application;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ResolverViewHolder {
    final ResolverActivity activity;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    public ResolverViewHolder(ResolverActivity activity, View view) {
        this.activity = activity;
        this.title = (TextView) view.findViewById(activity.mRes.getIdentifier("text1", "id", "android"));
        this.subtitle = (TextView) view.findViewById(activity.mRes.getIdentifier("text2", "id", "android"));
        this.icon = (ImageView) view.findViewById(activity.mRes.getIdentifier("icon", "id", "android"));
    }
}

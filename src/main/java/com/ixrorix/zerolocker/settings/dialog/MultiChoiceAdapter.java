/*
 * List adapter for the multi-choice dialog. It reads the entries, icon resource ids, checked flags
 * and compose flag from a MultiSelectPreference once, then builds each row from them. The checked
 * array is shared by reference with both row listeners and the confirm handler, so it holds the
 * state that gets saved.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.DrawableUtils;
import com.ixrorix.zerolocker.settings.preference.MultiSelectPreference;

/**
 * <br>功能简述: 多选对话框列表适配器
 */
public final class MultiChoiceAdapter extends BaseAdapter {
    private Context context;
    private CharSequence[] entries;
    private int[] icons;
    /**
     * Package-private so that CheckBoxClickListener can write it; stays null if the constructor
     * returns early.
     */
    boolean[] checked = null;
    private boolean composeIcons;

    public MultiChoiceAdapter(Context context, MultiSelectPreference multiPref) {
        super();
        // With a null argument every field stays unset, so getCount returns 0 and no row is ever
        // built.
        if (context == null || multiPref == null) {
            return;
        }
        this.context = context;
        entries = multiPref.getEntries();
        icons = multiPref.getValues();
        checked = multiPref.getCheckedFlags();
        composeIcons = multiPref.isEnabled();
    }

    public final boolean[] getChecked() {
        return checked;
    }

    @Override
    public final int getCount() {
        // The row count comes from entries alone; checked, and icons when present, are indexed by
        // the same position and need at least as many elements.
        return entries != null ? entries.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every part is set again below, including a new
        // checkbox listener for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_check_dialog, null);
        }

        ImageView im = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView entryView = (TextView) convertView.findViewById(R.id.tv_entry);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.ck_icon);

        // 设置勾选框可见
        cb.setVisibility(View.VISIBLE);

        // 根据boolean数组判断条目是否被选中
        if (checked[position]) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new CheckBoxClickListener(this, cb, position));

        entryView.setText(entries[position]);
        // No icon ids hides the image; with composeIcons set, the id goes through
        // DrawableUtils.composeDrawable instead of being loaded directly.
        if (icons == null || icons.length == 0) {
            im.setVisibility(View.GONE);
        } else {
            if (composeIcons) {
                im.setImageDrawable(DrawableUtils.composeDrawable(context, icons[position]));
            } else {
                im.setImageDrawable(context.getResources().getDrawable(icons[position]));
            }
        }
        return convertView;
    }

}

/*
 * List adapter for single-choice dialogs. It reads entries, values, drawables, icon ids and the
 * compose flag from a ListPreference once, loads the current typeface from FontManager and
 * registers itself as a FontListener. Each row shows an icon, the entry text and a radio button
 * that is checked only at selectedIndex. The dialog sets selectedIndex at creation,
 * RadioItemClickListener and RadioClickListener change it on taps, and ConfirmOkClickListener
 * reads it to choose the value to save.
 */
package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.DrawableUtils;
import com.ixrorix.zerolocker.settings.font.FontConfig;
import com.ixrorix.zerolocker.settings.font.FontListener;
import com.ixrorix.zerolocker.settings.font.FontManager;
import com.ixrorix.zerolocker.settings.preference.ListPreference;

/**
 * <br>功能简述: 单选对话框列表适配器
 */
public final class RadioAdapter extends BaseAdapter implements FontListener {
    private Context context;
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private CharSequence[] displayEntries;
    private CharSequence[] displayValues;
    private Drawable[] icons;
    private int[] iconIds;
    /**
     * -1 means no row is selected, and then no radio button is checked.
     */
    int selectedIndex = -1;
    private boolean composeIcons;
    /**
     * getView skips the typeface whenever this or its typeface is null.
     */
    private FontConfig fontConfig = null;

    public RadioAdapter(Context context, ListPreference listPref) {
        super();
        // With a null argument all arrays stay null, getCount returns 0, and the adapter is not
        // registered with FontManager.
        if (context == null || listPref == null) {
            return;
        }
        this.context = context;
        entries = listPref.getEntries();
        entryValues = listPref.getEntryValues();
        displayEntries = listPref.getDisplayEntries();
        displayValues = listPref.getDisplayValues();
        icons = listPref.getIcons();
        iconIds = listPref.getValues();
        composeIcons = listPref.isEnabled();
        fontConfig = FontManager.getInstance(context).loadTypeface();
        FontManager.addListener(this);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_radio_dialog, null);
        }

        ImageView im = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView entryView = (TextView) convertView.findViewById(R.id.tv_entry);
        RadioButton rb = (RadioButton) convertView.findViewById(R.id.m_radio);

        // The check state is set on every bind because a recycled row keeps the state of the row
        // it showed before.
        if (selectedIndex == position) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

        // 设置勾选框可见
        rb.setVisibility(View.VISIBLE);
        // A new listener per bind carries this row's position and view; parent lets it uncheck the
        // other visible rows.
        rb.setOnClickListener(new RadioClickListener(this, rb, position, parent, convertView));

        // Icon resource ids take priority over the Drawable array; with neither, the image is
        // hidden. Positions beyond the chosen array's length are skipped rather than indexed.
        if (iconIds == null || iconIds.length == 0) {
            if (icons == null || icons.length == 0) {
                im.setVisibility(View.GONE);
            } else {
                if (position < icons.length) {
                    im.setImageDrawable(icons[position]);
                }
            }
        } else {
            if (position < iconIds.length) {
                if (composeIcons) {
                    im.setImageDrawable(DrawableUtils.composeDrawable(context, iconIds[position]));
                } else {
                    im.setImageDrawable(context.getResources().getDrawable(iconIds[position]));
                }
            }
        }

        // Applies the FontManager typeface and style before the text is set.
        if (fontConfig != null && fontConfig.typeface != null) {
            entryView.setTypeface(fontConfig.typeface, fontConfig.style);
        }
        entryView.setText(entries[position]);
        return convertView;
    }
}

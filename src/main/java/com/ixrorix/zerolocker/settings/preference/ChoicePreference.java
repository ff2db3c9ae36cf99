/*
 * Base for preferences offering a fixed set of choices. entries and entryValues are parallel
 * arrays: a position found in entryValues through indexOfValue selects the matching item in
 * entries, as MultiSelectPreference does. value and checked hold the current state, and enabled,
 * values and icons are only exposed through getters here.
 */
package com.ixrorix.zerolocker.settings.preference;

import android.graphics.drawable.Drawable;

public class ChoicePreference extends Preference {

    protected CharSequence[] entries;
    protected CharSequence[] entryValues;
    protected int[] values;
    protected Drawable[] icons;
    protected String value;
    protected boolean checked;
    protected boolean enabled;

    public ChoicePreference() {

    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int[] getValues() {
        return this.values;
    }

    public final Drawable[] getIcons() {
        return this.icons;
    }

    public final CharSequence[] getEntries() {
        return this.entries;
    }

    public final void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public final CharSequence[] getEntryValues() {
        return this.entryValues;
    }

    public final void setEntryValues(CharSequence[] values) {
        this.entryValues = values;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Searches from the end, so with duplicate values the last match wins; for example,
     * entryValues {"a","b","a"} with value "a" gives 2. A null value, a null array or no match
     * returns -1.
     */
    public final int indexOfValue(String value) {
        if (value != null && entryValues != null) {
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (entryValues[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }
}

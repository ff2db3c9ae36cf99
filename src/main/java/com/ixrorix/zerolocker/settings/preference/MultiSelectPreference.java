/*
 * A multiple choice whose selected values, held in values2, are turned into one checked flag per
 * entry.
 */
package com.ixrorix.zerolocker.settings.preference;

public final class MultiSelectPreference extends ChoicePreference {

    private String[] values2;

    public final void setValues(String[] values) {
        this.values2 = values;
    }

    /**
     * Returns null until both values2 and entries are set, and values missing from entryValues are
     * skipped. For example, entryValues {"a","b","c"} with values {"c","z"} gives
     * {false,false,true}.
     */
    public final boolean[] getCheckedFlags() {
        boolean[] flags = null;
        if (values2 != null && entries != null) {
            flags = new boolean[entries.length];
            for (String v : values2) {
                int index = indexOfValue(v);
                if (index != -1) {
                    flags[index] = true;
                }
            }
        }
        return flags;
    }
}

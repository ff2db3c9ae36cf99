/*
 * A list choice that tracks one selected value and its entry text on top of the parent's arrays.
 * getSelectedIndex maps the selected value back to its position.
 */
package com.ixrorix.zerolocker.settings.preference;

public final class ListPreference extends ChoicePreference {

    private CharSequence[] displayEntries;
    private CharSequence[] displayValues;
    private String selectedValue;
    private String selectedEntry;

    public final String getSelectedValue() {
        return selectedValue;
    }

    public final void setSelectedValue(String v) {
        selectedValue = v;
    }

    public final String getSelectedEntry() {
        return selectedEntry;
    }

    public final void setSelectedEntry(String e) {
        selectedEntry = e;
    }

    public final CharSequence[] getDisplayEntries() {
        return displayEntries;
    }

    public final CharSequence[] getDisplayValues() {
        return displayValues;
    }

    /**
     * Returns -1 when nothing is selected or the value is not in entryValues; with entryValues
     * {"x","y"} and selected "y" it returns 1.
     */
    public final int getSelectedIndex() {
        return (selectedValue != null ? indexOfValue(selectedValue) : -1);
    }
}

/*
 * A node that carries a ListPreference, a MultiSelectPreference, an index and a position, with
 * prev and next references to other nodes.
 */
package com.ixrorix.zerolocker.settings.preference;

public final class PreferenceNode {

    private PreferenceNode prev;
    private PreferenceNode next;

    /**
     * Both start at -1 to mean unassigned; index changes through setIndex, while position has no
     * setter in this class.
     */
    private int index = -1;
    private int position = -1;

    private ListPreference listPref;
    private MultiSelectPreference multiPref;

    public final PreferenceNode getPrev() {
        return prev;
    }

    public final PreferenceNode getNext() {
        return next;
    }

    public final ListPreference getListPref() {
        return this.listPref;
    }

    public final void setListPref(ListPreference pref) {
        this.listPref = pref;
    }

    public final MultiSelectPreference getMultiPref() {
        return multiPref;
    }

    public final void setMultiPref(MultiSelectPreference pref) {
        this.multiPref = pref;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getPosition() {
        return position;
    }
}

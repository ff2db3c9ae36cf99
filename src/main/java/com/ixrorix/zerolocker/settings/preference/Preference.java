/*
 * Base preference holding a title and a summary. The getters return an empty string in place of
 * null, so callers can display them without checks.
 */
package com.ixrorix.zerolocker.settings.preference;

public class Preference {

    private String title;
    private String summary;

    public Preference() {

    }

    public final String getTitle() {
        return (title == null ? "" : title);
    }

    public final String getSummary() {
        return (summary == null ? "" : summary);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }
}

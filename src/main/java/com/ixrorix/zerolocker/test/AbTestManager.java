package com.ixrorix.zerolocker.test;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixrorix.zerolocker.application.LockerApplication;
import com.ixrorix.zerolocker.test.abtest.AbTestPrefs;

import java.util.Random;

/**
 * A/B test groups: start() puts the user in one of the groups a-d of the current test and stores
 * it under "<test id>abtest user", where AbTestPrefs reads it. Until then the user is in no group,
 * "z", and every question answers from that.
 */
public final class AbTestManager {

    /** The current test; version code 6 reads its group first (LockerApplication). */
    private static final int TEST_ID = 5;

    private static final String[] GROUPS = {"a", "b", "c", "d"};

    private static AbTestManager sInstance;

    private final Context mContext;

    private AbTestManager(Context context) {
        mContext = context;
    }

    public static synchronized AbTestManager getInstance() {
        if (sInstance == null) {
            sInstance = new AbTestManager(LockerApplication.getAppContext());
        }
        return sInstance;
    }

    /** Chooses the group once; a stored group is kept. */
    public void start() {
        if ("z".equals(getTestType())) {
            PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                    .putString(TEST_ID + "abtest user", GROUPS[new Random().nextInt(GROUPS.length)]).commit();
        }
    }

    public boolean isEnabled(String group) {
        return isInGroup(group);
    }

    public boolean isInGroup(String group) {
        return getTestType().equals(group);
    }

    public int getTestId() {
        return TEST_ID;
    }

    public String getUserType() {
        return getTestType();
    }

    /** The user's group, a-d, or "z" for none. */
    public String getTestType() {
        return AbTestPrefs.getAbTestUser(mContext, TEST_ID, "z");
    }
}

package com.ixrorix.zerolocker.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrorix.zerolocker.utils.AppNavigator;
import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

/**
 * The app's own chooser for the intent it was started with (the HOME intent from
 * LauncherSwitchActivity): lists the matching activities and starts the one picked. The Zero
 * Launcher row instead brings up the system chooser, with a tip placed from that row, to make it
 * the default.
 */
public class ResolverActivity extends Activity implements AdapterView.OnItemClickListener {
    Resources mRes;
    PackageManager mPm;
    boolean mAlwaysUseOption;
    int mLaunchedFromUid;
    boolean mShowExtended;
    String mCurrentPackageHome;
    int mIconSize;
    int mGoLauncherPosition = -1;
    static View sFirstItemView;
    private ResolverListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRes = getResources();
        mPm = getPackageManager();
        mCurrentPackageHome = AppNavigator.getHomePackage(this);
        mIconSize = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getLauncherLargeIconSize();
        Intent intent = new Intent(getIntent());
        intent.setComponent(null);
        intent.setFlags(0);
        mAdapter = new ResolverListAdapter(this, this, intent, null, null, Process.myUid());
        if (mAdapter.getCount() == 0) {
            finish();
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == mGoLauncherPosition && LauncherSwitchActivity.switchToLauncher(this)) {
            // The tip marks the row, and the buttons below the list.
            int[] row = new int[2];
            int[] list = new int[2];
            sFirstItemView.getLocationOnScreen(row);
            parent.getLocationOnScreen(list);
            new OverlayTipWindow(getApplicationContext()).positionViews(row[0], row[1], sFirstItemView.getHeight(),
                    list[0], list[1] + parent.getHeight(), 0);
        } else {
            startActivity(mAdapter.getIntentAt(position));
        }
        finish();
    }

    void dismiss() {
        finish();
    }
}

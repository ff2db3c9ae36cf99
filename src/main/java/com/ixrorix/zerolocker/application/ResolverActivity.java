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

/**
 * The app's own chooser for the intent it was started with (the HOME intent from
 * LauncherSwitchActivity): lists the matching activities and starts the one picked.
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
        startActivity(mAdapter.getIntentAt(position));
        finish();
    }

    void dismiss() {
        finish();
    }
}

/*
 * Shows the about screen. It fills the version label with a "V" prefix before the name returned by
 * AppVersion, and gives the app icon a long-press listener built around this activity.
 */
package com.ixrorix.zerolocker.settings.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.utils.AppVersion;

public class LockSettingAboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locker_setting_about);
        
        TextView versionView = (TextView) findViewById(R.id.version_number); //版本号
        // For example, a version name of 2.1 displays as V2.1.
        versionView.setText("V" + AppVersion.getVersionName(this));
        
        ImageView appIcon = (ImageView) findViewById(R.id.about_app_icon); //图标
        appIcon.setOnLongClickListener(new UserTypeLongClickListener(this));
    }
}

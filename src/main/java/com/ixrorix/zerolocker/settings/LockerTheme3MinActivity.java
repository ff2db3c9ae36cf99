/*
 * Prompt page with a title, text and two buttons whose texts and click handlers depend on the int
 * extra zero_locker_3min_activity_tag. Tag 111 comes from ThemeSelectMonitor when another theme is
 * selected; tag 112 comes from ThemeCheckTask when the launcher is on top. Closing a tag 111 page,
 * by either button or any other way, schedules the delayed check and apply tasks.
 */
package com.ixrorix.zerolocker.settings;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ixrorix.zerolocker.R;

/**
 * 切换主题后（111）或桌面在前台时（112）弹出的提示页面
 * 
 */
public class LockerTheme3MinActivity extends Activity{

	/**
	 * Stays -1 unless onCreate sees tag 111 or 112; any other tag keeps the layout's own texts and
	 * sets no click handlers.
	 */
	private int launchMode = -1;
	/**
	 * Version code of the launcher package, or -1 when it is not installed; read by
	 * ThemeLaunchClickListener.
	 */
	int launcherVersionCode = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locker_3min_closed);
		
		// A missing package throws, the exception is ignored, and launcherVersionCode stays -1.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.ixrorix.zerolauncher", 0);
			launcherVersionCode = info.versionCode;
		} catch (Exception e) {
		}
		
		int getTag = getIntent().getExtras().getInt("zero_locker_3min_activity_tag");
		if(getTag==111){
			launchMode = 111;
			
			TextView tv_title = (TextView)findViewById(R.id.locker_3min_title);
			tv_title.setText(R.string.locker_3min_title);
			TextView tv_content = (TextView)findViewById(R.id.locker_3min_content);
			tv_content.setText(R.string.locker_3min_content1);
			
			Button btn_one = (Button)findViewById(R.id.locker_3min_btn_one);
			btn_one.setText(R.string.locker_3min_btn4);
			btn_one.setOnClickListener(new FinishClickListener(this));
			
			Button btn_two = (Button)findViewById(R.id.locker_3min_btn_two);
			btn_two.setText(R.string.locker_3min_btn5);
			btn_two.setOnClickListener(new ConfirmCloseClickListener(this));
			
		} else if (getTag == 112) {
			launchMode = 112;
			
			TextView tv_title = (TextView)findViewById(R.id.locker_3min_title);
			tv_title.setText(R.string.locker_3min_title);		// 标题
			TextView tv_content = (TextView)findViewById(R.id.locker_3min_content);
			tv_content.setText(R.string.locker_3min_content2);	// 内容
			
			Button btn_one = (Button)findViewById(R.id.locker_3min_btn_one);
			// Above version 40 the button text offers the launcher's theme screen, which
			// ThemeLaunchClickListener opens under the same check.
			if (launcherVersionCode > 40) {
				btn_one.setText(R.string.locker_3min_btn6);
			} else
				btn_one.setText(R.string.locker_3min_btn2);
			btn_one.setOnClickListener(new ThemeLaunchClickListener(this));
			
			Button btn_two = (Button)findViewById(R.id.locker_3min_btn_two);
			btn_two.setText(R.string.locker_3min_btn5);
			btn_two.setOnClickListener(new CancelCloseClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs however the page closes, so the tag 111 follow-up is scheduled for both
		// buttons and for back.
		if(launchMode == 111){
			ThemeSelectMonitor.getInstance().scheduleFirstCheck();
			ThemeSelectMonitor.getInstance().scheduleApply();
		}
		
		super.onDestroy();
	}
}

/*
 * Runs the lock-screen settings page. onCreate loads each switch and the colour choice from
 * LockerSetting and wires the views to this activity; accept() then turns each later change into a
 * SettingsWriter request under the same key. When the master switch is off, disableSettings
 * unchecks and greys the dependent items, and accept() reloads and re-enables them when it is
 * turned back on. Theme taps apply a theme through ThemeLauncher and animate the
 * default-theme-only items in or out, while onResume hides those items unless the local default
 * theme is active. A guide dialog and a launcher banner appear depending on installed packages,
 * stored click flags and the AB test group.
 */
package com.ixrorix.zerolocker.settings.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.SettingChangeListener;
import com.ixrorix.zerolocker.util.PackageUtils;
import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.theme.ThemeItemView;
import com.ixrorix.zerolocker.theme.ThemeLauncher;
import com.ixrorix.zerolocker.statistics.StatisticsUploader;
import com.ixrorix.zerolocker.guide.GuideHelper;
import com.ixrorix.zerolocker.guide.GuideCallback;
import com.ixrorix.zerolocker.guide.GuideDialog;
import com.ixrorix.zerolocker.guide.GuideResultListener;
import com.ixrorix.zerolocker.guide.InstallBroadcastReceiver;
import com.ixrorix.zerolocker.settings.SettingsWriteRequest;
import com.ixrorix.zerolocker.settings.SettingsWriter;
import com.ixrorix.zerolocker.settings.ItemFilter;
import com.ixrorix.zerolocker.settings.preference.ListPreference;
import com.ixrorix.zerolocker.settings.preference.PreferenceNode;
import com.ixrorix.zerolocker.settings.util.PrefsStore;
import com.ixrorix.zerolocker.settings.view.DeskSettingItemBaseView;
import com.ixrorix.zerolocker.settings.view.DeskSettingItemCheckBoxView;
import com.ixrorix.zerolocker.settings.view.DeskSettingItemListView;
import com.ixrorix.zerolocker.settings.view.DeskSettingPageTitleView;
import com.ixrorix.zerolocker.test.AbTestManager;
import com.ixrorix.zerolocker.test.abtest.AbTestPrefs;
import com.ixrorix.zerolocker.utils.AppNavigator;
import com.ixrorix.zerolocker.utils.LauncherSwitchActivity;

import java.util.List;

/**
 * 
 *     注: ---------如果锁屏正在启用, 则设置有效, 否则为无效------------
 *     			     (无效的控件文字置灰, 不支持单击)
 */
public class LockSettingMainActivity extends Activity implements View.OnClickListener, View.OnTouchListener, 
SettingChangeListener, GuideCallback, GuideResultListener, ItemFilter {
	private DeskSettingPageTitleView pageTitleView; //title
	
	private LinearLayout bottomLayout; // 底部横幅
    private Button enableButton;

	private LinearLayout themeLayout; //锁屏主题LookLayout
	
	private ThemeItemView defaultThemeView = null; //默认主题
	private ThemeItemView marxThemeView = null; //马克思
	private ThemeItemView rixThemeView = null; //日出主题
	
	private TextView themesLink; //“获取更多主题”按钮
	
	DeskSettingItemCheckBoxView lockSwitch; // 锁屏总开关
	DeskSettingItemBaseView notifyItem; // AB测试通知栏设置项
	DeskSettingItemListView colorItem; // 提示颜色
	
	private DeskSettingItemCheckBoxView quakeCheck; //震动反馈
	private DeskSettingItemCheckBoxView soundCheck; //声音效果
	private DeskSettingItemCheckBoxView fullScreenCheck; //满屏解锁
	DeskSettingItemCheckBoxView animationCheck; //锁屏动画效果
	
	private DeskSettingItemBaseView passwordItem; //锁屏设置密码
	
	private DeskSettingItemBaseView aboutItem; //关于
	
	GuideDialog guideDialog;
	
	/**
	 * Set in onCreate from the master switch title, which disableSettings never greys, so it
	 * always holds the layout's normal colour for restoring items.
	 */
	private int enabledTextColor;
	/**
	 * Title colour applied by disableSettings to every dependent item while the master switch is
	 * off.
	 */
	private int disabledTextColor = 0x99888888;
	
	/**
	 * Created with the activity; onSettingChanged posts switch updates through it instead of
	 * changing the view inside the callback.
	 */
	private Handler handler = new Handler();
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locker_setting_main);
		
		// 进入设置需要做的统计
		String from = getIntent().getStringExtra("zero_locker_setting_start_from");
		// The source comes from the launching intent's extra, falling back to this app's package
		// name when the extra is missing or empty.
		StatisticsUploader.uploadEvent("zl_set", 
				(TextUtils.isEmpty(from) ? getPackageName() : from));
		
		//获取title view
		pageTitleView = (DeskSettingPageTitleView) findViewById(R.id.setting_title_view);
		bottomLayout = (LinearLayout) findViewById(R.id.setting_bottom_layout);
		
		//AB测试c组不显示该横幅
		if (AbTestManager.getInstance().isInGroup("c")) {
			bottomLayout.setVisibility(View.GONE);
			findViewById(R.id.setting_title_view_switch_btn).setVisibility(View.GONE);
		} else {
		    updateLauncherBanner(); // 如果Launcher未安装或已经设置为默认Launcher, 隐藏横幅
		}
		// The enable button lives inside the banner, so it is found and wired even when the banner
		// is hidden.
		enableButton = (Button) bottomLayout.findViewById(R.id.setting_enable_zero);
		enableButton.setOnClickListener(this);
		bottomLayout.setOnTouchListener(this);
		
		// 锁屏总开关
		lockSwitch = (DeskSettingItemCheckBoxView) findViewById(
				R.id.zero_locker_indicator_switch);
		// 获取锁屏总开关状态, 更新
		boolean isUsed = LockerSetting.getInstance().getBoolean("mIsUseLock", true);
		lockSwitch.getCheckBox().setChecked(isUsed);
		lockSwitch.setListener(this);
		
		// Read after the checkbox state is set but before any item can be greyed.
		enabledTextColor = lockSwitch.getTitleView().getCurrentTextColor();
		
		//AB测试通知栏设置项
		notifyItem = (DeskSettingItemBaseView)findViewById(R.id.zerolocker_setting_notify);
        notifyItem.setOnClickListener(this);
		
		//主题item
		themeLayout = (LinearLayout) ((HorizontalScrollView) findViewById(
				R.id.resize_scrolilview)).findViewById(R.id.resize_scrolilview_child);
		//默认皮肤
		defaultThemeView = new ThemeItemView(
				getApplicationContext(), R.drawable.zero_locker_theme_default_bg, 
				"com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView");
		//马克思皮肤
		marxThemeView = new ThemeItemView(
				getApplicationContext(), R.drawable.zero_locker_theme_marx_bg, 
				"com.ixrorix.zerolauncher.locktheme.marx.view.RootView");
		//日出部落
		rixThemeView = new ThemeItemView(
				getApplicationContext(), R.drawable.zero_locker_theme_rix_bg, 
				"com.ixrorix.zerolauncher.locktheme.rix.view.RootView");
		
		//监听
		defaultThemeView.setOnClickListener(this);
		marxThemeView.setOnClickListener(this);
		rixThemeView.setOnClickListener(this);
		
		defaultThemeView.setThemeSelected(true);
		marxThemeView.setThemeSelected(true);
		rixThemeView.setThemeSelected(true);
		
		// One LayoutParams object gives all three items the same width, height and side margins,
		// and the add order sets their left-to-right order in the scroll row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.zero_locker_theme_item_width), 
				getResources().getDimensionPixelSize(R.dimen.zero_locker_theme_item_height)
				);
		lp.gravity = Gravity.CENTER;
		lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.zero_locker_theme_item_margin);
		lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.zero_locker_theme_item_margin);
		
		themeLayout.addView(defaultThemeView, lp);
		themeLayout.addView(marxThemeView, lp);
		themeLayout.addView(rixThemeView, lp);
		
		//获取“更多主题”
		themesLink = (TextView) findViewById(R.id.chose_more_theme_hasicon);
		themesLink.setOnClickListener(this);
		
		//设置提示颜色
		colorItem = (DeskSettingItemListView)findViewById(R.id.color_set);
		// The stored colour index, 7 when unset, is pushed into the list preference as text so the
		// list opens on the saved choice; the step is skipped if the item has no data or no list
		// preference.
		PreferenceNode data = colorItem.getItemData();
		if (data != null) {
			ListPreference listpref = data.getListPref();
			if (listpref != null) {
				listpref.setSelectedValue(
						"" + LockerSetting.getInstance().getInt("mColorChoice", 7));
			}
		}
		// The touch listener only records a statistic on release, while picks in the list reach
		// accept() through the change listener.
		colorItem.setOnTouchListener(this);
		colorItem.setChangeListener(this);
		
		//震动反馈
		quakeCheck = (DeskSettingItemCheckBoxView) findViewById(R.id.screen_lock_quake_feedback);
		// Each feedback switch starts from its stored value, defaulting to off, and reports later
		// toggles to accept().
		quakeCheck.getCheckBox().setChecked(LockerSetting.getInstance().getBoolean(
				"mIsQuake", false));
		quakeCheck.setListener(this);
		
		//声音效果
		soundCheck = (DeskSettingItemCheckBoxView) findViewById(R.id.screen_lock_sound_feedback);
		soundCheck.getCheckBox().setChecked(LockerSetting.getInstance().getBoolean(
				"mIsPlaySound", false));
		soundCheck.setListener(this);
		
		//满屏解锁
		fullScreenCheck = (DeskSettingItemCheckBoxView) findViewById(R.id.screen_lock_full_screen);
		fullScreenCheck.getCheckBox().setChecked(LockerSetting.getInstance().getBoolean(
				"mIsFullScreen", false));
		fullScreenCheck.setListener(this);
		
		//锁屏动画效果
		animationCheck = (DeskSettingItemCheckBoxView) findViewById(R.id.screen_lock_animation);
		animationCheck.getCheckBox().setChecked(LockerSetting.getInstance().getBoolean(
				"mIsUseAnimation", false));
		animationCheck.setListener(this);
		
		//锁屏设置密码
		passwordItem = (DeskSettingItemBaseView) findViewById(R.id.screen_lock_password);
		passwordItem.setOnClickListener(this);
		
		//关于
		aboutItem = (DeskSettingItemBaseView) findViewById(R.id.screen_lock_about);
		aboutItem.setOnClickListener(this);
		
		// AbTest统计当前类型及用户[是否已有通知栏权限]
		Boolean hasNotifier = AbTestPrefs.getFlag(LockSettingMainActivity.this, "has_notifier");
		SettingsWriter.getInstance().enqueue(new SettingsWriteRequest("notifier_abtesttype", AbTestManager.getInstance().getTestType()));
		SettingsWriter.getInstance().enqueue(new SettingsWriteRequest("notifier_upgradeuser_exitst_notifier", hasNotifier));
		updateNotifierItem();
		
		//如果总开关关闭, 则置灰各设置项
		if (!isUsed) {
			disableSettings();
		}
		
		// checkGuide may create guideDialog, which onStart and onResume then animate.
		checkGuide();
		InstallBroadcastReceiver.register(this);
		
		//注册锁屏设置更改监听
		LockerSetting.getInstance().addListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the addListener and register calls at the end of onCreate.
		super.onDestroy();
		LockerSetting.getInstance().removeListener(this);
		InstallBroadcastReceiver.unregister(this);
	}
	
	/**
	 * Shows the banner only when the launcher package is installed but is not the default
	 * launcher. In that case the title switch button becomes INVISIBLE rather than GONE, so it
	 * keeps its space. For example, if the launcher is installed, not default and the banner was
	 * hidden, the banner fades in over 500 ms.
	 */
	private void updateLauncherBanner() {
	    // 判断是否已安装Launcher
	    boolean isLauncherInstalled = PackageUtils.isPackageInstalled(
	            this, ZEROLAUNCHER_PACKAGE_NAME);
	    // 判断是否已设为默认Launcher（仅在已安装时检查）
	    boolean isDefaultLauncher = isLauncherInstalled && LauncherSwitchActivity.isZeroLauncherDefault(this);
	    if (!isLauncherInstalled || isDefaultLauncher) {
	        if (null != bottomLayout && bottomLayout.getVisibility() != View.GONE) {
	            bottomLayout.setVisibility(View.GONE);
	        }
	        findViewById(R.id.setting_title_view_switch_btn).setVisibility(View.GONE);
	    } else {
	        // 横幅由隐藏变为显示时渐显
	        if (null != bottomLayout && bottomLayout.getVisibility() != View.VISIBLE) {
	            bottomLayout.setVisibility(View.VISIBLE);
	            // Fade-in from 0 to 1; with fill-after off, the view simply stays at its normal,
	            // fully shown state afterwards.
	            AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
	            alphaAnim.setDuration(500);
	            alphaAnim.setFillAfter(false);
	            bottomLayout.startAnimation(alphaAnim);
	        }
	        findViewById(R.id.setting_title_view_switch_btn).setVisibility(View.INVISIBLE);
	    }
	}

    /**
     * 根据Launcher安装情况及点击记录弹出引导
     */
    private static final String ENTERFLAG = "lock_guide_has_click";
    /**
     * These two are keys inside the preference store whose name is ENTERFLAG.
     */
    private static final String SECONDENTERFLAG = "second_is_click";
    private static final String ALLISCLICK = "all_is_click";
    /**
     * Picks which guide to show. The GuideDialog appears when the launcher is missing or the
     * second-entry flag is unset; otherwise a GuideHelper dialog is tried once. For example,
     * launcher installed and flag false gives a compact GuideDialog, while launcher installed and
     * flag true reaches the one-time branch.
     */
    private void checkGuide(){
    	PrefsStore store = new PrefsStore(this, ENTERFLAG);
		boolean isClickStore = store.getBoolean(SECONDENTERFLAG, new Boolean[]{false});
		
		boolean isLockerInstalled = false;
		// Group c counts as having the launcher installed, so only the stored flag decides.
		if (AbTestManager.getInstance().isInGroup("c")) {
		    isLockerInstalled = true;
		} else {
		    // Scans every installed package for an exact package-name match and stops at the first
		    // hit.
		    List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);  
	    	for (int i = 0; i < packageInfos.size(); i++) {
	    		if("com.ixrorix.zerolauncher".equals(packageInfos.get(i).packageName))  {
	    			isLockerInstalled = true;
	    			break;
	    		}
	    	}
		}

		if (!isLockerInstalled  || !isClickStore) {
			guideDialog = new GuideDialog(this);
			// Compact mode is used when the launcher is present, that is, when only the unset flag
			// caused the dialog.
			guideDialog.setCompact(isLockerInstalled);
			guideDialog.show();
			guideDialog.setListener(this);		
		} else if(isLockerInstalled && isClickStore){
			// ALLISCLICK is stored before the theme-app check, so this branch runs at most once
			// even if the theme app is missing at that time.
			boolean isAllClick = store.getBoolean(ALLISCLICK, new Boolean[]{false});
			if(!isAllClick){
				store.setBoolean(ALLISCLICK, true);
				if(GuideHelper.isThemeAppInstalled(this)) {
					GuideHelper.showGuideDialog(this);
				}
			}
		}
    }
	
	@Override
	public final boolean accept(DeskSettingItemBaseView item) {
		if(item == null) {
			return false;
		}
		
		if(lockSwitch == item) {//锁屏总开关
			// Turning the master switch on first reloads the four feedback switches from
			// LockerSetting, because disableSettings unchecked them on screen. It then makes every
			// dependent item clickable and restores its title colour.
			if(lockSwitch.getCheckBox().isChecked()) {//锁屏被选中, 高亮, 可操作
				
				DeskSettingItemCheckBoxView[] items = {
						quakeCheck, soundCheck, fullScreenCheck, 
						animationCheck
				};
				
				// 先同步开关状态与已保存的设置一致
				quakeCheck.getCheckBox().setChecked(
						LockerSetting.getInstance().getBoolean("mIsQuake", false));
				soundCheck.getCheckBox().setChecked(
						LockerSetting.getInstance().getBoolean("mIsPlaySound", false));
				fullScreenCheck.getCheckBox().setChecked(
						LockerSetting.getInstance().getBoolean("mIsFullScreen", false));
				animationCheck.getCheckBox().setChecked(
						LockerSetting.getInstance().getBoolean("mIsUseAnimation", false));
				
				for (DeskSettingItemCheckBoxView i : items) {
					i.setClickable(true);
					i.getCheckBox().setClickable(true);
					
					i.getTitleView().setTextColor(enabledTextColor);
				}
				notifyItem.setClickable(true);
				
                colorItem.setClickable(true);
				colorItem.getTitleView().setTextColor(enabledTextColor);
				
				passwordItem.setClickable(true);
				passwordItem.getTitleView().setTextColor(enabledTextColor);
			} else {//锁屏没被选中, 置灰, 不可操作
				disableSettings();
			}
			
			//锁屏总开关
			SettingsWriter.getInstance().enqueue(new 
					SettingsWriteRequest("mIsUseLock", 
							lockSwitch.getCheckBox().isChecked()));
		} else if(quakeCheck == item) {//震动反馈
			//震动反馈
			SettingsWriter.getInstance().enqueue(new 
					SettingsWriteRequest("mIsQuake", 
							quakeCheck.getCheckBox().isChecked()));
		} else if(soundCheck == item) {//声音效果
			SettingsWriter.getInstance().enqueue(new 
					SettingsWriteRequest("mIsPlaySound", 
							soundCheck.getCheckBox().isChecked()));
		} else if(fullScreenCheck == item) {//满屏解锁
			SettingsWriter.getInstance().enqueue(new 
					SettingsWriteRequest("mIsFullScreen", 
							fullScreenCheck.getCheckBox().isChecked()));
		} else if(animationCheck == item) {//锁屏动画效果
			SettingsWriter.getInstance().enqueue(new 
					SettingsWriteRequest("mIsUseAnimation", 
							animationCheck.getCheckBox().isChecked()));
		} else if(colorItem == item) {//提示颜色
			// The selected value is written as an int under mColorChoice, which onCreate reads
			// back as an int.
			Object obj = ((DeskSettingItemListView)item).getSelectedText();
			// For example, a selected text of "3" is queued as the Integer 3.
			SettingsWriter.getInstance().enqueue(new 
					SettingsWriteRequest("mColorChoice", Integer.valueOf(obj.toString())));
		}
		
		return true;
	}

	@Override
	public void onClick(View v) {
		if(v == null) {
			return;
		}
		
		switch (v.getId()) {
		case R.drawable.zero_locker_theme_rix_bg://日出部落
			// The theme is applied only when it is not already current or when the theme source is
			// not this app. The list animates out whenever the previous theme was the default one.
			// For example, if the default theme is current and this item is tapped, the theme is
			// applied and animateThemeList(false) hides the default-only items.
			String current = ThemeLauncher.getCurrentTheme(); // 当前主题名
        	if (!"com.ixrorix.zerolauncher.locktheme.rix.view.RootView".equals(current) || //当前主题
        		!"com.ixrorix.zerolocker".equals(
        				LockerSetting.getInstance().getString(
        						"mThemeSelect", 
        						"com.ixrorix.zerolocker"))) { //当前是否使用本机主题 
        		ThemeLauncher.applyTheme(
        				getApplicationContext(), 
        				"com.ixrorix.zerolauncher.locktheme.rix.view.RootView", true, true);
        		defaultThemeView.setThemeSelected(true);
            	marxThemeView.setThemeSelected(true);
            	rixThemeView.setThemeSelected(true);
        	}
            if ("com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView".equals(current)) {
            	animateThemeList(false);
            }
			break;
        // Unlike the other two theme cases, the items animate back in only when the default theme
        // is actually reapplied.
        case R.drawable.zero_locker_theme_default_bg:
        	if (!"com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView".equals(ThemeLauncher.getCurrentTheme())
        			|| !"com.ixrorix.zerolocker".equals(
        					LockerSetting.getInstance().getString(
            						"mThemeSelect", 
            						"com.ixrorix.zerolocker"))
        		) {
            	ThemeLauncher.applyTheme(
            			getApplicationContext(), 
            			"com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView", true, true);
            	defaultThemeView.setThemeSelected(true);
            	marxThemeView.setThemeSelected(true);
            	rixThemeView.setThemeSelected(true);
            	animateThemeList(true);
        	}
            break;
        case R.drawable.zero_locker_theme_marx_bg://马克思
        	String current1 = ThemeLauncher.getCurrentTheme(); // 当前主题名
        	if (!"com.ixrorix.zerolauncher.locktheme.marx.view.RootView".equals(current1) || //当前选择主题
        		!"com.ixrorix.zerolocker".equals(
		        LockerSetting.getInstance().getString(
			        		"mThemeSelect", 
			        		"com.ixrorix.zerolocker"))) {//当前是否使用本主题
        		ThemeLauncher.applyTheme(
        				getApplicationContext(), 
        				"com.ixrorix.zerolauncher.locktheme.marx.view.RootView", true, true);
        		defaultThemeView.setThemeSelected(true);
            	marxThemeView.setThemeSelected(true);
            	rixThemeView.setThemeSelected(true);
        	}
            if ("com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView".equals(current1)) {
        		animateThemeList(false);
        	}
            break;
        case R.id.chose_more_theme_hasicon://更多主题
        	//如果有主题应用打开主题应用
        	try {
				// getPackageInfo throws when the package is missing, and the explicit throw sends
				// an installed version at or below ZEROTHEME_VERSION to the same catch, so both
				// cases open the store page instead. For example, versionCode 39 opens the store,
				// while 40 opens the themes screen.
				PackageInfo packageInfo = getPackageManager().getPackageInfo(ZEROTHEME_PACKAGE_NAME, 0);
				if (packageInfo.versionCode > ZEROTHEME_VERSION) {
					Intent intent = new Intent();
					intent.setAction("com.ixrorix.zerolauncher.MyThemes");  
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("from_where", 10);
					intent.putExtra("entrance", "locker");
					// A failed start of the themes screen is only logged and does not fall back to
					// the store page.
					try {
						startActivity(intent);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				// 否则打开主题的商店页面
		        AppNavigator.openMarketOrBrowser(
                        LockSettingMainActivity.this,
                        "https://play.google.com/store/apps/developer?id=Example+Studio",
                        "https://play.google.com/store/apps/developer?id=Example+Studio");
			}
        	// On every path through this case the statistic is sent and the settings page closes.
        	StatisticsUploader.uploadEvent("zl_ms_th", getPackageName());
        	finish();
            break;
        case R.id.zerolocker_setting_notify: {//通知设置
        	// The notify and password entries act only while the master switch is on, matching the
        	// greyed state set by disableSettings.
        	if (lockSwitch.getCheckBox().isChecked()) {
	        	Intent intent = new Intent();
				intent.setClass(LockSettingMainActivity.this, LockSettingMessageNotifyActivity.class);
				startActivity(intent);
        	}
        }
        	break;
        case R.id.screen_lock_password://锁屏密码
        	if(lockSwitch.getCheckBox().isChecked()) {
        		// Opens the system new-password screen. If it fails to start, the error is only
        		// logged, and the statistic is still sent.
        		Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD); 
            	try {
        			startActivity(intent);
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		StatisticsUploader.uploadEvent("zl_ms_csl", getPackageName());
        	}
            break;
        case R.id.screen_lock_about://锁屏关于
        	Intent intent = new Intent();
			intent.setClass(LockSettingMainActivity.this, LockSettingAboutActivity.class);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
            break;
        case R.id.setting_enable_zero: {
            // When the user comes back, onResume runs updateLauncherBanner again, which hides the
            // banner once the launcher is the default.
            LauncherSwitchActivity.setAsDefaultLauncher(this);
            break;
        }
		}
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Release events are never consumed, so the colour list still handles the touch after its
        // statistic is sent.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == colorItem) {
                StatisticsUploader.uploadEvent("zl_ms_col", getPackageName());
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v == bottomLayout) {
                // 消耗掉该事件，防止底部bar后面的控件(如button)未点击到
                return true;
            }
        }
        return false;
    }
	
	/**
	 * 设置置灰
	 */
	private void disableSettings() {
		// 将震动反馈、播放音乐、满屏解锁、动画效果设置为false
		DeskSettingItemCheckBoxView[] items = {
				quakeCheck, soundCheck, fullScreenCheck,
				animationCheck };

		// Unchecks and greys the four feedback switches and makes the notify, colour and password
		// items unclickable. It queues no writes itself; accept() reloads the switches from
		// LockerSetting when the master switch comes back on.
		for (DeskSettingItemCheckBoxView i : items) {
			i.getCheckBox().setChecked(false);
			i.setChecked(false);

			i.setClickable(false);
			i.getTitleView().setTextColor(disabledTextColor);
			i.getCheckBox().setClickable(false);

		}
		notifyItem.setClickable(false);

		colorItem.setClickable(false);
		colorItem.getTitleView().setTextColor(disabledTextColor);

		passwordItem.setClickable(false);
		passwordItem.getTitleView().setTextColor(disabledTextColor);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onResume makes the same call, so after a stop both run in turn; nothing happens when
		// checkGuide never created a dialog.
		if (null != guideDialog) {
			guideDialog.animatePanelsOut();
		}
	}

	@Override
	protected void onResume() {
	    // AB测试c组隐藏横幅, 否则根据Launcher安装/设置情况控制横幅
	    if (AbTestManager.getInstance().isInGroup("c")) {
	        bottomLayout.setVisibility(View.GONE);
	        findViewById(R.id.setting_title_view_switch_btn).setVisibility(View.GONE);
	    } else {
	        updateLauncherBanner();
	    }
		// When the theme source is another app, all three local theme items are marked unselected.
		String current = LockerSetting.getInstance().getString(
				"mThemeSelect", "com.ixrorix.zerolocker");

		if (!"com.ixrorix.zerolocker".equals(current)) {
			defaultThemeView.setThemeSelected(false);
			marxThemeView.setThemeSelected(false);
			rixThemeView.setThemeSelected(false);
		}

		// The colour, animation and notify items are hidden unless the source is this app and the
		// current theme is the default one.
		if (!"com.ixrorix.zerolocker".equals(current)
				|| !"com.ixrorix.zerolauncher.locktheme.defaulttheme.view.RootView".equals(ThemeLauncher
						.getCurrentTheme())) {
			colorItem.setVisibility(View.GONE);
			animationCheck.setVisibility(View.GONE);
			notifyItem.setVisibility(View.GONE);
		}

		super.onResume();

		// Called after super.onResume, so the dialog animates on a resumed activity.
		if (null != guideDialog) {
			guideDialog.animatePanelsOut();
		}
	}

	@Override
	public final void onResult(boolean success, boolean isUseLocker) {
		lockSwitch.setChecked(isUseLocker);
		if (success && null != guideDialog) {
			finish();
		}
	}

	@Override
	public final void onSettingChanged(String key, Object value) {
		if ("mIsUseLock".equals(key)) {
			Boolean b = (Boolean) value;
			if (b.booleanValue() != lockSwitch.isChecked()) {
				handler.post(new SwitchStateRunnable(this, b));
			}
		}
	}

	@Override
	public final void onEvent() {
		// Sends message code 1 to a newly built MainMessageHandler bound to this activity.
		MainMessageHandler handler = new MainMessageHandler(this);
        Message msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
	}

	/**
	 * With slideDown false, the colour, animation and notify items fade out over 500 ms while the
	 * quake, sound and full-screen switches and two layout views slide up. With true, the slide
	 * runs in reverse over 200 ms and the three items fade in over 500 ms. Fill-after is off for
	 * the slide, so the moved views return to their layout place when it ends.
	 */
	private void animateThemeList(final boolean slideDown) {
		// Clears earlier animations on some items so that a quick second tap starts them cleanly.
		quakeCheck.clearAnimation();
		soundCheck.clearAnimation();
		notifyItem.clearAnimation();
		if (!slideDown) {
			// 淡出颜色、动画、通知项, 其余项向上移出
			final AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
			alphaAnim.setInterpolator(new LinearInterpolator());
			alphaAnim.setDuration(500);
			alphaAnim.setRepeatCount(0);
			alphaAnim.setRepeatMode(Animation.REVERSE);
			// One alpha animation instance drives all three fading items, so this listener is
			// attached once for all of them.
			alphaAnim.setAnimationListener(new HideAnimationListener(this));

			// The Y delta is relative to each view's own height; for example, an item 100 px tall
			// moves from 0 to 160 px up.
			final TranslateAnimation translateAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF,
					0.f, Animation.RELATIVE_TO_SELF, 0.f,
					Animation.RELATIVE_TO_SELF, -1.6f);
			translateAnim.setInterpolator(new LinearInterpolator());
			translateAnim.setDuration(500);
			translateAnim.setRepeatCount(0);
			translateAnim.setFillAfter(false);

			colorItem.startAnimation(alphaAnim);
			animationCheck.startAnimation(alphaAnim);
			notifyItem.startAnimation(alphaAnim);
			
			quakeCheck.startAnimation(translateAnim);
			soundCheck.startAnimation(translateAnim);
			fullScreenCheck.startAnimation(translateAnim);
			findViewById(R.id.mark).startAnimation(translateAnim);
			findViewById(R.id.no_interactive).startAnimation(translateAnim);
		} else {
			// 反之淡入颜色、动画、通知项, 其余项从上方移回原位
			final TranslateAnimation translateAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF,
					0.f, Animation.RELATIVE_TO_SELF, -1.6f,
					Animation.RELATIVE_TO_SELF, 0.f);
			translateAnim.setInterpolator(new LinearInterpolator());
			translateAnim.setDuration(200);
			translateAnim.setRepeatCount(0);
			translateAnim.setFillAfter(false);

			final AlphaAnimation alphaAnim = new AlphaAnimation(0.f, 1.0f);
			alphaAnim.setInterpolator(new LinearInterpolator());
			alphaAnim.setDuration(500);
			alphaAnim.setRepeatCount(0);
			alphaAnim.setRepeatMode(Animation.REVERSE);
			// In this direction the fade-in animation carries MainAnimationListener instead of
			// HideAnimationListener.
			alphaAnim.setAnimationListener(new MainAnimationListener(this));

			colorItem.startAnimation(alphaAnim);
			animationCheck.startAnimation(alphaAnim);
			notifyItem.startAnimation(alphaAnim);

			quakeCheck.startAnimation(translateAnim);
			soundCheck.startAnimation(translateAnim);
			fullScreenCheck.startAnimation(translateAnim);
			findViewById(R.id.mark).startAnimation(translateAnim);
			findViewById(R.id.no_interactive).startAnimation(translateAnim);
		}
	}
	
	/**
	 * The notify item stays visible only in group d, or in group z when the has_notifier flag is
	 * set. For example, group z with the flag false hides it, and group d keeps it whatever the
	 * flag is. This method only hides the item and never shows it.
	 */
	final void updateNotifierItem() {
		Boolean hasNotifier = AbTestPrefs.getFlag(LockSettingMainActivity.this, "has_notifier");
		if (!AbTestManager.getInstance().isInGroup("d") && !(
				AbTestManager.getInstance().isInGroup("z") && hasNotifier)) {
			notifyItem.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 包名
	 */
	private static final String ZEROLAUNCHER_PACKAGE_NAME = "com.ixrorix.zerolauncher";
	
	private static final String ZEROTHEME_PACKAGE_NAME = "com.ixrorix.zerolauncher";
	
	/**
	 * The themes screen opens only for an installed versionCode strictly above this value.
	 */
	private static final int ZEROTHEME_VERSION = 39;
}

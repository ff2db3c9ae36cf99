/*
 * Provides a base dialog shell with a title area, an optional tip check box and up to three bottom
 * buttons, into which each subclass inserts its own body through createContentView. onCreate
 * inflates the shell, looks up the shared views and attaches the body. It then wires the ok,
 * cancel and other layouts to listener objects that read this dialog's listener fields, sizes the
 * dialog and finally calls bindViews. The setters guard against null views because those views
 * only exist after onCreate, which Android runs on the first show.
 */
package com.zero.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.util.draw.ScreenUtils;
import com.zero.utils.R;

/**
 * 提示框基类
 */
public abstract class BaseDialog extends Dialog implements DialogContract{
	/**
	 * Read by CancelClickListener when the cancel layout is clicked; the dialog is dismissed
	 * afterwards only while dismissOnCancel is true.
	 */
	protected View.OnClickListener cancelListener;
	/**
	 * Read by OkClickListener, which always dismisses the dialog after calling it.
	 */
	protected View.OnClickListener okListener;
	View.OnClickListener otherListener;
	protected Context context;

	protected LinearLayout dialogLayout;
	protected LinearLayout okLayout;
	protected LinearLayout cancelLayout;
	protected LinearLayout otherLayout;
	protected LinearLayout titleLayout;

	protected LinearLayout tipLayout;
	protected CheckBox tipCheckBox;
	protected TextView tipText;

	protected TextView titleView;
	protected TextView titleSummaryView;
	protected ImageView titleImage;
	protected View titleContentLine;

	protected Button okButton;
	protected Button cancelButton;
	protected Button otherButton;

	private ColorStateList buttonTextColors;
	private int screenHeight;
	private int screenWidth;

	// 点击cancel后是否关闭dialog
	boolean dismissOnCancel = true;

	public BaseDialog(Context context) {
		this(context, R.style.Dialog);
	}

	public BaseDialog(Context context, int style) {
		super(context, style);
		this.context = context;
		// This animation applies to the whole window; show additionally runs an enter animation on
		// dialogLayout.
		getWindow().setWindowAnimations(R.style.DialogAnimation);
	}

	@Override
	public void show() {
		try {
			super.show();
			if (dialogLayout != null) {
				Animation enter = AnimationUtils.loadAnimation(context, R.anim.dialog_enter);
				dialogLayout.startAnimation(enter);
			}
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public static int openCount = 0;

	@Override
	public void onAttachedToWindow() {
		// Incremented on attach and decremented on detach, so this static field holds the number
		// of dialogs of any subclass currently in a window.
		openCount++;
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		openCount--;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_base_layout);

		// Refreshes the static metrics in ScreenUtils before the screen size is read, so the
		// margin below uses the current display.
		ScreenUtils.resetDensity(this.getContext());
		screenHeight = ScreenUtils.getNavigationAwareHeight(this.getContext());
		screenWidth = ScreenUtils.getNavigationAwareWidth(this.getContext());

		titleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleSummaryView = (TextView) findViewById(R.id.dialog_title_summary);
		titleContentLine = findViewById(R.id.dialog_title_content_line);
		titleImage = (ImageView) findViewById(R.id.dialog_title_image);


		okLayout = (LinearLayout) findViewById(R.id.dialog_ok);
		okButton = (Button) findViewById(R.id.child_button_dialog_ok);
		cancelButton = (Button) findViewById(R.id.child_button_dialog_cancel);
		otherButton = (Button) findViewById(R.id.child_button_dialog_other);
		buttonTextColors = okButton.getTextColors();
		otherLayout = (LinearLayout) findViewById(R.id.dialog_other);
		cancelLayout = (LinearLayout) findViewById(R.id.dialog_cancel);
		dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
		tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
		tipCheckBox = (CheckBox) findViewById(R.id.tip_check_box);
		tipText = (TextView) findViewById(R.id.tip_text);

		// 加载内容区域
		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.base_dialog_content_layout);
		// Called after the shell views are found and before bindViews, so a subclass can store its
		// own views here and use them in bindViews.
		View contentView = createContentView();
		if (contentView == null) {
			// A subclass that returns null makes onCreate fail rather than show an empty body.
			throw new RuntimeException("Dialog content view must not null!");
		}
		contentLayout.addView(contentView);

		if (null != okLayout) {
			okLayout.setOnClickListener(new OkClickListener(this));
		}
		if (null != cancelLayout) {
			cancelLayout.setOnClickListener(new CancelClickListener(this));
		}
		if (null != otherLayout) {
			otherLayout.setOnClickListener(new OtherClickListener(this));
		}

		View dialog = this.dialogLayout;
		Context context = this.getContext();
		if (null != dialog) {// 调用配置参数
			float width = context.getResources().getDimension(R.dimen.dialog_width);
			//设置dialog的指定宽度
			int w = (int) width;
			ViewGroup.LayoutParams layoutParams = dialog.getLayoutParams();
			// Changing the params in place is enough because onCreate runs before the dialog's
			// first layout pass.
			layoutParams.width = w;
		}

		//设置dialog的margin
		int margin = (int) (screenHeight * 0.1f);
		// Ten percent of the navigation-aware screen height is split evenly between top and bottom
		// margin; for a height of 1920 px the margin is 192, so 96 px above and 96 below.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.dialogLayout.getLayoutParams();
		params.bottomMargin = margin >> 1;
		params.topMargin = margin >> 1;

		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);

		bindViews();
	}

	/**
	 * 视图初始化完成后的回调，子类可覆写
	 */
	public void bindViews() {
	}

	/**
	 * 该方法用于具体的window layout的创建.
	 */
	public abstract View createContentView();

	/**
	 * 用于设置title的文本内容
	 * 
	 * @param text 要显示title文本
	 */
	public final void setTitleText(String text) {
		// Setting any title text hides the summary line under the title.
		hideTitleSummary();
		if (null != titleView) {
			titleView.setText(text);
		}
	}

	@Override
	public void setTitle(final int titleId) {
		hideTitleSummary();
		// hideTitleSummary runs again inside setTitleText, so both paths leave the summary hidden.
		setTitleText(getContext().getApplicationContext().getResources().getString(titleId));
	}

	/**
	 * 隐藏标题栏下面的中间的描述
	 */
	private void hideTitleSummary(){
		if(null != titleSummaryView){
			titleSummaryView.setVisibility(View.GONE);
		}
	}

	/**
	 * 用于设置ok按钮是否显示
	 * 
	 * @param visibility ok按钮的可见性
	 */
	public final void setOkVisibility(final int visibility) {
		if (null != okLayout) {
			okLayout.setVisibility(visibility);
			// With ok hidden, the cancel layout's margins are cleared so it is not offset from a
			// button that no longer shows.
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				if (null != cancelLayout) {
					LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) cancelLayout.getLayoutParams();
					temp.setMargins(0, 0, 0, 0);
				}
			}
		}
		// Recomputed after every visibility change so the bottom bar disappears only when no
		// button is left.
		updateBottomVisibility();
	}


	/**
	 * 隐藏Cancel按钮
	 */
	public final void hideCancelButton() {
		if (null != cancelLayout) {
			cancelLayout.setVisibility(View.GONE);
			if (null != okLayout) {
				LinearLayout.LayoutParams temp = (LinearLayout.LayoutParams) okLayout.getLayoutParams();
				temp.setMargins(0, 0, 0, 0);
			}
		}
		updateBottomVisibility();
	}


	/**
	 * Hides layout_bottom only when all three button layouts exist and are GONE; INVISIBLE counts
	 * as shown, so with ok and cancel GONE but other INVISIBLE the bar stays visible, and it also
	 * stays visible if any layout is null.
	 */
	private void updateBottomVisibility()
	{
		//下面代码用于设置底部隐藏
		if (null != cancelLayout && cancelLayout.getVisibility() == View.GONE && null != okLayout
				&& okLayout.getVisibility() == View.GONE && null != otherLayout
				&& otherLayout.getVisibility() == View.GONE)
		{
			View bottom_view = (View) findViewById(R.id.layout_bottom);
			if (null != bottom_view)
				bottom_view.setVisibility(View.GONE);
		}
		else {
			View bottom_view = (View) findViewById(R.id.layout_bottom);
			if (null != bottom_view)
				bottom_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置ok按钮的监听事件
	 * 
	 * @param listener ok按钮的点击监听
	 */
	public final void setOkListener(View.OnClickListener listener) {
		// The listener is kept only once the button exists, so calling this before onCreate, that
		// is before the first show, drops it silently.
		if (null != okButton) {
			okListener = listener;
		}
	}

	/**
	 * 设置ok按钮的文本和监听事件
	 * 
	 * @param listener
	 *            ok按钮的点击监听
	 */
	public final void setOkButton(final int okButtonResId, View.OnClickListener listener) {
		if (null != okButton) {
			// Same rule: before onCreate both the text and the listener are ignored; an id that is
			// not a string resource makes getString throw.
			okButton.setText(getContext().getApplicationContext().getResources().getString(okButtonResId));
			okListener = listener;
		}
	}
	/**
	 * 设置cancel按钮的监听事件
	 * 
	 * @param listener
	 *            cancel按钮的点击监听
	 */
	public final void setCancelListener(View.OnClickListener listener) {
		// Like setOkListener, this is ignored until onCreate has created the cancel button.
		if (null != cancelButton) {
			cancelListener = listener;
		}
	}
	/**
	 * 设置cancel按钮的文本和监听事件
	 * 
	 * @param listener
	 *            cancel按钮的点击监听
	 */
	public final void setCancelButton(final int cancelButtonResId, View.OnClickListener listener) {
		if (null != cancelButton) {
			cancelButton.setText(getContext().getApplicationContext().getResources().getString(cancelButtonResId));
			cancelListener = listener;
		}
	}

}

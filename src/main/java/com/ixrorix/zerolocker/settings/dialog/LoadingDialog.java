package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;
import android.view.View;

import com.zero.util.dialog.ConfirmDialog;

/**
 * ConfirmDialog with a constructor taking only a Context, and the setter names its callers use.
 */
public final class LoadingDialog extends ConfirmDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public final void setMessageText(String msg) {
		setMessage(msg);
	}

	public final void setPositiveButton(int textResId, View.OnClickListener listener) {
		setOkButton(textResId, listener);
	}

	public final void setNegativeButton(int textResId, View.OnClickListener listener) {
		setCancelButton(textResId, listener);
	}
}

package com.ixrorix.zerolocker.settings.dialog;

import android.content.Context;

import com.zero.util.dialog.ConfirmDialog;

/**
 * Adds nothing to ConfirmDialog beyond a constructor taking only a Context.
 */
public final class LoadingDialog extends ConfirmDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}

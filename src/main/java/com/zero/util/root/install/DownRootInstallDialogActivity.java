/*
 * Drives a two-step prompt for enabling root installs. onCreate shows the first dialog, whose OK
 * button opens a second one through showGetRootDialog; that dialog's OK button starts a background
 * root check via requestRootPermission and finishes the activity at once. The result comes back
 * through handler, which runs on the main looper and can still act after the activity has
 * finished, since showToast only needs the stored context.
 */
package com.zero.util.root.install;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zero.util.NamedTask;
import com.zero.util.dialog.ConfirmDialog;
import com.zero.utils.R;

public class DownRootInstallDialogActivity extends Activity {
	Context context;
	/**
	 * Built on the main looper so results posted from the check thread are handled on the UI
	 * thread; RootResultHandler keeps this activity to reach its context.
	 */
	Handler handler = new RootResultHandler(this, Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before any listener or the handler reads activity.context.
		context = this;
		Context activity = context;
		ConfirmDialog confirmDialog = new ConfirmDialog(activity);
		confirmDialog.show();
		confirmDialog.setTitle(R.string.root_install_dialog_title);
		confirmDialog.setMessage(R.string.root_install_dialog_message);

		confirmDialog.setOkButton(R.string.root_install_dialog_btn_ok, new RetryRootClickListener(this));
		confirmDialog.setCancelButton(R.string.root_install_dialog_btn_cancle, new CancelClickListener(this));
		confirmDialog.setOnCancelListener(new ActivityCancelListener(this));
	}


	public final void finishActivity() {
		finish();
	}

	public final void showGetRootDialog(Context context, Handler handler) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.show();
		confirmDialog.setTitle(R.string.root_install_get_root_title);
		confirmDialog.setMessage(R.string.root_install_get_root_msg);
		confirmDialog.setOkButton(R.string.root_install_get_root_btn_ok, new GetRootClickListener(this, handler));
		// The get-root dialog offers only OK; cancelling it finishes the activity without a toast.
		confirmDialog.hideCancelButton();
		confirmDialog.setOnCancelListener(new GetRootCancelListener(this));
	}

	public final void requestRootPermission(Handler handler) {
		// The check runs a shell command, so it gets its own named thread; its answer arrives
		// later as message 1 (root) or 0 (no root).
		new NamedTask("getRootPermission", new RootPermissionCheckTask(this, handler)).start();
	}

	public final void showToast(int resId) {
		try {
			// With a null context nothing is shown; any exception from Toast is printed and
			// swallowed.
			if (this.context != null) {
				Toast.makeText(this.context, resId, 1).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

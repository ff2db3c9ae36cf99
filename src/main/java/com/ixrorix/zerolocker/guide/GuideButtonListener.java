/*
 * Handles clicks on the guide dialog's market, download and skip buttons, telling them apart by
 * view id. The market and download buttons start an external activity and flag their panel as
 * pending, so the next GuideDialog.animatePanelsOut call animates that panel away. Skip closes the
 * guide and reports a result to the dialog's listener. Each click also uploads a statistics event
 * tagged with this app's package name.
 */
package com.ixrorix.zerolocker.guide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.statistics.StatisticsUploader;

final class GuideButtonListener implements View.OnClickListener {
    final GuideDialog dialog;

    GuideButtonListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.market:

                // The flag is set before any launch, so the panel is still animated out later even
                // if both store launches fail.
                dialog.firstPanelPending = true;
                StatisticsUploader.uploadEvent("zl_gu_in_zl", dialog.context.getPackageName());
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.ixrorix.zerolauncher&referrer=utm_source%3DZEROLauncher_locker%26utm_medium%3Dhyperlink%26utm_campaign%3DZEROLauncher"));
                // Pinning the package limits resolution to the Play Store app.
                intent.setPackage("com.android.vending");

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no activity handles the pinned intent, startActivity throws and the same
                // listing is opened as a web page instead. A failure there is swallowed, so the
                // click then only sets the flag and uploads the event.
                try {
                    dialog.context.startActivity(intent);
                } catch (Exception e) {
                    Intent newIntent = new Intent();
                    newIntent.setAction(Intent.ACTION_VIEW);
                    newIntent
                            .setData(Uri
                                            .parse("https://play.google.com/store/apps/details?id=com.ixrorix.zerolauncher&referrer=utm_source%3DZEROLauncher_locker%26utm_medium%3Dhyperlink%26utm_campaign%3DZEROLauncher"));
                    try {
                        dialog.context.startActivity(newIntent);
                    } catch (Exception ex) {

                    }
                }

                break;

            case R.id.download:

                // Persisted so that onCreate hides the second panel in later dialogs, whether or
                // not a password was actually set.
                dialog.prefs.setBoolean("second_is_click",
                        true);
                dialog.secondPanelPending = true;

                StatisticsUploader.uploadEvent("zl_gu_dl",
                        dialog.context.getPackageName());

                Intent localIntent1 = new Intent(
                        "android.app.action.SET_NEW_PASSWORD");
                dialog.context.startActivity(localIntent1);

                break;

            case R.id.skip:
                StatisticsUploader.uploadEvent("zl_gu_us",
                        dialog.context.getPackageName());

                // Order of steps: dismiss first, then onAllClicked may show the theme hint, and
                // only after that does the listener receive onResult(false, true).
                dialog.dismiss();

                dialog.onAllClicked();

                if (dialog.listener != null)
                    dialog.listener.onResult(false, true);

                break;
        }
    }

}

package com.ixrorix.zerolocker.guide;

import android.view.View;

/**
 * OK button of the theme hint dialog: closes it.
 */
final class ThemeHintClickListener implements View.OnClickListener {
    final ThemeHintDialog dialog;

    ThemeHintClickListener(ThemeHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

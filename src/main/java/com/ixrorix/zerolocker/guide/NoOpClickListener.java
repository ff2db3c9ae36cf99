/*
 * Click handler that ignores taps; it serves as the theme hint's no button.
 */
package com.ixrorix.zerolocker.guide;

import android.view.View;

/**
 * No operation click listener
 */
final class NoOpClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
    }
}

/*
 * Applies the configured launcher font to views. applyToViews loads the shared FontConfig from
 * FontManager, then calls applyToView on each view. applyToView sets the typeface and style on
 * text views and walks view groups recursively, so nested text views get the same font.
 */
package com.ixrorix.zerolocker.settings.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class FontApplier {

    public static void applyToViews(View[] views, Context context) {
        try {
            FontConfig config = FontManager.getInstance(context).loadTypeface();
            for (View view : views) {
                applyToView(view, config.typeface, config.style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyToView(View v, Typeface typeface, int style) {
        // A null typeface leaves the view unchanged, and null entries in the array are skipped.
        if (v == null || typeface == null) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface, style);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                applyToView(((ViewGroup) v).getChildAt(i), typeface, style);
            }
        } else if (v instanceof EditText) {
            ((EditText) v).setTypeface(typeface, style);
        } else if (v instanceof Button) {
            ((Button) v).setTypeface(typeface, style);
        }
    }
}

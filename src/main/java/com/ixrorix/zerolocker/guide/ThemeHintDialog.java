/*
 * Shows a non-cancelable hint dialog from the dialog_theme_hint layout. ThemeHintClickListener
 * handles its OK button, and HintKeyListener forwards back presses to the HintCallback. The
 * callback is passed at construction, so it is already set when onCreate wires up the key
 * listener. Both listeners reach the dialog through its package-private fields.
 */
package com.ixrorix.zerolocker.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorix.zerolocker.R;
import com.ixrorix.zerolocker.settings.util.PrefsStore;

public final class ThemeHintDialog extends Dialog {
    /** Our context. */
    Context context;

    /** Callback. */
    HintCallback callback;

    /** OK button. */
    private Button okButton;

    /** Container layout. */
    private RelativeLayout container;

    /** Title and message text. */
    private TextView bodyText, titleText;

    /** Preference storage. */
    PrefsStore prefs;

    /**
     * Dialog constructor.
     */
    public ThemeHintDialog(Context context, HintCallback callback) {
        super(context, R.style.guide_dialog);
        this.context = context;
        // Package-private so HintKeyListener can call it; it must not be null.
        this.callback = callback;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the preference store under the name GuideDialog and NotificationAccessDialog also
        // use.
        prefs = new PrefsStore(context, "lock_guide_has_click");
        // Button click listener.
        final ThemeHintClickListener mGuideOnClickListener = new ThemeHintClickListener(this);

        // Content view
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_theme_hint, null);
        okButton = (Button) contentView.findViewById(R.id.okbutton);

        titleText = (TextView) contentView.findViewById(R.id.tHeadText);
        bodyText = (TextView) contentView.findViewById(R.id.hint_message_text);
        container = (RelativeLayout) contentView.findViewById(R.id.hint_container_layout);

        // Setup dialog.
        okButton.setOnClickListener(mGuideOnClickListener);
        // Not cancelable, so back does not close the dialog. HintKeyListener only notifies the
        // callback and does not dismiss.
        this.setCancelable(false);
        this.setContentView(contentView);

        // back button.
        this.setOnKeyListener(new HintKeyListener(this));
    }
}

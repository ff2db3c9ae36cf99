/*
 * Shows a non-cancelable dialog with one button. OpenSettingsClickListener handles that button by
 * opening the system notification access settings (accessibility settings on older platforms) and
 * then hiding the dialog. The back key goes to NotificationDialogKeyListener, which calls the
 * DismissCallback and then dismisses. setListener must be called before the user can press back,
 * because the key listener calls the callback without a null check.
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

public final class NotificationAccessDialog extends Dialog {
    /** Our context. */
    private Context context;

    /** Dismiss listener. */
    DismissCallback listener = null;

    /** Settings button. */
    private Button settingsButton;

    /** Container layout. */
    private RelativeLayout container;

    /** Message text. */
    private TextView messageText;

    /** Preference storage. */
    PrefsStore prefs;

    /**
     * Dialog constructor.
     */
    public NotificationAccessDialog(Context ctx) {
        super(ctx, R.style.guide_dialog);
        // Kept for inflating the layout and opening preferences in onCreate.
        this.context = ctx;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the preference store under the name the guide dialogs also use.
        prefs = new PrefsStore(context, "lock_guide_has_click");
        // Button click listener.
        final OpenSettingsClickListener listener1 = new OpenSettingsClickListener(this);

        // Content view
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_notification_access, null);
        // The settings button uses the install_match_btn id from this layout.
        settingsButton = (Button) contentView.findViewById(R.id.install_match_btn);

        container = (RelativeLayout) contentView.findViewById(R.id.container_layout);
        messageText = (TextView) contentView.findViewById(R.id.message_text);

        // Setup dialog.
        settingsButton.setOnClickListener(listener1);
        // Not cancelable, so back and outside taps do not close the dialog on their own.
        // NotificationDialogKeyListener handles back instead.
        this.setCancelable(false);
        this.setContentView(contentView);

        // Back button.
        this.setOnKeyListener(new NotificationDialogKeyListener(this));
    }

    /**
     * Set the dismiss callback.
     */
    public final void setListener(DismissCallback s) {
        // Must be set before the dialog can receive a back press.
        this.listener = s;
    }
}

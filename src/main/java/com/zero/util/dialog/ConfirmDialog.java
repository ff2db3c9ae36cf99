/*
 * Fills the base dialog's body with a message layout and lets callers set the message text from a
 * string or from a string resource.
 */
package com.zero.util.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zero.utils.R;

public class ConfirmDialog extends BaseDialog {

	private ImageView headerImage;
	private TextView messageView;
	private TextView messageTitleView;
	private LinearLayout messageLayout;

	public ConfirmDialog(Context context) {
		super(context);
	}

	@Override
	public final View createContentView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; BaseDialog.onCreate adds the returned view to its content
		// layout.
		View view = inflater.inflate(R.layout.dialog_confirm_layout, null);
		messageView = (TextView) view.findViewById(R.id.dialog_msg);
		messageTitleView = (TextView) view.findViewById(R.id.dialog_msg_title);
		headerImage = (ImageView) this.findViewById(R.id.dialog_msg_header);
		messageLayout = (LinearLayout) view.findViewById(R.id.message_layout);
		return view;
	}

	@Override
	public final void bindViews() {
		super.bindViews();
	}

	/**
	 * 根据指定的文本信息，设置Dialog中TextView的值
	 */
	public final void setMessage(String msg) {
		// messageView is set only in createContentView, which runs from onCreate, so a message set
		// before the first show is dropped.
		if (null != messageView) {
			messageView.setText(msg);
		}
	}

	/**
	 * 根据指定的文本资源ID，设置Dialog中TextView的值
	 */
	public final void setMessage(int msgId) {
		if (null != messageView) {
			// Resolved through the application context's resources; an id that is not a string
			// resource makes getString throw.
			messageView.setText(getContext().getApplicationContext()
					.getResources().getString(msgId));
		}
	}
}

/*
 * Checks ConfirmDialog and an anonymous BaseDialog subclass inside a Robolectric activity: the
 * texts they show, when the bottom button bar collapses, and which clicks reach listeners. Both
 * tests collect listener calls in the clicks list through record(), so the order of names in it is
 * the order in which listeners fired. Views are looked up by id only after show().
 */
package com.zero.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zero.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The base dialog and the confirm dialog show title, message and buttons; the buttons call back. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * The listener only appends its name, so comparing clicks.toString() checks both which
     * listeners fired and in what order.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(name);
            }
        };
    }

    @Test
    public void confirmDialogShowsTextAndButtonsCallBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // Shown before the setters run, because the next test shows that a listener set before
        // show() never reaches the button.
        dialog.show();
        dialog.setTitle(R.string.root_install_dialog_title);
        dialog.setMessage("Install it?");
        dialog.setOkButton(R.string.root_install_dialog_btn_ok, record("ok"));
        dialog.setCancelButton(R.string.root_install_dialog_btn_cancle, record("cancel"));

        // The expected strings are the English values of the string resources; the title and the
        // ok button both read "Install".
        assertEquals("Install", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Install it?", ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals("Install", ((Button) dialog.findViewById(R.id.child_button_dialog_ok)).getText().toString());
        assertEquals("Cancel", ((Button) dialog.findViewById(R.id.child_button_dialog_cancel)).getText().toString());

        // The click goes to the dialog_cancel container, not to the child button, and it both runs
        // the listener and dismisses the dialog; the dialog is shown again so that the ok click
        // acts on a live dialog.
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_ok).performClick();
        // "[cancel, ok]" shows that each listener fired exactly once, in click order.
        assertEquals("[cancel, ok]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void baseDialogHidesTheButtonBarOnlyWhenAllButtonsAreGone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final TextView content = new TextView(activity);
        // The content is a plain TextView held by the test, so the test can later check through
        // its parent that the base dialog attached it.
        BaseDialog dialog = new BaseDialog(activity) {
            @Override
            public View createContentView() {
                return content;
            }
        };
        // a listener set before show() is dropped: the buttons do not exist yet
        dialog.setOkListener(record("early"));
        dialog.show();
        dialog.setTitleText("Title");
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // A non-null parent means the view from createContentView() was placed inside the dialog
        // layout.
        assertTrue(content.getParent() != null);

        dialog.hideCancelButton();
        dialog.setOkVisibility(View.INVISIBLE);
        // A merely INVISIBLE ok button still keeps the bottom bar VISIBLE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_bottom).getVisibility());
        // No setter is used for dialog_other, so it is hidden directly; the bar collapses only
        // after cancel, other and ok are all GONE.
        dialog.findViewById(R.id.dialog_other).setVisibility(View.GONE);
        dialog.setOkVisibility(View.GONE);
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_bottom).getVisibility());

        // The click still dismisses the dialog even though no listener was attached, so clicks
        // stays empty.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(clicks.isEmpty());
        assertFalse(dialog.isShowing());
    }
}

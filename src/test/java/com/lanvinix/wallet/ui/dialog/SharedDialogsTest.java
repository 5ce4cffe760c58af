package com.lanvinix.wallet.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.circle.view.StarBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private SweetDialog.SweetCallback sweetCallback() {
        return new SweetDialog.SweetCallback() {
            public void onConfirm() { calls.add("confirm"); }
            public void onClose() { calls.add("close"); }
        };
    }

    @Test
    public void sweetDialogShowsTheRewardAndReportsConfirmAndClose() {
        Dialog dialog = new SweetDialog().showSweets(activity, "关注成功", "", 5.0f, "TT", sweetCallback());
        assertEquals("+5 TT", ((TextView) dialog.findViewById(R.id.shared_sweet_amount)).getText().toString());
        dialog.findViewById(R.id.shared_sweet_confirm).performClick();
        assertFalse(dialog.isShowing());

        Dialog login = new SweetDialog().showLoginSweets(activity, 2.5f, "TT", sweetCallback());
        login.findViewById(R.id.shared_sweet_close).performClick();
        assertFalse(login.isShowing());
        assertEquals("[confirm, close]", calls.toString());
    }

    @Test
    public void commentInputHandsItsFieldsToSubmitAndKeepsThemUntilReset() {
        final CommentInputDialog input = new CommentInputDialog();
        CommentInputDialog.CommentInputCallback callback = new CommentInputDialog.CommentInputCallback() {
            public void onSubmit(Dialog dialog, StarBar starBar, EditText contentEdit, EditText titleEdit) {
                calls.add(titleEdit.getText() + "/" + contentEdit.getText() + "/" + input.getInputText());
            }
            public void onPickImage() { calls.add("pick"); }
            public void onCancel() { calls.add("cancel"); }
        };
        input.show(activity, 2, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.shared_comment_title)).setText("标题");
        ((EditText) dialog.findViewById(R.id.shared_comment_content)).setText("内容");
        dialog.findViewById(R.id.shared_comment_submit).performClick();
        dialog.findViewById(R.id.shared_comment_pick).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.shared_comment_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[标题/内容/内容, pick, cancel]", calls.toString());

        input.show(activity, 1, callback);
        assertEquals("内容", input.getInputText());
        input.reset();
        assertEquals("", input.getInputText());
    }
}

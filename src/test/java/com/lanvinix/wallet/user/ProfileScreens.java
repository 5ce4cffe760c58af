package com.lanvinix.wallet.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.server.TestServer;
import com.lanvinix.wallet.ui.TranslucentActionBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the profile screens: what was started, list rows, the edit dialogs. */
public class ProfileScreens {

    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the view and lets the tap go (ButterKnife's clicks, in any test, ignore a tap until then). */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the screen started last, checked against type. */
    public static Intent startedScreen(Class<?> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the list to hold count rows (of data, for a BaseQuickAdapter), lays it out and returns the row at position. */
    public static View row(final RecyclerView list, int count, int position) throws InterruptedException {
        TestServer.await(() -> list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter) list.getAdapter()).getData().size() == count
                : list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return laidOut(list, position);
    }

    /** The row at position once the list is laid out (again). */
    public static View laidOut(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen's page (fragment) of that type. */
    public static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The translucent action bar's button: 0 the left (back), 1 the right. */
    public static View barButton(View root, int side) {
        return ((TranslucentActionBar) root.findViewById(R.id.actionbar)).contentLayout.getChildAt(side);
    }

    /** Types text into the edit dialog shown last and presses OK. */
    public static void edit(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}

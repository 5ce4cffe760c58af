package com.lanvinix.wallet.gameshop.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AutoLazyFragmentTest {

    public static class Page extends AutoLazyFragment {
        int created;
        int resumed;

        @Override
        protected void onCreateViewLazy(Bundle savedInstanceState) {
            super.onCreateViewLazy(savedInstanceState);
            created++;
            setContentView(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void onResumeLazy() {
            resumed++;
        }
    }

    @Test
    public void pageBuildsItsViewThroughTheHookOnlyOnceShown() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Page page = new Page();
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(0, page.created);

        page.setUserVisibleHint(true);
        assertEquals(1, page.created);
        assertEquals(1, page.resumed);
        assertNotNull(page.findViewById(android.R.id.text1));
    }
}

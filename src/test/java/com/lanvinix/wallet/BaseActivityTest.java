package com.lanvinix.wallet;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        String calls = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new View(this));
            calls += "created ";
        }

        @Override
        protected void setStatusBar() {
            calls += "statusBar ";
        }

        @Override
        protected void initData() {
            calls += "data";
        }
    }

    @Test
    public void statusBarHookRunsAfterSetContentViewAndDataHookAfterCreate() {
        Screen screen = Robolectric.setupActivity(Screen.class);
        assertEquals("statusBar created data", screen.calls);
    }
}

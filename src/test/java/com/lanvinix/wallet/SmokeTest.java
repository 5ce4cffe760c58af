package com.lanvinix.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import com.lanvinix.wallet.minigame.NoScrollGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void gridShowsAllRows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NoScrollGridView g = new NoScrollGridView(a);
        g.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[]{"a","b","c"}));
        g.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST));
        assertTrue(g.getMeasuredHeight() > 10);
    }
}

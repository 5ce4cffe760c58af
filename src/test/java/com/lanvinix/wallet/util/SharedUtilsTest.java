package com.lanvinix.wallet.util;

import android.os.Looper;
import android.view.View;

import com.lanvinix.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {

    @Test
    public void mobileNumbersAreElevenDigitsFrom13To19() {
        assertTrue(PhoneUtils.isMobileNumber("13800138000"));
        assertTrue(PhoneUtils.isMobile("19912345678"));
        assertFalse(PhoneUtils.isMobileNumber("12800138000"));
        assertFalse(PhoneUtils.isMobileNumber("1380013800"));
        assertFalse(PhoneUtils.isMobileNumber(null));
    }

    @Test
    public void memosAndNumbersAreShownAsText() throws Exception {
        assertEquals("hi", FormatUtils.toDisplayText("{\"text\":\"hi\"}"));
        assertEquals("plain", FormatUtils.toDisplayText("plain"));
        assertEquals("", FormatUtils.toDisplayText(null));
        assertEquals("12.5", FormatUtils.formatNumber("12.50", false));
        assertEquals("3", FormatUtils.formatNumber("3.0", false));
        assertEquals("1.23万", FormatUtils.formatNumber("12345", true));
        assertEquals("2024-05-01", DateUtils2.getDateOfDay("2024-05-01 12:30:00"));
    }

    @Test
    public void aSecondTapOfTheSameViewWithinTheIntervalIsFast() {
        assertFalse(ClickUtils.isFastClick(1, 2000));
        assertTrue(ClickUtils.isFastClick(1, 2000));
        assertFalse(ClickUtils.isFastClick(2, 2000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ClickUtils.isFastClick(2, 2000));
        assertTrue(ClickUtils.isNotFastClick());
        assertFalse(ClickUtils.isNotFastClick());
    }

    @Test
    public void resourcesAreFoundByTheirWrittenName() {
        assertEquals(R.layout.mgc_sdk_dialog_mining, ResUtils.getResourceIdFromName(RuntimeEnvironment.getApplication(), "R.layout.mgc_sdk_dialog_mining"));
        assertEquals(R.id.mgc_sdk_confirm_tv, ResUtils.getResourceId(RuntimeEnvironment.getApplication(), "id", "mgc_sdk_confirm_tv"));
    }
}

package com.lanvinix.wallet.log;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void oneArgAndNoArgOverloadsPrintTheirMessage() {
        Logger.info("scanned-address");
        Logger.debug();
        boolean info = false, debug = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            info |= item.type == Log.INFO && item.msg.endsWith("scanned-address");
            debug |= item.type == Log.DEBUG && item.msg.endsWith(Logger.EXECUTE);
        }
        assertTrue(info && debug);
    }
}

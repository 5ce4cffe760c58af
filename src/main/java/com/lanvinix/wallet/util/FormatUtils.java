package com.lanvinix.wallet.util;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Text shown for numbers, memos and rich content.
 */
public class FormatUtils {

    /**
     * A number as text without trailing zeros ("12.50" gives "12.5", "3.0" gives "3"); with
     * showUnit, 10000 and more in 万 ("12345" gives "1.23万"). Text that is no number is shown as
     * it is, and an empty one as "0".
     */
    public static String formatNumber(String number, boolean showUnit) {
        if (TextUtils.isEmpty(number)) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        if (showUnit && value.abs().compareTo(BigDecimal.valueOf(10000)) >= 0) {
            return value.divide(BigDecimal.valueOf(10000), 2, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * The text of a memo, which is sent as a JSON object ({"text":"hi"} gives "hi"). A memo that is
     * not JSON is shown as it is; an empty one gives "".
     */
    public static String toDisplayText(String memo) {
        if (TextUtils.isEmpty(memo)) {
            return "";
        }
        try {
            return new JSONObject(memo).optString("text");
        } catch (JSONException e) {
            return memo;
        }
    }

    /** Rich (HTML) content as plain text, e.g. for a share's summary; null gives "". */
    public static String toPlainText(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        return Html.fromHtml(content).toString().trim();
    }
}

/*
 * Splits long text into pieces of 4000 characters and writes each piece to logcat with the
 * android.util.Log call that matches the Logger level.
 */
package com.lanvinix.wallet.logger.printer;

import android.util.Log;

import com.lanvinix.wallet.log.Logger;

/**
 * Prints to logcat.
 */
public class LogcatPrinter {
    /**
     * Prints the text in chunks of at most 4000 characters.
     *
     * @param json text to print
     */
    public static void printChunked(int type , String tag, String json) {
        int max_str_length = 4000;
        // Number of full chunks; e.g. 9500 characters gives 2, printing 0 to 4000, then 4000 to
        // 8000, then the 1500-character rest.
        int fullLength = json.length() / max_str_length;
        if (fullLength > 0) {
            int offset = 0;
            for (int i = 0; i < fullLength; i++) {
                int nextOffset = offset + max_str_length;
                printLog(type,tag,json.substring(offset,nextOffset));
                offset = nextOffset;
            }
            // Prints the remainder; when the length is an exact multiple of 4000 this is an empty
            // string.
            printLog(type,tag,json.substring(offset, json.length()));

        } else {
            printLog(type,tag,json);
        }
    }

    private static void printLog(int type ,String tag,String msg){
        // The JSON and XML levels match no case, so text of those types prints nothing here.
        switch(type) {
            case Logger.LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case Logger.LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case Logger.LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case Logger.LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case Logger.LEVEL_ERROR:
                Log.e(tag, msg);
                break;
            case Logger.LEVEL_WTF:
                Log.wtf(tag, msg);
                break;
        }
    }
}

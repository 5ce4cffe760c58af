/*
 * Pretty-prints JSON text with four-space indentation when it starts with { or [, and falls back
 * to the raw text if it starts with anything else or fails to parse. It then sends the result to
 * logcat in chunks.
 */
package com.lanvinix.wallet.logger.printer;

import com.lanvinix.wallet.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints json data.
 */
public class JsonPrinter {
    /**
     * It is used for json pretty print
     *
     * @param tag tag
     * @param jsonObject json object
     * @param headString head string
     */
    public static void printJson(String tag, String jsonObject, String headString) {
        String message;
        try {
            if (jsonObject.startsWith("{")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject);
                message = jsonObject1.toString(4);
            } else if (jsonObject.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonObject);
                message = jsonArray.toString(4);
            } else {
                message = jsonObject;
            }
        } catch (JSONException e) {
            message = jsonObject;
        }

        // The print runs between setting and clearing TagState for this tag, so the flag is true
        // only during this output.
        TagState.set(tag, true);
        // Always logged at ERROR level, and the head sits on a line of its own above the JSON.
        LogcatPrinter.printChunked(Logger.LEVEL_ERROR,tag,headString + Logger.LINE_SEPARATOR + message);
        TagState.set(tag, false);
    }
}

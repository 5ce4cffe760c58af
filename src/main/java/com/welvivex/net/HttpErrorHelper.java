/*
 * Turns an HTTP response code, plus an error string when the code is -1, into a user-facing
 * Chinese message. The switch picks a fixed text for each listed code, and any other code gets a
 * generic text with the code appended.
 */
package com.welvivex.net;

public class HttpErrorHelper {
    public static String getErrorMessage(int responseCode,String errorString) {
        String errorMessage = "";
        switch (responseCode) {
            // -1 carries no HTTP status, so the error string decides the text: null or a
            // ConnectException prefix gives the timeout text, an IllegalArgumentException prefix
            // gives the bad-parameter text, and anything else gives the busy-server text.
            case -1:
                if (errorString == null) {
                    errorMessage = "网络连接超时";
                } else if (errorString.startsWith("java.net.ConnectException:")) {
                    errorMessage = "网络连接超时";
                } else if (errorString.startsWith("java.lang.IllegalArgumentException:")) {
                    errorMessage = "请求参数错误";
                } else {
                    errorMessage = "服务器忙";
                }
                break;
            case 400:
                errorMessage = "服务器忙";
                break;
            case 404:
                errorMessage = "服务器忙";
                break;
            case 502:
                errorMessage = "网络不通，请确认您手机已联网";
                break;
            case 403:
                errorMessage = "服务器忙";
                break;
            case 500:
                errorMessage = "服务器忙";
                break;
            // An unlisted code such as 401 produces the generic text followed by "401".
            default:
                errorMessage = "网络请求错误" + responseCode;
                break;
        }
        return errorMessage;
    }
}

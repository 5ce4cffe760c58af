package com.lanvinix.wallet.util;

/**
 * Seals a request's payload, and opens an answer, with the request's own token (CipherUtils).
 */
public class RequestSigner {

    public static String sign(String payload, String token) {
        try {
            return new String(CipherUtils.encrypt(payload.getBytes("utf-8"), token), "utf-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text sign sealed; throws when data was not sealed with this token or was changed. */
    public static String open(String data, String token) throws Exception {
        return new String(CipherUtils.decrypt(data.getBytes("utf-8"), token), "utf-8");
    }
}

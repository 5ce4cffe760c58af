package com.welvivex.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer to a RequestManager request, JSON {"code": 200, "msg": "...", "data": ...} read whole (Gson) into T,
 * the type argument of the (anonymous) subclass. Code 200 reaches onSuccess, 404 (no data) onEmpty, any other code,
 * a body that can't be read, or no answer (code -1 or the HTTP status) onFail.
 */
public class ResponseCallback<T> {

    public void onSuccess(T result) {
    }

    public void onEmpty(int code, String msg, String response) {
    }

    public void onFail(int code, String msg, String response) {
    }

    Type getResultType() {
        for (Class<?> c = getClass(); c != ResponseCallback.class; c = c.getSuperclass()) {
            if (c.getGenericSuperclass() instanceof ParameterizedType) {
                return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}

/*
 * Turns RxVolley's raw hooks into the typed ones. onPreStart may open a ProgressDialog, the
 * byte-array onSuccess parses and opens the answer, the int onFailure covers requests that got no
 * usable answer, and onFinish closes the dialog. Parse errors, non-200 codes and transport errors
 * all meet in fail(), which runs the session check and the error toast before onFailure(code,
 * msg). onPreStart and onFinish share the dialog field. The flags are read while the request runs,
 * so set them before it is sent.
 */
package com.lanvinix.wallet.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.util.GsonUtils;
import com.lanvinix.wallet.util.RequestSigner;
import com.welvivex.application.BaseApplication;
import com.welvivex.net.HttpErrorHelper;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;

/**
 * The answer to a SignedRequest: {"code": 200, "msg": "...", "data": "<sealed>"}. data is opened with the request's
 * token and read (Gson) into T, the type argument of the (anonymous) subclass, or is absent (then T is null).
 * Any other code, or a request that got no answer, reaches onFailure(code, msg); code SESSION_EXPIRED also
 * broadcasts "session_expired" and opens the app's log-in screen (BaseApplication.getLoginActivity()) in a task of
 * its own, unless setCheckLogin(false).
 * Hooks, in order: onStart; onSuccess(T) (which hands on to onDataSuccess, then onResult) or onFailure (which hands
 * on to onError); onFinish (then onComplete). Override any of them.
 */
public class ApiCallback<T> extends HttpCallback {
    /**
     * Codes are compared as text; getAsString turns a numeric 200 and a string "200" alike into
     * "200".
     */
    public static final String SUCCESS = "200";
    public static final String SESSION_EXPIRED = "401";
    public static final String ACTION_SESSION_EXPIRED = "session_expired";

    private final Context context;
    private final String token;

    private boolean showLoading = true;
    private boolean cancelable = true;
    private String loadingMessage = "加载中...";
    private boolean showErrorToast = true;
    private boolean showSuccessToast = false;
    private boolean checkLogin = true;
    private boolean autoDismiss = true;
    /**
     * Made only in onPreStart and closed in onFinish; it stays null when loading is off or the
     * context can't host it.
     */
    private ProgressDialog dialog;

    public ApiCallback(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void onStart() {
    }

    /**
     * An override that doesn't call super skips onDataSuccess and onResult; the same holds for
     * onFailure and onError.
     */
    public void onSuccess(T t) {
        onDataSuccess(t);
    }

    public void onDataSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
    }

    public void onFailure(String code, String msg) {
        onError(code, msg);
    }

    public void onError(String code, String msg) {
    }

    public void onComplete() {
    }

    @Override
    public void onPreStart() {
        // A ProgressDialog needs an Activity window, so a service or application context, or a
        // finishing Activity, gets none; onStart runs either way.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(loadingMessage);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
        onStart();
    }

    @Override
    public void onSuccess(Map<String, String> headers, byte[] body) {
        String code;
        String msg;
        T result = null;
        try {
            // A body that isn't a JSON object, or that lacks "code", throws here and ends in the
            // catch as code "-1".
            JsonObject answer = new JsonParser().parse(new String(body, "utf-8")).getAsJsonObject();
            code = answer.get("code").getAsString();
            // A missing or null msg becomes "", which later stops both toasts.
            msg = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : "";
            JsonElement data = answer.get("data");
            // data is opened only on a success code; a success without data hands onSuccess a null
            // result.
            if (SUCCESS.equals(code) && data != null && !data.isJsonNull()) {
                // If opening or reading fails, the catch reports "-1" even though the server said
                // 200, and onSuccess is not called.
                result = read(RequestSigner.open(data.getAsString(), token));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail("-1", "数据解析错误");
            return;
        }
        if (!SUCCESS.equals(code)) {
            fail(code, msg);
            return;
        }
        if (showSuccessToast && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(context, msg);
        }
        onSuccess(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg, String completionInfo) {
        // errorNo becomes the code as text, so an errorNo of 401 takes the session-expired path
        // just as a server code would.
        fail(String.valueOf(errorNo), HttpErrorHelper.getErrorMessage(errorNo, strMsg));
    }

    @Override
    public void onFinish() {
        // With autoDismiss off, the dialog stays up after onFinish.
        if (autoDismiss && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        onComplete();
    }

    private void fail(String code, String msg) {
        // The order is broadcast, log-in screen, toast, then onFailure, so a caller's onFailure
        // runs after the log-in screen has been asked for.
        if (SESSION_EXPIRED.equals(code) && checkLogin) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SESSION_EXPIRED));
            openLogin();
        }
        if (showErrorToast && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(context, msg);
        }
        onFailure(code, msg);
    }

    private void openLogin() {
        // With no application instance or no log-in class, nothing opens, but the broadcast has
        // still gone out.
        Class<?> login = BaseApplication.getInstance() == null ? null : BaseApplication.getInstance().getLoginActivity();
        // Nothing opens when this callback's context is the log-in screen itself. NEW_TASK lets a
        // non-Activity context start it, and CLEAR_TASK clears the task it starts in.
        if (login != null && !login.isInstance(context)) {
            context.startActivity(new Intent(context, login)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @SuppressWarnings("unchecked")
    private T read(String json) throws Exception {
        Type type = Object.class;
        // Walks up from the runtime class and takes the first concrete type argument. For new
        // ApiCallback<GradeResultBean>(ctx, token) {}, the anonymous class's superclass is
        // ApiCallback<GradeResultBean>, which gives GradeResultBean. A type variable, as in
        // HttpJsonCallback<T>, is passed over. An ApiCallback made without a subclass skips the
        // loop and reads into Object.
        for (Class<?> c = getClass(); c != ApiCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    type = argument;
                    break;
                }
            }
        }
        // org.json's JSONObject is built directly from the text instead of through Gson.
        if (type == JSONObject.class) {
            return (T) new JSONObject(json);
        }
        return GsonUtils.getGson().fromJson(json, type);
    }

    // progress dialog
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
    /**
     * The alias setters all write the same flag, so the last call wins.
     */
    public void setShowDialog(boolean show) { setShowLoading(show); }
    public void setShowProgress(boolean show) { setShowLoading(show); }

    public void setLoadingMessage(String message) {
        this.loadingMessage = message;
    }
    public void setLoadingText(String message) { setLoadingMessage(message); }
    public void setLoadingMsg(String message) { setLoadingMessage(message); }
    public void setDialogMessage(String message) { setLoadingMessage(message); }
    public void setProgressMessage(String message) { setLoadingMessage(message); }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
    public void setDialogCancelable(boolean cancelable) { setCancelable(cancelable); }
    public void setLoadingCancel(boolean cancelable) { setCancelable(cancelable); }
    public void setLoadingCancelable(boolean cancelable) { setCancelable(cancelable); }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    // toasts
    public void setShowErrorToast(boolean show) {
        this.showErrorToast = show;
    }
    public void setShowError(boolean show) { setShowErrorToast(show); }
    public void setShowErrorTip(boolean show) { setShowErrorToast(show); }
    public void setShowErrorMsg(boolean show) { setShowErrorToast(show); }
    public void setAutoHandleError(boolean show) { setShowErrorToast(show); }
    public void setUseDefaultErrorHandler(boolean show) { setShowErrorToast(show); }

    public void setShowSuccessToast(boolean show) {
        this.showSuccessToast = show;
    }
    public void setShowSuccessMsg(boolean show) { setShowSuccessToast(show); }
    public void setShowSuccessTip(boolean show) { setShowSuccessToast(show); }

    /** The server's message, of a success or a failure. */
    public void setShowToast(boolean show) {
        // Sets both toast flags, so it overrides an earlier setShowErrorToast or
        // setShowSuccessToast; the order of calls matters.
        setShowErrorToast(show);
        setShowSuccessToast(show);
    }
    public void setShowTip(boolean show) { setShowToast(show); }
    public void setAutoToast(boolean show) { setShowToast(show); }

    /** No dialog and no toast. */
    public void setSilent(boolean silent) {
        // setSilent(false) also turns the success toast on, which is off by default.
        setShowLoading(!silent);
        setShowToast(!silent);
    }

    public void setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }

    /**
     * Answers are sealed for their own request only, so none is kept for another: the cache options change nothing.
     */
    public void setShouldCache(boolean cache) {
    }
    public void setCacheable(boolean cache) { setShouldCache(cache); }
    public void setUseCache(boolean cache) { setShouldCache(cache); }
    public void setCache(boolean cache) { setShouldCache(cache); }

    /** Names the request; requests are not cancelled here, so the name is not kept. */
    public void setTag(String tag) {
    }
}

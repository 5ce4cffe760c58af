package com.lanvinix.wallet.api;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.game.domain.IssueDetailRequestBean;
import com.lanvinix.wallet.game.domain.IssueDetailResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.AppInfoUtils;
import com.lanvinix.wallet.util.GsonUtils;

/**
 * Loads one issue (game subject) in full for the subject screens. Quiet: no loading dialog and no toasts, the
 * callback tells the screen; with no network it fails at once with NO_NETWORK, the text the screens show their
 * retry view for.
 */
public class IssueRepository {
    public static final String NO_NETWORK = "无法连接网络~";

    /** Every hook is optional: onStart, then onSuccess (the detail, or null) or onFailure, then onFinish. */
    public abstract static class IssueCallback {
        public void onStart() {
        }

        public void onSuccess(IssueDetailResultBean detail) {
        }

        public void onFailure(String code, String message) {
        }

        public void onFinish() {
        }
    }

    public static void getIssueDetail(Context context, long issueId, final IssueCallback callback) {
        if (!AppInfoUtils.isNetworkAvailable(context)) {
            callback.onStart();
            callback.onFailure("-1", NO_NETWORK);
            callback.onFinish();
            return;
        }
        IssueDetailRequestBean request = new IssueDetailRequestBean();
        request.issue_id = issueId;
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<IssueDetailResultBean> apiCallback = new ApiCallback<IssueDetailResultBean>(context, signedRequest.getToken()) {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(IssueDetailResultBean detail) {
                callback.onSuccess(detail);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onComplete() {
                callback.onFinish();
            }
        };
        apiCallback.setShowLoading(false);
        apiCallback.setShowToast(false);
        RxVolley.post(ApiUrls.getIssueDetailUrl(), signedRequest.getParams(), apiCallback);
    }
}

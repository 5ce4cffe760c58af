/*
 * Builds an ActionRewardRequestBean, signs its JSON and posts it with no loading dialog or toast.
 * RewardCallback has only a success hook, so it hears only of success.
 */
package com.lanvinix.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.domain.ActionRewardRequestBean;
import com.lanvinix.wallet.domain.RewardResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;

/**
 * Asks the action reward for an action (1 browse, 6 share, 7 download, ...) on an object (a game id; empty for
 * none), quietly; the callback gets the reward paid (null when none).
 */
public class RewardApi {

    public interface RewardCallback {
        void onSuccess(RewardResultBean reward);
    }

    public static void requestReward(Context context, int action, String objectId, final RewardCallback callback) {
        ActionRewardRequestBean request = new ActionRewardRequestBean();
        request.setAction(action);
        // A null or empty id leaves action_object unset. Any other value must parse as an int, for
        // example "42" becomes 42; otherwise parseInt throws NumberFormatException before anything
        // is sent.
        if (!TextUtils.isEmpty(objectId)) {
            request.setAction_object(Integer.parseInt(objectId));
        }
        SignedRequest signedRequest = new SignedRequest(GsonUtils.getGson().toJson(request));
        ApiCallback<RewardResultBean> apiCallback = new ApiCallback<RewardResultBean>(context, signedRequest.getToken()) {
            @Override
            public void onSuccess(RewardResultBean reward) {
                // The reward is passed on as received, null included.
                callback.onSuccess(reward);
            }
        };
        apiCallback.setShowLoading(false);
        apiCallback.setShowToast(false);
        RxVolley.post(ApiUrls.getActionRewardUrl(), signedRequest.getParams(), apiCallback);
    }
}

package com.lanvinix.wallet.grade;

import android.content.Context;

import com.kymjs.rxvolley.RxVolley;
import com.lanvinix.wallet.domain.BaseRequestBean;
import com.lanvinix.wallet.domain.GradeResultBean;
import com.lanvinix.wallet.net.ApiCallback;
import com.lanvinix.wallet.net.ApiUrls;
import com.lanvinix.wallet.net.SignedRequest;
import com.lanvinix.wallet.util.GsonUtils;

/**
 * Asks the server for the logged-in user's grade (badge picture, rank, level, score) for the screens that show the
 * grade badge. Quiet: no loading dialog and no error toast; the callback hears only of a grade that arrived.
 */
public class GradeLoader {

    public interface GradeCallback {
        void onGradeLoaded(GradeResultBean grade);
    }

    public static void load(Context context, final GradeCallback callback) {
        SignedRequest request = new SignedRequest(GsonUtils.getGson().toJson(new BaseRequestBean()));
        ApiCallback<GradeResultBean> apiCallback = new ApiCallback<GradeResultBean>(context, request.getToken()) {
            @Override
            public void onSuccess(GradeResultBean grade) {
                if (grade != null) {
                    callback.onGradeLoaded(grade);
                }
            }
        };
        apiCallback.setShowLoading(false);
        apiCallback.setShowErrorToast(false);
        RxVolley.post(ApiUrls.getGradeInfoUrl(), request.getParams(), apiCallback);
    }
}

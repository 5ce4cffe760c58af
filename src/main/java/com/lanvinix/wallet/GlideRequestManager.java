package com.lanvinix.wallet;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.welvivex.application.BaseApplication;

/**
 * The request manager Glide hands out in this app (made by GeneratedAppGlideModuleImpl): a plain
 * RequestManager that starts from the application's default image options.
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            applyDefaultRequestOptions(app.getImageOptions().getRequestOptions());
        }
    }
}

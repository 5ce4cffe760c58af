package com.lanvinix.wallet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvinix.wallet.R;
import com.lanvinix.wallet.constant.AppConfig;
import com.lanvinix.wallet.redpacket.dialog.SharePlatformDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welvivex.application.BaseApplication;

/**
 * Shares through Umeng (a link, or a picture with its text) and opens or shares the game box, the
 * mini-game web page on the app's server.
 */
public class ShareHelper {

    /** The share page of one red packet. */
    public static String buildRedEnvelopUrl(String redEnvelopId) {
        return AppConfig.shareUrl + redEnvelopId;
    }

    /** Shares the picture saved at imagePath, with the title (if any) and text beside it. */
    public static void share(Context context, SHARE_MEDIA platform, UMShareListener listener, String imagePath, String title, String text) {
        new ShareAction((Activity) context).setPlatform(platform)
                .withMedia(new UMImage(context, BitmapFactory.decodeFile(imagePath)))
                .withText(TextUtils.isEmpty(title) ? text : title + " " + text)
                .setCallback(listener).share();
    }

    /** Shares a link with its title and description, and a thumbnail picture URL (may be null). */
    public static void share(Context context, SHARE_MEDIA platform, UMShareListener listener, String url, String title, String description, String thumbUrl) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        if (thumbUrl != null) {
            web.setThumb(new UMImage(context, thumbUrl));
        }
        new ShareAction((Activity) context).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }

    private static String gameBoxUrl() {
        return AppConfig.serverUrl + "gamebox";
    }

    /** Opens the game box page in the browser. */
    public static void openGameBox() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gameBoxUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    /** Lets the user pick a platform, then shares the game box link there. */
    public static void shareGameBox(final Activity activity, final UMShareListener listener) {
        new SharePlatformDialog().show(activity, null, new SharePlatformDialog.SharePlatformListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onPlatformSelected(SHARE_MEDIA platform) {
                share(activity, platform, listener, gameBoxUrl(), activity.getString(R.string.app_name),
                        activity.getString(R.string.share_picture_text), null);
            }
        });
    }
}

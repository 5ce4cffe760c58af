package com.lanvinix.wallet.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lanvinix.wallet.domain.GradeListResultBean;
import com.lanvinix.wallet.domain.NewsCategory;
import com.lanvinix.wallet.game.model.TopGameSubject;
import com.lanvinix.wallet.gameshop.bean.BannerBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The last answer of a list, kept as its JSON in a file of the app's cache directory under a key
 * ("top_game_issue", "trad_banner", "profile_level", "news_category"), so that a screen can show it before its request
 * is answered. A key never saved reads as null.
 */
public class CacheUtil {

    public static void save(Context context, String json, String key) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), key))) {
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The home tab's cached first page of game subjects. */
    public static List<TopGameSubject> load(Context context) {
        return read(context, "top_game_issue", new TypeToken<List<TopGameSubject>>() {
        }.getType());
    }

    public static ArrayList<BannerBean> getTradeBanners(Context context) {
        return read(context, "trad_banner", new TypeToken<ArrayList<BannerBean>>() {
        }.getType());
    }

    /** The level screen's cached grade table. */
    public static List<GradeListResultBean> getGradeList(Context c) {
        return read(c, "profile_level", new TypeToken<List<GradeListResultBean>>() {
        }.getType());
    }

    /** The news categories of the start-up answer. */
    public static List<NewsCategory> getNewsCategories(Context context) {
        return read(context, "news_category", new TypeToken<List<NewsCategory>>() {
        }.getType());
    }

    private static <T> T read(Context context, String key, Type type) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return GsonUtils.getGson().fromJson(out.toString("UTF-8"), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Server stand-in, profile area: the profile's counters (profile/statistics: TT balance, follows and fans from the
 * follow lists FindEndpoints keeps, posts: the user's articles and circle posts), the nickname and signature
 * (user/update_info, also the settings'), the follow lists (profile/follow_list: type 1 the user's fans, 2 whom the
 * user follows), the grade table (grade_list: the levels CoreEndpoints grades by, from the first score threshold on),
 * and each user's lists: the articles the user published and the user's comments on articles and on circle posts
 * (from FindEndpoints' and CircleEndpoints' state), favourite albums and games, games played, game reviews. The last
 * four are seeded with a few rows when first asked for (of(user)); lists are paged from page 1, 10 rows a page unless
 * the request says offset.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lanvinix.wallet.server.FindEndpoints.date;
import static com.lanvinix.wallet.server.FindEndpoints.newest;

public class ProfileEndpoints {
    /** A game the lists name (the game store's ids). */
    public static class Game {
        public final int id;
        public final String name;
        public final String publicity;
        public final int stars;

        Game(int id, String name, String publicity, int stars) {
            this.id = id;
            this.name = name;
            this.publicity = publicity;
            this.stars = stars;
        }
    }

    /** An album (game subject); function 1 or 3 a subject page, 2 the red-packet page, 4 a web subject. */
    public static class Album {
        public final long id;
        public final String title;
        public final int function;

        Album(long id, String title, int function) {
            this.id = id;
            this.title = title;
            this.function = function;
        }
    }

    public static class Review {
        public final Game game;
        public final String text;
        public final int stars;
        public final long time = System.currentTimeMillis();

        public Review(Game game, String text, int stars) {
            this.game = game;
            this.text = text;
            this.stars = stars;
        }
    }

    /** One user's lists, newest last. */
    public static class Profile {
        public final List<Album> albums = new ArrayList<>();
        public final List<Game> games = new ArrayList<>();
        public final List<Game> played = new ArrayList<>();
        public final List<Review> reviews = new ArrayList<>();
    }

    public final Map<Integer, Game> games = new LinkedHashMap<>();
    public final List<Album> albums = new ArrayList<>();
    public final Map<Long, Profile> profiles = new HashMap<>();
    private final StandInServer server;

    ProfileEndpoints(final StandInServer server) {
        this.server = server;
        game(10001, "星际策略", "探索星海，建立你的帝国", 4);
        game(10002, "开心消除", "轻松消除，快乐每一天", 3);
        game(10004, "剑侠传奇", "仗剑江湖，快意恩仇", 5);
        albums.add(new Album(201, "本周热门游戏", 1));
        albums.add(new Album(202, "新春红包", 2));
        albums.add(new Album(203, "独立游戏精选", 4));

        server.api("profile/statistics", call -> {
            User user = call.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("property", server.balance(user, CoreEndpoints.REWARD_SYMBOL));
            answer.addProperty("who_follows", server.find.followsOf(user).size());
            answer.addProperty("follows_who", fansOf(user).size());
            int posts = 0;
            for (CircleEndpoints.Post p : server.circle.posts) {
                posts += p.author == user ? 1 : 0;
            }
            answer.addProperty("group_posts", articlesOf(user).size() + posts);
            return answer;
        });
        // the nickname (nicename) or the signature; a field not sent is left as it is
        server.api("user/update_info", call -> {
            User user = call.user();
            String nickname = call.str("nicename");
            if (nickname != null && nickname.trim().isEmpty()) {
                throw new Failure(400, "昵称不能为空");
            }
            if (nickname != null) {
                user.nickname = nickname;
            }
            if (call.str("signature") != null) {
                user.signature = call.str("signature");
            }
            call.msg = "保存成功";
            return new JsonObject();
        });
        server.api("profile/follow_list", call -> {
            User user = call.user();
            List<User> list = new ArrayList<>();
            if (call.integer("type", 0) == 1) {
                list = fansOf(user);
            } else {
                for (long id : server.find.followsOf(user)) {
                    list.add(server.users.get(id));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (User u : page(list, call)) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", u.id);
                o.addProperty("nickname", u.nickname);
                o.addProperty("signature", u.signature);
                o.addProperty("portrait", u.avatar);
                o.addProperty("level_pic", gradePic(u));
                o.addProperty("isfollow", server.find.followsOf(user).contains(u.id));
                rows.add(o);
            }
            return rows;
        });
        server.api("grade_list", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int level = 1; level < server.core.levelNames.length; level++) {
                int from = server.core.levelScores[level - 1];
                JsonObject o = new JsonObject();
                o.addProperty("level", level);
                o.addProperty("rank", server.core.levelNames[level]);
                o.addProperty("minRule", from);
                o.addProperty("rule", "积分达到" + from);
                o.addProperty("pic", server.url() + "img/grade_" + level + ".png");
                rows.add(o);
            }
            return rows;
        });
        server.api("profile/articles", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (FindEndpoints.Article a : page(newest(articlesOf(call.user())), call)) {
                JsonObject o = new JsonObject();
                o.addProperty("news_id", a.id);
                o.addProperty("title", a.title);
                o.addProperty("description", a.content);
                o.addProperty("date", date(a.time));
                o.addProperty("releaseTime", date(a.time));
                rows.add(o);
            }
            return rows;
        });
        server.api("profile/collect_issues", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Album a : page(newest(of(call.user()).albums), call)) {
                JsonObject o = new JsonObject();
                o.addProperty("issue_id", String.valueOf(a.id));
                o.addProperty("title", a.title);
                o.addProperty("cover_pic", server.url() + "img/issue_" + a.id + ".png");
                o.addProperty("function_id", a.function);
                rows.add(o);
            }
            return rows;
        });
        server.api("profile/collect_games", call -> games(page(newest(of(call.user()).games), call)));
        server.api("profile/played_games", call -> games(page(newest(of(call.user()).played), call)));
        server.api("profile/game_evaluates", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (Review r : page(newest(of(call.user()).reviews), call)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", r.game.id);
                o.addProperty("icon", icon(r.game));
                o.addProperty("name", r.game.name);
                o.addProperty("content", r.text);
                o.addProperty("releaseTime", date(r.time));
                o.addProperty("star_cnt", r.stars);
                rows.add(o);
            }
            return rows;
        });
        server.api("profile/article_comments", call -> comments(call, 1));
        server.api("profile/circle_comments", call -> comments(call, 2));
    }

    private void game(int id, String name, String publicity, int stars) {
        games.put(id, new Game(id, name, publicity, stars));
    }

    /** The user's favourites, games and reviews, seeded with a few rows the first time. */
    public synchronized Profile of(User user) {
        Profile p = profiles.get(user.id);
        if (p == null) {
            p = new Profile();
            profiles.put(user.id, p);
            p.albums.add(albums.get(0));
            p.games.add(games.get(10001));
            p.played.add(games.get(10001));
            p.played.add(games.get(10002));
            p.reviews.add(new Review(games.get(10002), "画面清新，关卡有趣。", 4));
        }
        return p;
    }

    /** The users who follow this one, in the order they joined. */
    public List<User> fansOf(User user) {
        List<User> fans = new ArrayList<>();
        for (User u : server.users.values()) {
            if (server.find.follows.containsKey(u.id) && server.find.follows.get(u.id).contains(user.id)) {
                fans.add(u);
            }
        }
        return fans;
    }

    /** The articles the user published. */
    public List<FindEndpoints.Article> articlesOf(User user) {
        List<FindEndpoints.Article> list = new ArrayList<>();
        for (FindEndpoints.Article a : server.find.articles) {
            if (a.author == user) {
                list.add(a);
            }
        }
        return list;
    }

    /** The user's comments of this type (1 on articles, 2 on circle posts), each under its article's or post's title. */
    private List<JsonObject> comments(StandInServer.Call call, int type) throws Failure {
        User user = call.user();
        List<FindEndpoints.Comment> mine = new ArrayList<>();
        for (FindEndpoints.Comment c : server.find.comments) {
            if (c.type == type && c.user == user) {
                mine.add(c);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (FindEndpoints.Comment c : page(newest(mine), call)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.target);
            o.addProperty("title", type == 1 ? server.find.article(c.target).title : server.circle.post(c.target).title);
            o.addProperty("content", c.text);
            o.addProperty("releaseTime", date(c.time));
            rows.add(o);
        }
        return rows;
    }

    /** Games as the profile's rows (ProfileGame: game_* fields, and the GameBean fields the download button reads). */
    private List<JsonObject> games(List<Game> list) {
        List<JsonObject> rows = new ArrayList<>();
        for (Game g : list) {
            JsonObject o = new JsonObject();
            o.addProperty("game_id", g.id);
            o.addProperty("game_icon", icon(g));
            o.addProperty("game_name", g.name);
            o.addProperty("publicity", g.publicity);
            o.addProperty("star_cnt", g.stars);
            o.addProperty("androidurl", server.url() + "files/game_" + g.id + ".apk");
            o.addProperty("packagename", "com.example.game" + g.id);
            o.addProperty("size", "4096");
            rows.add(o);
        }
        return rows;
    }

    private String icon(Game g) {
        return server.url() + "img/game_" + g.id + ".png";
    }

    /** The badge of the user's grade level (as grade_info gives it). */
    private String gradePic(User user) {
        return server.url() + "img/grade_" + server.core.level(user) + ".png";
    }

    /** Page "page" (from 1) of "offset" rows (10 when not sent). */
    private static <T> List<T> page(List<T> list, StandInServer.Call call) {
        int size = call.integer("offset", 10);
        int from = (Math.max(1, call.integer("page", 1)) - 1) * size;
        return StandInServer.slice(list, from, size);
    }
}

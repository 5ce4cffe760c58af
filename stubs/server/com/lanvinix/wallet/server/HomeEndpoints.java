/*
 * Server stand-in, home tab and game subjects: the home header's balances (home_property: TT held, TT earned today
 * from the user's history, total value in RMB at the wallet's token prices), the featured subjects in groups of tiles
 * (top_subject_new, PAGE groups a page from page 1), a subject in full with its author, counts and games
 * (issue/detail; each read counts a view), collecting it (favorite: the user's favourite albums ProfileEndpoints
 * lists), its comments (issue/comment_list newest first, issue/comment) and liking one (like: a second like takes
 * it back). A first collect, comment (per subject) and like (per comment) pay REWARD TT. Following the author is
 * FindEndpoints' "follow", the browse and share rewards CoreEndpoints' "action_reward", the lucky-draw prizes
 * WalfareEndpoints' "lucky/list". The author and the first comments are made on the first request (users need the
 * server's address). Subject 2 is the one the sign-in tasks open.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.Record;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeEndpoints {
    public static final int PAGE = 10;
    public static final BigDecimal REWARD = BigDecimal.ONE;
    /** Groups of the featured list: how many subjects a tile template (0 one, 1 two, 2 three, 3 five) shows (the
     * home tab's list has a layout for these four only). */
    public static final int[] TEMPLATE_SIZES = {1, 2, 3, 5};
    public static final int GROUPS = 11;

    /** A game subject: function 1/3 a page with games, 2 the welfare hub, 4 a web page; theme 0 no title overlay. */
    public static class Subject {
        public final long id;
        public final int function;
        public final int theme;
        public final String title;
        public final int[] games;
        public final long time = System.currentTimeMillis();
        public int views;
        public final List<Comment> comments = new ArrayList<>();

        Subject(long id, int function, int theme, String title, int... games) {
            this.id = id;
            this.function = function;
            this.theme = theme;
            this.title = title;
            this.games = games;
        }
    }

    public static class Comment {
        public final long id;
        public final User user;
        public final String content;
        public final long time = System.currentTimeMillis();
        public final Set<Long> likes = new HashSet<>();

        Comment(long id, User user, String content) {
            this.id = id;
            this.user = user;
            this.content = content;
        }
    }

    public final Map<Long, Subject> subjects = new LinkedHashMap<>();
    /** The author of the subjects. */
    public User kol;
    /** What was rewarded: "favorite/user/subject", "comment/user/subject", "like/user/comment". */
    public final Set<String> rewarded = new HashSet<>();
    private final StandInServer server;

    HomeEndpoints(final StandInServer server) {
        this.server = server;
        server.wallet.titles.put("favorite", "收藏奖励");
        server.wallet.titles.put("comment", "评论奖励");
        server.wallet.titles.put("like", "点赞奖励");
        subject(new Subject(2, 1, 0, "新手任务：试玩好游戏", 10001, 10002));
        subject(new Subject(201, 1, 1, "本周热门游戏", 10001, 10002));
        subject(new Subject(202, 2, 0, "新春红包"));
        subject(new Subject(203, 4, 2, "独立游戏精选", 10004));
        subject(new Subject(204, 3, 0, "策略游戏推荐", 10001, 10004));
        subject(new Subject(205, 1, 100, "剑侠传奇攻略", 10004));

        server.api("home_property", call -> {
            User user = call.user();
            BigDecimal today = BigDecimal.ZERO;
            String day = day(System.currentTimeMillis());
            for (Record r : server.historyOf(user, "TT")) {
                if (r.amount.signum() > 0 && day.equals(day(r.time))) {
                    today = today.add(r.amount);
                }
            }
            BigDecimal total = BigDecimal.ZERO;
            for (WalletEndpoints.Token token : server.wallet.tokens.values()) {
                total = total.add(server.balance(user, token.symbol).multiply(token.price));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ttProperty", plain(server.balance(user, "TT")));
            answer.addProperty("ttPropertyDay", plain(today));
            answer.addProperty("property", plain(total.setScale(2, BigDecimal.ROUND_DOWN)));
            return answer;
        });
        server.api("top_subject_new", call -> {
            call.session();
            List<Subject> all = new ArrayList<>(subjects.values());
            JsonArray groups = new JsonArray();
            int page = call.integer("page", 1);
            for (int g = (page - 1) * PAGE; g < Math.min(GROUPS, page * PAGE); g++) {
                int template = g % TEMPLATE_SIZES.length;
                JsonArray list = new JsonArray();
                for (int i = 0; i < TEMPLATE_SIZES[template]; i++) {
                    list.add(card(all.get((g + i) % all.size())));
                }
                JsonObject group = new JsonObject();
                group.addProperty("template_id", template);
                group.addProperty("type", template);
                group.add("list", list);
                groups.add(group);
            }
            return groups;
        });
        server.api("issue/detail", call -> {
            User user = call.user();
            Subject s = find(call.str("issue_id"));
            s.views++;
            JsonObject d = card(s);
            d.addProperty("view_count", s.views + "阅读");
            d.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.time)));
            d.addProperty("iscollect", album(s, user) != null ? 1 : 0);
            int collects = 0;
            for (ProfileEndpoints.Profile p : server.profile.profiles.values()) {
                collects += album(s, p) != null ? 1 : 0;
            }
            d.addProperty("collect_count", collects);
            d.addProperty("comment_num", s.comments.size());
            d.addProperty("url", server.url() + "page/issue_" + s.id);
            d.addProperty("share_url", server.url() + "page/issue_" + s.id);
            JsonObject kol = new JsonObject();
            kol.addProperty("id", kol().id);
            kol.addProperty("isfollow", server.find.followsOf(user).contains(kol().id) ? 1 : 0);
            kol.addProperty("nickname", kol().nickname);
            kol.addProperty("cover_pic", kol().avatar);
            kol.addProperty("level_pic", server.url() + "img/grade_3.png");
            d.add("kol", kol);
            JsonArray games = new JsonArray();
            for (int id : s.games) {
                games.add(game(id));
            }
            d.add("game_list", games);
            return d;
        });
        server.api("favorite", call -> {
            User user = call.user();
            Subject s = find(call.str("issue_id"));
            List<ProfileEndpoints.Album> albums = server.profile.of(user).albums;
            ProfileEndpoints.Album album = album(s, user);
            if (call.integer("type", 1) != 1) {
                albums.remove(album);
                return null;
            }
            if (album == null) {
                for (ProfileEndpoints.Album a : server.profile.albums) {
                    album = a.id == s.id ? a : album;
                }
                if (album == null) {
                    album = new ProfileEndpoints.Album(s.id, s.title, s.function);
                    server.profile.albums.add(album);
                }
                albums.add(album);
            }
            return reward(user, "favorite/" + user.id + "/" + s.id);
        });
        server.api("issue/comment_list", call -> {
            User user = call.user();
            List<Comment> comments = find(call.str("issue_id")).comments;
            JsonArray rows = new JsonArray();
            int page = call.integer("page", 1);
            for (int i = (page - 1) * PAGE; i < Math.min(comments.size(), page * PAGE); i++) {
                Comment c = comments.get(comments.size() - 1 - i);
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(c.id));
                o.addProperty("nickname", c.user.nickname);
                o.addProperty("avatar", c.user.avatar);
                o.addProperty("content", c.content);
                o.addProperty("create_time", new SimpleDateFormat("MM-dd HH:mm").format(new Date(c.time)));
                o.addProperty("parse", String.valueOf(c.likes.size()));
                o.addProperty("is_support", c.likes.contains(user.id) ? 1 : 0);
                rows.add(o);
            }
            return rows;
        });
        server.api("issue/comment", call -> {
            User user = call.user();
            Subject s = find(call.str("issue_id"));
            String content = call.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Failure(400, "请输入评论内容");
            }
            s.comments.add(new Comment(server.nextId(), user, content.trim()));
            return reward(user, "comment/" + user.id + "/" + s.id);
        });
        server.api("like", call -> {
            User user = call.user();
            Comment liked = null;
            for (Subject s : subjects.values()) {
                for (Comment c : s.comments) {
                    liked = String.valueOf(c.id).equals(call.str("row")) ? c : liked;
                }
            }
            if (liked == null || !"local_comment".equals(call.str("table"))) {
                throw new Failure(404, "评论不存在");
            }
            if (!liked.likes.add(user.id)) {
                liked.likes.remove(user.id);
                return null;
            }
            return reward(user, "like/" + user.id + "/" + liked.id);
        });
    }

    private void subject(Subject s) {
        subjects.put(s.id, s);
    }

    /** The author, made (with two comments on each subject) on the first request that needs them. */
    public synchronized User kol() {
        if (kol == null) {
            kol = server.user("13900000900");
            kol.nickname = "游戏小编";
            for (Subject s : subjects.values()) {
                s.comments.add(new Comment(server.nextId(), kol, "欢迎留言讨论《" + s.title + "》"));
                s.comments.add(new Comment(server.nextId(), kol, "更多好游戏，敬请期待"));
            }
        }
        return kol;
    }

    private Subject find(String id) throws Failure {
        kol();
        Subject s = id == null || !id.matches("\\d+") ? null : subjects.get(Long.parseLong(id));
        if (s == null) {
            throw new Failure(404, "专题不存在");
        }
        return s;
    }

    private ProfileEndpoints.Album album(Subject s, User user) {
        return album(s, server.profile.of(user));
    }

    private static ProfileEndpoints.Album album(Subject s, ProfileEndpoints.Profile profile) {
        for (ProfileEndpoints.Album a : profile.albums) {
            if (a.id == s.id) {
                return a;
            }
        }
        return null;
    }

    /** The subject as a tile shows it (GameSubject). */
    private JsonObject card(Subject s) {
        JsonObject o = new JsonObject();
        o.addProperty("issue_id", s.id);
        o.addProperty("title", s.title);
        o.addProperty("content", "<p>" + s.title + "：小编为你挑选的好游戏。</p>");
        o.addProperty("pic", server.url() + "img/issue_" + s.id + ".png");
        o.addProperty("share", "分享《" + s.title + "》");
        o.addProperty("function_id", s.function);
        o.addProperty("theme_id", s.theme);
        if (s.theme != 0) {
            o.add("issue_title", format(s.title, 48));
            o.add("issue_property", format("专题", 36));
            o.add("issue_description", format("共" + s.games.length + "款游戏", 36));
            o.addProperty("background_color", "#000000");
            o.addProperty("background_transparence", 40);
        }
        if (s.theme == 100 && s.games.length > 0) {
            o.add("game_info", game(s.games[0]));
        }
        return o;
    }

    private static JsonObject format(String text, int size) {
        JsonObject f = new JsonObject();
        f.addProperty("text", text);
        f.addProperty("size", size);
        f.addProperty("weight", 1);
        f.addProperty("color", "#FFFFFF");
        f.addProperty("margin_left", 30);
        f.addProperty("margin_top", 15);
        return f;
    }

    /** A game of a subject (IssueGame), as the profile's game table names it. */
    private JsonObject game(int id) {
        ProfileEndpoints.Game g = server.profile.games.get(id);
        JsonObject o = new JsonObject();
        o.addProperty("gameid", String.valueOf(id));
        o.addProperty("name", g.name);
        o.addProperty("gamename", g.name);
        o.addProperty("publicity", g.publicity);
        o.addProperty("icon", server.url() + "img/game_" + id + ".png");
        o.addProperty("androidurl", server.url() + "files/game_" + id + ".apk");
        o.addProperty("packagename", "com.example.game" + id);
        o.addProperty("star_cnt", g.stars);
        o.addProperty("distype", "2");
        o.addProperty("rebate", "0.1");
        o.addProperty("giftcnt", "1");
        o.addProperty("newscnt", "0");
        return o;
    }

    private JsonObject reward(User user, String key) throws Failure {
        if (!rewarded.add(key)) {
            return null;
        }
        server.move(null, user, CoreEndpoints.REWARD_SYMBOL, REWARD, key.substring(0, key.indexOf('/')));
        JsonObject reward = new JsonObject();
        reward.addProperty("amount", REWARD);
        reward.addProperty("symbol", CoreEndpoints.REWARD_SYMBOL);
        return reward;
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}

/*
 * Server stand-in, discover area: articles ("article/list": type 1 the news of a category (CoreEndpoints'
 * newsCategories), type 2 the articles users publish; "article/detail" of an article, or of a circle post (type 2);
 * "article/publish"), comments on articles and posts ("comment/list", "comment/add", "comment/like"), following
 * users ("follow", with a reward on a first follow) and picture uploads ("upload": multipart "portrait[]" files,
 * answered with their ids (type 2) or URLs, and served back under "upload/<id>").
 * The creators (KOLs) are users of the server, seeded on the first request with the articles.
 */
package com.lanvinix.wallet.server;

import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.Reply;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindEndpoints {
    public static final int PAGE_SIZE = 10;
    /** What a user earns on first following someone. */
    public static final BigDecimal FOLLOW_REWARD = BigDecimal.ONE;

    public static class Article {
        public final int id;
        /** Its news category, or 0 for an article a user published. */
        public final int category;
        public final User author;
        public final String title;
        public final String content;
        public final List<String> pics;
        public final long time = System.currentTimeMillis();

        Article(int id, int category, User author, String title, String content, List<String> pics) {
            this.id = id;
            this.category = category;
            this.author = author;
            this.title = title;
            this.content = content;
            this.pics = pics;
        }
    }

    public static class Comment {
        public final int id;
        /** 1 on an article, 2 on a circle post. */
        public final int type;
        public final int target;
        public final User user;
        public final String text;
        public final String pic;
        public final long time = System.currentTimeMillis();
        public final Set<Long> likes = new HashSet<>();

        Comment(int id, int type, int target, User user, String text, String pic) {
            this.id = id;
            this.type = type;
            this.target = target;
            this.user = user;
            this.text = text;
            this.pic = pic;
        }
    }

    public final List<Article> articles = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    /** The users each user follows (by id). */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** "user:followed" pairs already rewarded. */
    private final Set<String> rewarded = new HashSet<>();
    /** Uploaded pictures by id. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** The creators seeded on the first request. */
    public final List<User> kols = new ArrayList<>();
    private final StandInServer server;

    FindEndpoints(final StandInServer server) {
        this.server = server;
        server.api("article/list", call -> {
            User viewer = viewer(call);
            int category = call.integer("type", 1) == 2 ? 0 : call.integer("category_id", 0);
            List<Object> list = new ArrayList<>();
            for (Article a : page(newest(articlesOf(category)), call)) {
                list.add(json("news_id", a.id, "itemType", a.pics.isEmpty() ? 1 : a.pics.size() < 3 ? 4 : 2,
                        "title", a.title, "description", a.content, "date", date(a.time),
                        "comment", commentsOf(1, a.id).size(), "kol", kol(a.author, viewer), "pics", a.pics));
            }
            return list;
        });
        server.api("article/detail", call -> {
            User viewer = viewer(call);
            if (call.integer("type", 1) == 2) {
                return server.circle.detail(server.circle.post(call.integer("id", 0)), viewer);
            }
            Article a = article(call.integer("id", 0));
            return json("id", a.id, "title", a.title, "content", a.content, "date", date(a.time),
                    "comment", commentsOf(1, a.id).size(), "kol", kol(a.author, viewer), "pics", a.pics);
        });
        server.api("article/publish", call -> {
            User user = call.user();
            String title = call.str("title");
            String content = call.str("content");
            if (title == null || title.trim().isEmpty()) {
                throw new Failure(400, "请填写标题");
            }
            if (content == null || content.length() < 20) {
                throw new Failure(400, "内容不少于20字");
            }
            String cover = call.str("cover");
            Article a = addArticle(0, user, title, content, cover == null || cover.isEmpty() ? new ArrayList<String>() : Arrays.asList(cover.split(",")));
            call.msg = "发布成功";
            return String.valueOf(a.id);
        });

        server.api("comment/list", call -> {
            User viewer = viewer(call);
            List<Object> list = new ArrayList<>();
            for (Comment c : page(newest(commentsOf(call.integer("type", 1), call.integer("id", 0))), call)) {
                list.add(comment(c, viewer));
            }
            return list;
        });
        server.api("comment/add", call -> {
            User user = call.user();
            int type = call.integer("type", 1);
            int target = call.integer("id", 0);
            if (type == 2) {
                server.circle.post(target);
            } else {
                article(target);
            }
            String text = call.str("content");
            if (text == null || text.trim().isEmpty()) {
                throw new Failure(400, "请输入评论内容");
            }
            Comment c = new Comment((int) server.nextId(), type, target, user, text, call.str("pic"));
            comments.add(c);
            call.msg = "评论成功";
            return comment(c, user);
        });
        server.api("comment/like", call -> {
            User user = call.user();
            for (Comment c : comments) {
                if (c.id == call.integer("id", 0)) {
                    if (!c.likes.remove(user.id)) {
                        c.likes.add(user.id);
                    }
                    return comment(c, user);
                }
            }
            throw new Failure(404, "评论不存在");
        });

        server.api("follow", call -> {
            User user = call.user();
            User who = server.users.get((long) call.integer("follow_who", 0));
            if (who == null) {
                throw new Failure(404, "用户不存在");
            }
            if (who == user) {
                throw new Failure(400, "不能关注自己");
            }
            Set<Long> followed = followsOf(user);
            if (call.integer("type", 1) != 1) {
                followed.remove(who.id);
                return null;
            }
            followed.add(who.id);
            if (!rewarded.add(user.id + ":" + who.id)) {
                return null;
            }
            server.move(null, user, "TT", FOLLOW_REWARD, "follow");
            return json("amount", FOLLOW_REWARD, "symbol", "TT");
        });

        server.plain("api/upload", form -> {
            StandInServer.Session session = server.sessions.get(form.fields.get("user_token"));
            if (session == null || session.user == null) {
                return Reply.json(StandInServer.SESSION_EXPIRED, "请先登录", null);
            }
            if (form.files.isEmpty()) {
                return Reply.json(400, "请选择图片", null);
            }
            List<String> answer = new ArrayList<>();
            for (byte[] file : form.files.values()) {
                String id = String.valueOf(server.nextId());
                uploads.put(id, file);
                answer.add("2".equals(form.fields.get("type")) ? id : pictureUrl(id));
            }
            return Reply.json(200, "", answer);
        });
        server.plain("upload/", form -> {
            byte[] picture = uploads.get(form.path.substring(form.path.lastIndexOf('/') + 1));
            return picture == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/*", picture);
        });
    }

    /** Seeds, once, the creators and their articles, and (CircleEndpoints) the circles and their posts. */
    public synchronized void seed() {
        if (!kols.isEmpty()) {
            return;
        }
        String[][] seeds = {{"13900000001", "游戏达人", "每天分享好玩的游戏"}, {"13900000002", "攻略君", "专注攻略十年"}};
        for (String[] s : seeds) {
            User kol = server.user(s[0]);
            kol.nickname = s[1];
            kol.signature = s[2];
            kols.add(kol);
        }
        String img = server.url() + "img/article_";
        addArticle(1, kols.get(0), "新版本今日上线", "新版本带来了全新的地图和角色，快来体验吧。", new ArrayList<String>());
        addArticle(1, kols.get(1), "春季赛事精彩回顾", "春季赛落下帷幕，冠军队伍的打法值得学习。", Arrays.asList(img + "1.png", img + "2.png", img + "3.png"));
        addArticle(2, kols.get(1), "新手入门攻略", "从零开始，带你了解游戏的基本玩法和技巧。", Arrays.asList(img + "4.png"));
        addArticle(3, kols.get(0), "本周游戏行业资讯", "本周有多款新游戏开启测试，一起来看看。", new ArrayList<String>());
        addArticle(0, kols.get(0), "我的游戏心得", "玩了这么多年游戏，总结出几点心得和大家分享。", new ArrayList<String>());
        server.circle.seed();
    }

    private Article addArticle(int category, User author, String title, String content, List<String> pics) {
        Article a = new Article((int) server.nextId(), category, author, title, content, pics);
        articles.add(a);
        return a;
    }

    /** The caller's user (null before a log-in), once the seed is in. */
    User viewer(StandInServer.Call call) throws Failure {
        seed();
        return call.session().user;
    }

    public Article article(int id) throws Failure {
        for (Article a : articles) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Failure(404, "文章不存在");
    }

    public List<Article> articlesOf(int category) {
        List<Article> list = new ArrayList<>();
        for (Article a : articles) {
            if (a.category == category) {
                list.add(a);
            }
        }
        return list;
    }

    public List<Comment> commentsOf(int type, int target) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.type == type && c.target == target) {
                list.add(c);
            }
        }
        return list;
    }

    public Set<Long> followsOf(User user) {
        Set<Long> set = follows.get(user.id);
        if (set == null) {
            set = new HashSet<>();
            follows.put(user.id, set);
        }
        return set;
    }

    String pictureUrl(String id) {
        return server.url() + "upload/" + id;
    }

    /** A user as an author: id, name, avatar, grade picture, and whether the viewer follows them. */
    Map<String, Object> kol(User user, User viewer) {
        return json("id", user.id, "nickname", user.nickname, "cover_pic", user.avatar,
                "level_pic", server.url() + "img/grade_0.png", "isfollow", viewer != null && followsOf(viewer).contains(user.id) ? 1 : 0);
    }

    private Map<String, Object> comment(Comment c, User viewer) {
        List<Object> blocks = new ArrayList<>();
        blocks.add(json("displayType", "text", "editorialCopy", c.text));
        if (c.pic != null) {
            blocks.add(json("displayType", "image", "artwork", json("url", c.pic)));
        }
        return json("id", c.id, "create_time", date(c.time), "parse", c.likes.size(),
                "is_support", viewer != null && c.likes.contains(viewer.id) ? 1 : 0, "content_new", blocks,
                "user", json("uid", c.user.id, "nickname", c.user.nickname, "avatar128", c.user.avatar,
                        "level_pic", server.url() + "img/grade_0.png"));
    }

    static <T> List<T> newest(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        java.util.Collections.reverse(copy);
        return copy;
    }

    /** Page "page" (from 1) of the list. */
    static <T> List<T> page(List<T> list, StandInServer.Call call) {
        int from = (Math.max(1, call.integer("page", 1)) - 1) * PAGE_SIZE;
        return StandInServer.slice(list, from, PAGE_SIZE);
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

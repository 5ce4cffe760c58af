/*
 * Server stand-in, circles area: circles listed, created, shown, joined and left ("circle/list", "circle/create",
 * "circle/detail", "circle/join"), their posts listed (group_id 0: of every circle), written, edited and deleted (with
 * their comments) by their author ("circle/posts", "circle/create_post", "circle/edit_post", "circle/delete_post"; a post's pictures
 * are the attachment ids of uploads, see FindEndpoints), and a creator's page and games ("circle/kol_info",
 * "circle/kol_games"). A few circles and posts are seeded on the first request.
 */
package com.lanvinix.wallet.server;

import com.lanvinix.wallet.server.StandInServer.Call;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lanvinix.wallet.server.FindEndpoints.json;

public class CircleEndpoints {

    public static class Circle {
        public final int id;
        public final String name;
        public final String description;
        public final String header;
        public final String background;
        public final Set<Long> members = new HashSet<>();

        Circle(int id, String name, String description, String header, String background) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.header = header;
            this.background = background;
        }
    }

    public static class Post {
        public final int id;
        public final int circle;
        public final User author;
        public final long time = System.currentTimeMillis();
        /** 6 for a video, else set by the pictures. */
        public int template;
        public String title;
        public String content;
        /** Attachment id to picture URL. */
        public final Map<String, String> pics = new LinkedHashMap<>();

        public Post(int id, int circle, User author) {
            this.id = id;
            this.circle = circle;
            this.author = author;
        }
    }

    public final List<Circle> circles = new ArrayList<>();
    public final List<Post> posts = new ArrayList<>();
    /** Each creator's games: name, publicity, stars. */
    public final Map<Long, List<String[]>> kolGames = new LinkedHashMap<>();
    private final StandInServer server;

    CircleEndpoints(final StandInServer server) {
        this.server = server;

        server.api("circle/list", call -> {
            User viewer = viewer(call);
            List<Object> list = new ArrayList<>();
            for (Circle c : FindEndpoints.page(circles, call)) {
                list.add(circle(c, viewer));
            }
            return list;
        });
        server.api("circle/create", call -> {
            User user = viewer(call);
            String name = call.str("name");
            if (user == null) {
                throw new Failure(StandInServer.SESSION_EXPIRED, "请先登录");
            }
            if (name == null || name.trim().isEmpty()) {
                throw new Failure(400, "请输入圈子名称");
            }
            for (Circle c : circles) {
                if (c.name.equals(name.trim())) {
                    throw new Failure(400, "圈子已存在");
                }
            }
            Circle c = addCircle(name.trim(), call.str("description"), call.str("header"), call.str("background"));
            c.members.add(user.id);
            call.msg = "创建成功";
            return circle(c, user);
        });
        server.api("circle/detail", call -> circle(circle(call.integer("group_id", 0)), viewer(call)));
        server.api("circle/join", call -> {
            viewer(call);
            User user = call.user();
            Circle c = circle(call.integer("group_id", 0));
            if (call.integer("type", 1) == 1) {
                c.members.add(user.id);
            } else {
                c.members.remove(user.id);
            }
            return circle(c, user);
        });

        server.api("circle/posts", call -> {
            User viewer = viewer(call);
            int group = call.integer("group_id", 0);
            List<Object> list = new ArrayList<>();
            for (Post p : FindEndpoints.page(FindEndpoints.newest(postsOf(group)), call)) {
                list.add(post(p, viewer));
            }
            return list;
        });
        server.api("circle/create_post", call -> {
            viewer(call);
            User user = call.user();
            Post p = new Post((int) server.nextId(), circle(call.integer("group_id", 0)).id, user);
            write(p, call);
            posts.add(p);
            call.msg = "发布成功";
            return post(p, user);
        });
        server.api("circle/edit_post", call -> {
            viewer(call);
            Post p = own(call);
            write(p, call);
            call.msg = "编辑成功";
            return post(p, p.author);
        });
        server.api("circle/delete_post", call -> {
            viewer(call);
            Post p = own(call);
            posts.remove(p);
            server.find.comments.removeAll(server.find.commentsOf(2, p.id));
            return null;
        });

        server.api("circle/kol_info", call -> {
            User viewer = viewer(call);
            User kol = server.users.get((long) call.integer("kol_id", 0));
            if (kol == null) {
                throw new Failure(404, "用户不存在");
            }
            int fans = 0;
            for (Set<Long> followed : server.find.follows.values()) {
                fans += followed.contains(kol.id) ? 1 : 0;
            }
            Map<String, Object> answer = server.find.kol(kol, viewer);
            answer.put("signature", kol.signature);
            answer.put("background", server.url() + "img/kol_bg_" + kol.id + ".png");
            answer.put("follow_num", server.find.followsOf(kol).size());
            answer.put("fans_num", fans);
            return answer;
        });
        server.api("circle/kol_games", call -> {
            viewer(call);
            List<String[]> games = kolGames.get((long) call.integer("kol_id", 0));
            List<Object> list = new ArrayList<>();
            for (String[] g : FindEndpoints.page(games == null ? new ArrayList<String[]>() : games, call)) {
                list.add(json("game_id", Integer.parseInt(g[0]), "game_name", g[1], "publicity", g[2],
                        "star_cnt", Integer.parseInt(g[3]), "game_icon", server.url() + "img/game_" + g[0] + ".png"));
            }
            return list;
        });
    }

    /** The caller's user (null before a log-in), once the seed is in. */
    private User viewer(Call call) throws Failure {
        return server.find.viewer(call);
    }

    void seed() {
        List<User> kols = server.find.kols;
        String img = server.url() + "img/";
        Circle king = addCircle("王者圈", "王者玩家的聚集地", img + "circle_1.png", img + "circle_bg_1.png");
        Circle chicken = addCircle("吃鸡圈", "大吉大利，今晚吃鸡", img + "circle_2.png", img + "circle_bg_2.png");
        king.members.add(kols.get(0).id);
        chicken.members.add(kols.get(1).id);
        seedPost(king, kols.get(0), 0, "今晚五排有人吗", "来几个会玩的朋友，一起上分。");
        seedPost(king, kols.get(1), 3, "我的英雄皮肤合集", "收集了这么多年的皮肤，晒一晒。");
        seedPost(king, kols.get(0), -1, "五杀集锦", "昨晚的五杀视频，大家看看操作。");
        seedPost(chicken, kols.get(1), 1, "跳伞落点推荐", "新地图的几个好落点，资源多人少。");
        List<String[]> games = new ArrayList<>();
        games.add(new String[]{"101", "王者荣耀", "5v5英雄公平对战", "5"});
        games.add(new String[]{"102", "和平精英", "大吉大利，今晚吃鸡", "4"});
        games.add(new String[]{"103", "开心消消乐", "轻松休闲消除", "3"});
        kolGames.put(kols.get(0).id, games);
    }

    /** A seeded post with that many pictures (-1: a video, template 6, under one picture). */
    private void seedPost(Circle c, User author, int pictures, String title, String content) {
        Post p = new Post((int) server.nextId(), c.id, author);
        p.title = title;
        p.content = content;
        for (int i = 0; i < (pictures < 0 ? 1 : pictures); i++) {
            String id = String.valueOf(server.nextId());
            p.pics.put(id, server.url() + "img/post_" + id + ".png");
        }
        p.template = pictures < 0 ? 6 : template(p.pics.size());
        posts.add(p);
    }

    private Circle addCircle(String name, String description, String header, String background) {
        Circle c = new Circle((int) server.nextId(), name, description, header, background);
        circles.add(c);
        return c;
    }

    public Circle circle(int id) throws Failure {
        for (Circle c : circles) {
            if (c.id == id) {
                return c;
            }
        }
        throw new Failure(404, "圈子不存在");
    }

    public Post post(int id) throws Failure {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        throw new Failure(404, "帖子不存在");
    }

    public List<Post> postsOf(int circle) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts) {
            if (circle == 0 || p.circle == circle) {
                list.add(p);
            }
        }
        return list;
    }

    /** The post of the request's id, if the caller wrote it. */
    private Post own(Call call) throws Failure {
        Post p = post(call.integer("id", 0));
        if (p.author != call.user()) {
            throw new Failure(400, "只能修改自己的帖子");
        }
        return p;
    }

    /** Title, text (at least 10 characters) and pictures (attachment ids "7,9,") of a post, from the request. */
    private void write(Post p, Call call) throws Failure {
        String title = call.str("title");
        String content = call.str("content");
        if (title == null || title.isEmpty()) {
            throw new Failure(400, "请填写标题");
        }
        if (content == null || content.length() < 10) {
            throw new Failure(400, "内容不少于10字");
        }
        Map<String, String> pics = new LinkedHashMap<>();
        for (String id : (call.str("attach_id") == null ? "" : call.str("attach_id")).split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            String url = p.pics.containsKey(id) ? p.pics.get(id) : server.find.uploads.containsKey(id) ? server.find.pictureUrl(id) : null;
            if (url == null) {
                throw new Failure(400, "图片不存在");
            }
            pics.put(id, url);
        }
        p.title = title;
        p.content = content;
        p.pics.clear();
        p.pics.putAll(pics);
        p.template = template(pics.size());
    }

    /** Text (1), one picture (4), two (3), three or more (2). */
    private static int template(int pictures) {
        return pictures == 0 ? 1 : pictures == 1 ? 4 : pictures == 2 ? 3 : 2;
    }

    private Map<String, Object> circle(Circle c, User viewer) {
        return json("id", c.id, "name", c.name, "description", c.description, "header", c.header,
                "background", c.background, "member_count", c.members.size(), "post_count", postsOf(c.id).size(),
                "is_join", viewer != null && c.members.contains(viewer.id) ? 1 : 0);
    }

    private Map<String, Object> post(Post p, User viewer) {
        List<Object> pics = new ArrayList<>();
        for (Map.Entry<String, String> pic : p.pics.entrySet()) {
            pics.add(json("id", pic.getKey(), "url", pic.getValue()));
        }
        int own = p.author == viewer ? 1 : 0;
        return json("post_id", p.id, "group_id", p.circle, "template_id", p.template, "title", p.title,
                "content", p.content, "date", FindEndpoints.date(p.time),
                "comment", String.valueOf(server.find.commentsOf(2, p.id).size()), "is_edit", own, "is_delete", own,
                "kol", server.find.kol(p.author, viewer), "pics", pics);
    }

    /** A post in full (article/detail type 2): with its circle, and whether the viewer joined it. */
    Map<String, Object> detail(Post p, User viewer) throws Failure {
        Circle c = circle(p.circle);
        return json("id", p.id, "title", p.title, "content", p.content, "date", FindEndpoints.date(p.time),
                "comment", server.find.commentsOf(2, p.id).size(), "kol", server.find.kol(p.author, viewer),
                "pics", new ArrayList<>(p.pics.values()), "group_id", c.id, "group_name", c.name,
                "is_join", viewer != null && c.members.contains(viewer.id) ? 1 : 0);
    }
}

/*
 * Server stand-in, game store area. Signed: the ranking ("game/new_list": type 1 = free games, category = a type id,
 * cp_id = a publisher; 10 a page from 1, by downloads), its categories ("game/classification") and publishers
 * ("game/factory_list"), claiming a gift pack's code ("game/gift": one code a user, never handed out twice; refused
 * when claimed before or none are left) and showing the user's code again ("game/activation_code").
 * GameApi's plain requests: the store list ("game/list": category 1 单机 / 2 网游, or type; ranked by place), the types
 * ("game/classify_list"), a game's detail ("game/detail": screenshots and ratings), the gift packs ("game/gift_list")
 * and the user's claimed packs ("game/my_gift_list"). Lists answer 404 when empty. A game's download is the core's
 * "files/" file.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.Form;
import com.lanvinix.wallet.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameshopEndpoints {
    public static final String[] TYPES = {"角色", "格斗", "休闲", "竞速", "策略", "射击"};
    public static final String[] PUBLISHERS = {"星辰游戏", "快乐工作室", "雷霆互娱"};

    /** A game as the app reads it; the transient fields are the store's own. */
    public static class Game {
        String gameid;
        String gamename;
        String icon;
        String oneword;
        String desc;
        String type;
        String size = "4096";
        String downcnt;
        String androidurl;
        String packagename;
        int is_mine;
        int star_cnt;
        String rank;
        String distype = "0";
        String rebate = "0";
        String discount = "0";
        String giftcnt = "0";
        String newscnt = "0";
        String version = "1.0.0";
        String language = "中文";
        float score;
        List<JsonObject> comment_star = new ArrayList<>();
        int collect_count;
        List<String> images = new ArrayList<>();
        /** 1 单机, 2 网游 (GameApi's category); the publisher's id; whether the ranking's 免费 page lists it. */
        transient int kind;
        transient int cp;
        transient boolean free = true;

        /** Its pictures and download file, under the running server's url. */
        void link(StandInServer server) {
            icon = server.url() + "img/game_" + gameid + ".png";
            androidurl = server.url() + "files/game_" + gameid + ".apk";
            images.clear();
            for (int i = 1; i <= 3; i++) {
                images.add(server.url() + "img/shot_" + gameid + "_" + i + ".png");
            }
        }
    }

    public static class Gift {
        String giftid;
        String giftname;
        String content;
        int remain;
        long starttime = System.currentTimeMillis();
        long enttime = starttime + 30L * 24 * 3600 * 1000;
        String gameid;
        String icon;
        /** Codes not handed out yet, and each user's code. */
        transient List<String> codes = new ArrayList<>();
        transient Map<Long, String> claimed = new LinkedHashMap<>();
    }

    public final List<Game> games = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();

    GameshopEndpoints(final StandInServer server) {
        Game strategy = game("10001", "星际策略", "5", 2, 1, 125000, new int[]{1, 0, 2, 3, 6});
        strategy.distype = "2";
        strategy.rebate = "0.3";
        game("10002", "开心消除", "3", 1, 2, 98000, new int[]{0, 1, 1, 4, 9});
        game("10003", "极速赛车", "4", 1, 2, 56000, new int[]{});
        Game sword = game("10004", "剑侠传奇", "1,2", 2, 1, 43000, new int[]{2, 2, 3, 2, 1});
        sword.is_mine = 2;
        sword.distype = "1";
        sword.discount = "0.8";
        game("10005", "枪火突击", "6", 2, 3, 12000, new int[]{0, 0, 1, 1, 0}).free = false;
        gift(strategy, "新手礼包", "金币x1000，体力x50", 3);
        gift(strategy, "VIP礼包", "VIP体验卡x1", 1);
        gift(sword, "开服礼包", "元宝x200", 2);

        server.api("game/new_list", call -> {
            link(server);
            int type = call.integer("type", 0);
            int category = call.integer("category", 0);
            int cp = call.integer("cp_id", 0);
            List<Game> list = new ArrayList<>();
            for (Game g : games) {
                if ((type != 1 || g.free) && (category == 0 || hasType(g, category)) && (cp == 0 || g.cp == cp)) {
                    list.add(g);
                }
            }
            list.sort((a, b) -> Integer.parseInt(b.downcnt) - Integer.parseInt(a.downcnt));
            return page(ranked(list), call.integer("page", 1), 10);
        });
        server.api("game/classification", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < TYPES.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", i + 1);
                c.addProperty("name", TYPES[i]);
                c.addProperty("image", server.url() + "img/type_" + (i + 1) + ".png");
                list.add(c);
            }
            return list;
        });
        server.api("game/factory_list", call -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < PUBLISHERS.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", i + 1);
                c.addProperty("name", PUBLISHERS[i]);
                c.addProperty("background", server.url() + "img/factory_" + (i + 1) + ".png");
                list.add(c);
            }
            return list;
        });
        server.api("game/gift", call -> {
            StandInServer.User user = call.user();
            Gift gift = giftOf(call.str("giftid"));
            if (gift.claimed.containsKey(user.id)) {
                throw new Failure(400, "您已领取过该礼包");
            }
            if (gift.codes.isEmpty()) {
                throw new Failure(400, "礼包已领完");
            }
            gift.claimed.put(user.id, gift.codes.remove(0));
            gift.remain = gift.codes.size();
            return code(gift.claimed.get(user.id));
        });
        server.api("game/activation_code", call -> {
            String code = giftOf(call.str("giftid")).claimed.get(call.user().id);
            if (code == null) {
                throw new Failure(400, "您还没有领取该礼包");
            }
            return code(code);
        });

        server.plain("game/list", form -> {
            link(server);
            List<Game> list = new ArrayList<>();
            int kind = number(form, "category", 0);
            int type = number(form, "type", 0);
            for (Game g : games) {
                if ((kind == 0 || g.kind == kind) && (type == 0 || hasType(g, type))) {
                    list.add(g);
                }
            }
            return paged(form, "game_list", ranked(list));
        });
        server.plain("game/classify_list", form -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < TYPES.length; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("typeid", i + 1);
                c.addProperty("typename", TYPES[i]);
                list.add(c);
            }
            return Reply.json(200, "", list);
        });
        server.plain("game/detail", form -> {
            link(server);
            for (Game g : games) {
                if (g.gameid.equals(form.fields.get("gameid"))) {
                    return Reply.json(200, "", g);
                }
            }
            return Reply.json(404, "游戏不存在", null);
        });
        server.plain("game/gift_list", form -> {
            link(server);
            return paged(form, "gift_list", gifts);
        });
        server.plain("game/my_gift_list", form -> {
            link(server);
            StandInServer.Session session = server.sessions.get(form.fields.get("user_token"));
            if (session == null || session.user == null) {
                return Reply.json(StandInServer.SESSION_EXPIRED, "请先登录", null);
            }
            List<Gift> mine = new ArrayList<>();
            for (Gift g : gifts) {
                if (g.claimed.containsKey(session.user.id)) {
                    mine.add(g);
                }
            }
            return paged(form, "gift_list", mine);
        });
    }

    private Game game(String id, String name, String type, int kind, int cp, int downloads, int[] stars) {
        Game g = new Game();
        g.gameid = id;
        g.gamename = name;
        g.oneword = name + "，一起来玩";
        g.desc = name + "：精心打造的" + TYPES[Integer.parseInt(type.split(",")[0]) - 1] + "游戏。";
        g.type = type;
        g.kind = kind;
        g.cp = cp;
        g.downcnt = String.valueOf(downloads);
        g.packagename = "com.example.game" + id;
        int count = 0;
        int sum = 0;
        for (int i = 0; i < stars.length; i++) {
            JsonObject star = new JsonObject();
            star.addProperty("count", stars[i]);
            g.comment_star.add(star);
            count += stars[i];
            sum += stars[i] * (i + 1);
        }
        g.score = count == 0 ? 0 : Math.round(sum * 10f / count) / 10f;
        g.star_cnt = Math.round(g.score);
        games.add(g);
        return g;
    }

    private void gift(Game game, String name, String content, int codes) {
        Gift gift = new Gift();
        gift.giftid = String.valueOf(gifts.size() + 1);
        gift.giftname = name;
        gift.content = content;
        gift.gameid = game.gameid;
        for (int i = 1; i <= codes; i++) {
            gift.codes.add(String.format("GIFT%s%02d", gift.giftid, i));
        }
        gift.remain = codes;
        game.giftcnt = String.valueOf(Integer.parseInt(game.giftcnt) + 1);
        gifts.add(gift);
    }

    /** Pictures and files under the running server's url. */
    private void link(StandInServer server) {
        for (Game g : games) {
            g.link(server);
        }
        for (Gift g : gifts) {
            g.icon = server.url() + "img/game_" + g.gameid + ".png";
        }
    }

    private Gift giftOf(String id) throws Failure {
        for (Gift g : gifts) {
            if (g.giftid.equals(id)) {
                return g;
            }
        }
        throw new Failure(404, "礼包不存在");
    }

    private static boolean hasType(Game g, int type) {
        return Arrays.asList(g.type.split(",")).contains(String.valueOf(type));
    }

    private static JsonObject code(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("giftcode", code);
        return o;
    }

    private static int number(Form form, String name, int otherwise) {
        String s = form.fields.get(name);
        return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s);
    }

    /** One page (from 1) of a signed list. */
    private static <T> List<T> page(List<T> list, int page, int size) {
        return StandInServer.slice(list, (page - 1) * size, size);
    }

    /** GameApi's page (page from 1, offset = page size): {name: the page, count: all}, or 404 when empty. */
    /** Each game of the list ranked by its place in it (from 1). */
    private static List<Game> ranked(List<Game> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).rank = String.valueOf(i + 1);
        }
        return list;
    }

    private static <T> Reply paged(Form form, String name, List<T> list) {
        List<T> page = page(list, number(form, "page", 1), number(form, "offset", 20));
        if (page.isEmpty()) {
            return Reply.json(404, "暂无数据", null);
        }
        JsonObject data = new JsonObject();
        data.add(name, StandInServer.gson.toJsonTree(page));
        data.addProperty("count", list.size());
        return Reply.json(200, "", data);
    }
}

/*
 * Server stand-in, game-account trading area. State: the trading centre's games (an Android id adid and an iOS id
 * iosid each; hot and new ones), its banners, each game's servers, the players' game accounts (a sub-account with
 * one role, owned by a mobile number) and the listings (trades) of them.
 * Endpoints (signed, "api/trade/..."): banner, game_list (hot = 2 / remd = 2, paged), account_list (a game's
 * listings on sale, by platform, server and sort), server_list, role_list, my_game_list, my_account_list (the
 * user's accounts in a game; offset 0: all), publish and edit (to review: status 1), purchase (the price in MGCT
 * moves from buyer to seller and the account to the buyer; an SMS code sent with it must be the one last sent to
 * the buyer; nobody buys their own listing), history (the seller's listings by status), update_price, off_shelf,
 * on_shelf, withdraw. Statuses as the app's trade_status: 1 in review, 2 on sale, 3 off the shelf, 5 sold,
 * 6 refused.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GametradeEndpoints {
    public static final String SYMBOL = "MGCT";
    /** Platforms as the app reads an account's classify: "3" Android, anything else iOS. */
    public static final String ANDROID = "3";
    public static final String IOS = "4";
    private static final long DAY = 24L * 3600 * 1000;

    public static class Game {
        public final String adid;
        public final String iosid;
        public final String name;
        public final boolean hot;
        public final boolean remd;
        /** Server code -> name. */
        public final Map<String, String> servers = new LinkedHashMap<>();

        Game(String adid, String iosid, String name, boolean hot, boolean remd) {
            this.adid = adid;
            this.iosid = iosid;
            this.name = name;
            this.hot = hot;
            this.remd = remd;
        }

        boolean is(String gameid) {
            return gameid != null && !gameid.isEmpty() && (gameid.equals(adid) || gameid.equals(iosid));
        }
    }

    /** A sub-account (childMemId, nickname) with its role, in one game on one platform. */
    public static class Account {
        public final String childMemId;
        public final String nickname;
        public final String roleid;
        public final String role;
        public final int level;
        public final Game game;
        public final String classify;
        public final String server;
        public final boolean tradable;
        public String owner;
        public int logins = 120;
        public String online = "300小时";
        public String recharge = "648";

        Account(String owner, Game game, String classify, String server, String childMemId, String nickname,
                String roleid, String role, int level, boolean tradable) {
            this.owner = owner;
            this.game = game;
            this.classify = classify;
            this.server = server;
            this.childMemId = childMemId;
            this.nickname = nickname;
            this.roleid = roleid;
            this.role = role;
            this.level = level;
            this.tradable = tradable;
        }

        String gameid() {
            return ANDROID.equals(classify) ? game.adid : game.iosid;
        }
    }

    public static class Trade {
        public final String id;
        public final String seller;
        public final Account account;
        public String name;
        public String desc;
        public BigDecimal price;
        public String status;
        public long pushTime = System.currentTimeMillis();
        public long endTime = pushTime + 30 * DAY;
        public String buyer;

        Trade(String id, String seller, Account account, String name, String desc, BigDecimal price, String status) {
            this.id = id;
            this.seller = seller;
            this.account = account;
            this.name = name;
            this.desc = desc;
            this.price = price;
            this.status = status;
        }
    }

    public final List<Game> games = new ArrayList<>();
    /** Banner title -> the game it opens. */
    public final Map<String, Game> banners = new LinkedHashMap<>();
    public final List<Account> accounts = new ArrayList<>();
    /** Oldest first. */
    public final List<Trade> trades = new ArrayList<>();
    private int lastTradeId = 1000;

    GametradeEndpoints(final StandInServer server) {
        Game kings = game("101", "201", "王者征途", true, false, "一区 青龙", "二区 白虎");
        Game xian = game("102", "202", "仙侠奇缘", true, true, "仙界一服");
        Game sanguo = game("103", "", "三国霸业", false, true, "魏国", "蜀国");
        banners.put("王者征途 账号专场", kings);
        banners.put("仙侠奇缘 新服开启", xian);
        // another player's accounts, on sale
        String other = "13900000001";
        trade(other, account(other, kings, ANDROID, "一区 青龙", "5001", "剑心", "r5001", "剑客", 60, true),
                "60级剑客 全套神装", "满级剑客，带坐骑", "300", "2");
        trade(other, account(other, kings, IOS, "二区 白虎", "5002", "星河", "r5002", "法师", 45, true),
                "45级法师", "苹果区法师", "150", "2");
        trade(other, account(other, xian, ANDROID, "仙界一服", "5003", "青云", "r5003", "剑仙", 70, true),
                "70级剑仙", "仙侠老号", "80", "2");
        // the accounts of the start's user (the README's example logs in with this number)
        String user = "13800138000";
        account(user, kings, ANDROID, "一区 青龙", "6001", "小明", "r6001", "刺客", 30, true);
        account(user, kings, ANDROID, "二区 白虎", "6002", "小号", "r6002", "牧师", 8, false);
        trade(user, account(user, xian, ANDROID, "仙界一服", "6003", "道长", "r6003", "道士", 50, true),
                "50级道士", "仙侠道士号", "200", "2");
        trade(user, account(user, sanguo, ANDROID, "魏国", "6004", "孟德", "r6004", "将军", 40, true),
                "40级将军", "三国老将", "120", "3");
        Trade sold = trade(user, account(other, sanguo, ANDROID, "蜀国", "6005", "子龙", "r6005", "骑兵", 35, true),
                "35级骑兵", "已售出的号", "90", "5");
        sold.buyer = other;

        server.api("trade/banner", call -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Game> b : banners.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("pic", server.url() + "img/trade_banner_" + b.getValue().adid + ".png");
                o.addProperty("title", b.getKey());
                o.addProperty("name", b.getValue().name);
                o.addProperty("adid", b.getValue().adid);
                o.addProperty("iosid", b.getValue().iosid);
                list.add(o);
            }
            return list;
        });
        server.api("trade/game_list", call -> {
            List<Game> found = new ArrayList<>();
            for (Game g : games) {
                if ((call.integer("hot", 0) != 2 || g.hot) && (call.integer("remd", 0) != 2 || g.remd)) {
                    found.add(g);
                }
            }
            return gameList(server, page(found, call));
        });
        server.api("trade/server_list", call -> {
            JsonArray list = new JsonArray();
            Game g = findGame(call.str("gameid"));
            for (Map.Entry<String, String> s : g == null ? Collections.<String, String>emptyMap().entrySet() : g.servers.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("ser_code", s.getKey());
                o.addProperty("ser_name", s.getValue());
                list.add(o);
            }
            return list;
        });
        server.api("trade/account_list", call -> {
            Game g = findGame(call.str("gameid"));
            int type = call.integer("type", 0);
            List<Trade> found = new ArrayList<>();
            for (Trade t : trades) {
                if (t.account.game == g && "2".equals(t.status)
                        && (type == 0 || (type == 1) == ANDROID.equals(t.account.classify))
                        && (call.str("server") == null || call.str("server").equals(t.account.server))) {
                    found.add(t);
                }
            }
            if (call.integer("sort", 0) > 0) {
                final int newestFirst = call.integer("sort", 0) == 1 ? -1 : 1;
                Collections.sort(found, (x, y) -> newestFirst * Long.compare(x.pushTime, y.pushTime));
            }
            return tradeList(server, page(found, call));
        });
        server.api("trade/purchase", call -> {
            StandInServer.User buyer = call.user();
            Trade t = trade(call.str("id"));
            if (!"2".equals(t.status)) {
                throw new Failure(400, "该商品已下架或已售出");
            }
            if (t.seller.equals(buyer.mobile)) {
                throw new Failure(400, "不能购买自己出售的商品");
            }
            String code = call.str("smscode");
            if (code != null && !code.equals(server.core.smsCodes.get(buyer.mobile))) {
                throw new Failure(400, "验证码错误");
            }
            server.core.smsCodes.remove(buyer.mobile);
            server.move(buyer, server.user(t.seller), SYMBOL, t.price, "trade");
            t.account.owner = buyer.mobile;
            t.buyer = buyer.mobile;
            t.status = "5";
            t.endTime = System.currentTimeMillis();
            call.msg = "购买成功";
            return null;
        });

        server.api("trade/my_game_list", call -> {
            String me = call.user().mobile;
            List<Game> found = new ArrayList<>();
            for (Account a : accounts) {
                if (a.owner.equals(me) && !found.contains(a.game)) {
                    found.add(a.game);
                }
            }
            return gameList(server, page(found, call));
        });
        server.api("trade/my_account_list", call -> {
            String me = call.user().mobile;
            Game g = findGame(call.str("gameid"));
            List<Account> found = new ArrayList<>();
            for (Account a : accounts) {
                if (a.owner.equals(me) && a.game == g) {
                    found.add(a);
                }
            }
            JsonArray list = new JsonArray();
            for (Account a : page(found, call)) {
                Trade listed = listing(a);
                JsonObject o = new JsonObject();
                o.addProperty("id", a.childMemId);
                o.addProperty("childMemId", a.childMemId);
                o.addProperty("nickname", a.nickname);
                o.addProperty("roleid", a.roleid);
                o.addProperty("role", a.role);
                o.addProperty("level", a.level);
                o.addProperty("server", a.server);
                o.addProperty("classify", a.classify);
                o.addProperty("gameid", a.gameid());
                o.addProperty("name", a.game.name);
                o.addProperty("icon", icon(server, a.game));
                o.addProperty("is_transaction", a.tradable ? 1 : 0);
                o.addProperty("tradestatus", listed == null ? 0 : Integer.parseInt(listed.status));
                list.add(o);
            }
            return list;
        });
        server.api("trade/role_list", call -> {
            String me = call.user().mobile;
            JsonArray list = new JsonArray();
            for (Account a : accounts) {
                if (a.owner.equals(me) && a.childMemId.equals(call.str("child_id"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", a.roleid);
                    o.addProperty("role", a.role);
                    list.add(o);
                }
            }
            return list;
        });
        server.api("trade/publish", call -> {
            String me = call.user().mobile;
            Account account = null;
            for (Account a : accounts) {
                if (a.owner.equals(me) && a.childMemId.equals(call.str("childMemId")) && a.roleid.equals(call.str("roleid"))) {
                    account = a;
                }
            }
            if (account == null || account.game != findGame(call.str("gameid"))) {
                throw new Failure(400, "账号不存在");
            }
            if (!account.tradable) {
                throw new Failure(400, "该账号暂不能交易");
            }
            if (listing(account) != null) {
                throw new Failure(400, "该账号已发布");
            }
            Trade t = new Trade(String.valueOf(++lastTradeId), me, account, null, null, null, "1");
            edit(t, call);
            trades.add(t);
            call.msg = "发布成功，请等待审核";
            return null; // no data: the publish wizard reads it as a JSONObject, the edit screen as a String
        });
        server.api("trade/edit", call -> {
            Trade t = own(call);
            if ("5".equals(t.status)) {
                throw new Failure(400, "该商品已售出");
            }
            edit(t, call);
            t.status = "1";
            call.msg = "修改成功，请等待审核";
            return t.id;
        });
        server.api("trade/history", call -> {
            String me = call.user().mobile;
            int status = call.integer("status", 0);
            List<Trade> found = new ArrayList<>();
            for (Trade t : trades) {
                if (t.seller.equals(me) && (status == 0 || String.valueOf(status).equals(t.status))) {
                    found.add(0, t);
                }
            }
            return tradeList(server, page(found, call));
        });
        server.api("trade/update_price", call -> {
            Trade t = ownIn(call, "2");
            t.price = price(call);
            return null;
        });
        server.api("trade/off_shelf", call -> {
            ownIn(call, "2").status = "3";
            return null;
        });
        server.api("trade/on_shelf", call -> {
            ownIn(call, "3").status = "2";
            return null;
        });
        server.api("trade/withdraw", call -> {
            Trade t = own(call);
            if ("5".equals(t.status)) {
                throw new Failure(400, "该商品已售出");
            }
            trades.remove(t);
            return null;
        });
    }

    private Game game(String adid, String iosid, String name, boolean hot, boolean remd, String... servers) {
        Game g = new Game(adid, iosid, name, hot, remd);
        for (int i = 0; i < servers.length; i++) {
            g.servers.put("s" + (i + 1), servers[i]);
        }
        games.add(g);
        return g;
    }

    private Account account(String owner, Game game, String classify, String server, String childMemId,
                            String nickname, String roleid, String role, int level, boolean tradable) {
        Account a = new Account(owner, game, classify, server, childMemId, nickname, roleid, role, level, tradable);
        accounts.add(a);
        return a;
    }

    private Trade trade(String seller, Account account, String name, String desc, String price, String status) {
        Trade t = new Trade(String.valueOf(++lastTradeId), seller, account, name, desc, new BigDecimal(price), status);
        t.pushTime -= (10 - trades.size()) * DAY;
        t.endTime -= (10 - trades.size()) * DAY;
        trades.add(t);
        return t;
    }

    private Game findGame(String gameid) {
        for (Game g : games) {
            if (g.is(gameid)) {
                return g;
            }
        }
        return null;
    }

    private Trade trade(String id) throws Failure {
        for (Trade t : trades) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        throw new Failure(404, "商品不存在");
    }

    /** The request's trade (id), which must be the user's own. */
    private Trade own(StandInServer.Call call) throws Failure {
        Trade t = trade(call.str("id"));
        if (!t.seller.equals(call.user().mobile)) {
            throw new Failure(403, "不是您的商品");
        }
        return t;
    }

    private Trade ownIn(StandInServer.Call call, String status) throws Failure {
        Trade t = own(call);
        if (!status.equals(t.status)) {
            throw new Failure(400, "商品状态已改变，请刷新");
        }
        return t;
    }

    /** The account's listing that isn't sold (in review, on sale, off the shelf, refused), or null. */
    private Trade listing(Account a) {
        for (Trade t : trades) {
            if (t.account == a && t.seller.equals(a.owner) && !"5".equals(t.status)) {
                return t;
            }
        }
        return null;
    }

    private static BigDecimal price(StandInServer.Call call) throws Failure {
        BigDecimal price = new BigDecimal(call.str("price"));
        if (price.signum() <= 0) {
            throw new Failure(400, "请输入正确的价格");
        }
        return price;
    }

    /** Name, price and description from the request. */
    private static void edit(Trade t, StandInServer.Call call) throws Failure {
        String name = call.str("product_name");
        if (name == null || name.trim().isEmpty()) {
            throw new Failure(400, "请输入商品名称");
        }
        t.price = price(call);
        t.name = name;
        t.desc = call.str("desc");
        t.pushTime = System.currentTimeMillis();
        t.endTime = t.pushTime + 30 * DAY;
    }

    /** The request's page (page from 0, offset rows; offset 0: all). */
    private static <T> List<T> page(List<T> all, StandInServer.Call call) {
        int offset = call.integer("offset", 0);
        if (offset <= 0) {
            return all;
        }
        return StandInServer.slice(all, call.integer("page", 0) * offset, offset);
    }

    private static String icon(StandInServer server, Game g) {
        return server.url() + "img/trade_game_" + g.name.hashCode() + ".png";
    }

    private static JsonArray gameList(StandInServer server, List<Game> games) {
        JsonArray list = new JsonArray();
        for (Game g : games) {
            JsonObject o = new JsonObject();
            o.addProperty("gameid", g.adid.isEmpty() ? g.iosid : g.adid);
            o.addProperty("adid", g.adid);
            o.addProperty("iosid", g.iosid);
            o.addProperty("name", g.name);
            o.addProperty("desc", g.name + "账号交易");
            o.addProperty("icon", icon(server, g));
            o.addProperty("tran_pic", icon(server, g));
            list.add(o);
        }
        return list;
    }

    private static JsonArray tradeList(StandInServer server, List<Trade> trades) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JsonArray list = new JsonArray();
        for (Trade t : trades) {
            Account a = t.account;
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("product_name", t.name);
            o.addProperty("desc", t.desc);
            o.addProperty("price", t.price);
            o.addProperty("status", t.status);
            o.addProperty("type", 2);
            o.addProperty("mobile", t.seller);
            o.addProperty("push_time", format.format(new Date(t.pushTime)));
            o.addProperty("end_time", format.format(new Date(t.endTime)));
            o.addProperty("pic", icon(server, a.game));
            o.addProperty("game_name", a.game.name);
            o.addProperty("gameid", a.gameid());
            o.addProperty("classify", a.classify);
            o.addProperty("server", a.server);
            o.addProperty("childMemId", a.childMemId);
            o.addProperty("roleid", a.roleid);
            o.addProperty("role", a.role);
            o.addProperty("cnt", a.logins);
            o.addProperty("time", a.online);
            o.addProperty("recharge_amount", a.recharge);
            list.add(o);
        }
        return list;
    }
}

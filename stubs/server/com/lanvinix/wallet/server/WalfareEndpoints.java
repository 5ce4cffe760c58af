/*
 * Server stand-in, welfare area: the hub's cards ("walfare_list", paged), the prize lists ("lucky/list": type 1
 * the time-token grid, else the lucky wheel), a draw ("lucky/draw": picks a prize by weight and records it; the
 * wheel gives DAILY_DRAWS free draws a day, the grid costs TT_COST TT a draw), everyone's recent wins
 * ("lucky/records") and the user's own ("lucky/history"), the real-name check ("face_idcard_auth", marks the grade
 * face-checked with the portrait hash), cash withdrawal ("drawcash/info", "drawcash/bind_alipay",
 * "drawcash/withdraw": only for a user who passed the real-name check) and the face/OCR model files ("face/<name>",
 * stand-in models: modelPrefix + name, whose MD5 the app's ModelDownloader checks).
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.Reply;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class WalfareEndpoints {
    public static final int DAILY_DRAWS = 3;
    public static final int TT_COST = 10;
    public static final String CASH = "CNY";
    public static final String TT = "TT";
    public static final int[] AMOUNTS = {1, 5, 10, 20, 50, 100};
    /** The stand-in models' content begins with this (a test may change it to serve a model that fails its MD5). */
    public String modelPrefix = "stand-in model ";
    public static final List<String> MODELS = Arrays.asList("chi_sim.traineddata", "eng.traineddata",
            "dlib_face_recognition_resnet_model_v1.dat", "shape_predictor_5_face_landmarks.dat",
            "shape_predictor_68_face_landmarks.dat");

    public static class Card {
        public final int id;
        public final String title;
        public final String content;

        Card(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** A prize: what it pays (symbol and amount; none for a thing to claim, or for "thanks"), and its weight. */
    public static class Prize {
        public final int id;
        public final String name;
        public final String symbol;
        public final int amount;
        public final int weight;
        public final boolean nothing;

        Prize(int id, String name, String symbol, int amount, int weight, boolean nothing) {
            this.id = id;
            this.name = name;
            this.symbol = symbol;
            this.amount = amount;
            this.weight = weight;
            this.nothing = nothing;
        }
    }

    /** A win: status 1 a thing to claim, 2 paid into the balance. */
    public static class Win {
        public final User user;
        public final Prize prize;
        public final int status;
        public final long time;

        Win(User user, Prize prize, int status, long time) {
            this.user = user;
            this.prize = prize;
            this.status = status;
            this.time = time;
        }
    }

    public final List<Card> cards = new ArrayList<>();
    public final List<Prize> wheel = new ArrayList<>();
    public final List<Prize> grid = new ArrayList<>();
    /** Every win, oldest first. */
    public final List<Win> wins = new ArrayList<>();
    /** Each user's wheel draws: the day and how many that day. */
    public final Map<Long, String[]> wheelDraws = new HashMap<>();
    public final Map<Long, String> alipay = new HashMap<>();
    public Random random = new Random();

    WalfareEndpoints(final StandInServer server) {
        cards.add(new Card(1, "幸运大转盘", "每天免费抽 " + DAILY_DRAWS + " 次，现金、时间币拿不停"));
        cards.add(new Card(2, "现金提现", "实名认证后即可提现到支付宝或微信"));
        cards.add(new Card(3, "发红包", "玩游戏发红包，好友一起抢"));
        cards.add(new Card(4, "邀请好友", "邀请好友一起领福利"));
        cards.add(new Card(5, "时间币抽奖", "每次 " + TT_COST + "TT，iPhone 等你拿"));

        wheel.add(new Prize(1, "5元现金", CASH, 5, 10, false));
        wheel.add(new Prize(2, "谢谢参与", null, 0, 40, true));
        wheel.add(new Prize(3, "50TT", TT, 50, 20, false));
        wheel.add(new Prize(4, "1元现金", CASH, 1, 25, false));
        wheel.add(new Prize(5, "100TT", TT, 100, 4, false));
        wheel.add(new Prize(6, "iPhone", null, 0, 1, false));

        grid.add(new Prize(11, "谢谢参与", null, 0, 30, true));
        int[] tt = {5, 10, 20, 30, 50, 100};
        int[] weights = {20, 20, 12, 8, 6, 3};
        for (int i = 0; i < tt.length; i++) {
            grid.add(new Prize(12 + i, tt[i] + "TT", TT, tt[i], weights[i], false));
        }
        grid.add(new Prize(18, "iPhone", null, 0, 1, false));

        server.api("walfare_list", call -> {
            call.session();
            int offset = call.integer("offset", 10);
            int from = Math.max(0, call.integer("page", 1) - 1) * offset;
            List<JsonObject> page = new ArrayList<>();
            for (int i = from; i < Math.min(cards.size(), from + offset); i++) {
                Card c = cards.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("title", c.title);
                o.addProperty("content", c.content);
                o.addProperty("pic", server.url() + "img/walfare_" + c.id + ".png");
                page.add(o);
            }
            return page;
        });
        server.api("lucky/list", call -> {
            call.session();
            List<JsonObject> list = new ArrayList<>();
            for (Prize p : prizes(call)) {
                list.add(prize(server, p));
            }
            return list;
        });
        server.api("lucky/draw", call -> {
            User user = call.user();
            boolean ttGrid = call.integer("type", 0) == 1;
            if (ttGrid) {
                server.move(user, null, TT, BigDecimal.valueOf(TT_COST), "drawtt");
            } else {
                String today = day(System.currentTimeMillis());
                String[] drawn = wheelDraws.get(user.id);
                int count = drawn != null && drawn[0].equals(today) ? Integer.parseInt(drawn[1]) : 0;
                if (count >= DAILY_DRAWS) {
                    throw new Failure(400, "今日抽奖次数已用完");
                }
                wheelDraws.put(user.id, new String[]{today, String.valueOf(count + 1)});
            }
            Prize p = pick(prizes(call));
            int status = 3;
            if (!p.nothing) {
                status = p.symbol == null ? 1 : 2;
                if (p.symbol != null) {
                    server.move(null, user, p.symbol, BigDecimal.valueOf(p.amount), ttGrid ? "drawtt" : "lucky");
                }
                wins.add(new Win(user, p, status, System.currentTimeMillis()));
            }
            JsonObject answer = prize(server, p);
            answer.addProperty("lottery_id", p.id);
            answer.addProperty("lottery_name", p.name);
            answer.addProperty("status", status);
            answer.addProperty("msg", p.nothing ? "谢谢参与" : "恭喜获得" + p.name);
            return answer;
        });
        server.api("lucky/records", call -> {
            call.session();
            return winsPage(call, null);
        });
        server.api("lucky/history", call -> winsPage(call, call.user()));

        server.api("face_idcard_auth", call -> {
            User user = call.user();
            String name = call.str("name");
            String cardno = call.str("cardno");
            String portrait = call.str("portrait");
            if (name == null || name.isEmpty()) {
                throw new Failure(400, "请填写姓名");
            }
            if (!validIdCard(cardno)) {
                throw new Failure(400, "身份证号码有误");
            }
            if (portrait == null || !portrait.matches("[0-9a-fA-F]{64}")) {
                throw new Failure(400, "人脸信息有误");
            }
            CoreEndpoints.Grade grade = server.core.grade(user);
            grade.isFace = 1;
            grade.portrait = portrait;
            return "认证成功";
        });

        server.api("drawcash/info", call -> {
            User user = call.user();
            BigDecimal balance = server.balance(user, CASH);
            JsonObject answer = new JsonObject();
            answer.addProperty("balance", balance);
            answer.addProperty("alipay", alipay.containsKey(user.id) ? alipay.get(user.id) : "");
            com.google.gson.JsonArray points = new com.google.gson.JsonArray();
            for (int amount : AMOUNTS) {
                JsonObject p = new JsonObject();
                p.addProperty("amount", amount);
                p.addProperty("enable", balance.compareTo(BigDecimal.valueOf(amount)) >= 0 ? 1 : 0);
                points.add(p);
            }
            answer.add("points", points);
            return answer;
        });
        server.api("drawcash/bind_alipay", call -> {
            User user = call.user();
            String account = call.str("account");
            if (account == null || account.trim().isEmpty()) {
                throw new Failure(400, "请输入支付宝账号");
            }
            alipay.put(user.id, account.trim());
            return new JsonObject();
        });
        server.api("drawcash/withdraw", call -> {
            User user = call.user();
            if (server.core.grade(user).isFace != 1) {
                throw new Failure(400, "请先完成实名认证");
            }
            int amount = call.integer("amount", 0);
            if (Arrays.stream(AMOUNTS).noneMatch(a -> a == amount)) {
                throw new Failure(400, "提现金额有误");
            }
            int type = call.integer("type", 0);
            if (type == 1 && !alipay.containsKey(user.id)) {
                throw new Failure(400, "请先绑定支付宝");
            }
            if (type != 1 && type != 2) {
                throw new Failure(400, "请选择提现方式");
            }
            server.move(user, null, CASH, BigDecimal.valueOf(amount), type == 1 ? "withdraw_alipay" : "withdraw_weixin");
            return new JsonObject();
        });

        server.plain("face/", form -> {
            String name = form.path.substring(form.path.lastIndexOf('/') + 1);
            if (!MODELS.contains(name)) {
                return new Reply(404, "text/plain", ("no model " + name).getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(200, "application/octet-stream", (modelPrefix + name + "\n").getBytes(StandardCharsets.UTF_8));
        });
    }

    private List<Prize> prizes(StandInServer.Call call) {
        return call.integer("type", 0) == 1 ? grid : wheel;
    }

    private Prize pick(List<Prize> prizes) {
        int total = 0;
        for (Prize p : prizes) {
            total += p.weight;
        }
        int r = random.nextInt(total);
        for (Prize p : prizes) {
            r -= p.weight;
            if (r < 0) {
                return p;
            }
        }
        throw new IllegalStateException();
    }

    private static JsonObject prize(StandInServer server, Prize p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("pic", server.url() + "img/prize_" + p.id + ".png");
        return o;
    }

    /** One page (page from 1, offset rows) of the wins, newest first: everyone's (user null) or one user's. */
    private List<JsonObject> winsPage(StandInServer.Call call, User user) {
        List<Win> list = new ArrayList<>();
        for (Win w : wins) {
            if (user == null || w.user == user) {
                list.add(w);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        int offset = call.integer("offset", 10);
        int from = Math.max(0, call.integer("page", 1) - 1) * offset;
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < Math.min(list.size(), from + offset); i++) {
            Win w = list.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", w.prize.id);
            o.addProperty("lottery_id", w.prize.id);
            o.addProperty("lottery_name", w.prize.name);
            o.addProperty("name", w.prize.name);
            o.addProperty("nickname", w.user.nickname);
            o.addProperty("status", w.status);
            o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(w.time)));
            page.add(o);
        }
        return page;
    }

    /** Records a win as of the given time (for seeding history in tests and the example). */
    public synchronized Win addWin(User user, int prizeId, long time) {
        for (Prize p : wheel) {
            if (p.id == prizeId) {
                Win w = new Win(user, p, p.symbol == null ? 1 : 2, time);
                wins.add(w);
                return w;
            }
        }
        throw new IllegalArgumentException("no prize " + prizeId);
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** 18 characters: 17 digits and the ISO 7064 check character (0-9 or X). */
    static boolean validIdCard(String no) {
        if (no == null || !no.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }
}

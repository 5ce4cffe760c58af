/*
 * Server stand-in, start-up area: startup (a new session), guidance (interest tags) and setting it, home show,
 * version, the user's grade (grade_info); SMS codes (sms_send) and the log-in by mobile (login_mobile) with the day's
 * first-log-in reward, action rewards, the app's share link, news categories; GameApi's base ("game/..."); placeholder
 * images ("img/..."), a small file for downloads ("files/..."), plain HTML pages ("page/...") and the help centre.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Reply;
import com.lanvinix.wallet.server.StandInServer.Session;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

public class CoreEndpoints {
    /** The newest version the server offers: version code (as text), name, notes, type (1 = forced). */
    public String version = "1";
    public String versionName = "1.0.0";
    public String versionContent = "修复已知问题";
    public int versionType = 0;
    /** Whether the home tab shows (home show answer). */
    public boolean homeShow = true;
    public final Map<Integer, String> tags = new LinkedHashMap<>();
    public final Map<Integer, String> kols = new LinkedHashMap<>();
    /** Each user's chosen tag ids and creator ids ("1,3"). */
    public final Map<Long, String[]> guidance = new HashMap<>();
    /** The score a grade level starts at (level n from levelScores[n - 1]; below the first: level 0), and each level's name. */
    public final int[] levelScores = {100, 300, 600, 1000, 2000};
    public final String[] levelNames = {"新手", "青铜", "白银", "黄金", "铂金", "钻石"};
    /** Each user's grade: score, and the face check (is_face 1 = done, with the portrait it used). */
    public final Map<Long, Grade> grades = new HashMap<>();
    /** The last SMS code sent to each mobile number ("the SMS the user got"). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The token the rewards are paid in; the day's first log-in earns loginReward of it. */
    public static final String REWARD_SYMBOL = "TT";
    public BigDecimal loginReward = new BigDecimal("10");
    /** Reward per action (1 browse, 6 share, 7 download, 8 sign-in share); each but browsing is paid once per
     * object and day. */
    public final Map<Integer, BigDecimal> actionRewards = new HashMap<>();
    /** What was rewarded: "user/day/login", "user/day/action/object". */
    public final Set<String> rewarded = new HashSet<>();
    /** The news categories (id, title) the discover tab pages by. */
    public final Map<Integer, String> newsCategories = new LinkedHashMap<>();
    private final Random random = new Random();

    public static class Grade {
        public int score;
        public int isFace;
        public String portrait = "";
    }

    public synchronized Grade grade(StandInServer.User user) {
        Grade grade = grades.get(user.id);
        if (grade == null) {
            grade = new Grade();
            grades.put(user.id, grade);
        }
        return grade;
    }

    /** The user's grade level: how many of levelScores the score has reached. */
    public synchronized int level(StandInServer.User user) {
        int score = grade(user).score;
        int level = 0;
        while (level < levelScores.length && score >= levelScores[level]) {
            level++;
        }
        return level;
    }

    CoreEndpoints(final StandInServer server) {
        tags.put(1, "动作");
        tags.put(2, "角色扮演");
        tags.put(3, "休闲");
        tags.put(4, "策略");
        kols.put(1, "游戏达人");
        kols.put(2, "攻略君");
        newsCategories.put(1, "推荐");
        newsCategories.put(2, "攻略");
        newsCategories.put(3, "资讯");
        actionRewards.put(1, new BigDecimal("1"));
        actionRewards.put(6, new BigDecimal("5"));
        actionRewards.put(7, new BigDecimal("10"));
        actionRewards.put(8, new BigDecimal("5"));

        server.api("startup", call -> {
            Session session = server.newSession();
            JsonObject answer = new JsonObject();
            answer.addProperty("user_token", session.token);
            answer.addProperty("timestamp", System.currentTimeMillis());
            return answer;
        });
        server.api("version", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("version", version);
            answer.addProperty("version_name", versionName);
            answer.addProperty("content", versionContent);
            answer.addProperty("type", versionType);
            answer.addProperty("androidurl", server.url() + "files/update.apk");
            return answer;
        });
        server.api("home_show", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_show", homeShow ? 1 : 0);
            return answer;
        });
        // asked at start-up beside the startup request, so it answers a request of no (or no live) session too: not set
        server.api("guidance", call -> {
            Session session = server.sessions.get(call.str("user_token"));
            JsonObject answer = new JsonObject();
            answer.addProperty("isSet", session != null && session.user != null && guidance.containsKey(session.user.id) ? 1 : 0);
            answer.add("tags", list(tags, null));
            answer.add("mems", list(kols, server.url() + "img/kol_"));
            return answer;
        });
        server.api("guidance/set", call -> {
            guidance.put(call.user().id, new String[]{call.str("tags"), call.str("kols")});
            call.msg = "设置成功";
            return new JsonObject();
        });

        server.api("sms_send", call -> {
            String mobile = call.str("mobile") != null ? call.str("mobile") : call.str("phone");
            if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
                throw new StandInServer.Failure(400, "手机号格式不正确");
            }
            smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
            call.msg = "验证码已发送";
            return new JsonObject();
        });
        // log-in (smstype 1) and the settings' number checks: the code must be the one last sent to that number;
        // the user (new or known) gets a new session; status 2 = verified
        server.api("login_mobile", call -> {
            String mobile = call.str("mobile");
            String code = call.str("smscode");
            if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
                throw new StandInServer.Failure(400, "验证码错误");
            }
            smsCodes.remove(mobile);
            StandInServer.User user = server.user(mobile);
            Session session = server.newSession();
            session.user = user;
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 2);
            answer.addProperty("user_token", session.token);
            answer.addProperty("user_id", String.valueOf(user.id));
            answer.addProperty("mobile", user.mobile);
            answer.addProperty("username", user.username);
            answer.addProperty("nickname", user.nickname);
            answer.addProperty("avatar", user.avatar);
            answer.addProperty("signature", user.signature);
            answer.addProperty("address", user.address);
            answer.addProperty("wallet_name", user.walletName);
            if (rewarded.add(user.id + "/" + today() + "/login")) {
                server.move(null, user, REWARD_SYMBOL, loginReward, "login");
                answer.add("reward", reward(loginReward));
            }
            return answer;
        });
        server.api("action_reward", call -> {
            StandInServer.User user = call.user();
            int action = call.integer("action", 0);
            BigDecimal amount = actionRewards.containsKey(action) ? actionRewards.get(action) : BigDecimal.ONE;
            if (action != 1 && !rewarded.add(user.id + "/" + today() + "/" + action + "/" + call.integer("action_object", 0))) {
                throw new StandInServer.Failure(400, "今日已领取该奖励");
            }
            server.move(null, user, REWARD_SYMBOL, amount, "action_" + action);
            return reward(amount);
        });
        server.api("news_category", call -> {
            com.google.gson.JsonArray array = new com.google.gson.JsonArray();
            for (Map.Entry<Integer, String> category : newsCategories.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(category.getKey()));
                o.addProperty("title", category.getValue());
                array.add(o);
            }
            return array;
        });

        server.api("grade_info", call -> {
            Grade grade = grade(call.user());
            int level = level(call.user());
            JsonObject answer = new JsonObject();
            answer.addProperty("level", level);
            answer.addProperty("score", grade.score);
            answer.addProperty("rank", levelNames[level]);
            answer.addProperty("pic", server.url() + "img/grade_" + level + ".png");
            answer.addProperty("is_face", grade.isFace);
            answer.addProperty("portrait", grade.portrait);
            return answer;
        });

        // the share link (registered here for the welfare area's invitations, shown by InviteActivity)
        server.api("share", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", server.url() + "page/invite?code=" + call.user().id);
            return answer;
        });

        server.plain("img/", form -> new Reply(200, "image/png", image(form.path)));
        server.plain("files/", form -> {
            byte[] file = new byte[4096];
            Arrays.fill(file, (byte) 'x');
            return new Reply(200, "application/octet-stream", file);
        });
        server.plain("page/", form -> Reply.html(form.path.substring(form.path.lastIndexOf('/') + 1), ""));
        // the help centre the home tab opens ("index.php?s=help/index"): how the reward token is earned, from the amounts above
        server.plain("index.php", form -> !"help/index".equals(form.fields.get("s"))
                ? new Reply(404, "text/plain", new byte[0])
                : Reply.html("帮助中心", "<p>每日首次登录: " + loginReward + " " + REWARD_SYMBOL + "</p><p>浏览: " + actionRewards.get(1)
                        + " " + REWARD_SYMBOL + "</p><p>分享: " + actionRewards.get(6) + " " + REWARD_SYMBOL + "</p><p>下载游戏: "
                        + actionRewards.get(7) + " " + REWARD_SYMBOL + "</p>"));
        // GameApi's base: its requests that no area answers get "no data" (GameshopEndpoints registers them)
        server.plain("game/", form -> Reply.json(404, "暂无数据", null));
    }

    private static JsonObject reward(BigDecimal amount) {
        JsonObject reward = new JsonObject();
        reward.addProperty("amount", amount);
        reward.addProperty("symbol", REWARD_SYMBOL);
        return reward;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static com.google.gson.JsonArray list(Map<Integer, String> items, String avatarPrefix) {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        for (Map.Entry<Integer, String> item : items.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", item.getKey());
            o.addProperty("name", item.getValue());
            if (avatarPrefix != null) {
                o.addProperty("avatar", avatarPrefix + item.getKey() + ".png");
            }
            array.add(o);
        }
        return array;
    }

    /** A 48 px square in a colour taken from the path, so that different images look different. */
    private static byte[] image(String path) throws Exception {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

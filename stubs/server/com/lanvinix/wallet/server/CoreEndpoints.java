/*
 * Server stand-in, start-up area: startup (a new session), guidance (interest tags) and setting it, home show,
 * version, the user's grade (grade_info), the share link (share); GameApi's base ("game/..."); placeholder images ("img/..."), a small file for downloads ("files/..."), plain HTML pages ("page/...").
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Reply;
import com.lanvinix.wallet.server.StandInServer.Session;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    CoreEndpoints(final StandInServer server) {
        tags.put(1, "动作");
        tags.put(2, "角色扮演");
        tags.put(3, "休闲");
        tags.put(4, "策略");
        kols.put(1, "游戏达人");
        kols.put(2, "攻略君");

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
        server.api("guidance", call -> {
            Session session = call.session();
            JsonObject answer = new JsonObject();
            answer.addProperty("isSet", session.user != null && guidance.containsKey(session.user.id) ? 1 : 0);
            answer.add("tags", list(tags, null));
            answer.add("mems", list(kols, server.url() + "img/kol_"));
            return answer;
        });
        server.api("guidance/set", call -> {
            guidance.put(call.user().id, new String[]{call.str("tags"), call.str("kols")});
            call.msg = "设置成功";
            return new JsonObject();
        });

        server.api("grade_info", call -> {
            Grade grade = grade(call.user());
            int level = 0;
            while (level < levelScores.length && grade.score >= levelScores[level]) {
                level++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("level", level);
            answer.addProperty("score", grade.score);
            answer.addProperty("rank", levelNames[level]);
            answer.addProperty("pic", server.url() + "img/grade_" + level + ".png");
            answer.addProperty("is_face", grade.isFace);
            answer.addProperty("portrait", grade.portrait);
            return answer;
        });

        // the share link (registered here for the welfare area's invitations; its screen is issue 4's)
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
        // GameApi's base: its requests that no area answers get "no data" (GameshopEndpoints registers them)
        server.plain("game/", form -> Reply.json(404, "暂无数据", null));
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

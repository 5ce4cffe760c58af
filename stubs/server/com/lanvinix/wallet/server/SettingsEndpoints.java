/*
 * Server stand-in, settings area: the preset avatars (user/head_list, a page at a time) and taking one
 * (user/set_head), an uploaded avatar (user/update_avatar, a Base64 PNG, then served at "avatar/..."), a new password
 * with the SMS code sent to the user's number (user/set_password), and binding a new number with the code sent to it
 * (modify_mobile), which ends the user's sessions. The old number's check is the log-in by mobile (CoreEndpoints).
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.Reply;
import com.lanvinix.wallet.server.StandInServer.Session;
import com.lanvinix.wallet.server.StandInServer.User;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SettingsEndpoints {
    /** The preset avatars (their image names under "img/"), in the order the list pages through them. */
    public final List<String> heads = new ArrayList<>();
    /** Each user's password, as last set. */
    public final Map<Long, String> passwords = new HashMap<>();
    /** Uploaded avatars (PNG) by their path ("avatar/<user>_<n>.png"). */
    public final Map<String, byte[]> avatars = new HashMap<>();

    SettingsEndpoints(final StandInServer server) {
        for (int i = 1; i <= 12; i++) {
            heads.add("head_" + i + ".png");
        }

        // page from 1, offset a page
        server.api("user/head_list", call -> {
            int offset = call.integer("offset", 9);
            int from = (call.integer("page", 1) - 1) * offset;
            JsonArray list = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(heads.size(), from + offset); i++) {
                JsonObject head = new JsonObject();
                head.addProperty("pic", server.url() + "img/" + heads.get(i));
                list.add(head);
            }
            return list;
        });
        server.api("user/set_head", call -> {
            User user = call.user();
            String pic = call.str("pic");
            if (pic == null || !pic.startsWith(server.url() + "img/") || !heads.contains(pic.substring(server.url().length() + 4))) {
                throw new Failure(400, "头像不存在");
            }
            user.avatar = pic;
            return null;
        });
        server.api("user/update_avatar", call -> {
            User user = call.user();
            byte[] png;
            try {
                png = Base64.getMimeDecoder().decode(call.str("img"));
                if (ImageIO.read(new ByteArrayInputStream(png)) == null) {
                    throw new IllegalArgumentException();
                }
            } catch (Exception e) {
                throw new Failure(400, "图片格式错误");
            }
            String path = "avatar/" + user.id + "_" + server.nextId() + ".png";
            avatars.put(path, png);
            user.avatar = server.url() + path;
            JsonObject answer = new JsonObject();
            answer.addProperty("portrait", user.avatar);
            return answer;
        });
        server.plain("avatar/", form -> {
            byte[] png = avatars.get(form.path.substring(1));
            return png == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/png", png);
        });

        server.api("user/set_password", call -> {
            User user = call.user();
            String mobile = call.str("mobile");
            if (!user.mobile.equals(mobile)) {
                throw new Failure(400, "手机号与账号不符");
            }
            checkCode(server, mobile, call.str("smscode"));
            String password = call.str("new_pass");
            if (password == null || password.isEmpty()) {
                throw new Failure(400, "请输入新密码");
            }
            passwords.put(user.id, password);
            server.core.smsCodes.remove(mobile);
            call.msg = "修改成功";
            return null;
        });
        server.api("modify_mobile", call -> {
            User user = call.user();
            String mobile = call.str("mobile");
            if (!user.mobile.equals(call.str("old_mobile"))) {
                throw new Failure(400, "原手机号与账号不符");
            }
            if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
                throw new Failure(400, "手机号格式不正确");
            }
            for (User other : server.users.values()) {
                if (other != user && other.mobile.equals(mobile)) {
                    throw new Failure(400, "该手机号已被绑定");
                }
            }
            checkCode(server, mobile, call.str("smscode"));
            server.core.smsCodes.remove(mobile);
            user.mobile = mobile;
            for (Session session : server.sessions.values()) {
                if (session.user == user) {
                    session.expired = true;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 2);
            return answer;
        });
    }

    /** The code must be the one last sent to that number (whatever its smstype, as the log-in's). */
    private static void checkCode(StandInServer server, String mobile, String code) throws Failure {
        if (code == null || !code.equals(server.core.smsCodes.get(mobile))) {
            throw new Failure(400, "验证码错误");
        }
    }
}

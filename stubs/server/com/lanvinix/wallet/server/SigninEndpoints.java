/*
 * Server stand-in, sign-in and task-centre area: the user's sign-in record ("sign_info": today's day of the
 * seven-day round, whether today can still be signed, the reward balance, each day's reward), signing today
 * ("sign_in": records the day and pays its reward into the balance; a day already signed, or not today's, is
 * refused), the task list ("task_list": each task's reward and how often it was done today, counted from the
 * user's reward history) and the QQ group's key ("qq_key"). The app puts nothing before the key (its link prefix
 * is emptied), so the key held here is the whole join link: a page of this server.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SigninEndpoints {
    /** The reward of each day of the round (day 1 first). */
    public final int[] dayAwards = {5, 5, 10, 10, 10, 10, 20};
    /** The days each user signed. */
    public final Map<Long, Set<LocalDate>> signed = new HashMap<>();
    public final List<Task> tasks = new ArrayList<>();
    public String qqGroupPage = "page/qq_group";

    /** A task: done through the action it is rewarded for (0: none counted), frequency times a day (0: no limit). */
    public static class Task {
        public final int id;
        public final String name;
        public final String description;
        public final String btnName;
        public final int award;
        public final int frequency;
        public final int action;

        Task(int id, String name, String description, String btnName, int award, int frequency, int action) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.btnName = btnName;
            this.award = award;
            this.frequency = frequency;
            this.action = action;
        }
    }

    SigninEndpoints(final StandInServer server) {
        tasks.add(new Task(1, "浏览首页", "浏览首页的游戏专题", "去浏览", 1, 3, 1));
        tasks.add(new Task(3, "圈子发帖", "在圈子里发表帖子", "去发帖", 10, 0, 0));
        tasks.add(new Task(6, "分享专题", "把游戏专题分享给好友", "去分享", 5, 1, 6));
        tasks.add(new Task(8, "加入QQ群", "加入官方QQ群", "去加入", 5, 1, 8));
        tasks.add(new Task(11, "邀请好友", "邀请好友注册", "去邀请", 20, 0, 0));

        server.api("sign_info", call -> {
            User user = call.user();
            boolean signedToday = days(user).contains(LocalDate.now());
            JsonObject answer = new JsonObject();
            answer.addProperty("sign_day", roundDay(user));
            answer.addProperty("is_sign", signedToday ? 0 : 1);
            answer.addProperty("pic", server.url() + "img/signin_banner.png");
            answer.addProperty("balance", server.balance(user, CoreEndpoints.REWARD_SYMBOL).toPlainString());
            JsonArray rules = new JsonArray();
            for (int day = 1; day <= dayAwards.length; day++) {
                JsonObject rule = new JsonObject();
                rule.addProperty("day", day);
                rule.addProperty("award", dayAwards[day - 1]);
                rules.add(rule);
            }
            answer.add("rules", rules);
            return answer;
        });
        server.api("sign_in", call -> {
            User user = call.user();
            if (days(user).contains(LocalDate.now())) {
                throw new Failure(400, "今天已签到");
            }
            int day = roundDay(user);
            if (call.integer("sign_day", 0) != day) {
                throw new Failure(400, "只能签到今天");
            }
            days(user).add(LocalDate.now());
            server.move(null, user, CoreEndpoints.REWARD_SYMBOL, new BigDecimal(dayAwards[day - 1]), "sign_in");
            call.msg = "签到成功";
            return new JsonObject();
        });
        server.api("task_list", call -> {
            User user = call.user();
            JsonArray list = new JsonArray();
            for (Task task : tasks) {
                int finish = 0;
                for (StandInServer.Record r : server.historyOf(user, CoreEndpoints.REWARD_SYMBOL)) {
                    if (task.action != 0 && r.kind.equals("action_" + task.action)
                            && Instant.ofEpochMilli(r.time).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) {
                        finish++;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", task.id);
                o.addProperty("name", task.name);
                o.addProperty("description", task.description);
                o.addProperty("pic", server.url() + "img/task_" + task.id + ".png");
                o.addProperty("btn_name", task.btnName);
                o.addProperty("award", task.award);
                o.addProperty("frequency", task.frequency);
                o.addProperty("finish", task.frequency == 0 ? finish : Math.min(finish, task.frequency));
                list.add(o);
            }
            return list;
        });
        server.api("qq_key", call -> {
            call.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("key", server.url() + qqGroupPage);
            return answer;
        });
    }

    public synchronized Set<LocalDate> days(User user) {
        Set<LocalDate> days = signed.get(user.id);
        if (days == null) {
            days = new HashSet<>();
            signed.put(user.id, days);
        }
        return days;
    }

    /** Today's day of the round: the days signed in a row up to today (or up to yesterday, plus today), from 1 to 7. */
    private int roundDay(User user) {
        Set<LocalDate> days = days(user);
        LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int row = 0;
        while (days.contains(day.minusDays(row))) {
            row++;
        }
        return days.contains(LocalDate.now()) ? (row - 1) % 7 + 1 : row % 7 + 1;
    }
}

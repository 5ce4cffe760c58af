/*
 * Server stand-in, discover area. For now only following users ("follow", with a reward on a first follow), which
 * the profile's follow lists read; the discover area's own endpoints come with its issue.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FindEndpoints {
    /** What a user earns on first following someone. */
    public static final BigDecimal FOLLOW_REWARD = BigDecimal.ONE;

    /** The users each user follows (by id). */
    public final Map<Long, Set<Long>> follows = new HashMap<>();
    /** "user:followed" pairs already rewarded. */
    private final Set<String> rewarded = new HashSet<>();

    FindEndpoints(final StandInServer server) {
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
            JsonObject reward = new JsonObject();
            reward.addProperty("amount", FOLLOW_REWARD);
            reward.addProperty("symbol", "TT");
            return reward;
        });
    }

    public Set<Long> followsOf(User user) {
        Set<Long> set = follows.get(user.id);
        if (set == null) {
            set = new HashSet<>();
            follows.put(user.id, set);
        }
        return set;
    }
}

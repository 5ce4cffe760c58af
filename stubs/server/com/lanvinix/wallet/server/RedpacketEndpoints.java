/*
 * Server stand-in, red packets area: create a red packet ("red_envelop/create": the SMS code sent to the user's
 * mobile, the amount taken from the creator's balance), the packets a user set ("red_envelop/list": username, page
 * from 0, limit; expired and used-up ones when asked), one packet with who claimed what ("red_envelop/detail").
 * Friends claim a packet on its share page, outside the app: claim(...) is that claim (a random share, paid into
 * the claimer's balance, once per user, until all shares are taken).
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class RedpacketEndpoints {
    /** How long a red packet can be claimed. */
    public static final long LIFETIME = 24L * 3600 * 1000;

    public static class Packet {
        public final String id;
        public final User owner;
        /** The name the creator sent, shown on the packet. */
        public final String name;
        public final String symbol;
        public final BigDecimal amount;
        public final int maxUser;
        public final String memo;
        public long created = System.currentTimeMillis();
        public final List<Claim> claims = new ArrayList<>();

        Packet(String id, User owner, String name, String symbol, BigDecimal amount, int maxUser, String memo) {
            this.id = id;
            this.owner = owner;
            this.name = name;
            this.symbol = symbol;
            this.amount = amount;
            this.maxUser = maxUser;
            this.memo = memo;
        }

        public boolean over() {
            return claims.size() >= maxUser;
        }

        public boolean expired() {
            return System.currentTimeMillis() - created > LIFETIME;
        }
    }

    public static class Claim {
        public final User user;
        public final BigDecimal amount;
        public final long time = System.currentTimeMillis();

        Claim(User user, BigDecimal amount) {
            this.user = user;
            this.amount = amount;
        }
    }

    /** Newest last. */
    public final List<Packet> packets = new ArrayList<>();
    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();

    RedpacketEndpoints(final StandInServer server) {
        this.server = server;

        server.api("red_envelop/create", call -> {
            User user = call.user();
            String mobile = call.str("mobile");
            String code = call.str("smscode");
            if (!user.mobile.equals(mobile) || code == null || !code.equals(server.core.smsCodes.get(mobile))) {
                throw new Failure(400, "验证码错误");
            }
            Packet packet = create(user, call.str("username"), call.str("symbol"), new BigDecimal(call.str("amount")),
                    call.integer("max_user", 0), call.str("memo"));
            server.core.smsCodes.remove(mobile);
            call.msg = "红包已配好";
            JsonObject answer = new JsonObject();
            answer.addProperty("red_envelop_id", packet.id);
            return answer;
        });
        server.api("red_envelop/list", call -> {
            call.user();
            String username = call.str("username");
            List<Packet> found = new ArrayList<>();
            for (int i = packets.size() - 1; i >= 0; i--) {
                Packet p = packets.get(i);
                if (p.owner.username.equals(username) && shown(p, call)) {
                    found.add(p);
                }
            }
            int limit = call.integer("limit", 10);
            return answer(found.size(), StandInServer.slice(found, call.integer("page", 0) * limit, limit));
        });
        server.api("red_envelop/detail", call -> {
            call.user();
            for (Packet p : packets) {
                if (p.id.equals(call.str("red_envelop_id")) && shown(p, call)) {
                    List<Packet> one = new ArrayList<>();
                    one.add(p);
                    return answer(1, one);
                }
            }
            throw new Failure(404, "红包不存在");
        });
    }

    private static boolean shown(Packet p, StandInServer.Call call) {
        return (!p.expired() || "true".equals(call.str("include_expired"))) && (!p.over() || "true".equals(call.str("include_over")));
    }

    /** A new packet of amount symbol in maxUser shares, paid from the owner's balance (fails when it holds less). */
    public synchronized Packet create(User owner, String name, String symbol, BigDecimal amount, int maxUser, String memo) throws Failure {
        if (symbol == null || amount.signum() <= 0 || maxUser <= 0) {
            throw new Failure(400, "红包参数错误");
        }
        server.move(owner, null, symbol, amount, "red_envelop");
        Packet packet = new Packet(String.valueOf(server.nextId()), owner, name, symbol, amount, maxUser, memo);
        packets.add(packet);
        return packet;
    }

    /** The user claims a share of the packet: random (at least 0.01 for each share left), the last one takes the rest. */
    public synchronized Claim claim(Packet packet, User user) throws Failure {
        if (packet.expired()) {
            throw new Failure(400, "红包已过期");
        }
        if (packet.over()) {
            throw new Failure(400, "红包已领完");
        }
        BigDecimal left = packet.amount;
        for (Claim c : packet.claims) {
            if (c.user == user) {
                throw new Failure(400, "已经领过了");
            }
            left = left.subtract(c.amount);
        }
        int sharesLeft = packet.maxUser - packet.claims.size();
        BigDecimal share = left;
        if (sharesLeft > 1) {
            // up to twice the average of what is left, keeping 0.01 for each later share
            BigDecimal cent = new BigDecimal("0.01");
            BigDecimal most = left.subtract(cent.multiply(BigDecimal.valueOf(sharesLeft - 1)))
                    .min(left.multiply(BigDecimal.valueOf(2)).divide(BigDecimal.valueOf(sharesLeft), 2, RoundingMode.DOWN));
            share = cent.max(most.multiply(BigDecimal.valueOf(random.nextDouble())).setScale(2, RoundingMode.DOWN));
        }
        server.move(null, user, packet.symbol, share, "red_envelop");
        Claim claim = new Claim(user, share);
        packet.claims.add(claim);
        return claim;
    }

    private JsonObject answer(int count, List<Packet> list) {
        JsonArray array = new JsonArray();
        for (Packet p : list) {
            JsonObject o = new JsonObject();
            o.addProperty("red_envelop_id", p.id);
            o.addProperty("username", p.name);
            o.addProperty("amount", p.amount);
            o.addProperty("number", p.amount.stripTrailingZeros().toPlainString());
            o.addProperty("symbol", p.symbol);
            o.addProperty("icon", server.url() + "img/token_" + p.symbol + ".png");
            o.addProperty("max_user", p.maxUser);
            o.addProperty("memo", p.memo);
            o.addProperty("create_time", p.created);
            JsonArray users = new JsonArray();
            for (Claim c : p.claims) {
                JsonObject u = new JsonObject();
                u.addProperty("username", c.user.nickname);
                u.addProperty("portrait", c.user.avatar);
                u.addProperty("amount", c.amount);
                WalletEndpoints.Token token = server.wallet.tokens.get(p.symbol);
                u.addProperty("balance_rmb", token == null ? BigDecimal.ZERO : c.amount.multiply(token.price));
                u.addProperty("timestamp", c.time);
                users.add(u);
            }
            o.add("users", users);
            array.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", count);
        answer.add("red_envelops", array);
        return answer;
    }
}

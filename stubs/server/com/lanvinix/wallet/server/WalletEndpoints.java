/*
 * Server stand-in, wallet and time-token area. The tokens (symbol, name, price in RMB) are seeded below; a user's
 * balances and history are the server's (server.balance, server.move). Endpoints:
 *   token_list             every token with the user's balance and its value (balance_rmb);
 *   token_balance          the same for the symbols in "tokens" (comma-separated; none: all);
 *   channel_token          the token that purchases buy (code, name);
 *   transaction_history    a page (from 0, "limit" rows, newest first unless "ascending" 1) of one token's records;
 *   transfer               moves "amount" of "symbol" to the user whose wallet address is "receiver", with "memo";
 *   transfer_detail        the block that holds "transaction_id" (with get_block);
 *   sdk_pay                a paid purchase (the pay SDK took the money): adds orderinfo.product_price of "symbol".
 * Each transaction gets an id and the next block number; both sides of a transfer share them. A record made by
 * another area gets its own on first sight. A record's kind is its history type where the app knows it (TYPES);
 * another kind (other areas' rewards, draws, withdrawals) is shown as one of those (kindTypes: "type" or "out,in";
 * else consume or recharge by its sign) under its title (titles).
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Failure;
import com.lanvinix.wallet.server.StandInServer.Record;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletEndpoints {

    public static class Token {
        public final String symbol;
        public final String name;
        public final BigDecimal price;

        Token(String symbol, String name, String price) {
            this.symbol = symbol;
            this.name = name;
            this.price = new BigDecimal(price);
        }
    }

    /** One transaction: its id, block number and memo. */
    public static class Tx {
        public final String id;
        public final long block;
        public final String memo;

        Tx(String id, long block, String memo) {
            this.id = id;
            this.block = block;
            this.memo = memo;
        }
    }

    /** The history types the app's lists tell apart. */
    public static final List<String> TYPES = Arrays.asList("transfer", "recharge", "consume", "red_envelop_create",
            "red_envelop_claim", "red_envelop_refund", "mining_award", "token_convert", "candy_award", "invitation_award");
    public final Map<String, String> kindTypes = new HashMap<>();
    public final Map<String, String> titles = new HashMap<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    public String channelToken = "DT";
    /** The transaction of each history record (by record id). */
    public final Map<Long, Tx> txs = new HashMap<>();
    public long height = 1000;

    private final StandInServer server;

    WalletEndpoints(final StandInServer server) {
        this.server = server;
        tokens.put("DT", new Token("DT", "钻石币", "1"));
        tokens.put("TT", new Token("TT", "时间币", "0.01"));
        tokens.put("CSX", new Token("CSX", "晨星", "0.5"));
        kindTypes.put("mining", "mining_award");
        kindTypes.put("red_envelop", "red_envelop_create,red_envelop_claim");
        titles.put("follow", "关注奖励");
        titles.put("trade", "账号交易");
        titles.put("drawtt", "TT抽奖");
        titles.put("lucky", "幸运抽奖");
        titles.put("withdraw_alipay", "提现到支付宝");
        titles.put("withdraw_weixin", "提现到微信");
        titles.put("login", "登录奖励");
        titles.put("sign_in", "签到奖励");
        titles.put("action_1", "浏览奖励");
        titles.put("action_6", "分享奖励");
        titles.put("action_7", "下载奖励");
        titles.put("action_8", "签到分享奖励");

        server.api("token_list", call -> infos(call.user(), tokens.keySet()));
        server.api("token_balance", call -> {
            String wanted = call.str("tokens");
            List<String> symbols = new ArrayList<>();
            for (String s : wanted == null || wanted.isEmpty() ? tokens.keySet().toArray(new String[0]) : wanted.split(",")) {
                token(s.trim());
                symbols.add(s.trim());
            }
            return infos(call.user(), symbols);
        });
        server.api("channel_token", call -> {
            call.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", channelToken);
            answer.addProperty("name", tokens.get(channelToken).name);
            return answer;
        });
        server.api("transaction_history", call -> {
            List<Record> records = server.historyOf(call.user(), token(call.str("symbol")).symbol);
            if (call.integer("ascending", 0) == 1) {
                Collections.reverse(records);
            }
            int limit = call.integer("limit", 10);
            JsonArray history = new JsonArray();
            for (Record r : StandInServer.slice(records, call.integer("page", 0) * limit, limit)) {
                history.add(info(r));
            }
            JsonObject answer = new JsonObject();
            answer.add("history", history);
            return answer;
        });
        server.api("transfer", call -> {
            User user = call.user();
            Token token = token(call.str("symbol"));
            BigDecimal amount = amount(call.str("amount"));
            User to = null;
            for (User u : server.users.values()) {
                if (u.address.equals(call.str("receiver"))) {
                    to = u;
                }
            }
            if (to == null) {
                throw new Failure(404, "收款地址不存在");
            }
            record(user, to, token.symbol, amount, "transfer", call.str("memo"));
            call.msg = "转帐成功";
            return null;
        });
        server.api("transfer_detail", call -> {
            User user = call.user();
            String id = call.str("transaction_id");
            for (Record r : server.historyOf(user, null)) {
                Tx tx = tx(r);
                if (tx.id.equals(id)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("transaction_id", tx.id);
                    if ("true".equals(call.str("get_block"))) {
                        JsonObject block = new JsonObject();
                        block.addProperty("block_num", tx.block);
                        answer.add("block", block);
                    }
                    return answer;
                }
            }
            throw new Failure(404, "交易不存在");
        });
        server.api("sdk_pay", call -> {
            User user = call.user();
            Token token = token(call.str("symbol"));
            JsonObject order = call.payload.getAsJsonObject("orderinfo");
            BigDecimal price = amount(order == null || !order.has("product_price") ? null : order.get("product_price").getAsString());
            Tx tx = record(null, user, token.symbol, price, "recharge", null);
            JsonObject answer = new JsonObject();
            answer.addProperty("money", price);
            answer.addProperty("msg", "支付成功");
            answer.addProperty("orderId", tx.id);
            answer.addProperty("cpOrderId", "cp" + tx.block);
            return answer;
        });
    }

    private Token token(String symbol) throws Failure {
        Token token = symbol == null ? null : tokens.get(symbol);
        if (token == null) {
            throw new Failure(404, "不支持的代币");
        }
        return token;
    }

    private static BigDecimal amount(String text) throws Failure {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (RuntimeException e) {
            // refused below
        }
        throw new Failure(400, "金额错误");
    }

    private JsonArray infos(User user, Iterable<String> symbols) {
        JsonArray list = new JsonArray();
        for (String symbol : symbols) {
            BigDecimal balance = server.balance(user, symbol);
            JsonObject info = new JsonObject();
            info.addProperty("symbol", symbol);
            info.addProperty("icon", server.url() + "img/token_" + symbol + ".png");
            info.addProperty("balance", balance);
            info.addProperty("balance_rmb", balance.multiply(tokens.get(symbol).price));
            list.add(info);
        }
        return list;
    }

    /** Moves the amount (server.move) and gives the new records one transaction. */
    private Tx record(User from, User to, String symbol, BigDecimal amount, String kind, String memo) throws Failure {
        int before = server.history.size();
        server.move(from, to, symbol, amount, kind);
        Tx tx = new Tx(server.newToken(), ++height, memo);
        for (Record r : server.history.subList(before, server.history.size())) {
            txs.put(r.id, tx);
        }
        return tx;
    }

    private Tx tx(Record r) {
        Tx tx = txs.get(r.id);
        if (tx == null) {
            tx = new Tx(server.newToken(), ++height, null);
            txs.put(r.id, tx);
        }
        return tx;
    }

    /** A record as the app's HistoryInfo: username is the payer's address (the owner's when the system pays). */
    private JsonObject info(Record r) {
        Tx tx = tx(r);
        User payer = r.amount.signum() < 0 ? r.user : r.peer;
        User payee = r.amount.signum() < 0 ? r.peer : r.user;
        JsonObject info = new JsonObject();
        info.addProperty("transaction_id", tx.id);
        String[] types = kindTypes.containsKey(r.kind) ? kindTypes.get(r.kind).split(",")
                : TYPES.contains(r.kind) ? new String[]{r.kind} : new String[]{"consume", "recharge"};
        String type = types[r.amount.signum() < 0 ? 0 : types.length - 1];
        info.addProperty("type", type);
        info.addProperty("log_title", titles.get(r.kind));
        info.addProperty("symbol", r.symbol);
        info.addProperty("amount", r.amount.abs());
        info.addProperty("memo", tx.memo);
        info.addProperty("timestamp", r.time);
        info.addProperty("username", (payer != null ? payer : r.user).address);
        info.addProperty("receiver", payee == null ? null : payee.address);
        info.addProperty("creator", payer == null ? null : payer.address);
        return info;
    }
}

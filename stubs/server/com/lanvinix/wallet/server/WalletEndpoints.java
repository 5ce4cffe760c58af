/*
 * Server stand-in, wallet and time-token area. The tokens (symbol, name, price in RMB) are seeded below; a user's
 * balances and history are the server's (server.balance, server.move). Endpoints:
 *   token_list             every token with the user's balance and its value (balance_rmb);
 *   channel_token          the token that purchases buy (code, name).
 * Registered by the red packets area (issue 6) before the wallet's own endpoints land, in the same shape.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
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

    public final Map<String, Token> tokens = new LinkedHashMap<>();
    public String channelToken = "DT";

    private final StandInServer server;

    WalletEndpoints(final StandInServer server) {
        this.server = server;
        tokens.put("DT", new Token("DT", "钻石币", "1"));
        tokens.put("TT", new Token("TT", "时间币", "0.01"));
        tokens.put("CSX", new Token("CSX", "晨星", "0.5"));

        server.api("token_list", call -> infos(call.user(), tokens.keySet()));
        server.api("channel_token", call -> {
            call.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", channelToken);
            answer.addProperty("name", tokens.get(channelToken).name);
            return answer;
        });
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
}

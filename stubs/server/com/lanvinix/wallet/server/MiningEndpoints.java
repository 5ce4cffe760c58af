/*
 * Server stand-in, mining area: the float window's tick ("mining_tick"). Each user mines in rounds through the day:
 * round n lasts MINUTES[n] minutes and earns MINUTES[n] TT. A tick after a round has run its time counts the
 * round's TT into the user's balance (history kind "mining") and starts the next round ("ok"; "over" after the
 * day's last round, and from then on with amount 0). A tick before that (or the first of the day) answers "reset"
 * with the minutes still to go, starting the day's first round if none runs.
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MiningEndpoints {
    public static final int[] MINUTES = {1, 2, 5};
    public static final String SYMBOL = "TT";

    /** A user's mining today: the day, rounds done, and when the running round started (0: none). */
    public static class Round {
        String day;
        public int done;
        public long since;
    }

    public final Map<Long, Round> rounds = new HashMap<>();

    MiningEndpoints(final StandInServer server) {
        server.api("mining_tick", call -> {
            User user = call.user();
            long now = System.currentTimeMillis();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
            Round round = rounds.get(user.id);
            if (round == null || !today.equals(round.day)) {
                round = new Round();
                round.day = today;
                rounds.put(user.id, round);
            }
            JsonObject answer = new JsonObject();
            int amount = 0;
            String state;
            if (round.done >= MINUTES.length) {
                state = "over";
            } else if (round.since == 0 || now - round.since < MINUTES[round.done] * 60000L) {
                if (round.since == 0) {
                    round.since = now;
                }
                state = "reset";
            } else {
                amount = MINUTES[round.done];
                server.move(null, user, SYMBOL, BigDecimal.valueOf(amount), "mining");
                round.done++;
                round.since = round.done < MINUTES.length ? now : 0;
                state = round.done < MINUTES.length ? "ok" : "over";
            }
            long left = round.since == 0 ? 0 : MINUTES[round.done] * 60000L - (now - round.since);
            answer.addProperty("state", state);
            answer.addProperty("next_output_minutes", (left + 59999) / 60000);
            answer.addProperty("amount", amount);
            answer.addProperty("balance", server.balance(user, SYMBOL));
            return answer;
        });
    }
}

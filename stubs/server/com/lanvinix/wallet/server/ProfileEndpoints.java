/*
 * Server stand-in, profile area. To add an endpoint, register it in the constructor under the path its ApiUrls
 * method gives after "api/" (see CoreEndpoints):
 *     server.api("token_list", call -> ...);   // signed: call.user(), call.str("x"); return the data, or throw
 *                                             // new StandInServer.Failure(code, msg)
 *     server.plain("game/list", form -> StandInServer.Reply.json(200, "", data));   // plain: form.fields
 * and keep this area's state in fields here (users, balances and history are the server's: server.move(...)).
 */
package com.lanvinix.wallet.server;

public class ProfileEndpoints {
    ProfileEndpoints(StandInServer server) {
        // the nickname or signature (a field sent null is left as it is); registered by settings (issue 14)
        server.api("user/update_info", call -> {
            StandInServer.User user = call.user();
            if (call.str("nicename") != null) {
                user.nickname = call.str("nicename");
            }
            if (call.str("signature") != null) {
                user.signature = call.str("signature");
            }
            return new com.google.gson.JsonObject();
        });
    }
}

/*
 * Server stand-in, discover, articles area. To add an endpoint, register it in the constructor under the path its ApiUrls
 * method gives after "api/" (see CoreEndpoints):
 *     server.api("token_list", call -> ...);   // signed: call.user(), call.str("x"); return the data, or throw
 *                                             // new StandInServer.Failure(code, msg)
 *     server.plain("game/list", form -> StandInServer.Reply.json(200, "", data));   // plain: form.fields
 * and keep this area's state in fields here (users, balances and history are the server's: server.move(...)).
 */
package com.lanvinix.wallet.server;

public class FindEndpoints {
    FindEndpoints(StandInServer server) {
    }
}

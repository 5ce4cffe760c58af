/*
 * Server stand-in, mini games area: the tab ("minigame": banners and each category with its first games and its
 * count), one page of a category ("minigame/more": type_id, page from 0, offset = page size) and the game box, the
 * web page every mini game opens in ("gamebox": the categories and their games, from the same state).
 */
package com.lanvinix.wallet.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvinix.wallet.server.StandInServer.Reply;

import java.util.ArrayList;
import java.util.List;

public class MinigameEndpoints {
    /** Games a category shows on the tab; the tab offers "more" beyond them. */
    public static final int TAB_GAMES = 8;

    public static class Game {
        public final String name;
        public final String publicity;
        public int playNum;

        Game(String name, String publicity, int playNum) {
            this.name = name;
            this.publicity = publicity;
            this.playNum = playNum;
        }
    }

    public static class Category {
        public final int id;
        public final String name;
        public final List<Game> games = new ArrayList<>();

        Category(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public final List<Category> categories = new ArrayList<>();
    /** Banner pictures, paths under the server's url. */
    public final List<String> banners = new ArrayList<>();

    MinigameEndpoints(final StandInServer server) {
        Category puzzle = category(1, "休闲益智");
        String[] names = {"消消乐", "数独", "拼图", "连连看", "2048", "扫雷", "找不同", "推箱子", "华容道", "一笔画"};
        for (int i = 0; i < names.length; i++) {
            puzzle.games.add(new Game(names[i], names[i] + "，动动脑筋", 1000 * (names.length - i)));
        }
        Category cards = category(2, "棋牌");
        cards.games.add(new Game("斗地主", "经典三人牌局", 5200));
        cards.games.add(new Game("象棋", "楚河汉界", 3100));
        cards.games.add(new Game("五子棋", "五子连珠", 800));
        banners.add("img/minigame_banner_1.png");
        banners.add("img/minigame_banner_2.png");

        server.api("minigame", call -> {
            call.session();
            JsonObject answer = new JsonObject();
            JsonArray games = new JsonArray();
            for (Category c : categories) {
                games.add(model(server, c, 0, TAB_GAMES));
            }
            answer.add("games", games);
            JsonArray pics = new JsonArray();
            for (String banner : banners) {
                JsonObject b = new JsonObject();
                b.addProperty("pic", server.url() + banner);
                pics.add(b);
            }
            answer.add("banners", pics);
            return answer;
        });
        server.api("minigame/more", call -> {
            call.session();
            int offset = call.integer("offset", 10);
            for (Category c : categories) {
                if (c.id == call.integer("type_id", 0)) {
                    return model(server, c, call.integer("page", 0) * offset, offset);
                }
            }
            throw new StandInServer.Failure(404, "该分类不存在");
        });
        server.plain("gamebox", form -> {
            StringBuilder body = new StringBuilder();
            for (Category c : categories) {
                body.append("<h4>").append(c.name).append("</h4><ul>");
                for (Game g : c.games) {
                    body.append("<li>").append(g.name).append("</li>");
                }
                body.append("</ul>");
            }
            return Reply.html("游戏盒子", body.toString());
        });
    }

    private Category category(int id, String name) {
        Category c = new Category(id, name);
        categories.add(c);
        return c;
    }

    /** The category with its games from index from, at most size of them, and its count of all. */
    private static JsonObject model(StandInServer server, Category c, int from, int size) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(c.id));
        o.addProperty("name", c.name);
        o.addProperty("count", c.games.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(c.games.size(), from + size); i++) {
            Game g = c.games.get(i);
            JsonObject game = new JsonObject();
            game.addProperty("name", g.name);
            game.addProperty("icon", server.url() + "img/minigame_" + c.id + "_" + i + ".png");
            game.addProperty("play_num", g.playNum);
            game.addProperty("publicity", g.publicity);
            list.add(game);
        }
        o.add("gameList", list);
        return o;
    }
}

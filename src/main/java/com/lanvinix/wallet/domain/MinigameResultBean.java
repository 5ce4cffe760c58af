package com.lanvinix.wallet.domain;

import java.util.List;

/**
 * The mini-games tab: its banners and its categories, each with its first games and the number it holds in all.
 * One category alone (GamesModel) is the answer of "more".
 */
public class MinigameResultBean {
    private List<GamesModel> games;
    private List<BannerModel> banners;

    public List<GamesModel> getGames() {
        return games;
    }

    public List<BannerModel> getBanners() {
        return banners;
    }

    public static class GamesModel {
        private String id;
        private String name;
        private int count;
        private List<GameListModel> gameList;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }

        public List<GameListModel> getGameList() {
            return gameList;
        }
    }

    public static class GameListModel {
        private String name;
        private String icon;
        private int play_num;
        private String publicity;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getPlay_num() {
            return play_num;
        }

        public String getPublicity() {
            return publicity;
        }
    }

    public static class BannerModel {
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}

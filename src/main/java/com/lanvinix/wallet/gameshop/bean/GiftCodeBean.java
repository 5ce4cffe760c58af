package com.lanvinix.wallet.gameshop.bean;

import java.util.List;

/**
 * A page of gift packs from GameApi: code (404 = none) and the page with the total count.
 */
public class GiftCodeBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Gift> gift_list;
        private int count;

        public List<Gift> getGift_list() {
            return gift_list;
        }

        public int getCount() {
            return count;
        }
    }

    /** A gift pack: valid from starttime to enttime (sic; ms), how many codes remain, its game. */
    public static class Gift {
        private String giftid;
        private String giftname;
        private String content;
        private int remain;
        private long starttime;
        private long enttime;
        private String gameid;
        private String icon;

        public String getGiftid() {
            return giftid;
        }

        public String getGiftname() {
            return giftname;
        }

        public String getContent() {
            return content;
        }

        public int getRemain() {
            return remain;
        }

        public long getStarttime() {
            return starttime;
        }

        public long getEnttime() {
            return enttime;
        }

        public String getGameid() {
            return gameid;
        }

        public String getIcon() {
            return icon;
        }
    }
}

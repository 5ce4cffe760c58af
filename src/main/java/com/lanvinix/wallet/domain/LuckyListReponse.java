/*
 * One class serves the prize list, a draw and the history. Only status and create_time have
 * setters, so only those two can change after parsing.
 */
package com.lanvinix.wallet.domain;

/**
 * One prize of the lucky wheel, one draw, or one record of the draw history (create_time "yyyy-MM-dd HH:mm:ss").
 */
public class LuckyListReponse {
    private int id;
    private String name;
    private String pic;
    private int lottery_id;
    private String lottery_name;
    private String nickname;
    private int status;
    private String msg;
    /**
     * This is kept as text, so it must be parsed with its pattern before any date arithmetic.
     * Because that pattern is fixed-width and zero-padded, comparing the raw strings still orders
     * records by time.
     */
    private String create_time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getLottery_id() {
        return lottery_id;
    }

    public String getLottery_name() {
        return lottery_name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

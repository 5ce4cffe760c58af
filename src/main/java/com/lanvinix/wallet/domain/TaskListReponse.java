package com.lanvinix.wallet.domain;

/**
 * A task of the task centre: what it is (id, name, description, picture, button text), its reward, and how often
 * it can be done a day (frequency; 0 = no limit) against how often it was done today (finish).
 */
public class TaskListReponse {
    private int id;
    private String name;
    private String description;
    private String pic;
    private String btn_name;
    private int award;
    private int frequency;
    private int finish;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public int getAward() {
        return award;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }
}

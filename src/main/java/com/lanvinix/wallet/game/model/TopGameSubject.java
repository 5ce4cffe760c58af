/*
 * List entry holding a group of GameSubject items whose template_id serves as its multi-item view
 * type, so the layout is chosen by template rather than by the separate type field.
 */
package com.lanvinix.wallet.game.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class TopGameSubject implements MultiItemEntity{
    private  int template_id;
    private int type;
    private List<GameSubject> list;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return template_id;
    }

    public List<GameSubject> getList() {
        return list;
    }

    public void setList(List<GameSubject> list) {
        this.list = list;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }
}

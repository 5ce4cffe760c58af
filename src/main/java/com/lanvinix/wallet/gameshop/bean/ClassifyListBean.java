/*
 * Has getters only. Check code before using data: the class comment marks 404 as none, and data
 * may then be null. Each ClassifyBean pairs a numeric typeid with its display name.
 */
package com.lanvinix.wallet.gameshop.bean;

import java.util.List;

/**
 * The game categories from GameApi: code (404 = none) and the categories.
 */
public class ClassifyListBean {
    private int code;
    private List<ClassifyBean> data;

    public int getCode() {
        return code;
    }

    public List<ClassifyBean> getData() {
        return data;
    }

    public static class ClassifyBean {
        private int typeid;
        private String typename;

        public int getTypeid() {
            return typeid;
        }

        public String getTypename() {
            return typename;
        }
    }
}

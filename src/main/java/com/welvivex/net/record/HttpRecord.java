/*
 * Plain data record of one network request: the URL, method, params and files as strings, the name
 * of a callback listener and a target string, plus a dialog flag, a counter, a type and a creation
 * time. It has no logic beyond getters, setters and a toString that prints every instance field.
 */
package com.welvivex.net.record;

/**
 * 记录网络请求
 */
public class HttpRecord {
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    /**
     * The id defaults to 0 until setId is called; nothing in this class assigns or checks it.
     */
    private long id;
    private String flagJson;
    //网络请求 必要参数
    private String url;
    /**
     * Method, params and files are all held as plain strings, so any structure inside them is up
     * to the code that fills and reads them.
     */
    private String method;
    private String params;
    private String files;
    //网络回调
    private String listenerName;
    private String gotoActNamePosition;
    //其他参数
    private int showDialog;

    /**
     * count, type and createTime are bare numbers with no range checks; createTime is a long and
     * stays 0 until set.
     */
    private int count;
    private int type;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFlagJson() {
        return flagJson;
    }

    public void setFlagJson(String flagJson) {
        this.flagJson = flagJson;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getFiles() {
        return files;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getListenerName() {
        return listenerName;
    }

    public void setListenerName(String listenerName) {
        this.listenerName = listenerName;
    }

    public int getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(int showDialog) {
        this.showDialog = showDialog;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getGotoActNamePosition() {
        return gotoActNamePosition;
    }

    public void setGotoActNamePosition(String gotoActNamePosition) {
        this.gotoActNamePosition = gotoActNamePosition;
    }

    @Override
    public String toString() {
        // Prints all twelve instance fields but not the two constants; gotoActNamePosition appears
        // under the label gotoActName_Position.
        return "HttpRecord{" +
                "id=" + id +
                ", flagJson='" + flagJson + '\'' +
                ", url='" + url + '\'' +
                ", params='" + params + '\'' +
                ", files='" + files + '\'' +
                ", method='" + method + '\'' +
                ", listenerName='" + listenerName + '\'' +
                ", gotoActName_Position='" + gotoActNamePosition + '\'' +
                ", showDialog=" + showDialog +
                ", count=" + count +
                ", type=" + type +
                ", createTime=" + createTime +
                '}';
    }
}

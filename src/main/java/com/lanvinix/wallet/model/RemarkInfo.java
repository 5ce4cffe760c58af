package com.lanvinix.wallet.model;

/**
 * 交易备注
 */
public class RemarkInfo {


    /**
     * type : string
     * text : string
     * msg : string
     */

    public String type;
    /**
     * Unlike the other models, this class is not Serializable.
     */
    public String text;
    public String msg;
}

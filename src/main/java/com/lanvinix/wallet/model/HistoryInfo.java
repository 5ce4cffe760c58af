/*
 * Holds one wallet history record as plain public fields, with a getter and setter only for
 * log_title. The record and its nested conversion entries implement Serializable, so a whole
 * record can be serialized.
 */
package com.lanvinix.wallet.model;

import java.io.Serializable;
import java.util.List;

public class HistoryInfo implements Serializable {
    public String transaction_id;
    public String creator;
    public double amount;
    public String type;
    public String memo;
    public String app_id;
    public String log_title;
    public String symbol;
    public double balance;
    public long timestamp;
    public String username;


    public String getLog_title() {
        return log_title;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public String red_envelop_id;
    public String receiver;
    public String receipt_id;
    public List<Convert> result;
    public List<String> from_symbols;


    /**
     * Because it is a non-static inner class, each Convert keeps a reference to its enclosing
     * HistoryInfo, which is also Serializable.
     */
    public class Convert implements Serializable {
        public String from;
        public double amount;
        public float ratio;
    }

}

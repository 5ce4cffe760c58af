package com.lanvinix.wallet.domain;

import com.lanvinix.wallet.model.HistoryInfo;

import java.util.List;

/**
 * A page of a token's history.
 */
public class TransactionHistoryResultBean {
    public List<HistoryInfo> history;
}

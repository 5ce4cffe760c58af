/*
 * Paging parameters layered on BaseRequestBean: the page to fetch and the number of entries per
 * page. Both stay 0 until set.
 */
package com.lanvinix.wallet.gameshop.model;

import com.lanvinix.wallet.domain.BaseRequestBean;

public class PageRequestBean extends BaseRequestBean {

    private int page;//	int	当前页
    private int pageSize;//	int	全页数量

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

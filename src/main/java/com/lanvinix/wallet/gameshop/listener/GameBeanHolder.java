/*
 * Declares a holder contract for storing and returning a bound GameBean, plus integer type
 * constants.
 */
package com.lanvinix.wallet.gameshop.listener;

import com.lanvinix.wallet.gameshop.bean.GameBean;

/**
 * 实现该接口holder里面有已经绑定好数据的bean
 */
public interface GameBeanHolder {
    int TYPE_SINGLE = 1;
    int TYPE_DOWNLOAD = 2;
    int TYPE_UPDATE = 2;
    /**
     * 保存游戏实体类
     * @param bean
     */
    void setGameBean(GameBean bean);

    GameBean getGameBean();
}

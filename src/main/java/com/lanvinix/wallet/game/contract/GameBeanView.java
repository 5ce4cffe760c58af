package com.lanvinix.wallet.game.contract;

import com.lanvinix.wallet.game.model.IssueGame;

/**
 * A row that shows one IssueGame and hands it back.
 */
public interface GameBeanView {
    void setGameBean(IssueGame gameBean);

    IssueGame getGameBean();
}

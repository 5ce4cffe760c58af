/*
 * Contract for a view that binds, returns and resets one GameSubject.
 */
package com.lanvinix.wallet.ui.issue;

import com.lanvinix.wallet.game.model.GameSubject;

public interface IssueHolder {
    void setIssue(GameSubject issue);

    GameSubject getIssue();

    void reset();
}

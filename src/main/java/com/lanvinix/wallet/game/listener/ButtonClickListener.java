package com.lanvinix.wallet.game.listener;

/**
 * Told by a game's download button (ProgessButtonView, GameDetailProgessButton) that the game's
 * download is complete, with the game's id: the screen then claims the reward for it (action 7).
 */
public interface ButtonClickListener {

    void onButtonClick(String gameId);
}

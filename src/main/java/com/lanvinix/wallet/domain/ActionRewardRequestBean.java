package com.lanvinix.wallet.domain;

/**
 * An action that earns a reward: action (1 browse, 6 share, 7 download, 8 sign-in, ...) and the object acted on (a game or issue id).
 */
public class ActionRewardRequestBean extends BaseRequestBean {
    private int action;
    private int action_object;

    public void setAction(int action) {
        this.action = action;
    }

    public void setAction_object(int action_object) {
        this.action_object = action_object;
    }
}

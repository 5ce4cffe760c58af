package com.lanvinix.wallet.gameshop.bean;

/**
 * EventBus: a download task record was deleted.
 */
public class DownTaskDeleteEvent {
    public TasksManagerModel task;

    public DownTaskDeleteEvent(TasksManagerModel task) {
        this.task = task;
    }
}

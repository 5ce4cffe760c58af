package com.welvivex.event;

/**
 * 空事件
 */

@SuppressWarnings("ALL")
public class EmptyEvent {
}

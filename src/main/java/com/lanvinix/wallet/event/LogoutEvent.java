package com.lanvinix.wallet.event;

/** 登出触发 */
public class LogoutEvent {}

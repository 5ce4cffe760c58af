/*
 * Empty event type with no fields; its type alone carries meaning.
 */
package com.lanvinix.wallet.event;

public class UserInfoUpdateEvent {
}

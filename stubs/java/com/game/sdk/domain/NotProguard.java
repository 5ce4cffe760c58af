/*
 * Stand-in for com.game.sdk.domain.NotProguard, the game/pay SDK's marker for classes and members that
 * ProGuard must keep (the SDK is not served). It does nothing at run time.
 */
package com.game.sdk.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface NotProguard {
}

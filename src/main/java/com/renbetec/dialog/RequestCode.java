/*
 * Marks methods with an integer code; runtime retention lets that code be read by reflection while
 * the app runs.
 */
package com.renbetec.dialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求码，用于标记方法
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RequestCode {
    int code();
}

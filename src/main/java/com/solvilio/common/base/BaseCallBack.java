/*
 * Single-method callback that takes any number of arguments of any type.
 */
package com.solvilio.common.base;

public interface BaseCallBack {
    void callback(Object... args);
}

/*
 * Callback with two actions that each receive a spec id and a count.
 */
package com.solvilio.mall.app.widget.callback;

public interface TypeCallback {
    void add(int specId, int count);
    void buy(int specId, int count);
}

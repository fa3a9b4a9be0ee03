package com.solvilio.mall.app.widget.callback;

public interface TypeCallback {
    void add(int type, int position);
    void buy(int type, int postion);
}

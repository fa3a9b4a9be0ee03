/*
 * Gives every request subclass a toString that renders its fields, subclass fields included, as
 * JSON.
 */
package com.solvilio.mall.modle.request;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

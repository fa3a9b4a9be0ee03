/*
 * A request body with password, phone and name strings, taken in that order and fixed at
 * construction.
 */
package com.solvilio.mall.modle.request;

public class ResetPwdReq extends BaseRequest {
    private String password;
    private String phone;
    private String name;

    public ResetPwdReq(String password, String phone, String name) {
        this.password = password;
        this.phone = phone;
        this.name = name;
    }
}

/*
 * The body for a profile update. partyId is fixed once in the constructor, and every other field
 * is optional and set through its own setter.
 */
package com.solvilio.mall.modle.request;

/**
 * partyId is taken from the logged-in user when the request is built.
 */
public class UserUpdateReq extends BaseRequest {
    private int partyId;
    private String petName;
    private String name;
    private String phone;
    private String password;
    private String imgData;

    public UserUpdateReq() {
        // When nobody is logged in, getUser returns an empty user, so partyId becomes 0. Logging
        // in after this object is built does not update it.
        this.partyId = User.getUser().getPartyId();
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }
}

/*
 * Serves both as a login or registration request body and as the stored record of the signed-in
 * user. login writes the user as JSON to shared preferences through SPUserUtil and sets a login
 * flag. logout removes the JSON and clears the flag. isLogin and getUser read these values back
 * through MallApplication.getInstance, so the application's onCreate must have run before any of
 * them is called.
 */
package com.solvilio.mall.modle.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvilio.mall.app.MallApplication;
import com.solvilio.mall.config.Constants;
import com.solvilio.mall.utils.SPUserUtil;

/**
 * 登录用户，也是登录/注册请求
 */
public class User extends BaseRequest {
    /**
     * The preference key for the user JSON. The login flag is stored separately under
     * Constants.SP_IS_LOGIN.
     */
    private static final String SP_USER = "spUser";

    private int partyId;
    private String phone;
    private String password;
    private String name;
    private String petName;
    private String imgUrl;

    public User() {
    }

    public User(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public User(String phone, String petName, String password) {
        this.phone = phone;
        this.petName = petName;
        this.password = password;
    }

    /**
     * Reads only the flag, which defaults to false when it was never written, and does not check
     * that user JSON exists.
     */
    public static boolean isLogin() {
        return (Boolean) SPUserUtil.get(MallApplication.getInstance(), Constants.SP_IS_LOGIN, false);
    }

    /**
     * 未登录时返回一个空用户(partyId为0)
     */
    public static User getUser() {
        String json = (String) SPUserUtil.get(MallApplication.getInstance(), SP_USER, "");
        if (TextUtils.isEmpty(json)) {
            return new User();
        }
        // Each call parses a fresh object, so setters on the returned user change nothing stored
        // until that user is passed to login again.
        return new Gson().fromJson(json, User.class);
    }

    public static void login(User user) {
        SPUserUtil.put(MallApplication.getInstance(), SP_USER, new Gson().toJson(user));
        SPUserUtil.put(MallApplication.getInstance(), Constants.SP_IS_LOGIN, true);
    }

    public static void logout() {
        SPUserUtil.remove(MallApplication.getInstance(), SP_USER);
        SPUserUtil.put(MallApplication.getInstance(), Constants.SP_IS_LOGIN, false);
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

/*
 * A bean for one address entry, holding an id, a contact name, a phone, the detail text and an int
 * isDefault marker.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class Address extends BaseBean {
    private int addressId;
    private String linkName;
    private String tel;
    private String addressDetail;
    private int isDefault;

    public int getAddressId() {
        return addressId;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getTel() {
        return tel;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * The only setter, so isDefault is the one field the app can change after loading.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}

/*
 * Bean for a shopping cart as a whole: its id, the owning party id, the last update date as a
 * string, and a list of item entries. The setter stores the given list reference and the getter
 * returns that same object. Callers therefore share, and can change, one list. An unset list stays
 * null.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

import java.util.List;

public class Car extends BaseBean{
    private int carId;
    private int partyId;
    private String updateDate;
    private List<CarProdItem> carProdItems;

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getPartyId() {
        return partyId;
    }

    public void setPartyId(int partyId) {
        this.partyId = partyId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public List<CarProdItem> getCarProdItems() {
        return carProdItems;
    }

    public void setCarProdItems(List<CarProdItem> carProdItems) {
        this.carProdItems = carProdItems;
    }
}

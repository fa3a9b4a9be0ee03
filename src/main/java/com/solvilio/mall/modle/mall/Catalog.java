/*
 * A catalog entry bean holding an id, three name strings and an image URL.
 */
package com.solvilio.mall.modle.mall;

import com.solvilio.common.base.BaseBean;

public class Catalog extends BaseBean {
    private int catalogId;
    private String catalogName1;
    private String catalogName2;
    private String catalogName3;
    private String imgUrl;
    /**
     * The only writable field, so it can mark the current entry in a list without the rest of the
     * bean changing.
     */
    private boolean selected;

    public int getCatalogId() {
        return catalogId;
    }

    public String getCatalogName1() {
        return catalogName1;
    }

    public String getCatalogName2() {
        return catalogName2;
    }

    public String getCatalogName3() {
        return catalogName3;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Brand row model that works both as a Gson target and as a hand-built item, since every field
 * except type has a getter and setter pair. getItemType returns type, which a multi-type adapter
 * uses to pick the row layout.
 */
package com.qualelix.one.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A brand row on the followed brands screen; type 0 is a followed brand, 1 a suggested one.
 */
public class BrandBean implements MultiItemEntity {

    private String brand_id;
    private String brand_logo;
    private String brand_name;
    private String goods_new;
    private String goods_num;
    /**
     * Defaults to 0 unless setType is called, so a brand that never gets a type is drawn as a
     * followed brand. A suggested brand needs setType(1) before it is added to the list.
     */
    private int type;

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getGoods_new() {
        return goods_new;
    }

    public void setGoods_new(String goods_new) {
        this.goods_new = goods_new;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}

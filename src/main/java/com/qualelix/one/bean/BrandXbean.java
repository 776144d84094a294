/*
 * Gson target for the brand header reply. It reads only the nested brand object and ignores any
 * other keys.
 */
package com.qualelix.one.bean;

/**
 * Reply of brand_info: the brand header.
 */
public class BrandXbean {

    /**
     * Inside this file, BrandBean means the nested class below, not the top-level
     * com.qualelix.one.bean.BrandBean.
     */
    private BrandBean brand;

    public BrandBean getBrand() {
        return brand;
    }

    /**
     * is_like 1 means the brand is followed.
     */
    public static class BrandBean {

        private String brand_logo;
        private String brand_name;
        private String goods_num;
        private int is_like;

        public String getBrand_logo() {
            return brand_logo;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public int getIs_like() {
            return is_like;
        }
    }
}

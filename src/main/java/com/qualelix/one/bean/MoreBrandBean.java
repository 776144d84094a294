/*
 * Lists brands with an id, logo, name and goods count, all as strings. The shape matches a
 * followed-brand entry without goods_new, but it is a separate type, so the two lists cannot share
 * items without conversion.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of goods/more_brand: brands not followed yet.
 */
public class MoreBrandBean {

    private List<BrandListBean> brand_list;

    public List<BrandListBean> getBrand_list() {
        return brand_list;
    }

    public static class BrandListBean {

        private String brand_id;
        private String brand_logo;
        private String brand_name;
        private String goods_num;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_logo() {
            return brand_logo;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }
}

/*
 * Wraps the followed brands in one list. Each entry carries a brand id, logo and name plus two
 * counts, goods_new and goods_num, which are kept as text and returned unchanged.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of like/like_list: the followed brands.
 */
public class LikeListBean {

    /**
     * With no initializer, like_list is null rather than empty when never set, so callers must
     * check before iterating.
     */
    private List<LikeListBeanX> like_list;

    public List<LikeListBeanX> getLike_list() {
        return like_list;
    }

    public static class LikeListBeanX {

        private String brand_id;
        private String brand_logo;
        private String brand_name;
        private String goods_new;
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

        public String getGoods_new() {
            return goods_new;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }
}

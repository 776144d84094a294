/*
 * Holds one page of favourite goods along with its paging block. In each row select is the only
 * writable field, so the screen's marks live on the row objects themselves and are lost when a
 * fresh reply replaces the list. The outer PagerBean reports max_page, the count a pager compares
 * against to decide whether another page exists.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of favorite/list: the favourite goods.
 */
public class FavoriteBean {

    private PagerBean pager;
    private List<GoodsListBean> goods_list;

    public PagerBean getPager() {
        return pager;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * One favourite; goods_number "" or "0" means it is no longer on sale. select is kept on the
     * client.
     */
    public static class GoodsListBean {

        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String brand_name;
        /**
         * Both prices are ints, but only the shop price has a ready display text; no formatted
         * favourite price is kept.
         */
        private int shop_price;
        private String shop_price_format;
        private int favorite_price;
        /**
         * Because this is a string, the "" and "0" cases both need checking, and a null left by an
         * absent value is a third case that neither check catches.
         */
        private String goods_number;
        private boolean select;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public int getShop_price() {
            return shop_price;
        }

        public String getShop_price_format() {
            return shop_price_format;
        }

        public int getFavorite_price() {
            return favorite_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * Paging block; only max_page is read.
     */
    public static class PagerBean {

        private int max_page;

        public int getMax_page() {
            return max_page;
        }
    }
}

/*
 * Holds the cart rows of one stock area. Each ProductListBean mixes server data with three client
 * flags, select, del and firstInvalid, which default to false and are only changed through their
 * setters. Setters also exist for goods_number, product_number, goods_amount_format and
 * is_favorite. This lets a quantity change or a favourite toggle patch the row in place. For
 * example, the two ints in a CartNumBean reply map onto goods_number and product_number.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of cart/cart_list: the cart rows of one stock area.
 */
public class HKCartBean {

    private List<ProductListBean> product_list;

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    /**
     * A cart row; rec_type 1 is a valid row. select, del and firstInvalid are kept on the client.
     */
    public static class ProductListBean {

        private String rec_id;
        /**
         * An int left unset is 0, so a row with no rec_type fails any check for the valid value 1.
         */
        private int rec_type;
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String brand_id;
        private String brand_name;
        private String brand_logo;
        private String product_id;
        private String product_color;
        private String product_size;
        /**
         * Here stock is text, yet CartNumBean returns it as an int, so it must be converted when
         * applied: for example, 5 becomes setProduct_number(String.valueOf(5)), which stores "5".
         */
        private String product_number;
        private int goods_number;
        /**
         * The price text has no setter but the amount text does, so after a quantity change only
         * goods_amount_format has to be refreshed on the row.
         */
        private int goods_price;
        private String goods_price_format;
        private String goods_amount_format;
        /**
         * The setter lets a favourite toggle be reflected on the row without reloading the cart.
         */
        private int is_favorite;
        private String stock_area_name;
        private String stock_area_icon;
        private String tags;
        /**
         * All three client flags are fresh on every reply, so marks made on old rows do not carry
         * over to a new list.
         */
        private boolean select;
        private boolean del;
        private boolean firstInvalid;

        public String getRec_id() {
            return rec_id;
        }

        public int getRec_type() {
            return rec_type;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_logo() {
            return brand_logo;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_color() {
            return product_color;
        }

        public String getProduct_size() {
            return product_size;
        }

        public String getProduct_number() {
            return product_number;
        }

        public void setProduct_number(String product_number) {
            this.product_number = product_number;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public int getGoods_price() {
            return goods_price;
        }

        public String getGoods_price_format() {
            return goods_price_format;
        }

        public String getGoods_amount_format() {
            return goods_amount_format;
        }

        public void setGoods_amount_format(String goods_amount_format) {
            this.goods_amount_format = goods_amount_format;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getStock_area_name() {
            return stock_area_name;
        }

        public String getStock_area_icon() {
            return stock_area_icon;
        }

        public String getTags() {
            return tags;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isDel() {
            return del;
        }

        public void setDel(boolean del) {
            this.del = del;
        }

        public boolean isFirstInvalid() {
            return firstInvalid;
        }

        public void setFirstInvalid(boolean firstInvalid) {
            this.firstInvalid = firstInvalid;
        }
    }
}

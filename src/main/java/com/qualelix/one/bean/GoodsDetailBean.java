/*
 * Holds everything a goods detail page shows, in one reply. The main goods and both related lists
 * reuse RecommendBean.GoodsListBean, the gallery is a list of ImgBean, and each ProductsBean is
 * one buyable size. Only ProductsBean.num can change, letting the page record a quantity per size
 * while the rest stays as received.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of goods/goods_info: the goods, its gallery, products and related goods.
 */
public class GoodsDetailBean {

    private RecommendBean.GoodsListBean goods;
    private List<ImgBean> gallery;
    private List<ProductsBean> products;
    /**
     * This is a plain list of size names kept apart from products, and the class does not tie its
     * order to the products list.
     */
    private List<String> goods_sizes;
    private List<RecommendBean.GoodsListBean> like_list;
    private List<RecommendBean.GoodsListBean> series_list;
    private String qihuo_shuoming;

    public RecommendBean.GoodsListBean getGoods() {
        return goods;
    }

    public List<ImgBean> getGallery() {
        return gallery;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public List<String> getGoods_sizes() {
        return goods_sizes;
    }

    public List<RecommendBean.GoodsListBean> getLike_list() {
        return like_list;
    }

    public List<RecommendBean.GoodsListBean> getSeries_list() {
        return series_list;
    }

    public String getQihuo_shuoming() {
        return qihuo_shuoming;
    }

    /**
     * One product (size) of the goods; num is the quantity chosen on the client.
     */
    public static class ProductsBean {

        private String product_id;
        private String goods_attr_value;
        private String product_desc;
        /**
         * Stock is text while the price is an int, so comparing the chosen num against stock needs
         * this value parsed first.
         */
        private String product_number;
        private int product_price;
        private String qihuo;
        /**
         * num starts at 0 for every product until setNum is called, so a product never touched
         * reads as zero chosen.
         */
        private int num;

        public String getProduct_id() {
            return product_id;
        }

        public String getGoods_attr_value() {
            return goods_attr_value;
        }

        public String getProduct_desc() {
            return product_desc;
        }

        public String getProduct_number() {
            return product_number;
        }

        public int getProduct_price() {
            return product_price;
        }

        public String getQihuo() {
            return qihuo;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}

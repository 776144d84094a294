package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of history/list: the goods seen.
 */
public class HisBean {

    private PagerBean pager;
    /**
     * The rows share RecommendBean.GoodsListBean with the goods detail and the history days.
     */
    private List<RecommendBean.GoodsListBean> goods_list;

    public PagerBean getPager() {
        return pager;
    }

    public List<RecommendBean.GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Paging block; only max_page is read.
     */
    public static class PagerBean {

        /**
         * An int, so it is 0 unless the reply sets it.
         */
        private int max_page;

        public int getMax_page() {
            return max_page;
        }
    }
}

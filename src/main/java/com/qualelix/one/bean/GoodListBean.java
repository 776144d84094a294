package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of sup/goods_list: the shop owner's goods.
 */
public class GoodListBean {

    private PagerBean pager;
    /**
     * max_page is an int and is 0 unless the reply sets it.
     */
    private List<Goods> item_list;

    public PagerBean getPager() {
        return pager;
    }

    public List<Goods> getItem_list() {
        return item_list;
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

package com.qualelix.one.bean;

import java.util.List;

/**
 * A top category with its sub categories in the category filter; isSelect is kept on the client.
 */
public class FilterCatBean {

    private String cat_name;
    private List<SubListBean> sub_list;
    /**
     * A public field rather than a getter. With no equals, lists match these beans by identity.
     */
    public boolean isSelect;

    public String getCat_name() {
        return cat_name;
    }

    public List<SubListBean> getSub_list() {
        return sub_list;
    }

    public static class SubListBean {

        private String cat_id;
        private String cat_name;
        private String cat_img;
        /**
         * The goods count stays text as sent.
         */
        private String goods_num;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_img() {
            return cat_img;
        }

        public String getGoods_num() {
            return goods_num;
        }
    }
}

/*
 * Error code and message wrapping rfq filter data: a list of NewFilterBean.FilterBeanX category
 * entries and a brand list.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FilterAskGoodsBean {

    public int error;
    public String message;
    public FilterAskGoodsModel filter;

    public static class FilterAskGoodsModel{

        public List<NewFilterBean.FilterBeanX> cat_list;
        public List<BrandData> brand_list;

        /**
         * A category entry with string-typed level and goods count, plus nested attribute entries.
         */
        public static class CatFilterInfo {
            public String cat_id;
            public String label;
            public String parent_id;
            public String cat_name;
            public String goods_num;
            public String level;
            public String cat_img;
            public String input_name;
            public List<FilterCatBean> attrs;
        }

    }
}

/*
 * Wraps one goods record with an error code and message; the nested type holds identifiers, names,
 * brand, stock area and color as strings, plus a CatInfo list.
 */
package com.qualelix.one.bean;

import java.util.List;

public class PictureResultBean {

    public goodsBeanModel goods;
    public int error;
    public String message;

    public static class goodsBeanModel {

        public String goods_id;
        public String brand_id;
        public String goods_name;
        public String goods_code;
        public String cat_id;
        public String cat_hree;
        public String stock_area;
        public String color;
        public String brand_name;
        public List<CatInfo> cats;
    }
}

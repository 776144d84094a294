/*
 * Error code and message with one goods info block and a separate image list.
 */
package com.qualelix.one.bean;

import java.util.List;

public class GoodsDetailInfo {
    public int error;
    public String message;
    public GoodsInfo goods;
    public List<GoodsImgsModel> imgs;

    public static class GoodsInfo {
        /**
         * Each detail field defaults to an empty string, not null.
         */
        public String goods_id = "";
        public String goods_desc = "";
        public String city = "";
        public String price = "";
    }
}

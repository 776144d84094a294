/*
 * One rfq record with mostly string fields, its spec attributes and a nested list of price
 * entries.
 */
package com.qualelix.one.bean;

import java.util.List;

public class AskGoodsInfo  {
    public String rfq_id, rfq_image_thumb, rfq_image_big, rfq_image, rfq_name;
    public String rfq_attrs, cat_id, cat_hree, min_price, status, size_type, brand_name, brand_id;
    public String add_time, check_time, cancel_time, user_id, update_time;
    /**
     * The only numeric scalar in this class; every other scalar is kept as a string.
     */
    public long expire_time;
    public String status_label, order_sn, check_msg, share_title;
    public String color;//颜色
    public List<SpecInfo> attrs;
    // 出价列表
    public List<PriceListData> price_list;
    /**
     * One price row holding two price groups, price_1 and price_2, each with its own id, value,
     * description and type.
     */
    public static class PriceListData{

        public String rfq_number_id, order_id, order_sn, rfq_attrs, status_label ;
        public String title, size, qty, head;
        public Price1Data price_1, price_2;

        public static class Price1Data{
            public String rfq_price_id, price, price_desc, price_type;
        }
    }

}

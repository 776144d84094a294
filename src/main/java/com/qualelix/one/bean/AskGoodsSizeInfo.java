/*
 * One rfq size row; every field, including quantities and prices, is a string.
 */
package com.qualelix.one.bean;

public class AskGoodsSizeInfo {
    public String rfq_order_id, rfq_id, size, rfq_number_id, qty, min_price_1, min_price_2,order_sn,
            order_id,my_min_price_1, my_min_price_2,deposit_status,rfq_size_id;




}

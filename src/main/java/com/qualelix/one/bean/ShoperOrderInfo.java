/*
 * Serializable order header in which every String field starts as an empty string, so none reads
 * null before assignment; goods_list alone starts null. Amounts such as total_fee, fund_fee and
 * service_fee are Strings that callers must parse before doing arithmetic.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.List;

public class ShoperOrderInfo implements Serializable {

    public String order_id = "";
    public String order_sn = "";
    public String pay_time = "";
    public String pay_time_format = "";
    public String status = "";
    public String order_status_label = "";
    public String total_fee = "";
    public String remarks = "";
    public String fund_fee = "";
    public String fund_total = "";
    public String fund_status = "";
    public String service_fee = "";
    public String payment_fee = "";
    public String appraisal_fee = "";
    public String user_nickname = "";
    public String user_id = "";
    public List<ShoperOrderGoodsInfo> goods_list;
}

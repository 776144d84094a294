/*
 * Shipping and futures-time choices, plus four fee strings that default to empty rather than null.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FilterUpBean {

    public List<ShippingModel> shipping_list;
    public List<FuturesTimeModel> futures_time;
    public String service_max = "";
    public String service_pre = "";
    public String payment_pre = "";
    public String appraisal_fee = "";

}

/*
 * Purchase summary with error code, message, total, one goods item and a list of fee rows.
 */
package com.qualelix.one.bean;

import java.util.List;

public class BuyInfo {
    public int error;
    public String message;
    public String total;
    public GoodsItemBean goods;
    public List<FeeList> fee_list;

    public static class FeeList {
        public String label, fee, desc, type;
    }

}

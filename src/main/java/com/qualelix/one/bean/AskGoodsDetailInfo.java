/*
 * Error code and message plus one rfq, one size entry, and a list of each.
 */
package com.qualelix.one.bean;

import java.util.List;

public class AskGoodsDetailInfo {
    public int error;
    public String message;
    public AskGoodsInfo rfq;
    public AskGoodsSizeInfo size;
    public List<AskGoodsInfo> like_list;
    public List<AskGoodsSizeInfo> size_list;


}

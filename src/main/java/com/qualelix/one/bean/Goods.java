/*
 * A serializable goods record with string id, price, status and location fields, plus image,
 * category and spec lists.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    public String goods_id;
    public String goods_name;
    public String goods_code;
    /**
     * Prices are kept as strings, so any arithmetic needs parsing first.
     */
    public String price;
    public String min_price;//最低出价
    public String goods_thumb;
    public String status;//发售状态
    public String goods_status;//编辑状态
    public String goods_status_label;//编辑状态label

    public String cat_id, cat_hree;
    public String brand_id, brand_name;
    public String size_type;//尺码类型
    public String stock_area;//所在地
    public String color;

    public List<GoodsImgsModel> imgs;
    public List<CatInfo> cats;
    public List<SpecInfo> attrs;
}

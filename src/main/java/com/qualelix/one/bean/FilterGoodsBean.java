/*
 * Goods filter options: stock areas, size lists, brand entries and category groups.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FilterGoodsBean {

    public List<StockAreaModel> stock_area;
    public List<SizeListModel> size_list;
    public List<FilterBrandBean> brand_list;
    public List<FilterAllModel> cat_list;

}

/*
 * Groups filter options under a named category and adds a selected flag. Unlike the reply beans it
 * has a setter for every field, so the screen builds and changes it itself.
 */
package com.qualelix.one.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A category group on the filter screens and the options in it.
 */
public class FilterCateBean {

    private String name;
    private boolean select;
    private List<StockAreaBean> stockAreaBeanList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<StockAreaBean> getStockAreaBeanList() {
        return stockAreaBeanList;
    }

    /**
     * The setter takes an ArrayList while the getter returns a List, and the list is stored as
     * given, so later changes by the caller show through.
     */
    public void setStockAreaBeanList(ArrayList<StockAreaBean> stockAreaBeanList) {
        this.stockAreaBeanList = stockAreaBeanList;
    }
}

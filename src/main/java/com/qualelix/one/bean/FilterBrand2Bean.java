/*
 * A section list entry that is a header when its name is non-empty and otherwise an item whose
 * view type is its type field. Equality and hashing use only name and the wrapped StockAreaBean,
 * so changing type or imgList affects neither.
 */
package com.qualelix.one.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.JSectionEntity;

import java.util.List;
import java.util.Objects;

public class FilterBrand2Bean extends JSectionEntity {
    private String name;
    private int type = 0;//0区域 1尺码 2储存
    private StockAreaBean stockAreaBean;
    private List<StockAreaBean> imgList; //商品图


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterBrand2Bean that = (FilterBrand2Bean) o;
        // getClass is compared exactly, so a subclass instance never equals a plain
        // FilterBrand2Bean.
        return Objects.equals(name, that.name) && Objects.equals(stockAreaBean, that.stockAreaBean);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps hash sets consistent with
        // equals.
        return Objects.hash(name, stockAreaBean);
    }

    public FilterBrand2Bean() {

    }

    /**
     * Item constructor: name stays null, so isHeader returns false.
     */
    public FilterBrand2Bean(StockAreaBean stockAreaBean) {
        this.stockAreaBean = stockAreaBean;
    }

    /**
     * Header constructor, but an empty name still makes an item.
     */
    public FilterBrand2Bean(String name) {
        this.name = name;
    }

    @Override
    public boolean isHeader() {
        //设置标题的理由 name 不为空
        return !TextUtils.isEmpty(name);
    }

    @Override
    public int getItemType() {
        if (isHeader()) {//判断是标题
            // Headers always report -99 whatever their type; an item returns its type field, which
            // is 0 unless set.
            return -99;
        }
        return getType();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public StockAreaBean getStockAreaBean() {
        return stockAreaBean;
    }

    public void setStockAreaBean(StockAreaBean stockAreaBean) {
        this.stockAreaBean = stockAreaBean;
    }

    public List<StockAreaBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<StockAreaBean> imgList) {
        this.imgList = imgList;
    }
}

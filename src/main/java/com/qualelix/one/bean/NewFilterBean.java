/*
 * Holds a filter result: a status code, a message and a list of FilterBeanX entries. Each entry
 * can carry several kinds of filter data: colors, price, select options, category lists for man,
 * woman and child, brand and stock areas. It also holds a type, a select flag, a label and an
 * input name. An entry's type doubles as its item type for BRVAH multi-type adapters. Its identity
 * in equals and hashCode rests only on label and input_name, so list and set lookups match entries
 * by those two strings.
 */
package com.qualelix.one.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewFilterBean {

    private int error;
    private String message;
    /**
     * Null until set, and returned by reference.
     */
    private List<FilterBeanX> filter;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FilterBeanX> getFilter() {
        return filter;
    }

    public void setFilter(List<FilterBeanX> filter) {
        this.filter = filter;
    }

    public static class FilterBeanX implements MultiItemEntity {

        private List<FilterColorBean> filter_color;
        private NewFilterPriceBean filter_price;
        private NewFilterSelectBean filter_select;
        private List<FilterCateBean> filter_cat_man;
        private List<FilterCateBean> filter_cat_woman;
        private List<FilterCateBean> filter_cat_child;
        private NewFilterBrandBean filter_brand;
        /**
         * Returned by getItemType, from which a multi-type adapter picks the layout for this
         * entry.
         */
        private int type;
        /**
         * Mutable selection state. It is not part of equals or hashCode, so toggling it does not
         * change how the entry compares or hashes.
         */
        private boolean select;
        private String label;
        private String input_name;
        private List<StockAreaBean> filter_area;


        public List<FilterColorBean> getFilter_color() {
            return filter_color;
        }

        public void setFilter_color(List<FilterColorBean> filter_color) {
            this.filter_color = filter_color;
        }

        public NewFilterPriceBean getFilter_price() {
            return filter_price;
        }

        public void setFilter_price(NewFilterPriceBean filter_price) {
            this.filter_price = filter_price;
        }

        public NewFilterSelectBean getFilter_select() {
            // When no select data was set, a new empty NewFilterSelectBean is built on each call
            // and not stored. Changes made to it are lost, and two calls return different objects,
            // but callers never get null here.
            return filter_select == null ? new NewFilterSelectBean(new ArrayList<>(), new ArrayList<>()) : filter_select;
        }

        public void setFilter_select(NewFilterSelectBean filter_select) {
            this.filter_select = filter_select;
        }

        public List<StockAreaBean> getFilter_area() {
            return filter_area;
        }

        public void setFilter_area(List<StockAreaBean> filter_area) {
            this.filter_area = filter_area;
        }

        public List<FilterCateBean> getFilter_cat_man() {
            return filter_cat_man;
        }

        public void setFilter_cat_man(List<FilterCateBean> filter_cat_man) {
            this.filter_cat_man = filter_cat_man;
        }

        public List<FilterCateBean> getFilter_cat_woman() {
            return filter_cat_woman;
        }

        public void setFilter_cat_woman(List<FilterCateBean> filter_cat_woman) {
            this.filter_cat_woman = filter_cat_woman;
        }

        public List<FilterCateBean> getFilter_cat_child() {
            return filter_cat_child;
        }

        public void setFilter_cat_child(List<FilterCateBean> filter_cat_child) {
            this.filter_cat_child = filter_cat_child;
        }

        public NewFilterBrandBean getFilter_brand() {
            return filter_brand;
        }

        public void setFilter_brand(NewFilterBrandBean filter_brand) {
            this.filter_brand = filter_brand;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getInput_name() {
            return input_name;
        }

        public void setInput_name(String input_name) {
            this.input_name = input_name;
        }

        /**
         * Leaves label null. Under equals, FilterBeanX("color") matches FilterBeanX(null, "color")
         * but not FilterBeanX("Color", "color").
         */
        public FilterBeanX(String input_name) {
            this.input_name = input_name;
        }

        public FilterBeanX(String label, String input_name) {
            this.label = label;
            this.input_name = input_name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FilterBeanX that = (FilterBeanX) o;
            // Only label and input_name count, with null equal to null. For example, two entries
            // built as ("Color", "color") are equal even if one has type 2 with select true and
            // the other has type 0 with select false.
            return Objects.equals(label, that.label) && Objects.equals(input_name, that.input_name);
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal entries hash alike. Changing label or
            // input_name while an entry is in a HashSet or HashMap leaves it filed under its old
            // hash.
            return Objects.hash(label, input_name);
        }

        @Override
        public int getItemType() {
            // Delegates to getType, so the adapter's item type is the stored type field.
            return getType();
        }
    }

}

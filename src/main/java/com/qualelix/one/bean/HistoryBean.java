/*
 * Buckets viewed goods by their day text. Equality and hash use time only, so new HistoryBean(day)
 * can act as a lookup key: indexOf finds the existing bucket for that day, and goods can then be
 * appended to its list.
 */
package com.qualelix.one.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The goods seen on one day; equal when the day texts are equal.
 */
public class HistoryBean {

    private String time;
    /**
     * The list is created empty, so goods can be added right after construction; the getter
     * returns this same live list, not a copy.
     */
    private List<RecommendBean.GoodsListBean> goodsListBeans = new ArrayList<>();

    public HistoryBean(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public List<RecommendBean.GoodsListBean> getGoodsListBeans() {
        return goodsListBeans;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HistoryBean that = (HistoryBean) o;
        return Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        return Objects.hash(time);
    }
}

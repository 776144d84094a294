/*
 * Represents a size choice with its stock text and a selected flag. Equality and hash use the name
 * only, so the one-argument constructor builds a probe: list.indexOf(new GoodSizeFilterBean("M"))
 * finds the "M" chip whatever its num or select state.
 */
package com.qualelix.one.bean;

import java.util.Objects;

/**
 * A size chip with its stock; equal when the size names are equal.
 */
public class GoodSizeFilterBean {

    private String name;
    private String num;
    private boolean select;

    public GoodSizeFilterBean(String name, String num) {
        this.name = name;
        this.num = num;
    }

    /**
     * num stays null with this constructor, so it is suitable only as a lookup key.
     */
    public GoodSizeFilterBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GoodSizeFilterBean that = (GoodSizeFilterBean) o;
        // Because num and select are ignored, two chips for the same size with different stock
        // count as duplicates.
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name);
    }
}

package com.qualelix.one.bean;

import java.util.Objects;

/**
 * One selectable filter option (stock area, category, brand, size...): attr_name is shown,
 * attr_value is sent. type is the filter key and name its group; itemType holds the brand's
 * is_like. Equal when attr_name and attr_value are equal, so an option is listed once even if two
 * groups hold it.
 */
public class StockAreaBean {

    /**
     * Only attr_name and attr_value take part in equals and hashCode. Every other field, select
     * included, may differ between equal options.
     */
    private String attr_name;
    private String attr_value;
    private String name;
    private String type;
    private String letter;
    private int itemType;
    private String cat_img;
    private String goods_num;
    /**
     * Not part of equals, so contains or indexOf finds an option whatever its selection.
     */
    private boolean select;

    public String getAttr_name() {
        return attr_name;
    }

    /**
     * Changing attr_name or attr_value while the bean is in a HashSet or is a HashMap key leaves
     * it under the old hash.
     */
    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getCat_img() {
        return cat_img;
    }

    public void setCat_img(String cat_img) {
        this.cat_img = cat_img;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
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
        // Uses getClass, so a subclass instance never equals a StockAreaBean.
        if (o == null || getClass() != o.getClass()) return false;
        StockAreaBean that = (StockAreaBean) o;
        // Objects.equals treats two nulls as equal, so two options with both values null are
        // equal.
        return Objects.equals(attr_name, that.attr_name) && Objects.equals(attr_value, that.attr_value);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, as the hash contract requires.
        return Objects.hash(attr_name, attr_value);
    }
}

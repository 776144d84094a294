/*
 * A size option with a sort key and selected and enabled flags; equals and hashCode use only the
 * size text.
 */
package com.qualelix.one.bean;

public class AreaSizeBean {
    private String sort;
    private String size_desc;//尺码
    private boolean isSelect; //是否选中：默认不选
    private boolean Enabled;


    //判断是否相同
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AreaSizeBean)) return false;

        AreaSizeBean goodsArea = (AreaSizeBean) o;
        // Two beans are equal when both sizes are null or the size strings match. Sort and both
        // flags are ignored, so a selected "42" and an unselected "42" count as one entry in a
        // set.
        if (getSize() != null ? !getSize().equals(goodsArea.getSize()) : goodsArea.getSize() != null)
            return false;

        return true;
    }

    //hashCode方法
    @Override
    public int hashCode() {
        // A null size hashes to 0, which agrees with equals treating two null sizes as equal.
        return getSize() != null ? getSize().hashCode() : 0;
    }

    public AreaSizeBean(String size_desc) {
        this.size_desc = size_desc;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSize() {
        return size_desc;
    }

    public void setSize(String size_desc) {
        this.size_desc = size_desc;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }
}

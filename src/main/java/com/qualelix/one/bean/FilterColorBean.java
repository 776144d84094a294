package com.qualelix.one.bean;

/**
 * A colour option in the filter; select is kept on the client.
 */
public class FilterColorBean {

    private String attr_name;
    /**
     * The colour stays text as sent. select starts false and changes only through setSelect.
     */
    private String attr_color;
    private boolean select;

    public String getAttr_name() {
        return attr_name;
    }

    public String getAttr_color() {
        return attr_color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

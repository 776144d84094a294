/*
 * One labelled filter group with its input name and category attribute entries.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FilterAllModel {

    public String label;
    public String input_name;
    public List<FilterCatBean> attrs;

}

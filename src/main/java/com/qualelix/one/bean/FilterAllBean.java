package com.qualelix.one.bean;

import java.util.List;

/**
 * The filter reply kept in the filter pref: one entry per filter group.
 */
public class FilterAllBean {

    private List<FilterBeanX> filter;

    public List<FilterBeanX> getFilter() {
        return filter;
    }

    /**
     * Unlike FilterBean.FilterBeanX, this has no select and no equals, so lists match it only by
     * identity.
     */
    public static class FilterBeanX {

        private String label;
        private String input_name;

        public String getLabel() {
            return label;
        }

        public String getInput_name() {
            return input_name;
        }
    }
}

package com.qualelix.one.bean;

import java.util.List;
import java.util.Objects;

/**
 * The filter reply of the goods lists: one entry per filter tab.
 */
public class FilterBean {

    private List<FilterBeanX> filter;

    public List<FilterBeanX> getFilter() {
        return filter;
    }

    /**
     * A filter tab; select is kept on the client. Equal when input_name is equal, so the lists drop
     * "sort_order" with remove(new FilterBeanX("sort_order")).
     */
    public static class FilterBeanX {

        private String label;
        private String input_name;
        private boolean select;

        /**
         * Builds a lookup key only. label stays null and select stays false.
         */
        public FilterBeanX(String input_name) {
            this.input_name = input_name;
        }

        public String getLabel() {
            return label;
        }

        public String getInput_name() {
            return input_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * Ignores label and select, so a selected tab equals an unselected tab with the same
         * input_name. remove drops the first such match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FilterBeanX that = (FilterBeanX) o;
            return Objects.equals(input_name, that.input_name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(input_name);
        }
    }
}

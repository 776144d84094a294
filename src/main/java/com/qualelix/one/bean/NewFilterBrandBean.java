/*
 * Holds brand filter data as three lists: two String lists and a list of FilterBrand2Bean. All
 * three are set through the constructor and can be replaced through the setters.
 */
package com.qualelix.one.bean;

import java.util.List;

public class NewFilterBrandBean {

    private List<String> sbBarList;
    private List<String> sbBarLikeList;
    private List<FilterBrand2Bean> filterBrand2BeanList;

    public NewFilterBrandBean(List<String> sbBarList, List<String> sbBarLikeList, List<FilterBrand2Bean> filterBrand2BeanList) {
        this.sbBarList = sbBarList;
        this.sbBarLikeList = sbBarLikeList;
        this.filterBrand2BeanList = filterBrand2BeanList;
    }

    /**
     * getSbBarlist and getSbBarList both read the same sbBarList field, and setSbBarlist and
     * setSbBarList both write it, so either spelling sees the other's changes.
     */
    public List<String> getSbBarlist() {
        return sbBarList;
    }

    public void setSbBarlist(List<String> sbBarList) {
        this.sbBarList = sbBarList;
    }

    public List<String> getSbBarList() {
        return sbBarList;
    }

    public void setSbBarList(List<String> sbBarList) {
        this.sbBarList = sbBarList;
    }

    public List<String> getSbBarLikeList() {
        return sbBarLikeList;
    }

    public void setSbBarLikeList(List<String> sbBarLikeList) {
        this.sbBarLikeList = sbBarLikeList;
    }

    public List<FilterBrand2Bean> getFilterBrand2BeanList() {
        return filterBrand2BeanList;
    }

    public void setFilterBrand2BeanList(List<FilterBrand2Bean> filterBrand2BeanList) {
        this.filterBrand2BeanList = filterBrand2BeanList;
    }
}

/*
 * Groups RegionInfo entries for countries and regions, each as a hot list plus titled RegionList
 * groups, alongside an error code and message.
 */
package com.qualelix.one.bean;

import java.util.List;

public class RegionListInfo {

    public List<RegionInfo> country_hot;
    public List<RegionList> country_list;
    public List<RegionInfo> region_hot;
    public List<RegionList> region_list;
    public int error;
    public String message;

    public static class RegionList {

        public String title;
        public List<RegionInfo> list;


    }

}

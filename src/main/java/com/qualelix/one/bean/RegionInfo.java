/*
 * One region entry held as three public strings: id, name and region_zm.
 */
package com.qualelix.one.bean;

public class RegionInfo {

    public String region_id;
    public String region_name;
    public String region_zm;
}

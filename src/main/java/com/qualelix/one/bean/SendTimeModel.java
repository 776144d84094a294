/*
 * Groups an id and a name with a FuturesTimeModel list that starts as an empty ArrayList, so
 * callers can add without a null check.
 */
package com.qualelix.one.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 期货发货时间
 *
 */
public class SendTimeModel {
    public String id;
    public String name;//时间
    public List<FuturesTimeModel> futuresTimeModelList=new ArrayList<>();

}

/*
 * A named, selectable area with its spec list, which starts empty rather than null.
 */
package com.qualelix.one.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaSizeModel implements Serializable {

    public String id;
    public String name;
    public List<SpecInfo> specList=new ArrayList<SpecInfo>();
    public boolean isSelect;

}

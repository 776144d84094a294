/*
 * Brands grouped under one letter, with a selection flag that starts unchecked.
 */
package com.qualelix.one.bean;

import java.util.List;

public class BrandAttrData {

    public String letter = "";
    public boolean isCheck = false;
    public List<BrandData> list;
}

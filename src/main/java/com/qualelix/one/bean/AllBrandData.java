/*
 * Holds a labelled list of brand entries grouped by letter; both strings default to empty.
 */
package com.qualelix.one.bean;

import java.util.List;

public class AllBrandData {

    public String label = "";
    public String input_name = "";
    public List<BrandAttrData> attrs;
}

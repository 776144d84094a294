/*
 * Brand filter with a best-brands list and the full letter-grouped brands.
 */
package com.qualelix.one.bean;

import java.util.List;

public class FilterData {


    public List<BrandData> best;
    public AllBrandData all;

}

/*
 * One brand's string fields plus a selection flag that starts unchecked.
 */
package com.qualelix.one.bean;

public class BrandData {

    public String brand_id, brand_name, goods_num, brand_logo, brand_zm, is_like;
    public boolean isCheck = false;
}

package com.qualelix.one.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay request parsed from pay_info.
 */
public class WxPayBean {

    private String partnerid;
    private String prepayid;
    /**
     * The key "package" is a Java keyword, hence the field name.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Text, as the request carries it.
     */
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}

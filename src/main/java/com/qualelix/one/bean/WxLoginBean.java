/*
 * Holds an error code, a message, a status and a numeric user id, together with two nested
 * records: a member account with currency, rank, language and support-contact fields, and a
 * profile made of weixin_-prefixed identity and location fields. Every method only stores or
 * returns a field, with no checks or conversions, so a getter returns exactly what was last set.
 * Object fields stay null and int fields read 0 until they are set.
 */
package com.qualelix.one.bean;

public class WxLoginBean {

    /**
     * Reads 0 whenever it was never set, so a default-built bean cannot be told apart from one
     * explicitly given 0.
     */
    private int error;
    private String message;
    /**
     * Held as an int here, while both nested records hold user_id as a String, so comparing this
     * value with theirs needs a conversion such as Integer.parseInt, which throws
     * NumberFormatException on non-numeric or empty text.
     */
    private int user_id;
    /**
     * Null until setMember_info is called, so callers must check before reading member fields
     * through it.
     */
    private MemberInfoBean member_info;
    private WeixinInfoBean weixin_info;
    /**
     * Kept apart from error, and both default to 0, so a bean with neither set reads error 0 and
     * status 0.
     */
    private int status;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made through the returned object
     * are seen by every later call.
     */
    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    /**
     * Returns the stored reference, null if setWeixin_info was never called.
     */
    public WeixinInfoBean getWeixin_info() {
        return weixin_info;
    }

    public void setWeixin_info(WeixinInfoBean weixin_info) {
        this.weixin_info = weixin_info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Every field is a String, including gender, add time and user id, so any numeric or date use
     * needs parsing by the caller. Its user_id and weixin_openid are separate copies from the
     * fields of the same name in MemberInfoBean, and no code here keeps the two in step.
     */
    public static class WeixinInfoBean {

        private String weixin_id;
        private String weixin_session_key;
        private String user_id;
        private String add_time;
        private String weixin_openid;
        private String weixin_nickname;
        private String weixin_gender;
        private String weixin_province;
        private String weixin_city;
        private String weixin_country;
        private String weixin_avatarurl;
        private String weixin_unionid;

        public String getWeixin_id() {
            return weixin_id;
        }

        public void setWeixin_id(String weixin_id) {
            this.weixin_id = weixin_id;
        }

        public String getWeixin_session_key() {
            return weixin_session_key;
        }

        public void setWeixin_session_key(String weixin_session_key) {
            this.weixin_session_key = weixin_session_key;
        }

        public String getWeixin_openid() {
            return weixin_openid;
        }

        public void setWeixin_openid(String weixin_openid) {
            this.weixin_openid = weixin_openid;
        }

        public String getWeixin_nickname() {
            return weixin_nickname;
        }

        public void setWeixin_nickname(String weixin_nickname) {
            this.weixin_nickname = weixin_nickname;
        }

        public String getWeixin_gender() {
            return weixin_gender;
        }

        public void setWeixin_gender(String weixin_gender) {
            this.weixin_gender = weixin_gender;
        }

        public String getWeixin_province() {
            return weixin_province;
        }

        public void setWeixin_province(String weixin_province) {
            this.weixin_province = weixin_province;
        }

        public String getWeixin_city() {
            return weixin_city;
        }

        public void setWeixin_city(String weixin_city) {
            this.weixin_city = weixin_city;
        }

        public String getWeixin_country() {
            return weixin_country;
        }

        public void setWeixin_country(String weixin_country) {
            this.weixin_country = weixin_country;
        }

        public String getWeixin_avatarurl() {
            return weixin_avatarurl;
        }

        public void setWeixin_avatarurl(String weixin_avatarurl) {
            this.weixin_avatarurl = weixin_avatarurl;
        }

        public String getWeixin_unionid() {
            return weixin_unionid;
        }

        public void setWeixin_unionid(String weixin_unionid) {
            this.weixin_unionid = weixin_unionid;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }

    /**
     * Mixes int codes (currency, shipping_area, top_catid, user_rank, is_supplier,
     * pay_pass_status) with String names for some of them (currency_name, top_cat_name,
     * user_rank_name), so a code and its display name are set separately and can disagree.
     */
    public static class MemberInfoBean {

        private String user_id;
        private String email;
        private String user_name;
        private String reg_time;
        private String mobile_phone;
        private String token;
        private String weixin_openid;
        /**
         * An int code, while the matching currency_pre and currency_rate are Strings; a rate used
         * in arithmetic must be parsed first, for example with new BigDecimal, which throws on
         * empty or non-numeric text.
         */
        private int currency;
        private int shipping_area;
        private int top_catid;
        /**
         * The amount is kept as text, so sums or comparisons need parsing rather than direct
         * numeric use.
         */
        private String user_money;
        private int user_rank;
        private String language;
        private String currency_name;
        private String registration_id;
        private String currency_pre;
        private String currency_rate;
        private String kefu_name;
        private String kefu_pass;
        private String language_name;
        /**
         * Typed as Object, so it holds whatever value it was given, for example an Integer or a
         * String; callers must test with instanceof before casting, or a ClassCastException
         * follows.
         */
        private Object cart_number;
        private String top_cat_name;
        private String user_rank_name;
        /**
         * Reads 0 until set, so an unset bean and one set to 0 look the same.
         */
        private int is_supplier;
        private String user_check_msg;
        private String country_code;
        private int pay_pass_status;
        /**
         * Null until setService is called; its type is the ServiceBean nested inside KeFuBean.
         */
        private KeFuBean.ServiceBean service;
        /**
         * Unlike every other field in this record, these four are public and have no getters or
         * setters, so they are read and assigned directly; each is null until assigned.
         */
        public String im_id, kefu_im_id, im_avatar, im_username;

        public String getUser_check_msg() {
            return user_check_msg;
        }

        public void setUser_check_msg(String user_check_msg) {
            this.user_check_msg = user_check_msg;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public int getPay_pass_status() {
            return pay_pass_status;
        }

        public void setPay_pass_status(int pay_pass_status) {
            this.pay_pass_status = pay_pass_status;
        }

        /**
         * Returns the same ServiceBean reference that was set, so changes made through it show in
         * this record too.
         */
        public KeFuBean.ServiceBean getService() {
            return service;
        }

        public void setService(KeFuBean.ServiceBean service) {
            this.service = service;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getReg_time() {
            return reg_time;
        }

        public void setReg_time(String reg_time) {
            this.reg_time = reg_time;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public int getTop_catid() {
            return top_catid;
        }

        public void setTop_catid(int top_catid) {
            this.top_catid = top_catid;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getCurrency() {
            return currency;
        }

        public void setCurrency(int currency) {
            this.currency = currency;
        }

        public int getShipping_area() {
            return shipping_area;
        }

        public void setShipping_area(int shipping_area) {
            this.shipping_area = shipping_area;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getWeixin_openid() {
            return weixin_openid;
        }

        public void setWeixin_openid(String weixin_openid) {
            this.weixin_openid = weixin_openid;
        }

        public int getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(int user_rank) {
            this.user_rank = user_rank;
        }

        public String getUser_money() {
            return user_money;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public String getKefu_name() {
            return kefu_name;
        }

        public void setKefu_name(String kefu_name) {
            this.kefu_name = kefu_name;
        }

        public String getKefu_pass() {
            return kefu_pass;
        }

        public void setKefu_pass(String kefu_pass) {
            this.kefu_pass = kefu_pass;
        }

        public String getRegistration_id() {
            return registration_id;
        }

        public void setRegistration_id(String registration_id) {
            this.registration_id = registration_id;
        }

        public String getTop_cat_name() {
            return top_cat_name;
        }

        public void setTop_cat_name(String top_cat_name) {
            this.top_cat_name = top_cat_name;
        }

        public String getLanguage_name() {
            return language_name;
        }

        public void setLanguage_name(String language_name) {
            this.language_name = language_name;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public String getCurrency_pre() {
            return currency_pre;
        }

        public void setCurrency_pre(String currency_pre) {
            this.currency_pre = currency_pre;
        }

        public String getCurrency_rate() {
            return currency_rate;
        }

        public void setCurrency_rate(String currency_rate) {
            this.currency_rate = currency_rate;
        }

        /**
         * Returns the stored value with its runtime type unchanged; see the field for how to read
         * it.
         */
        public Object getCart_number() {
            return cart_number;
        }

        public void setCart_number(Object cart_number) {
            this.cart_number = cart_number;
        }

        public String getUser_rank_name() {
            return user_rank_name;
        }

        public void setUser_rank_name(String user_rank_name) {
            this.user_rank_name = user_rank_name;
        }

        public int getIs_supplier() {
            return is_supplier;
        }

        public void setIs_supplier(int is_supplier) {
            this.is_supplier = is_supplier;
        }
    }
}

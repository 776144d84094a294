/*
 * Holds one result as a plain mutable object: an int error and a message sit beside two nested
 * records, MemberInfoBean with the member's account, cash-out, currency and contact fields, and
 * WeixinInfoBean with WeChat profile fields. No method computes anything. Each getter returns its
 * field as stored, and each setter overwrites it without checks, so any value, null included,
 * passes straight through. The outer object holds both nested records only by reference, and
 * nothing keeps the user_id and weixin_openid copies in the two nested types equal.
 */
package com.qualelix.one.bean;

/**
 * Field names are snake_case and the accessors mirror them exactly (getMember_info,
 * setWeixin_info), so the property names seen through the getters are the raw field names.
 */
public class RegistBean {
    /**
     * A primitive int, so a new instance reads 0 until setError runs; the code shown gives no
     * particular value a meaning.
     */
    private int error;
    private String message;
    /**
     * Both nested records start null and nothing here creates them, so callers must null-check
     * getMember_info() and getWeixin_info() before reading their fields.
     */
    private MemberInfoBean member_info;
    private WeixinInfoBean weixin_info;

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

    /**
     * Returns the stored instance itself, not a copy, so changes made through it show up in this
     * RegistBean.
     */
    public MemberInfoBean getMember_info() {
        return member_info;
    }

    /**
     * Replaces the reference without copying; passing null clears the member block.
     */
    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    public WeixinInfoBean getWeixin_info() {
        return weixin_info;
    }

    public void setWeixin_info(WeixinInfoBean weixin_info) {
        this.weixin_info = weixin_info;
    }

    /**
     * Member record whose private fields are reached through get/set pairs named after each field,
     * plus four public fields used directly. Ids, counts and money are mostly Strings, while flags
     * and small codes are ints.
     */
    public static class MemberInfoBean {
        private String user_id;
        private String user_name;
        private String email;
        private String mobile_phone;
        /**
         * top_catid, currency and shipping_area are ints that read 0 when unset. The matching
         * display strings (top_cat_name, currency_name, currency_pre, currency_rate) are separate
         * fields, and nothing here keeps an id and its name consistent.
         */
        private int top_catid;
        private String kefu_name;
        private String kefu_pass;
        private String language;
        private int currency;
        private int shipping_area;
        private String token;
        private String weixin_openid;
        private String user_rank;
        /**
         * Money and count values such as user_money, like_brand_count, down_goods_count and
         * favorite_count are Strings, so callers must parse them before doing arithmetic; a null
         * or non-numeric value comes back unchanged.
         */
        private String user_money;
        private String like_brand_count;
        private String down_goods_count;
        private String favorite_count;
        private String buyer_hk_stock;
        private String face;
        /**
         * user_status, bonus_received, allow_invite, is_supplier, pay_pass_status, face_verify and
         * club_vip are ints that default to 0. An unset flag therefore cannot be told apart from
         * one set to 0.
         */
        private int user_status;
        private int bonus_received;
        /**
         * cashout_min is an int but cashout_money is a String. To compare them, e.g. cashout_min
         * 100 against cashout_money "85.50", the string must first go through Double.parseDouble,
         * giving 85.5 < 100.
         */
        private int cashout_min;
        private String cashout_money;
        private String cashout_ing;
        private String cashout_name;
        private String cashout_image;
        private String cashout_number;
        private int allow_invite;
        private String country_code;
        private int is_supplier;
        private int pay_pass_status;
        private String pay_points;
        /**
         * Typed as the nested ServiceBean of KeFuBean; this class only stores and returns the
         * reference.
         */
        private KeFuBean.ServiceBean service;
        private String top_cat_name;
        private String language_name;
        private String currency_name;
        private String currency_pre;
        private String currency_rate;
        private String registration_id;
        private String reg_time;
        private String user_rank_name;
        private int face_verify;
        private int club_vip;
        private String history_goods_count;

        /**
         * Null until set; ShareInfo below holds the title, desc and url strings.
         */
        private ShareInfo share_info;
        private String sale_name;
        /**
         * These four are public and declared on one line, read and written directly rather than
         * through accessors like the rest; each starts null.
         */
        public String im_id, kefu_im_id, im_avatar, im_username;

        public String getSale_name() {
            return sale_name;
        }

        public void setSale_name(String sale_name) {
            this.sale_name = sale_name;
        }

        public int getClub_vip() {
            return club_vip;
        }

        public void setClub_vip(int club_vip) {
            this.club_vip = club_vip;
        }

        public int getFace_verify() {
            return face_verify;
        }

        public void setFace_verify(int face_verify) {
            this.face_verify = face_verify;
        }

        public ShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(ShareInfo share_info) {
            this.share_info = share_info;
        }

        public String getHistory_goods_count() {
            return history_goods_count;
        }

        public void setHistory_goods_count(String history_goods_count) {
            this.history_goods_count = history_goods_count;
        }

        public String getFavorite_count() {
            return favorite_count;
        }

        public void setFavorite_count(String favorite_count) {
            this.favorite_count = favorite_count;
        }

        public String getBuyer_hk_stock() {
            return buyer_hk_stock;
        }

        public void setBuyer_hk_stock(String buyer_hk_stock) {
            this.buyer_hk_stock = buyer_hk_stock;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public int getBonus_received() {
            return bonus_received;
        }

        public void setBonus_received(int bonus_received) {
            this.bonus_received = bonus_received;
        }

        public int getUser_status() {
            return user_status;
        }

        public void setUser_status(int user_status) {
            this.user_status = user_status;
        }

        public int getCashout_min() {
            return cashout_min;
        }

        public void setCashout_min(int cashout_min) {
            this.cashout_min = cashout_min;
        }

        public String getCashout_money() {
            return cashout_money;
        }

        public void setCashout_money(String cashout_money) {
            this.cashout_money = cashout_money;
        }

        public String getCashout_ing() {
            return cashout_ing;
        }

        public void setCashout_ing(String cashout_ing) {
            this.cashout_ing = cashout_ing;
        }

        public String getCashout_name() {
            return cashout_name;
        }

        public void setCashout_name(String cashout_name) {
            this.cashout_name = cashout_name;
        }

        public String getCashout_image() {
            return cashout_image;
        }

        public void setCashout_image(String cashout_image) {
            this.cashout_image = cashout_image;
        }

        public String getCashout_number() {
            return cashout_number;
        }

        public void setCashout_number(String cashout_number) {
            this.cashout_number = cashout_number;
        }

        public int getAllow_invite() {
            return allow_invite;
        }

        public void setAllow_invite(int allow_invite) {
            this.allow_invite = allow_invite;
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
         * Hands back the same ServiceBean object that was set, so edits made through it reach this
         * member.
         */
        public KeFuBean.ServiceBean getService() {
            return service;
        }

        public void setService(KeFuBean.ServiceBean service) {
            this.service = service;
        }

        public String getPay_points() {
            return pay_points;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        /**
         * Declared below the methods, but in Java field order does not change behaviour; like the
         * other counts it is a String.
         */
        private String cart_number; //购物车商品数量


        public String getLike_brand_count() {
            return like_brand_count;
        }

        public void setLike_brand_count(String like_brand_count) {
            this.like_brand_count = like_brand_count;
        }

        public String getDown_goods_count() {
            return down_goods_count;
        }

        public void setDown_goods_count(String down_goods_count) {
            this.down_goods_count = down_goods_count;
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

        /**
         * Kept as the raw string; no date parsing or formatting happens here.
         */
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

        /**
         * Returned exactly as set; nothing in this class checks or refreshes it.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Independent of WeixinInfoBean.weixin_openid, so setting one does not update the other.
         */
        public String getWeixin_openid() {
            return weixin_openid;
        }

        public void setWeixin_openid(String weixin_openid) {
            this.weixin_openid = weixin_openid;
        }

        public String getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(String user_rank) {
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

        /**
         * Held as a String, so any rate calculation must parse it first, and a null rate has to be
         * handled by the caller.
         */
        public String getCurrency_rate() {
            return currency_rate;
        }

        public void setCurrency_rate(String currency_rate) {
            this.currency_rate = currency_rate;
        }

        /**
         * Plain accessors for the cart_number field declared above.
         */
        public String getCart_number() {
            return cart_number;
        }

        public void setCart_number(String cart_number) {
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

        /**
         * Nested static holder of three strings, all null until their setters run; it has no link
         * back to the member that holds it.
         */
        public static class ShareInfo {
            private String title;
            private String desc;
            private String url;

            public String getTitle() {
                return title;

            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }


    /**
     * WeChat profile record with twelve fields, all Strings, gender and add_time included. Like
     * MemberInfoBean, each has a plain get/set pair.
     */
    public static class WeixinInfoBean {
        private String weixin_id;
        private String weixin_openid;
        private String weixin_session_key;
        private String weixin_unionid;
        private String weixin_nickname;
        private String weixin_gender;
        private String weixin_province;
        private String weixin_city;
        private String weixin_country;
        private String weixin_avatarurl;
        /**
         * Separate from MemberInfoBean.user_id; no code here checks that the two match.
         */
        private String user_id;
        private String add_time;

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

        /**
         * Gender is stored as text, not as an int code, so comparisons are string comparisons.
         */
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


        public String getWeixin_unionid() {
            return weixin_unionid;
        }

        public void setWeixin_unionid(String weixin_unionid) {
            this.weixin_unionid = weixin_unionid;
        }
    }
}

/*
 * Gson target for the checkout reply. Each private field takes the JSON key of the same name,
 * nested objects map to the static inner classes, and absent keys leave objects null and numbers
 * at 0. Only BonusListBean has setters, so the client can mark the chosen coupon on it. The
 * shipping address reuses the top-level AddressBean rather than an inner class.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Checkout reply: goods, products, address, coupons, points and totals.
 */
public class BuyBean {

    private GoodsBean goods;
    /**
     * One entry per product line. If the reply has no product_list key, this is null rather than
     * an empty list.
     */
    private List<ProductListBean> product_list;
    private AddressBean address;
    /**
     * Holds both a formatted amount string and raw float amounts.
     */
    private TotalBean total;
    /**
     * Coupons and cash vouchers share one element type, so code listing either can treat them
     * alike.
     */
    private List<BonusListBean> bonus_list;
    private List<BonusListBean> cash_list;
    /**
     * A nested object. pay_points_use and pay_points_money default to 0 when the reply leaves them
     * out.
     */
    private PayPoints pay_points;
    private OrderAlertBean order_alert;
    /**
     * Kept as text, unlike the totals, so it must be parsed before any arithmetic.
     */
    private String user_money;
    private String notes;
    /**
     * Two more forms of notes beside the plain notes string: plain lines here, and title/url pairs
     * in notes_arr_2.
     */
    private List<String> notes_arr_1;
    private List<NotesArr2Bean> notes_arr_2;

    public GoodsBean getGoods() {
        return goods;
    }

    public List<ProductListBean> getProduct_list() {
        return product_list;
    }

    public AddressBean getAddress() {
        return address;
    }

    public TotalBean getTotal() {
        return total;
    }

    public List<BonusListBean> getBonus_list() {
        return bonus_list;
    }

    public List<BonusListBean> getCash_list() {
        return cash_list;
    }

    public PayPoints getPay_points() {
        return pay_points;
    }

    public OrderAlertBean getOrder_alert() {
        return order_alert;
    }

    public String getUser_money() {
        return user_money;
    }

    public String getNotes() {
        return notes;
    }

    public List<String> getNotes_arr_1() {
        return notes_arr_1;
    }

    public List<NotesArr2Bean> getNotes_arr_2() {
        return notes_arr_2;
    }

    /**
     * Only the goods id is read from the goods object.
     */
    public static class GoodsBean {

        private String goods_id;

        public String getGoods_id() {
            return goods_id;
        }
    }

    /**
     * One product line; product_number is numeric text.
     */
    public static class ProductListBean {

        /**
         * Every field of a product line is text, so ids and counts need parsing before they can be
         * used as numbers.
         */
        private String rec_id;
        private String product_id;
        private String product_number;
        private String product_color;
        private String product_size;
        private String brand_name;
        private String goods_name;
        private String goods_thumb;
        private String goods_amount_format;
        private String stock_area_name;
        private String stock_area_icon;
        private String tags;

        public String getRec_id() {
            return rec_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_number() {
            return product_number;
        }

        public String getProduct_color() {
            return product_color;
        }

        public String getProduct_size() {
            return product_size;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_amount_format() {
            return goods_amount_format;
        }

        public String getStock_area_name() {
            return stock_area_name;
        }

        public String getStock_area_icon() {
            return stock_area_icon;
        }

        public String getTags() {
            return tags;
        }
    }

    public static class TotalBean {

        private String formated_goods_amount;
        /**
         * goods_amount and the shipping fees parse as floats. Gson also accepts quoted numbers
         * such as "12.50" for them, while a non-numeric string fails the whole parse.
         */
        private float goods_amount;
        private float shipping_fee;
        private float shipping_fee_1;
        private float shipping_fee_2;
        private float shipping_fee_3;

        public String getFormated_goods_amount() {
            return formated_goods_amount;
        }

        public float getGoods_amount() {
            return goods_amount;
        }

        public float getShipping_fee() {
            return shipping_fee;
        }

        public float getShipping_fee_1() {
            return shipping_fee_1;
        }

        public float getShipping_fee_2() {
            return shipping_fee_2;
        }

        public float getShipping_fee_3() {
            return shipping_fee_3;
        }
    }

    /**
     * A coupon (bonus_list) or cash voucher (cash_list); select is kept on the client.
     */
    public static class BonusListBean {

        private String bonus_id;
        private String bonus_name;
        private String bonus_amount;
        /**
         * Defaults to false. setSelect flips it, so the chosen voucher can be tracked on the same
         * object the list displays.
         */
        private boolean select;

        public String getBonus_id() {
            return bonus_id;
        }

        public void setBonus_id(String bonus_id) {
            this.bonus_id = bonus_id;
        }

        public String getBonus_name() {
            return bonus_name;
        }

        public void setBonus_name(String bonus_name) {
            this.bonus_name = bonus_name;
        }

        public String getBonus_amount() {
            return bonus_amount;
        }

        public void setBonus_amount(String bonus_amount) {
            this.bonus_amount = bonus_amount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public static class PayPoints {

        /**
         * Parsed as an int, so a fractional value under this key makes Gson reject the whole
         * reply.
         */
        private int pay_points_use;
        private float pay_points_money;
        private String pay_points_des;

        public int getPay_points_use() {
            return pay_points_use;
        }

        public float getPay_points_money() {
            return pay_points_money;
        }

        public String getPay_points_des() {
            return pay_points_des;
        }
    }

    /**
     * Tip bar; is_view 1 shows it.
     */
    public static class OrderAlertBean {

        /**
         * An int flag that defaults to 0 when absent, which keeps the tip bar hidden.
         */
        private int is_view;
        private String title;
        private String model_key;
        private String model_param;

        public int getIs_view() {
            return is_view;
        }

        public String getTitle() {
            return title;
        }

        public String getModel_key() {
            return model_key;
        }

        public String getModel_param() {
            return model_param;
        }
    }

    public static class NotesArr2Bean {

        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}

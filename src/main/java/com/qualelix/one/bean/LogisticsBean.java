/*
 * Holds a logistics result as plain mutable data. At the top sit a status code and a message, and
 * below them one order summary, one picking record and a list of shipping entries, each held in a
 * nested static class. Nothing is computed: every getter returns the stored reference as is and
 * every setter overwrites it. Objects are therefore shared between caller and bean rather than
 * copied. No method checks that the order, picking and shipping parts agree with one another.
 */
package com.qualelix.one.bean;

import java.util.List;

//物流信息
public class LogisticsBean {

    /**
     * Status code of the result. It is a primitive int that reads 0 until set, so a 0 alone cannot
     * tell an explicit value from an unset one.
     */
    private int error;
    /**
     * Text that goes with the status code; null until set.
     */
    private String message;
    /**
     * Single order summary, null until set. Its order_id, shipping_number and shipping_name are
     * separate from the same-named fields of picking_info, and nothing here keeps the two in step.
     */
    private OrderInfoBean order_info;
    /**
     * Picking record reached through getPicking_info and setPicking_info.
     */
    private PickingInfoBean picking_info;
    /**
     * Shipping entries, kept in the order of the list the setter received.
     */
    private List<ShippingInfoBean> shipping_info;
    /**
     * Public field of the same type as picking_info but a separate slot. It has no accessor and is
     * read and written directly, and assigning one of the two never changes the other.
     */
    public PickingInfoBean picking;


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

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    public PickingInfoBean getPicking_info() {
        return picking_info;
    }

    public void setPicking_info(PickingInfoBean picking_info) {
        this.picking_info = picking_info;
    }

    /**
     * Returns null rather than an empty list when no entries were set, so a caller that iterates
     * must check first.
     */
    public List<ShippingInfoBean> getShipping_info() {
        return shipping_info;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getShipping_info and the reverse.
     */
    public void setShipping_info(List<ShippingInfoBean> shipping_info) {
        this.shipping_info = shipping_info;
    }

    /**
     * Order summary with three String fields: an order id and a shipment's number and name. All
     * are null until set. Ids are kept as text, so leading zeros and non-numeric values come back
     * unchanged.
     */
    public static class OrderInfoBean {

        private String order_id;
        private String shipping_number;
        private String shipping_name;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getShipping_number() {
            return shipping_number;
        }

        public void setShipping_number(String shipping_number) {
            this.shipping_number = shipping_number;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public void setShipping_name(String shipping_name) {
            this.shipping_name = shipping_name;
        }
    }

    /**
     * Flat record of one picking in which every value, including ids, statuses, flags and times,
     * is a String. Nothing is parsed or validated here, so a caller that wants a number or a time
     * must convert the text and handle null or malformed values itself. The fields form a main
     * group (shipping_*) and a sub group (sub_shipping_*). Each group has status, name, code,
     * number, apitime, time, city and label, and only the main group also has a type. The two
     * groups are independent, and either can be null while the other is filled.
     */
    public static class PickingInfoBean {

        /**
         * Id of this picking as text. ShippingInfoBean has a picking_id of its own, and any
         * matching between the two is left to the caller.
         */
        private String picking_id;
        private String picking_status;
        private String picking_name;
        /**
         * Kept as a String, not a boolean, so whatever text is set is returned unchanged and
         * interpreting it is up to the caller.
         */
        private String picking_printed;
        private String picking_note;
        private String picking_type;
        private String picking_sub;
        private String user_id;
        private String admin_id;
        private String suppliers_id;
        /**
         * Independent of OrderInfoBean.order_id and ShippingInfoBean.order_id; setting one never
         * updates the others.
         */
        private String order_id;
        private String order_sn;
        /**
         * Start of the sub group. Each sub_shipping_* field pairs with the shipping_* field of the
         * same suffix, but there is no sub_shipping_type.
         */
        private String sub_shipping_status;
        private String sub_shipping_name;
        private String sub_shipping_code;
        private String sub_shipping_number;
        private String sub_shipping_apitime;
        private String sub_shipping_time;
        /**
         * Main-group status stored only as text, so it is compared as a string or converted by the
         * caller.
         */
        private String shipping_status;
        private String shipping_type;
        private String shipping_name;
        private String shipping_code;
        private String shipping_number;
        /**
         * shipping_apitime and shipping_time are two separate String time fields with no format
         * enforced; setting one leaves the other as it was.
         */
        private String shipping_apitime;
        private String shipping_time;
        /**
         * Recipient details are plain Strings with no format or length checks. country_code and
         * mobile are separate fields, and joining them is left to the caller.
         */
        private String consignee;
        private String country_code;
        private String mobile;
        private String cardno;
        private String address;
        /**
         * add_time, done_time and finish_time are independent Strings. Nothing orders them or
         * checks that one comes after another.
         */
        private String add_time;
        private String done_time;
        /**
         * Stored exactly as given; nothing here loads or checks it.
         */
        private String barcode_img;
        private String finish_time;
        /**
         * City and label exist for the main group, the sub group and the picking itself, six
         * fields with no fallback between them. For example, a null sub_shipping_city is not
         * filled from shipping_city.
         */
        private String shipping_city;
        private String sub_shipping_city;
        private String shipping_label;
        private String sub_shipping_label;
        private String picking_city;
        private String picking_label;

        public String getPicking_id() {
            return picking_id;
        }

        public void setPicking_id(String picking_id) {
            this.picking_id = picking_id;
        }

        public String getPicking_status() {
            return picking_status;
        }

        public void setPicking_status(String picking_status) {
            this.picking_status = picking_status;
        }

        public String getPicking_name() {
            return picking_name;
        }

        public void setPicking_name(String picking_name) {
            this.picking_name = picking_name;
        }

        public String getPicking_printed() {
            return picking_printed;
        }

        public void setPicking_printed(String picking_printed) {
            this.picking_printed = picking_printed;
        }

        public String getPicking_note() {
            return picking_note;
        }

        public void setPicking_note(String picking_note) {
            this.picking_note = picking_note;
        }

        public String getPicking_type() {
            return picking_type;
        }

        public void setPicking_type(String picking_type) {
            this.picking_type = picking_type;
        }

        public String getPicking_sub() {
            return picking_sub;
        }

        public void setPicking_sub(String picking_sub) {
            this.picking_sub = picking_sub;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(String admin_id) {
            this.admin_id = admin_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }

        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getSub_shipping_status() {
            return sub_shipping_status;
        }

        public void setSub_shipping_status(String sub_shipping_status) {
            this.sub_shipping_status = sub_shipping_status;
        }

        public String getSub_shipping_name() {
            return sub_shipping_name;
        }

        public void setSub_shipping_name(String sub_shipping_name) {
            this.sub_shipping_name = sub_shipping_name;
        }

        public String getSub_shipping_code() {
            return sub_shipping_code;
        }

        public void setSub_shipping_code(String sub_shipping_code) {
            this.sub_shipping_code = sub_shipping_code;
        }

        public String getSub_shipping_number() {
            return sub_shipping_number;
        }

        public void setSub_shipping_number(String sub_shipping_number) {
            this.sub_shipping_number = sub_shipping_number;
        }

        public String getSub_shipping_apitime() {
            return sub_shipping_apitime;
        }

        public void setSub_shipping_apitime(String sub_shipping_apitime) {
            this.sub_shipping_apitime = sub_shipping_apitime;
        }

        public String getSub_shipping_time() {
            return sub_shipping_time;
        }

        public void setSub_shipping_time(String sub_shipping_time) {
            this.sub_shipping_time = sub_shipping_time;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public void setShipping_status(String shipping_status) {
            this.shipping_status = shipping_status;
        }

        public String getShipping_type() {
            return shipping_type;
        }

        public void setShipping_type(String shipping_type) {
            this.shipping_type = shipping_type;
        }

        public String getShipping_name() {
            return shipping_name;
        }

        public void setShipping_name(String shipping_name) {
            this.shipping_name = shipping_name;
        }

        public String getShipping_code() {
            return shipping_code;
        }

        public void setShipping_code(String shipping_code) {
            this.shipping_code = shipping_code;
        }

        public String getShipping_number() {
            return shipping_number;
        }

        public void setShipping_number(String shipping_number) {
            this.shipping_number = shipping_number;
        }

        public String getShipping_apitime() {
            return shipping_apitime;
        }

        public void setShipping_apitime(String shipping_apitime) {
            this.shipping_apitime = shipping_apitime;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public void setShipping_time(String shipping_time) {
            this.shipping_time = shipping_time;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getDone_time() {
            return done_time;
        }

        public void setDone_time(String done_time) {
            this.done_time = done_time;
        }

        public String getBarcode_img() {
            return barcode_img;
        }

        public void setBarcode_img(String barcode_img) {
            this.barcode_img = barcode_img;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getShipping_city() {
            return shipping_city;
        }

        public void setShipping_city(String shipping_city) {
            this.shipping_city = shipping_city;
        }

        public String getSub_shipping_city() {
            return sub_shipping_city;
        }

        public void setSub_shipping_city(String sub_shipping_city) {
            this.sub_shipping_city = sub_shipping_city;
        }

        public String getShipping_label() {
            return shipping_label;
        }

        public void setShipping_label(String shipping_label) {
            this.shipping_label = shipping_label;
        }

        public String getSub_shipping_label() {
            return sub_shipping_label;
        }

        public void setSub_shipping_label(String sub_shipping_label) {
            this.sub_shipping_label = sub_shipping_label;
        }

        public String getPicking_city() {
            return picking_city;
        }

        public void setPicking_city(String picking_city) {
            this.picking_city = picking_city;
        }

        public String getPicking_label() {
            return picking_label;
        }

        public void setPicking_label(String picking_label) {
            this.picking_label = picking_label;
        }
    }

    /**
     * One entry of the shipping list. Every field is a String except shipp_date, the only long,
     * which can be compared or sorted numerically while shipp_time stays free text.
     */
    public static class ShippingInfoBean {

        /**
         * The entry's own id, separate from order_id and picking_id, which hold other ids as text;
         * no lookup between them happens here.
         */
        private String id;
        private String order_id;
        private String picking_id;
        private String shipp_number;
        /**
         * Primitive long, so it can never be null and reads 0 for an entry where it was never set.
         */
        private long shipp_date;
        private String shipp_time;
        private String shipp_title;
        /**
         * shipp_status and deliverystatus are two distinct text status fields, and neither is
         * derived from the other.
         */
        private String shipp_status;
        private String deliverystatus;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPicking_id() {
            return picking_id;
        }

        public void setPicking_id(String picking_id) {
            this.picking_id = picking_id;
        }

        public String getShipp_number() {
            return shipp_number;
        }

        public void setShipp_number(String shipp_number) {
            this.shipp_number = shipp_number;
        }

        public long getShipp_date() {
            return shipp_date;
        }

        public void setShipp_date(long shipp_date) {
            this.shipp_date = shipp_date;
        }

        public String getShipp_time() {
            return shipp_time;
        }

        public void setShipp_time(String shipp_time) {
            this.shipp_time = shipp_time;
        }

        public String getShipp_title() {
            return shipp_title;
        }

        public void setShipp_title(String shipp_title) {
            this.shipp_title = shipp_title;
        }

        public String getShipp_status() {
            return shipp_status;
        }

        public void setShipp_status(String shipp_status) {
            this.shipp_status = shipp_status;
        }

        public String getDeliverystatus() {
            return deliverystatus;
        }

        public void setDeliverystatus(String deliverystatus) {
            this.deliverystatus = deliverystatus;
        }

    }
}

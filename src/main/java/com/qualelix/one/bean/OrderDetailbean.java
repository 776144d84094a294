/*
 * Holds the order detail reply: one OrderInfoBean with status text, consignee, amounts and the
 * time of each step, plus the order's shipments, which reuse
 * MyOrderBean.OrderListBean.PickingListBean. No field has a setter, so values come from reflective
 * JSON mapping by field name. Every amount and time arrives as ready-made display text, so a
 * screen shows it rather than computing it. Any block, list or field missing from the reply stays
 * null.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of order/order_info: the order and its shipments.
 */
public class OrderDetailbean {

    /**
     * Null when the reply has no order_info, so readers check it before reading any field.
     */
    private OrderInfoBean order_info;
    /**
     * Typed with the shipment class nested in MyOrderBean, so changing that class changes how this
     * reply is read too.
     */
    private List<MyOrderBean.OrderListBean.PickingListBean> picking_list;

    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public List<MyOrderBean.OrderListBean.PickingListBean> getPicking_list() {
        return picking_list;
    }

    /**
     * order_type "1".."8" is the state; shipping_status "11" shows the logistics button.
     */
    public static class OrderInfoBean {

        /**
         * status_title and status_desc are header text from the reply, kept apart from the
         * order_type code.
         */
        private String status_title;
        private String status_desc;
        private String consignee;
        private String mobile;
        private String address;
        private String order_sn;
        private String order_type;
        /**
         * Text, so the "11" check is a string comparison, and null matches nothing.
         */
        private String shipping_status;
        /**
         * The formated_ amounts are display strings; to compute with one, a caller must parse it,
         * and a null or formatted value may not parse.
         */
        private String formated_goods_amount;
        private String formated_shipping_fee;
        private String formated_total_fee;
        private String formated_surplus;
        private String formated_bonus;
        private String formated_cash;
        private String formated_integral_money;
        private String formated_payment_total;
        /**
         * One time field for each step: add, pay, shipping, finish, cancel, close, refund and
         * delete. Any of them may be null when the reply omits it, so each is checked before
         * display.
         */
        private String formated_add_time;
        private String formated_pay_time;
        private String formated_shipping_time;
        private String formated_finish_time;
        private String formated_cancel_time;
        private String formated_close_time;
        private String formated_refund_time;
        private String formated_delete_time;
        /**
         * Goods lines of the order; unlike the MyOrderBean goods lines these carry color and tags,
         * but no brand or stock area.
         */
        private List<GoodsListBean> goods_list;

        public String getStatus_title() {
            return status_title;
        }

        public String getStatus_desc() {
            return status_desc;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getShipping_status() {
            return shipping_status;
        }

        public String getFormated_goods_amount() {
            return formated_goods_amount;
        }

        public String getFormated_shipping_fee() {
            return formated_shipping_fee;
        }

        public String getFormated_total_fee() {
            return formated_total_fee;
        }

        public String getFormated_surplus() {
            return formated_surplus;
        }

        public String getFormated_bonus() {
            return formated_bonus;
        }

        public String getFormated_cash() {
            return formated_cash;
        }

        public String getFormated_integral_money() {
            return formated_integral_money;
        }

        public String getFormated_payment_total() {
            return formated_payment_total;
        }

        public String getFormated_add_time() {
            return formated_add_time;
        }

        public String getFormated_pay_time() {
            return formated_pay_time;
        }

        public String getFormated_shipping_time() {
            return formated_shipping_time;
        }

        public String getFormated_finish_time() {
            return formated_finish_time;
        }

        public String getFormated_cancel_time() {
            return formated_cancel_time;
        }

        public String getFormated_close_time() {
            return formated_close_time;
        }

        public String getFormated_refund_time() {
            return formated_refund_time;
        }

        public String getFormated_delete_time() {
            return formated_delete_time;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_thumb;
            private String goods_attr_color;
            private String goods_attr_size;
            private String goods_number;
            private String goods_price_format;
            /**
             * A single text value, not a list; a reader that needs separate tags must split it
             * itself.
             */
            private String tags;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_attr_color() {
                return goods_attr_color;
            }

            public String getGoods_attr_size() {
                return goods_attr_size;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getGoods_price_format() {
                return goods_price_format;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}

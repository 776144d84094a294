/*
 * Holds the parsed reply of the order list and order count calls. It carries a paging block, one
 * page of orders with their goods lines, and counts per order state for the buyer, ask-goods and
 * seller views. Most fields have no setter and no constructor sets them, so their values come from
 * reflective JSON mapping that matches each field name to a reply key; renaming a field leaves it
 * null. Counts, ids and states stay text, so callers compare strings and must check for null
 * before use.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Reply of order/order_list and order/order_numbers: orders and the counts per state.
 */
public class MyOrderBean {

    /**
     * Null when the reply has no pager block; callers read max_page from it to decide whether
     * another page may be asked for.
     */
    private PagerBean pager;
    /**
     * Null rather than empty when the key is missing, so callers check before iterating; entries
     * keep the reply's order.
     */
    private List<OrderListBean> order_list;
    /**
     * Null when the reply carries no order_count block.
     */
    private OrderCountBean order_count;
    /**
     * These two are public fields with no getter, unlike the blocks above, so callers read them
     * directly; each stays null when its key is missing.
     */
    public RfqCount rfq_count;
    public SaleCount sale_count;

    public PagerBean getPager() {
        return pager;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public OrderCountBean getOrder_count() {
        return order_count;
    }

    /**
     * Order counts by order_type, as text.
     */
    public static class OrderCountBean {

        /**
         * Each count is text, so a badge must parse it, and Integer.parseInt throws on null or
         * non-numeric text, so a reader guards that case first.
         */
        private String type_1;
        private String type_2;
        private String type_3;
        private String type_4;
        private String type_5;
        private String type_6;
        private String type_7;
        private String type_8;

        public String getType_1() {
            return type_1;
        }

        public String getType_2() {
            return type_2;
        }

        public String getType_3() {
            return type_3;
        }

        public String getType_4() {
            return type_4;
        }

        public String getType_5() {
            return type_5;
        }

        public String getType_6() {
            return type_6;
        }

        public String getType_7() {
            return type_7;
        }

        public String getType_8() {
            return type_8;
        }
    }

    /**
     * Ask-goods counts by status.
     */
    public static class RfqCount {

        /**
         * Only statuses 2, 5 and 6 have fields here; any other status key in the reply finds no
         * field and is dropped by the mapping.
         */
        public String status_2;
        public String status_5;
        public String status_6;
    }

    /**
     * Seller order count; "0" hides the badge.
     */
    public static class SaleCount {

        /**
         * Text, so the "0" check is a string comparison; null when the key is missing, which is
         * not the same as "0".
         */
        public String type_2;
    }

    /**
     * An order; order_type "1".."8" is its state.
     */
    public static class OrderListBean {

        /**
         * All fields are text as sent, including ids and the state, so checks use equals on
         * strings, never ==.
         */
        private String order_id;
        private String order_sn;
        /**
         * Compared as text against "1".."8"; null or any other value matches no state.
         */
        private String order_type;
        /**
         * The formated_ fields are display text prepared by the reply, shown as they are rather
         * than parsed into numbers or dates.
         */
        private String formated_add_time;
        private String formated_goods_amount;
        private String formated_total_fee;
        /**
         * Null when the key is missing; each entry is one goods line of this order.
         */
        private List<GoodsListBean> goods_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getFormated_add_time() {
            return formated_add_time;
        }

        public String getFormated_goods_amount() {
            return formated_goods_amount;
        }

        public String getFormated_total_fee() {
            return formated_total_fee;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {

            /**
             * Fields mirror reply keys by exact name, so taking a new key means adding a field
             * spelled the same; quantities and prices stay text.
             */
            private String goods_id;
            private String goods_name;
            private String goods_sn;
            private String goods_thumb;
            private String brand_name;
            private String goods_attr_size;
            private String goods_number;
            private String goods_price_format;
            private String stock_area;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getBrand_name() {
                return brand_name;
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

            public String getStock_area() {
                return stock_area;
            }
        }

        /**
         * A shipment of the order with the goods in it.
         */
        public static class PickingListBean {

            /**
             * Declared here but also used as the element type of OrderDetailbean.picking_list, so
             * a change to it affects both replies.
             */
            private String picking_id;
            private String picking_status;
            private String picking_type;
            /**
             * Null when the shipment lists no moves; callers check before iterating.
             */
            private List<MoveListBean> move_list;

            public String getPicking_id() {
                return picking_id;
            }

            public String getPicking_status() {
                return picking_status;
            }

            public String getPicking_type() {
                return picking_type;
            }

            public List<MoveListBean> getMove_list() {
                return move_list;
            }

            public static class MoveListBean {

                /**
                 * goods_attr is one combined attribute text, unlike the separate color and size
                 * fields of the detail goods lines.
                 */
                private String goods_thumb;
                private String goods_attr;
                private String goods_number;

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_attr() {
                    return goods_attr;
                }

                public String getGoods_number() {
                    return goods_number;
                }
            }
        }
    }

    /**
     * Paging block; only max_page is read.
     */
    public static class PagerBean {

        /**
         * An int, so a missing key leaves 0, and a caller comparing its current page against it
         * sees no further page.
         */
        private int max_page;

        public int getMax_page() {
            return max_page;
        }
    }
}

/*
 * Carries one page of orders from invited customers, together with the summary figures shown above
 * them. The top level holds the paging block, the number of ordering users and two commission
 * totals. Each OrderListBean is one order line, with the buyer, the goods and that order's own
 * commission. Every value, amounts and status included, is held as text and returned unchanged, so
 * callers compare or parse the strings themselves.
 */
package com.qualelix.one.bean;

import java.util.List;

/**
 * Orders placed by invited customers, with the commission totals.
 */
public class CustomerOrderBean {

    private PagerBean pager;
    private String order_user_num;
    /**
     * The class relates neither total to the other or to the per-order invite_money values.
     */
    private String invite_money_1;
    private String invite_money_2;
    private List<OrderListBean> order_list;

    public PagerBean getPager() {
        return pager;
    }

    public String getOrder_user_num() {
        return order_user_num;
    }

    public String getInvite_money_1() {
        return invite_money_1;
    }

    public String getInvite_money_2() {
        return invite_money_2;
    }

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {

        private String goods_thumb;
        private String weixin_nickname;
        private String finish_time;
        private String goods_name;
        private String goods_amount;
        private String goods_attr_size;
        /**
         * Unlike the int status of a coupon row, this status is a string, so tests on it need
         * string equality.
         */
        private String status;
        private String invite_money;

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getWeixin_nickname() {
            return weixin_nickname;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getGoods_attr_size() {
            return goods_attr_size;
        }

        public String getStatus() {
            return status;
        }

        public String getInvite_money() {
            return invite_money;
        }
    }

    /**
     * Paging block; only max_page is read.
     */
    public static class PagerBean {

        private int max_page;

        public int getMax_page() {
            return max_page;
        }
    }
}

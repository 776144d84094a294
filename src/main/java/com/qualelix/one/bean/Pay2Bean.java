package com.qualelix.one.bean;

/**
 * Reply of the payment calls; is_payment 0 means nothing is left to pay.
 */
public class Pay2Bean {

    /**
     * An int, so a missing key reads as 0, the same as nothing left to pay.
     */
    private int is_payment;
    /**
     * Null when the key is absent.
     */
    private PaymentBean payment;

    public int getIs_payment() {
        return is_payment;
    }

    public PaymentBean getPayment() {
        return payment;
    }

    /**
     * pay_info is the WeChat Pay JSON (WxPayBean) or the Alipay order string.
     */
    public static class PaymentBean {

        private String pay_info;

        public String getPay_info() {
            return pay_info;
        }
    }
}

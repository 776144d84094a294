package com.qualelix.one.bean;

/**
 * Reply of deposit/deposit_desc; is_deposit 0 means no deposit yet.
 */
public class DepositDescBean {

    /**
     * An int, so it is 0 when the reply leaves it out, which reads the same as no deposit.
     */
    private int is_deposit;
    private String payment_per_desc;

    public int getIs_deposit() {
        return is_deposit;
    }

    public String getPayment_per_desc() {
        return payment_per_desc;
    }

    /**
     * A payment way; select is kept on the client.
     */
    public static class PaymentListBean {

        private String payment_type;
        /**
         * Not part of the reply. It starts false and only setSelect changes it.
         */
        private boolean select;

        public String getPayment_type() {
            return payment_type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

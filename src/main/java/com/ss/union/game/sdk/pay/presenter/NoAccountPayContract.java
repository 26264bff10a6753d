package com.ss.union.game.sdk.pay.presenter;

public interface NoAccountPayContract {
    /**
     * The no-account cashier's order query: 0 paid, 104 not paid (with the order's status),
     * otherwise an error.
     */
    interface PayResultListener {
        /**
         * Fed by PayPresenter.queryOrderStatus, only when the view implements this.
         */
        void onPayStatus(int status, String msg);
    }
}

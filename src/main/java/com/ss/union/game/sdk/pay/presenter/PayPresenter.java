/*
 * Runs two order-status queries and routes each answer to the attached view, but only when that
 * view implements the matching contract listener.
 */
package com.ss.union.game.sdk.pay.presenter;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.pay.network.OrderApi;
import com.ss.union.game.sdk.pay.network.PayRequests;

/**
 * Asks the server whether a cashier's order is paid and answers the listener its page implements.
 */
public class PayPresenter extends BasePresenter<Object> {

    public void queryPayResult(String orderNo) {
        PayRequests.queryOrderResult(orderNo, new LGPayCallback() {
            @Override
            public void onPayResult(int code, String message) {
                // The check happens when the answer arrives; a null view, or one without
                // PayContract.PayResultListener, drops the result.
                if (mView instanceof PayContract.PayResultListener) {
                    ((PayContract.PayResultListener) mView).onQueryResult(code, message);
                }
            }
        });
    }

    public void queryOrderStatus(String orderNo, String cpUserId) {
        // No-account orders go through OrderApi, which reports 0 for PAID, 104 for any other
        // status, or the network error.
        OrderApi.queryOrder(orderNo, cpUserId, new LGPayCallback() {
            @Override
            public void onPayResult(int code, String message) {
                if (mView instanceof NoAccountPayContract.PayResultListener) {
                    ((NoAccountPayContract.PayResultListener) mView).onPayStatus(code, message);
                }
            }
        });
    }
}

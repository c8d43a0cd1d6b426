/*
 * Runs a purchase in two steps. pay remembers the activity, the order and the listener and opens
 * OpView; once a payment method is picked, onOpSelected asks the server to create the order and
 * hands it to PlayStore. The state lives in the singleton, so a second pay replaces what
 * onOpSelected reads. Every outcome reaches the listener as paySuccess or payFail with the same
 * OrderInfo, which on success also carries the server's orderId and the store's purchase data.
 */
package com.elribex.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.elribex.sdk.ElriBexListener;
import com.elribex.sdk.data.model.OrderInfo;
import com.elribex.sdk.data.model.ServerOrder;
import com.elribex.sdk.request.RequestHelper;
import com.elribex.sdk.view.OpView;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

import store.PlayStore;

/**
 * Payment: pay opens OpView, whose chosen method comes back to onOpSelected.
 */
public class OpManager {

    private static final OpManager INSTANCE = new OpManager();

    private Activity activity;
    private OrderInfo order;
    private ElriBexListener.IPayListener payListener;

    public static OpManager getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, ElriBexListener.IPayListener listener) {
        this.activity = activity;
        this.order = order;
        this.payListener = listener;
        activity.startActivity(new Intent(activity, OpView.class));
    }

    /**
     * Asks the server for an order paid with the given method, then has the store buy it.
     */
    public void onOpSelected(int czmethod) {
        // Local copies are taken so that the answer, which arrives later on the main thread,
        // reports to this request's order and listener even if pay runs again in the meantime.
        final OrderInfo order = this.order;
        final ElriBexListener.IPayListener listener = payListener;
        // goodsPrice and czmethod are turned into strings, because post takes only string pairs.
        RequestHelper.post("order", new RequestHelper.Callback() {
            @Override
            public void onAnswer(JSONObject answer) {
                // A null answer means no reply came, so no store purchase is tried.
                if (answer == null) {
                    listener.payFail(order);
                    return;
                }
                ServerOrder serverOrder = RequestHelper.readOrder(answer);
                // A non-zero errorCode stops the purchase before the store is asked, and its
                // message is shown as a toast.
                if (serverOrder.getErrorCode() != 0) {
                    ToastUtils.show(serverOrder.getErrorMessage());
                    listener.payFail(order);
                    return;
                }
                // The server's order id is set before buying, so paySuccess and a later payFail
                // from onUnpaid both carry it.
                order.setOrderId(serverOrder.getOrderId());
                // The store is asked for the game's Google goods id, not for the goodsId in the
                // server's answer.
                PlayStore.buy(activity, order.getGoogleGoodsId(), new PlayStore.PurchaseListener() {
                    @Override
                    public void onPurchased(String purchaseCode, String purchaseData) {
                        order.setPurchaseCode(purchaseCode);
                        order.setPurchaseData(purchaseData);
                        listener.paySuccess(order);
                    }

                    @Override
                    public void onUnpaid() {
                        listener.payFail(order);
                    }
                });
            }
        }, "uid", order.getUid(), "serverId", order.getServerId(), "cpOrderId", order.getCpOrderId(),
                "gameGoodsId", order.getGameGoodsId(), "goodsPrice", String.valueOf(order.getGoodsPrice()),
                "goodsPriceUnit", order.getGoodsPriceUnit(), "extData", order.getExtData(),
                "czmethod", String.valueOf(czmethod));
    }
}

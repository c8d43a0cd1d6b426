/*
 * Holds the two callback interfaces a game implements: one for the outcome of signing in, the
 * other for the outcome of a payment.
 */
package com.elribex.sdk;

import com.elribex.sdk.data.model.OrderInfo;
import com.elribex.sdk.data.model.UserInfo;

/**
 * The callbacks a game hands to the SDK.
 */
public class ElriBexListener {

    public interface ILoginListener {
        void loginSuccess(UserInfo user);

        /**
         * The server answered with an errorCode other than 0; its errorMessage was shown as a toast.
         */
        void loginFail(UserInfo res);

        /**
         * No answer came from the server.
         */
        void loginError();
    }

    public interface IPayListener {
        void paySuccess(OrderInfo order);

        /**
         * Called when the server refuses the order, when no answer comes, or when the store
         * purchase is not paid.
         */
        void payFail(OrderInfo order);
    }
}

package store;

import android.app.Activity;

/**
 * Stand-in for the Google Play store's billing, which can't be had here. It answers unpaid; only a
 * test's own call to setPaid makes it answer paid, with the purchase code and data given.
 */
public final class PlayStore {

    public interface PurchaseListener {
        void onPurchased(String purchaseCode, String purchaseData);

        void onUnpaid();
    }

    private static String paidCode;
    private static String paidData;

    private PlayStore() {
    }

    /**
     * For tests only: the next purchases answer paid with this code and data; null answers unpaid.
     */
    public static void setPaid(String purchaseCode, String purchaseData) {
        paidCode = purchaseCode;
        paidData = purchaseData;
    }

    public static void buy(Activity activity, String productId, PurchaseListener listener) {
        if (paidCode == null) {
            listener.onUnpaid();
        } else {
            listener.onPurchased(paidCode, paidData);
        }
    }
}

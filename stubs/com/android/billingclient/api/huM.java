// Stand-in for the Play Billing client (the library's huM): a small store catalog, and a store
// that answers unpaid. Only a test's own call (testPays, testOwn) makes a purchase succeed.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class huM {
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    /** The store's catalog: product id → {type, title, price in micros of USD, subscription period}. */
    private static final Map<String, Object[]> CATALOG = new LinkedHashMap<>();

    static {
        CATALOG.put("vip_month", new Object[]{SUBS, "VIP month", 4_990_000L, "P1M"});
        CATALOG.put("vip_year", new Object[]{SUBS, "VIP year", 29_990_000L, "P1Y"});
        CATALOG.put("coins_100", new Object[]{INAPP, "100 coins", 990_000L, null});
    }

    /** What the store holds for this user, one purchase per product. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final AtomicInteger ORDER_SEQ = new AtomicInteger(1);
    private static volatile boolean testPays;

    private final ExecutorService executor = Executors.newCachedThreadPool(new RGmno(this));
    private volatile boolean ready;

    public void startConnection() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** The catalog entry as a JSON object string, or null for a product the store does not sell. */
    public String queryProductDetails(String productId) {
        Object[] p = CATALOG.get(productId);
        if (p == null) {
            return null;
        }
        long micros = (Long) p[2];
        try {
            return new JSONObject().put("productId", productId).put("type", p[0]).put("title", p[1])
                    .put("price", String.format(Locale.US, "$%.2f", micros / 1e6))
                    .put("price_amount_micros", micros).put("price_currency_code", "USD")
                    .putOpt("subscriptionPeriod", p[3]).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's purchases of one product type, queried on the client's executor. */
    @SuppressWarnings("unchecked")
    public List<Purchase> queryPurchases(String type) {
        try {
            return (List<Purchase>) executor.submit(new Lcnc(this, type)).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object access$30400(huM client, String type) {
        return client.purchasesOfType(type);
    }

    private List<Purchase> purchasesOfType(String type) {
        List<Purchase> list = new ArrayList<>();
        synchronized (OWNED) {
            for (Purchase p : OWNED.values()) {
                if (type.equals(CATALOG.get(p.getProductId())[0])) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Runs the purchase of productId for the app's order. The listener hears, on the main looper,
     * OK with the new purchase, or a failure code with null: unpaid unless a test called testPays.
     */
    public void launchBillingFlow(final String productId, final String orderId, final PurchaseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                Purchase purchase = null;
                if (!CATALOG.containsKey(productId)) {
                    code = ITEM_UNAVAILABLE;
                } else if (!testPays) {
                    code = USER_CANCELED;
                } else {
                    code = OK;
                    purchase = own(productId, orderId, Purchase.PURCHASED);
                }
                final int result = code;
                final Purchase bought = purchase;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPurchaseResult(result, bought);
                    }
                });
            }
        });
    }

    public void acknowledgePurchase(String purchaseToken) {
        synchronized (OWNED) {
            for (Purchase p : OWNED.values()) {
                if (p.getPurchaseToken().equals(purchaseToken)) {
                    p.acknowledged = true;
                }
            }
        }
    }

    private static Purchase own(String productId, String payload, int state) {
        Purchase p = new Purchase("GPA." + ORDER_SEQ.getAndIncrement(), productId, payload,
                UUID.randomUUID().toString(), state);
        synchronized (OWNED) {
            OWNED.put(productId, p);
        }
        return p;
    }

    /** Test switch: while on, a launched purchase is paid. */
    public static void testPays(boolean pays) {
        testPays = pays;
    }

    /**
     * Test call: the store holds productId in the given state (a purchase made outside this app);
     * for a product already held, only its state changes.
     */
    public static void testOwn(String productId, int state) {
        synchronized (OWNED) {
            Purchase held = OWNED.get(productId);
            if (held != null) {
                held.purchaseState = state;
                return;
            }
        }
        own(productId, "", state);
    }

    /** Test call: back to the unpaid store that holds nothing. */
    public static void testReset() {
        testPays = false;
        synchronized (OWNED) {
            OWNED.clear();
        }
    }

    public interface PurchaseListener {
        void onPurchaseResult(int responseCode, Purchase purchase);
    }
}

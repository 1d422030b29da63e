/*
 * Runs in-app purchases through SdkBridge and PayManagerTemplate on a single lazily created
 * instance that keeps two string maps. payOrder goes from createOrder straight to the caller's
 * onSuccess plus a buy-success report, while payAndSubscribe moves on to subscription polling that
 * queries again every second while the status is 3. initOrders clears both maps, refills the
 * product map from unfinished orders and asks the template for failed and fixed orders. Delayed
 * work runs on a Handler bound to the main looper.
 */
package app.ads.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.base.R;
import com.weltaria.app.util.ResourceHelper;
import com.weltaria.app.util.StatsHelper;

import java.util.HashMap;
import java.util.Map;

import app.ads.callback.OrderCallback;
import app.ads.callback.ResultCallback;
import app.ads.callback.SdkBridge;
import app.ads.callback.SubscriptionCallback;

public class PayManager {
    /**
     * Maps product id to order id and is filled by parseOrderEntry; getProductMap returns this
     * same live map.
     */
    Map<String, String> productMap;
    /**
     * Filled only through putPrice; getPriceMap returns this same map, not a copy.
     */
    Map<String, String> priceMap;
    /**
     * Created on the first getHandler call on the main looper, so delayed retries run on the UI
     * thread.
     */
    Handler handler;

    public PayManager() {
        productMap = new HashMap<>();
        priceMap = new HashMap<>();
    }

    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public static void fetchFixOrders() {
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * An entry needs at least three colon-separated fields, in the order order:product:rest.
     * "o1:p1:x" stores p1 -> o1, while "o1:p1" or text with no colon is ignored. A later entry for
     * the same product replaces the earlier order id.
     */
    private void parseOrderEntry(String entry) {
        if (entry.contains(":")) {
            String[] fields = entry.split(":");
            if (fields.length > 2) {
                String productId = fields[1];
                String orderId = fields[0];
                putProduct(productId, orderId);
            }
        }
    }

    /**
     * Queries the subscription state and passes it to onProgress, except status 3, which schedules
     * the same query one second later and tells the caller nothing. Polling repeats for as long as
     * the SDK keeps returning 3.
     */
    public void updateSubStatus(String productId, ResultCallback callback) {
        ResourceHelper.log("Pay", "updateSubStatus:" + productId);
        SdkBridge.querySubscriptionResult(productId, new SubscriptionCallback() {
            @Override
            public void onResult(String productId, String orderId, int status, String expire) {
                ResourceHelper.log("Pay", "subscriptionResultCallBack:" + productId + " status：" + status + " expiresDate:" + expire);
                if (status == 3) {
                    retrySubscription(callback, productId);
                } else {
                    if (callback != null) {
                        callback.onProgress(productId, status, expire);
                    }
                }
            }
        });
    }

    /**
     * Posts updateSubStatus back onto the main thread after 1000 ms, with the same product and
     * callback.
     */
    private void retrySubscription(ResultCallback callback, String productId) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSubStatus(productId, callback);
            }
        }, 1000);
    }

    /**
     * Any non-empty restore string from the SDK counts as a held subscription; null or empty means
     * none.
     */
    public boolean hasSubscription(String productId) {
        String result = SdkBridge.restoreProduct(productId);
        return !TextUtils.isEmpty(result);
    }

    /**
     * The template joins entries with commas. A single entry has no comma and is parsed as it is.
     * A null or empty result leaves productMap unchanged.
     */
    public void syncUnfinishedOrders() {
        String result = PayManagerTemplate.getAllUnFinishOrderIDStatic();
        ResourceHelper.logMessage("所有本地未完成服务端完成的订单result=" + result);
        if (!TextUtils.isEmpty(result)) {
            if (result.contains(",")) {
                String[] entries = result.split(",");
                if (entries.length > 0) {
                    for (String entry : entries) {
                        parseOrderEntry(entry);
                    }
                }
            } else {
                parseOrderEntry(result);
            }
        }
    }

    public Map<String, String> getPriceMap() {
        return priceMap;
    }

    /**
     * Uses the same order flow as payOrder, but success leads into updateSubStatus instead of
     * onSuccess, so the caller hears back through onProgress or onFail. buySuccessCallback is not
     * called on this path.
     */
    public void payAndSubscribe(String productId, ResultCallback callback) {
        StatsHelper.trackOrderCreate(productId);
        ResourceHelper.log("Pay", "createNewOrder:" + productId);
        SdkBridge.createOrder(productId, new OrderCallback() {
            @Override
            public void onSucceeded(String response) {
                ResourceHelper.log("Pay", "payOrderSuccess:" + response);
                Toast.makeText(AppBaseApp.cur(), R.string.app_pay_success, Toast.LENGTH_SHORT).show();
                StatsHelper.trackPaySuccess(productId);
                updateSubStatus(productId, callback);
            }

            @Override
            public void onStarted(String response) {
                // onStarted only logs here. Failures reach the callback through onFailed.
                ResourceHelper.log("Pay", "createOrderSuccess:" + response);
            }

            @Override
            public void onFailed(String response, String result) {
                ResourceHelper.log("Pay", "payOrderFailed:" + response);
                StatsHelper.trackPayFailed(productId);
                if (callback != null) {
                    callback.onFail(productId, result);
                }
            }
        });
    }

    /**
     * payOrder passes the SDK's success response string here as the order id.
     */
    public void buySuccessCallback(String orderId) {
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderId);
    }

    /**
     * Null or empty id strings stop here and never reach the template.
     */
    public void loadProductInfo(String productIds) {
        if (productIds == null || productIds.isEmpty()) {
            return;
        }
        PayManagerTemplate.loadProductInfoStatic(productIds);
    }

    Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void putPrice(String key, String value) {
        priceMap.put(key, value);
    }

    public void putProduct(String key, String value) {
        productMap.put(key, value);
    }

    /**
     * On success this shows a toast, records stats, calls onSuccess and then reports the response
     * through buySuccessCallback, in that order. On failure only the stats and onFail run. A null
     * callback only skips the caller notification; tracking and the SDK call still happen.
     */
    public void payOrder(String productId, ResultCallback callback) {
        StatsHelper.trackOrderCreate(productId);
        ResourceHelper.log("Pay", "createNewOrder:" + productId);
        SdkBridge.createOrder(productId, new OrderCallback() {
            @Override
            public void onSucceeded(String response) {
                ResourceHelper.log("Pay", "payOrderSuccess:" + response);
                Toast.makeText(AppBaseApp.cur(), R.string.app_pay_success, Toast.LENGTH_SHORT).show();
                StatsHelper.trackPaySuccess(productId);
                if (callback != null) {
                    callback.onSuccess(productId);
                }
                buySuccessCallback(response);
            }

            @Override
            public void onStarted(String response) {
                ResourceHelper.log("Pay", "createOrderSuccess:" + response);
            }

            @Override
            public void onFailed(String response, String reason) {
                ResourceHelper.log("Pay", "payOrderFailed:" + response);
                StatsHelper.trackPayFailed(productId);
                if (callback != null) {
                    callback.onFail(productId, reason);
                }
            }
        });
    }

    public Map<String, String> getProductMap() {
        return productMap;
    }

    /**
     * Sends the fixed arguments "1" and "success" to the template along with the given order id.
     */
    public void fixOrderResult(String orderId) {
        PayManagerTemplate.fixOrderResultByPlatStatic(orderId, "1", "success");
    }

    /**
     * Failed orders are fetched twice, once now and again six seconds later. Unfinished orders are
     * parsed before either fetch. Both maps are rebuilt from the SDK's storage.
     */
    public void initOrders() {
        productMap.clear();
        priceMap.clear();
        // Runs after the clears, so the unfinished orders parsed here are not wiped by them.
        syncUnfinishedOrders();
        fetchFailedOrders();
        fetchFixOrders();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchFailedOrders();
            }
        }, 6000);
    }


    public void fetchFailedOrders() {
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /**
     * productIds holds colon-separated product ids. Each id's info is joined with commas inside
     * brackets, so "a:b" gives "[infoA,infoB]" and "a" gives "[infoA]".
     */
    public String buildProductJson(String productIds) {
        StringBuilder result = new StringBuilder("[");
        // Null or empty input gives "[]". Input such as "a:" splits to just ["a"], because split
        // drops trailing empty strings.
        if (productIds != null && !productIds.isEmpty()) {
            if (productIds.contains(":")) {
                String[] ids = productIds.split(":");
                if (ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        String productId = ids[i];
                        String detail = PayManagerTemplate.getProductInfoStatic(productId);
                        // Only the last id goes without a trailing comma. A null detail is
                        // appended as the text null.
                        if (i == ids.length - 1) {
                            result.append(detail);
                        } else {
                            result.append(detail);
                            result.append(",");
                        }
                    }
                }
            } else {
                String productId = productIds;
                String detail = PayManagerTemplate.getProductInfoStatic(productId);
                result.append(detail);
            }
        }
        result.append("]");
        return result.toString();
    }
}

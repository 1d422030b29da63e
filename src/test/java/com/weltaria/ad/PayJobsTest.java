/*
 * Drives the app's purchase calls through AppHarness, with huM's test hooks deciding whether a
 * purchase is paid and which products are owned in which state. The tests cover buy and subscribe
 * outcomes and their success and failure callbacks held in ObjectCache. They also cover the
 * polling of a pending subscription, product info as JSON, and the unfinished and fix-finished
 * order lists kept in SharedPreferences.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.huM;
import com.app.aihuihua.AppHarness;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import app.ads.pay.ObjectCache;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    @After
    public void unpaidStoreAndNoOrders() {
        huM.testReset();
    }

    /**
     * Builds the single-entry argument map that h.call takes.
     */
    private static Map<String, Object> arg(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    @Test
    public void buyFailsWhileUnpaidAndSucceedsWhenTheStorePays() {
        AppHarness h = AppHarness.start();
        // Until testPays(true) the purchase fails and buy returns false.
        assertEquals(false, h.call("buy", arg("productId", "vip_month")));
        // A failure drops the success listener (AppCompatMainAct).
        assertNull(ObjectCache.getInstance().take("platSucceedCallback"));
        // A cancelled purchase is no unfinished order.
        h.call("restoreUnFinshOrders");
        assertEquals(Collections.emptyMap(), h.call("getAllUnFinshOrders"));

        huM.testPays(true);
        assertEquals(true, h.call("buy", arg("productId", "coins_100")));
        // A paid buy shows this toast text.
        assertEquals("Payment successful", ShadowToast.getTextOfLatestToast());
        // And a success drops the failure listener.
        assertNull(ObjectCache.getInstance().take("payFailedCallback"));
        // An empty id string means no unfinished order is left after the successful buy.
        assertEquals("", PayManagerTemplate.getAllUnFinishOrderIDStatic());
        assertEquals(true, h.call("restoreProduct", arg("productId", "coins_100")));
    }

    @Test
    public void subscribeAnswersTheSubscriptionOnlyWhenPaid() {
        AppHarness h = AppHarness.start();
        assertEquals(false, h.call("subscribe", arg("productId", "vip_month")));
        // Without payment, the status map reports status 0 and restoreProduct returns false.
        assertEquals(0, ((Map<?, ?>) h.call("getSubscriptionStatus", arg("productId", "vip_month"))).get("status"));
        assertEquals(false, h.call("restoreProduct", arg("productId", "vip_month")));

        huM.testPays(true);
        Map<?, ?> sub = (Map<?, ?>) h.call("subscribe", arg("productId", "vip_month"));
        assertEquals("vip_month", sub.get("sku"));
        assertEquals(1, sub.get("status"));
        // The subscription map carries the sku, status 1 and a non-empty expiry date, and
        // getSubscriptionStatus afterwards returns an equal map.
        assertFalse(((String) sub.get("expiresDate")).isEmpty());
        assertEquals(sub, h.call("getSubscriptionStatus", arg("productId", "vip_month")));
        assertEquals(true, h.call("restoreProduct", arg("productId", "vip_month")));
    }

    @Test
    public void pendingSubscriptionIsAskedAgainEverySecond() {
        AppHarness h = AppHarness.start();
        huM.testOwn("vip_month", Purchase.PENDING);
        // send returns a Reply handle instead of waiting, so the test can change the purchase
        // state while the request is open.
        AppHarness.Reply reply = h.send("getSubscriptionStatus", arg("productId", "vip_month"));
        // While the purchase is pending, no reply arrives within 100 ms.
        assertSame(AppHarness.NO_REPLY, reply.await(100));
        huM.testOwn("vip_month", Purchase.PURCHASED);
        // Advancing one second lets the app ask again, now see PURCHASED, and answer with status
        // 1.
        AppHarness.idleFor(1000);
        assertEquals(1, ((Map<?, ?>) reply.await(1000)).get("status"));
    }

    @Test
    public void productInfosAreJsonFromTheCatalog() throws Exception {
        AppHarness h = AppHarness.start();
        assertEquals(true, h.call("isSupportPay"));
        // Several product ids go in one argument, joined with ':'.
        assertEquals(true, h.call("loadProductInfos", arg("productIds", "vip_month:coins_100")));
        JSONArray infos = new JSONArray((String) h.call("getProductInfos", arg("productIds", "vip_month:coins_100")));
        // The result keeps the requested order: vip_month first, coins_100 second.
        assertEquals("$4.99", infos.getJSONObject(0).getString("price"));
        assertEquals("coins_100", infos.getJSONObject(1).getString("productId"));
        // An unknown id still yields one entry, while an empty string yields none.
        assertEquals(1, new JSONArray((String) h.call("getProductInfos", arg("productIds", "unknown"))).length());
        assertEquals(0, new JSONArray((String) h.call("getProductInfos", arg("productIds", ""))).length());
    }

    @Test
    public void paidOrdersAreKeptUntilFixed() {
        AppHarness h = AppHarness.start();
        huM.testPays(true);
        h.call("subscribe", arg("productId", "vip_month"));
        huM.testOwn("coins_100", Purchase.PURCHASED);
        // The subscription lands in the unfinished list and the product owned through testOwn
        // lands in the fix list, each keyed by product id with the order id as its value.
        assertEquals(true, h.call("restoreUnFinshOrders"));
        Map<?, ?> unfinished = (Map<?, ?>) h.call("getAllUnFinshOrders");
        Map<?, ?> fixes = (Map<?, ?>) h.call("getAllFixFinshOrders");
        assertEquals(Collections.singleton("vip_month"), unfinished.keySet());
        assertEquals(Collections.singleton("coins_100"), fixes.keySet());

        // Fixing each one by its order id removes it, so a fresh restore finds both lists empty.
        assertEquals(true, h.call("fixUnFinshOrder", arg("orderId", unfinished.get("vip_month"))));
        assertEquals(true, h.call("fixFixFinshOrder", arg("orderId", fixes.get("coins_100"))));
        h.call("restoreUnFinshOrders");
        assertTrue(((Map<?, ?>) h.call("getAllUnFinshOrders")).isEmpty());
        assertTrue(((Map<?, ?>) h.call("getAllFixFinshOrders")).isEmpty());
    }

    @Test
    public void orderEntriesWithFewerThanThreeFieldsAreIgnored() {
        AppHarness h = AppHarness.start();
        // Stored entries map an order id to colon-separated fields: "p1:t1" yields product p1 for
        // order o1, while "p2" alone is skipped.
        RuntimeEnvironment.getApplication().getSharedPreferences(PayManagerTemplate.UNFINISHED, 0).edit()
                .putString("o1", "p1:t1").putString("o2", "p2").commit();
        h.call("restoreUnFinshOrders");
        assertEquals(Collections.singletonMap("p1", "o1"), h.call("getAllUnFinshOrders"));
    }

    @Test
    public void manageSubscriptionOpensTheStorePage() {
        AppHarness h = AppHarness.start();
        assertEquals(true, h.call("manageSubscription"));
        // manageSubscription starts an ACTION_VIEW intent whose URI names the app's package in its
        // package query parameter.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("com.app.aihuihua", page.getData().getQueryParameter("package"));
        assertEquals(0, h.call("needSZFExit"));
    }
}

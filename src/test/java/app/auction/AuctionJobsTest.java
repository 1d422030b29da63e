/*
 * Tests for Auction in three modes, plus the device facts, the timeout setting and the request
 * JSON the bidder builders write. Type 0 is a client auction over in-process bidders. Types 1 and
 * 2 are remote auctions against a StubBidServer whose root reaches the code through the
 * host.adsbidding system property. run() turns the asynchronous AuctionListener into a returned
 * BidBatch by waiting on a latch, and list() copies its entries in order. tearDown stops any
 * server and clears the property, so no test inherits another's root.
 */
package app.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.facebook.biddingkit.bidbean.BidRequestBean;
import com.facebook.biddingkit.bidders.BidRequestBidder;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.InternalAuctionBidderWithNotifier;
import com.facebook.biddingkit.bidders.WaterfallBidder;
import com.facebook.biddingkit.bksbean.BksRequestBean;
import com.facebook.biddingkit.gen.Bid;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkit.gen.SmaatoAdFormat;
import com.facebook.biddingkit.gen.VungleAdFormat;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import adsdk.core.adapter.AbstractAdAdapter;
import app.ads.bidding.config.BidConfig;
import app.ads.bidding.waterfall.WaterfallBid;
import app.bidding.api.BidBatch;
import app.bidding.api.BidResponse;
import app.bidding.api.SortedBidBatch;
import app.bidding.chartboost.ChartboostBidder;
import app.device.AdvertisingIdUtil;
import app.device.DeviceInfo;
import bidding.ironsource.IronSourceBidder;
import bidding.smaato.SmaatoBidder;
import bidding.vungle.VungleBidder;
import bidserver.StubBidServer;

/** The client auction, the remote waterfall, the remote bid request and the device facts. */
@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {
    /**
     * Only the remote tests start a server; it stays null otherwise and tearDown skips it.
     */
    private StubBidServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // The property is cleared after every test, so a later test in the same JVM never points
        // at a server that has been stopped.
        System.clearProperty("host.adsbidding");
    }

    @Test
    public void clientAuctionKeepsPricedBidsHighestFirstAndNotifiesBidders() throws Exception {
        // The Recorder bids through a 300-priced Chartboost bidder, so it both takes part in the
        // auction and records the notices it is sent.
        Recorder recorder = new Recorder(chartboost(300, "0"));
        // The bids are 500, 300 and 0. The zero bid is dropped, leaving two entries, highest
        // first: 500 and then 300.
        Auction auction = new Auction.Builder().setPlacementId("p1")
                .addBidder(chartboost(500, "0")).addBidder(recorder).addBidder(chartboost(0, "0")).build();
        BidBatch batch = run(auction, null, 0, 0);
        List<BidResponse> entries = list(batch);
        assertEquals(2, entries.size());
        assertEquals(500, entries.get(0).getPrice(), 0);
        assertEquals(300, entries.get(1).getPrice(), 0);
        // The batch notice reaches the bidders on another thread, so the latch waits up to 5 s for
        // it.
        assertTrue(recorder.done.await(5, TimeUnit.SECONDS));
        assertEquals(2, list(recorder.result).size());

        // The 500 bid wins, yet the Recorder, which bid 300, is also told of the winner. It must
        // receive the very same BidResponse instance.
        auction.notifyWinner(entries.get(0));
        assertTrue(recorder.won.await(5, TimeUnit.SECONDS));
        assertSame(entries.get(0), recorder.winner);
        // An Auction runs only once; starting it a second time must throw IllegalStateException.
        try {
            auction.startAuction(new SortedBidBatch(), b -> { });
            fail("second start");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void remoteWaterfallPricesSlotsDropsZeroAndSendsWinNotice() throws Exception {
        server = StubBidServer.start();
        System.setProperty("host.adsbidding", server.rootUrl());
        Auction auction = new Auction.Builder().setPlacementId("p2")
                .addBidder(new SmaatoBidder.SmaatoBuilder("pub", "space", SmaatoAdFormat.BANNER).setAdzId(886).setZoneId("100").build())
                .addBidder(new VungleBidder.VungleBuilder("vapp", "vtag", VungleAdFormat.REWARDED_VIDEO).setAdzId(7).build())
                .build();
        // Type 1, with a 1000 ms timeout. Of the two slots, only the Smaato one comes back, priced
        // at 150. Its media URLs are expected under the stub's root.
        List<BidResponse> entries = list(run(auction, DeviceInfo.getInstance().getBidS2SRootUrl(), 1, 1000));
        assertEquals(1, entries.size());
        WaterfallBid bid = (WaterfallBid) entries.get(0).getBid();
        assertEquals("SMAATO_BIDDER", bid.getBidderName());
        assertEquals(150, bid.getPrice(), 0);
        assertTrue(bid.isHigherFloorPirce());
        assertEquals(server.rootUrl() + "ad.png", bid.getMediaBean().getImgUrl());
        assertEquals(server.rootUrl() + "imp", bid.getMediaBean().getImpressiontrackers().get(0));
        assertWinNotice(auction, entries.get(0));
        assertTimeoutAndEmptyRoot(1);
    }

    @Test
    public void remoteBidRequestPricesSlotsDropsZeroAndSendsWinNotice() throws Exception {
        server = StubBidServer.start();
        System.setProperty("host.adsbidding", server.rootUrl());
        Auction auction = new Auction.Builder().setPlacementId("p3")
                .addBidder(ironSource(5, "100")).addBidder(ironSource(6, "0")).build();
        List<BidResponse> entries = list(run(auction, DeviceInfo.getInstance().getBidBKSRootUrl(), 2, 1000));
        assertEquals(1, entries.size());
        assertEquals("IRONSOURCE_BIDDER", entries.get(0).getBidderName());
        assertEquals(150, entries.get(0).getPrice(), 0);
        assertTrue(entries.get(0).getBid().isHigherFloorPirce());
        assertWinNotice(auction, entries.get(0));
        assertTimeoutAndEmptyRoot(2);
    }

    @Test
    public void deviceFactsComeFromTheDevice() throws Exception {
        // The cached DeviceInfo singleton is cleared through reflection, so getInstance() builds a
        // new one from the current Robolectric environment instead of a copy from an earlier test.
        Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        DeviceInfo info = DeviceInfo.getInstance();
        // The user agent is expected to be built from Build.VERSION.RELEASE and Build.MODEL of the
        // running environment.
        assertTrue(info.getUserAgent().contains("(Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/) "));
        assertEquals("com.app.aihuihua", info.getAppPackageName());
        assertEquals("AI Drawing", info.getAppName());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, info.getScreenWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, info.getScreenHeight());
        assertEquals(4, info.getConnectionType());
        assertEquals("1", info.getVersionCode());
        // The country code is read each time it is asked for. Once the TelephonyManager shadow
        // reports "de", the same instance must return "DE", upper-cased.
        assertEquals("CN", info.getCountryCode());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("de");
        assertEquals("DE", info.getCountryCode());
        assertEquals("", AdvertisingIdUtil.getAdvertisingId(app));
    }

    @Test
    public void auctionConfigReadsTimeoutMs() {
        // timeout_ms lands in BidConfig's static setting, which every later AuctionConfig shares.
        new AuctionConfig("{\"auction\":{\"timeout_ms\":1234}}");
        assertEquals(1234, BidConfig.getTimeoutMs());
        // A missing key, text that is not JSON, and an empty string each leave the last value,
        // 1234, in place.
        new AuctionConfig("{\"auction\":{}}");
        new AuctionConfig("not json");
        assertEquals(1234, new AuctionConfig("").getTimeoutMs());
        // The setting is process-wide. Building an Auction must put it back to the default, so
        // other tests run with the normal timeout.
        new Auction.Builder().build(); // reads the settings' ads.bidding JSON
        assertEquals(BidConfig.DEFAULT_TIMEOUT_MS, BidConfig.getTimeoutMs());
    }

    @Test
    public void chartboostBidIsAboveFloorFromPriceEqualToFloor() {
        // The floor "0.5" goes in through setPlacementId. A price of 50000 already counts as above
        // that floor and 49999 does not, while a price of 0 gives no bid at all (null).
        assertTrue(((InternalAuctionBidderWithNotifier) chartboost(50000, "0.5")).requestBid("a").isHigherFloorPirce());
        assertFalse(((InternalAuctionBidderWithNotifier) chartboost(49999, "0.5")).requestBid("a").isHigherFloorPirce());
        assertEquals(null, ((InternalAuctionBidderWithNotifier) chartboost(0, "0.5")).requestBid("a"));
    }

    @Test
    public void buildersFillTheRequestJson() throws Exception {
        // Both waterfall bidders fill one shared BidRequestBean. Each adds its slot under its own
        // key in impList and its app id under the same key in app.appId.
        BidRequestBean waterfall = new BidRequestBean();
        ((WaterfallBidder) new SmaatoBidder.SmaatoBuilder("pub", "space", SmaatoAdFormat.BANNER).setAdzId(886).build()).populateBidRequest("r1", waterfall);
        ((WaterfallBidder) new VungleBidder.VungleBuilder("vapp", "vtag", VungleAdFormat.BANNER).setAdzId(9).setAdzType(2)
                .setToken("tok").setZkey("zk").build()).populateBidRequest("r2", waterfall);
        // Gson writes the bean and JSONObject reads it back, so the assertions check the field
        // names and the nesting exactly as they would be sent.
        JSONObject w = new JSONObject(new Gson().toJson(waterfall));
        assertEquals("{\"adzTag\":\"886\",\"tagId\":\"space\",\"video\":{\"height\":480,\"weight\":320,\"minDuration\":5,"
                + "\"maxDuration\":45,\"boxingAllowed\":0,\"pos\":7},\"banner\":{\"weight\":320,\"height\":50}}",
                w.getJSONObject("impList").getJSONArray("31").get(0).toString());
        JSONObject vungle = w.getJSONObject("impList").getJSONArray("7").getJSONObject(0);
        assertEquals("9 vtag tok", vungle.getString("adzTag") + " " + vungle.getString("tagId") + " " + vungle.getString("token"));
        // adzType and zkey are top-level fields set by the Vungle builder. The Smaato ad space and
        // publisher end up in ext.
        assertEquals("2 zk space pub", w.getInt("adzType") + " " + w.getString("zkey") + " "
                + w.getJSONObject("ext").getString("adspace") + " " + w.getJSONObject("ext").getString("pub"));
        JSONObject appId = w.getJSONObject("app").getJSONObject("appId");
        assertEquals("pub vapp", appId.getString("31") + " " + appId.getString("7"));

        // The bid-request form: each bidder adds one bidder_data entry. The request id given here
        // becomes the bean's id, and adzId 5 becomes the string adzTag "5".
        BksRequestBean bks = new BksRequestBean();
        ((BidRequestBidder) ironSource(5, "0")).populateBidRequest("uuid-1", bks);
        JSONObject b = new JSONObject(new Gson().toJson(bks)).getJSONArray("bidder_data").getJSONObject(0);
        assertEquals("ironsource", b.getString("platName"));
        JSONObject bean = b.getJSONObject("bksBidderBean");
        assertEquals("uuid-1 0 3000 1 5", bean.getString("id") + " " + bean.getInt("test") + " " + bean.getInt("tmax")
                + " " + bean.getInt("at") + " " + bean.getString("adzTag"));
        // The key "key", the instance "123" and the token "tok" come from ironSource() below. The
        // instance is expected as the number 123 in the JSON.
        assertEquals("{\"bundle\":\"com.app.aihuihua\",\"ext\":{\"token\":\"tok\",\"instanceId\":123,\"applicationKey\":\"key\"}}",
                bean.getJSONObject("app").toString());
        assertEquals("{\"instl\":1,\"id\":\"IronSource Ad Impression\"}", bean.getJSONArray("imp").get(0).toString());
        assertTrue(bean.getJSONObject("device").getString("ua").startsWith("Mozilla/5.0"));
    }

    /**
     * notifyWinner posts the notice on another thread. The loop polls the stub up to 100 times at
     * 50 ms, about 5 s, before reading the first recorded notice.
     */
    private void assertWinNotice(Auction auction, BidResponse winner) throws Exception {
        auction.notifyWinner(winner);
        for (int i = 0; i < 100 && server.winNotices().isEmpty(); i++) {
            Thread.sleep(50);
        }
        JSONObject notice = new JSONObject(server.winNotices().get(0));
        assertEquals(winner.getBidderName(), notice.getString("bidderName"));
        assertEquals(winner.getPrice(), notice.getDouble("price"), 0);
    }

    private void assertTimeoutAndEmptyRoot(int type) throws Exception {
        // A socket bound on the loopback at a free port, with a backlog of 50, takes connections
        // but never answers. The remote request can therefore only end through the 300 ms timeout.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The log is cleared first, so a "status=timeout" line from an earlier auction cannot
            // satisfy the check.
            ShadowLog.clear();
            Auction auction = new Auction.Builder().addBidder(type == 1
                    ? new SmaatoBidder.SmaatoBuilder("pub", "space", SmaatoAdFormat.BANNER).setZoneId("100").build()
                    : ironSource(5, "100")).build();
            // A timed-out auction must still call its listener, with an empty batch, and log
            // status=timeout under the tag "AuctionMetrics".
            assertTrue(list(run(auction, "http://127.0.0.1:" + silent.getLocalPort() + "/", type, 300)).isEmpty());
            boolean timeout = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AuctionMetrics")) {
                timeout |= item.msg.contains("status=timeout");
            }
            assertTrue(timeout);
        }
        try {
            // An empty root must be rejected with IllegalArgumentException when the remote auction
            // is started.
            new Auction.Builder().build().startRemoteAuction("", new SortedBidBatch(), b -> { }, 1000, type);
            fail("empty root");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Type 0 starts the client auction and ignores root and timeout. Any other type is passed to
     * startRemoteAuction. It fails if the listener is not called within 10 s.
     */
    private static BidBatch run(Auction auction, String root, int type, long timeout) throws Exception {
        // The result goes through a one-slot array because the lambda can only capture effectively
        // final locals. Counting the latch down after the write makes the value visible once await
        // returns.
        final BidBatch[] out = new BidBatch[1];
        final CountDownLatch done = new CountDownLatch(1);
        AuctionListener listener = b -> {
            out[0] = b;
            done.countDown();
        };
        if (type == 0) {
            auction.startAuction(new SortedBidBatch(), listener);
        } else {
            auction.startRemoteAuction(root, new SortedBidBatch(), listener, timeout, type);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out[0];
    }

    private static List<BidResponse> list(BidBatch batch) {
        List<BidResponse> list = new ArrayList<>();
        // The batch's iteration order is kept, which the tests rely on for highest-first checks.
        for (BidResponse r : batch.entries()) {
            list.add(r);
        }
        return list;
    }

    private static Bidder ironSource(int adzId, String price) {
        return new IronSourceBidder.IronSourceBuilder("key", "123", IronSourceAdFormat.INTERSTITIAL, "tok")
                .setAdzId(adzId).setPrice(price).build();
    }

    /** A Chartboost bidder whose adapter preloads at once and reports price. */
    private static Bidder chartboost(final double price, String floor) {
        // The adapter's preLoadAd counts the latch down at once, so the bidder never waits for a
        // real load. getBidPrice returns the price given to this method.
        AbstractAdAdapter adapter = new AbstractAdAdapter() {
            @Override
            public Bidder createAuctionBidder() {
                return null;
            }

            @Override
            public void preLoadAd(CountDownLatch latch) {
                latch.countDown();
            }

            @Override
            public double getBidPrice() {
                return price;
            }
        };
        return new ChartboostBidder.Builder("app", "sig", "loc", "id", null, "partner", null, "1", adapter)
                .setPlacementId(floor).build();
    }

    /** A client bidder that bids through another and records the auction's notices. */
    private static class Recorder implements InternalAuctionBidderWithNotifier {
        final InternalAuctionBidderWithNotifier inner;
        final CountDownLatch done = new CountDownLatch(1), won = new CountDownLatch(1);
        volatile BidBatch result;
        volatile BidResponse winner;

        Recorder(Bidder inner) {
            this.inner = (InternalAuctionBidderWithNotifier) inner;
        }

        @Override
        public String getBidderName() {
            return "RECORDER";
        }

        @Override
        public Bid requestBid(String auctionId) {
            return inner.requestBid(auctionId);
        }

        @Override
        public void notifyDisplayWinner(String placementId, BidResponse w, String auctionId) {
            winner = w;
            won.countDown();
        }

        @Override
        public void notifyBidderWinner(String placementId, BidBatch r, String auctionId) {
            result = r;
            done.countDown();
        }
    }
}

/*
 * Base of one network's ad controller. The adapter forwards the listener, load, show and finish
 * calls to it, and a client-side bidder calls preLoadAd and then reads getRevenue as its price.
 * The defaults let a controller that cannot bid report at once, with a price of 0.
 */
package adsdk.bidding.auction.platform.base;

import android.view.ViewGroup;

import com.facebook.biddingkit.gen.Bid;

import java.util.concurrent.CountDownLatch;

/**
 * One ad of one network: loads it for the winning bid, shows it and reports through the listener.
 */
public abstract class AbstractAdController {

    public abstract void setListener(AdEventListener listener);

    public abstract void loadAd(Bid bid);

    public abstract void showAd();

    public abstract void finishAd();

    /** The price of the preloaded ad, CPM x 100000; 0 when there is none. */
    public double getRevenue() {
        return 0;
    }

    /** Preloads an ad for a client-side bid; counts the latch down once the outcome is known. */
    public void preLoadAd(CountDownLatch latch) {
        // Counting down at once keeps a waiting bidder from sitting out its whole timeout.
        latch.countDown();
    }

    /** The view group a banner is shown in. */
    public void setContainer(ViewGroup container) {
    }

    /** The same hook as setContainer, under the name some controllers override. */
    public void attachView(ViewGroup container) {
        setContainer(container);
    }
}

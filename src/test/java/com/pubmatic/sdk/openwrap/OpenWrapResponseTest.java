/*
 * Feeds OpenWrapBannerAdapter and OpenWrapResponseHandler the same sequence: a successful bid, a
 * failed bid with error details, a failed bid without usable details, a null response, and a
 * response after destroy. Both report every failure as code 1002. The message uses the first
 * error's code and text when one exists, and a generic no-ads message otherwise. Both stay silent
 * once destroyed. The shared got list records outcomes in call order.
 */
package com.pubmatic.sdk.openwrap;

import static org.junit.Assert.assertEquals;

import com.pubmatic.sdk.common.AdError;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.BannerListener;
import com.pubmatic.sdk.openwrap.banner.OpenWrapBannerAdapter;
import com.pubmatic.sdk.openwrap.core.BidResponse;
import com.pubmatic.sdk.openwrap.core.OpenWrapBid;
import com.pubmatic.sdk.openwrap.listener.OpenWrapListener;
import com.pubmatic.sdk.openwrap.listener.OpenWrapResponseHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OpenWrapResponseTest {

    private final List<String> got = new ArrayList<>();

    @Test
    public void bannerAdapterReportsSuccessOr1002AndNothingAfterDestroy() {
        OpenWrapBannerAdapter adapter = new OpenWrapBannerAdapter();
        adapter.setListener(new BannerListener() {
            @Override public void onAdLoaded(String id) { got.add("ok " + id); }
            @Override public void onAdFailed(AdError e) { got.add(e.getErrorCode() + " " + e.getErrorMessage()); }
        });
        // Status 1 counts as success and reports the bid id.
        adapter.onBidResponse(new BidResponse(1, "bid-1", null));
        // Only the first of the two errors reaches the message, formatted as "OpenWrap error code
        // <code> - <message>".
        adapter.onBidResponse(new BidResponse(0, "bid-2", Arrays.asList(
                new BidResponse.ResponseError(101, "timeout"), new BidResponse.ResponseError(102, "other"))));
        // Status 2 with an empty error list falls back to the generic message, as does the null
        // response below.
        adapter.onBidResponse(new BidResponse(2, "bid-3", Collections.<BidResponse.ResponseError>emptyList()));
        adapter.onBidResponse(null);
        // After destroy the listener hears nothing, so bid-4 never appears.
        adapter.destroy();
        adapter.onBidResponse(new BidResponse(1, "bid-4", null));
        assertEquals(Arrays.asList("ok bid-1", "1002 OpenWrap error code 101 - timeout",
                "1002 No Ads available for this request", "1002 No Ads available for this request"), got);
    }

    @Test
    public void responseHandlerReportsSuccessOr1002AndNothingAfterDestroy() {
        OpenWrapResponseHandler handler = new OpenWrapResponseHandler();
        handler.setListener(new OpenWrapListener() {
            @Override public void onSuccess(String id) { got.add("ok " + id); }
            @Override public void onError(POBError e) { got.add(e.getErrorCode() + " " + e.getErrorMessage()); }
        });
        handler.onBidResponse(new OpenWrapBid(1, "bid-1", null));
        handler.onBidResponse(new OpenWrapBid(0, "bid-2", Arrays.asList(new OpenWrapBid.ErrorInfo(204, "no fill"))));
        // A list holding only null counts as having no error detail and gives the generic message.
        handler.onBidResponse(new OpenWrapBid(0, "bid-3", Collections.<OpenWrapBid.ErrorInfo>singletonList(null)));
        handler.onBidResponse(null);
        handler.destroy();
        handler.onBidResponse(new OpenWrapBid(1, "bid-4", null));
        assertEquals(Arrays.asList("ok bid-1", "1002 OpenWrap error code 204 - no fill",
                "1002 No Ads available for this request", "1002 No Ads available for this request"), got);
    }
}

/*
 * Shows a 320x50 dp banner built from media carried inside the bid, with no ad SDK involved.
 * loadAd passes the bid to handleBidMedia on the UI thread. That method builds either a WebView
 * holding HTML or an ImageView from an image fetched with Volley, wraps it in adLayout and reports
 * onAdLoaded. showAd then puts adLayout into the container from attachView and fires the
 * impression trackers once. A click opens its URL in a browser and, only after a show, fires the
 * click trackers once. finishAd detaches the view and cancels a pending image request.
 */
package velmera.network.adapters.bidding.smaato.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.facebook.biddingkit.gen.Bid;
import com.jh.utils.DebugLog;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.partials.FacebookNetworkBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

import adsdk.core.config.BidConfig;
import adsdk.bidding.auction.platform.base.AbstractAdController;
import adsdk.bidding.auction.platform.base.AdEventListener;
import app.ads.bidding.waterfall.WaterfallBid;

public class SmaatoBanner extends AbstractAdController {
    private Context context;
    private BidConfig bidConfig;

    private RelativeLayout adLayout;
    private ViewGroup adContainer;
    private AdEventListener adListener;
    /**
     * Set in handleBidMedia and cleared in finishAd; every tracker and image request goes through
     * it.
     */
    private VolleySingleton requestQueue;
    private ImageRequest imageRequest;
    /**
     * Raised in onAdShown and lowered when click trackers fire, so they are sent at most once per
     * show and never for a click before the ad is shown.
     */
    private boolean clickTrackingArmed;
    /**
     * Raised when a creative finishes building and lowered by the first show, so impression
     * trackers are sent once per loaded creative.
     */
    private boolean impressionTrackingArmed;
    /**
     * Media of the latest bid; the tracker lists and the image's click URL are read from it.
     */
    private BidMediaBean mediaBean;

    public SmaatoBanner(Context context, BidConfig bidConfig) {
        this.context = context;
        this.bidConfig = bidConfig;
    }

    private void logDebug(String logInfo) {
        String tag = bidConfig.platformId + "------Smaato Banner ";
        DebugLog.LogDByDebug(tag + "-" + logInfo);
    }

    @Override
    public void setListener(AdEventListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd(final Bid bid) {
        logDebug(" loadAd ");
        if (adListener != null) {
            adListener.onAdRequest();
        }
        String[] adIdVals = bidConfig.adIdVals.split(",");
        String unitid = adIdVals[1];
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because the WebView and other views are created inside
                // handleBidMedia.
                handleBidMedia(bid);
            }
        });
    }

    @Override
    public void showAd() {
        logDebug(" showAdView ");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adContainer != null) {
                    // Clears anything already in the container, such as an earlier ad, before
                    // adding this one.
                    adContainer.removeAllViews();
                    // The wrapper is 50 dp high, converted to pixels, with content width, centred
                    // in the container. The inner creative is 320x50 dp.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 50.0F));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    if (adLayout != null) {
                        adLayout.setLayoutParams(params);
                        adContainer.addView(adLayout);
                        // Reached only when both the container and a built creative exist, so show
                        // events and impression trackers never fire for an empty slot.
                        onAdShown();
                    }
                }
            }
        });
    }

    @Override
    public void finishAd() {
        logDebug(" freeAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adLayout != null) {
                    if (adContainer != null) {
                        adContainer.removeView(adLayout);
                    }
                    // The view is detached before the reference is dropped, so the container does
                    // not keep showing a finished ad.
                    adLayout = null;
                }
                if (requestQueue != null) {
                    requestQueue = null;
                }
                if (imageRequest != null) {
                    // A cancelled Volley request delivers neither response nor error, so
                    // showImageAd cannot rebuild adLayout after finishAd.
                    imageRequest.cancel();
                    imageRequest = null;
                }
            }
        });
    }

    @Override
    public void attachView(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    /**
     * Fire-and-forget GET to a tracker URL. The result is only logged and never retried.
     */
    private void sendTrackingRequest(String url) {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                logDebug(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logDebug(" onErrorResponse " + error);
            }
        });
        requestQueue.addToRequestQueue(request);
    }

    private void loadHtmlMedia() {
        // A null or empty HTML body reports onAdLoadFailed and builds nothing.
        String body = mediaBean.getMediaContent();
        if (!TextUtils.isEmpty(body)) {
            WebView webView = new WebView(context);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            WebSettings settings = webView.getSettings();
            // The creative may run scripts, use DOM storage and open windows. Caching is off, so
            // each load fetches its resources again.
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            settings.setLoadWithOverviewMode(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Media in the creative may autoplay without a tap, on API 17 and up where this
            // setting exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
            // NARROW_COLUMNS is used from KitKat on and NORMAL on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logger.d("Facebook|SafeDK: Execution> LvuQZo/anJT/eJ/yzD/onRJt/eJ/eJ$eJ;->onPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
                    // Page completion is reported to CreativeInfoManager under "com.facebook"
                    // before the default handling runs through superOnPageFinished.
                    CreativeInfoManager.onWebViewPageFinished("com.facebook", view, url);
                    superOnPageFinished(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    logDebug("onReceivedSslError " + error.toString());
                    super.onReceivedSslError(view, handler, error);
                }

                public void superOnPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                // Any navigation inside the creative counts as a click. A non-empty URL is opened
                // outside the app, and true is returned even for an empty URL, so the WebView
                // never navigates itself.
                public boolean handleUrlOverride(WebView view, String url) {
                    logDebug(" shouldOverrideUrlLoading Url " + url);
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        openClickUrl(uri);
                    }
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.d("Facebook|SafeDK: Execution> LvuQZo/anJT/eJ/yzD/onRJt/eJ/eJ$eJ;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Ljava/lang/String;)Z");
                    boolean handle=handleUrlOverride(view, url);
                    // The decision is reported to CreativeInfoManager and returned unchanged.
                    CreativeInfoManager.onOverrideUrlLoading("com.facebook", view, url, handle);
                    return handle;
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                    CreativeInfoManager.onResourceLoaded("com.facebook",view, url);
                }


                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // The default response goes through CreativeInfoManager, and its return value
                    // is what the WebView receives.
                    return CreativeInfoManager.onWebViewResponseWithHeaders("com.facebook", view, request, super.shouldInterceptRequest(view, request));
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return CreativeInfoManager.onWebViewResponse("com.facebook", view, url, super.shouldInterceptRequest(view, url));
                }

            });
            // A fixed 320x50 dp banner size, converted to pixels for the current density.
            int width = CommonUtil.dip2px(context, 320.0F);
            int height = CommonUtil.dip2px(context, 50.0F);
            adLayout = new RelativeLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            adLayout.addView(webView, layoutParams);
            // The HTML is loaded as text/html in UTF-8 with no base URL.
            FacebookNetworkBridge.webviewLoadDataWithBaseURL(webView, null, body, "text/html", "utf-8", null);
            // Loaded is reported as soon as the page load starts, not when rendering ends.
            impressionTrackingArmed = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }

        } else {
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }
    }

    /**
     * The click is reported and click trackers are fired only if startActivity returns normally.
     * Any exception, for example when no app can open the URI, is printed and the click goes
     * unreported.
     */
    private void openClickUrl(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivityWithClickCheck(context, intent);
            if (adListener != null) {
                adListener.onAdClick();
            }
            fireClickTrackers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fireClickTrackers() {
        // The flag is cleared before sending, so a second click in the same show sends nothing.
        if (clickTrackingArmed) {
            clickTrackingArmed = false;
            List<String> clicktrackers = mediaBean.getClicktrackers();
            for (String url : clicktrackers) {
                sendTrackingRequest(url);
            }
        }
    }

    private void fireImpressionTrackers() {
        // Cleared before sending, so showing the same creative again does not repeat impressions.
        if (impressionTrackingArmed) {
            impressionTrackingArmed = false;
            List<String> impressiontrackers = mediaBean.getImpressiontrackers();
            for (String url : impressiontrackers) {
                sendTrackingRequest(url);
            }
        }
    }

    private void handleBidMedia(Bid bid) {
        // The bid must be a WaterfallBid, or the cast throws. A bid without media reports
        // onAdLoadFailed.
        BidMediaBean data = ((WaterfallBid) bid).getMediaBean();
        if (data != null) {
            mediaBean = data;
            // Fetched here so that the image request and later tracker requests have a queue.
            requestQueue = VolleySingleton.getInstance(UserApp.curApp());
            // 1: html content, 2: image
            switch (mediaBean.getMediaType()) {
                case 2:
                    loadImageMedia();
                    break;
                case 1:
                    loadHtmlMedia();
                    break;
            }
        } else {
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }
    }

    private void loadImageMedia() {
        String imgUrl = mediaBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // maxWidth and maxHeight of 0 keep the bitmap at full size, and RGB_565 decoding uses
            // two bytes per pixel. Volley delivers the result on the main thread, where
            // showImageAd builds the views.
            imageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    if (bitmap != null) {
                        logDebug(" onResponse 请求图片成功");
                        showImageAd(bitmap, mediaBean);
                    } else {
                        logDebug(" onResponse 请求图片错误");

                        if (adListener != null) {
                            adListener.onAdLoadFailed();
                        }
                    }
                }
            }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    logDebug(" onResponse 请求图片错误");
                    if (adListener != null) {
                        adListener.onAdLoadFailed();
                    }
                }
            });
            requestQueue.addToRequestQueue(imageRequest);
        } else {
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }
    }

    /**
     * Clicks are armed before impressions fire, so click tracking becomes possible only once the
     * ad has been shown.
     */
    private void onAdShown() {
        if (adListener != null) {
            adListener.onAdShow();
        }
        clickTrackingArmed = true;
        fireImpressionTrackers();
    }

    private void showImageAd(Bitmap bitmap, BidMediaBean media) {
        adLayout = new RelativeLayout(context);
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug(" onAdClicked ");
                // If the click URL is empty, a tap does nothing: no browser, no click event and no
                // trackers.
                String url = media.getCtaUrl();
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    openClickUrl(uri);
                }

            }
        });
        imageView.setImageBitmap(bitmap);
        int width = CommonUtil.dip2px(context, 320.0F);
        int height = CommonUtil.dip2px(context, 50.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        adLayout.addView(imageView, layoutParams);
        // As with HTML, loaded is reported and impressions are armed once the view exists, before
        // any show.
        impressionTrackingArmed = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * A null intent is ignored. Otherwise the intent is passed to BrandSafetyUtils.detectAdClick
     * under "com.facebook" and then started. Exceptions from startActivity go to the caller.
     */
    public static void startActivityWithClickCheck(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.facebook");
        context.startActivity(intent);
    }
}

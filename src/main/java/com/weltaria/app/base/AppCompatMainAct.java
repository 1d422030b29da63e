/*
 * Base main activity that routes SDK callbacks to listeners stored in ObjectCache under the
 * callback type string, and records unfinished orders into PayManager. onCreate sets privacy
 * flags, builds the content view between the before and after hooks, and sets up feed ads. It
 * reports a home start event at once or after 2 s, and a second start event after 5 s. When gaming
 * events are enabled, a 60 s repeating runnable reports play time while resumed, and onPause
 * reports the remainder. showPermissionStatus drives a top banner that appears when the activity
 * pauses shortly after a permission tip is requested.
 */
package com.weltaria.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.ad.IVideoPlayStatusCallback;
import com.weltaria.app.util.GameEventReporter;
import com.weltaria.app.util.ResourceHelper;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.KeyboardStatusWatcher;
import com.weltaria.game.MainGameAct;
import com.weltaria.common.router.FeedNativeHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.pay.ObjectCache;
import app.ads.pay.PayManager;
import app.ads.pay.VideoAdManager;
import app.ads.callback.OrderCallback;
import app.ads.callback.PayStateCallback;
import app.ads.callback.PrivacyFlags;
import app.ads.callback.SdkBridge;
import app.ads.callback.SubscriptionCallback;

public abstract class AppCompatMainAct extends MainGameAct {

    private View topTipsView;
    private TextView topTipsText;
    private Handler handler;
    private KeyboardStatusWatcher keyboardHelper;

    /**
     * Transitions: showPermissionTopTips sets 1, onPause moves 1 to 2 and shows the banner, and a
     * 1 s timeout drops an unconsumed 1 back to 0.
     */
    public int showPermissionStatus;//0-暂未显示，1-等待显示，2-已显示
    /**
     * Start of the current play-time interval in ms; it is reset on resume and on each 60 s tick,
     * so onPause reports only time not yet reported.
     */
    public long colorInStartTime;
    /**
     * Created on first resume and reused afterwards; it is removed from the handler before each
     * repost and on pause, so at most one copy is queued.
     */
    private Runnable gamingTimeRunnable;
    /**
     * Pending or shown tip text; null means no permission tip is active.
     */
    public String curPermissionTopTis;
    /**
     * Used only when getContentViewLayoutView returns null.
     */
    abstract public int getContentViewLayoutId();

    /**
     * Each known type goes to one handler; unknown types do nothing here, and every type is still
     * passed to the parent afterwards.
     */
    @Override
    public String commonCallbackByMap(String type, HashMap<String, Object> pMap) {
        // 回调对象以回调类型为键缓存
        String pKey = type;
        if ("afterVideo".equals(type)) {//视频播放回调
            handleVideoCallback(pKey, pMap);
        } else if ("startNewOrderCallback".equals(type)) {
            handleStartNewOrderCallback(pKey, pMap);
        } else if ("platSucceedCallback".equals(type)) {
            handlePlatSucceedCallback(pKey, pMap);
        } else if ("payFailedCallback".equals(type)) {//下订单失败
            handlePayFailedCallback(pKey, pMap);
        } else if ("getSubscriptionResultCallBack".equals(type)) {//订阅
            handleSubscriptionCallback(pKey, pMap);
        } else if ("serverNoUiLogoutCallBack".equals(type)) {
            handleLogoutCallback(pKey, pMap);
        } else if ("serverNoUiLoginGetUnionCodeCallBack".equals(type)) {//获取联动码
            handleUnionCodeCallback(pKey, pMap);
        } else if ("serverNoUiLoginCallBack".equals(type)) {//登录完成
            handleLoginCallback(pKey, pMap);
        } else if ("serverNoUiLoginAccountExitCallBack".equals(type)) {
            handleAccountExitCallback(pKey, pMap);
        } else if ("serverNoUiLogoutCancelCallBack".equals(type)) {
            handleLogoutCancelCallback(pKey, pMap);
        }
        return super.commonCallbackByMap(type, pMap);
    }

    /**
     * The listener is looked up by the type string, so each callback type has its own listener
     * slot.
     */
    void handleStartNewOrderCallback(String pKey, HashMap<String, Object> pMap) {
        String orderId = (String) pMap.get("orderId");
        log("startNewOrderCallback, orderId:" + orderId);
        OrderCallback pCallback = (OrderCallback) ObjectCache.getInstance().take(pKey);
        if (pCallback != null) {
            pCallback.onStarted(orderId);
        }
    }

    void handleVideoCallback(String pKey, HashMap<String, Object> pMap) {
        // These unboxing casts throw if the value is missing or not an Integer, before the
        // listener is reached.
        int videoFlag = (int) pMap.get("videoFlag");
        int result = (int) pMap.get("result");
        log("视频播放回调, videoFlag:" + videoFlag + ",result:" + result);
        IVideoPlayStatusCallback pCallback = (IVideoPlayStatusCallback) ObjectCache.getInstance().take(pKey);
        // Only result reaches the listener; videoFlag is just logged.
        if (pCallback != null) {
            pCallback.onVideoPlayStatus(result);
        }
    }

    void handlePayFailedCallback(String pKey, HashMap<String, Object> pMap) {
        String orderId = (String) pMap.get("orderId");
        String erroMsg = (String) pMap.get("msg");
        log("payFailedCallback, orderId:" + orderId + ",erroMsg:" + erroMsg);
        OrderCallback pCallback = (OrderCallback) ObjectCache.getInstance().take(pKey);
        if (pCallback != null) {
            pCallback.onFailed(orderId, erroMsg);
        }
        // After a failure, the success listener cached for the same purchase is removed, so a
        // later success event finds none.
        ObjectCache.getInstance().remove("platSucceedCallback");
    }

    void handlePlatSucceedCallback(String pKey, HashMap<String, Object> pMap) {
        String orderId = (String) pMap.get("orderId");
        log("platSucceedCallback, orderId:" + orderId);
        OrderCallback pCallback = (OrderCallback) ObjectCache.getInstance().take(pKey);
        if (pCallback != null) {
            pCallback.onSucceeded(orderId);
        }
        // Mirror of the failure path: success drops the cached failure listener.
        ObjectCache.getInstance().remove("payFailedCallback");
    }

    void handleSubscriptionCallback(String pKey, HashMap<String, Object> pMap) {
        String productID = (String) pMap.get("pProductID");
        // orderId is only logged; the listener gets an empty string in its place.
        String orderId = null;
        // Throws if iStatue is missing, because null cannot unbox to int.
        int status = (int) pMap.get("iStatue");
        String expiresDate = (String) pMap.get("expiresDate");
        log("订阅回调, productID:" + productID + ",orderId:" + orderId + ",status:" + status + ",expiresDate:" + expiresDate);
        SubscriptionCallback pCallback = (SubscriptionCallback) ObjectCache.getInstance().take(pKey);
        if (pCallback != null) {
            pCallback.onResult(productID, "", status, expiresDate);
        }
    }

    /**
     * The server login events map onto one interface: logout goes to onCancel, union code to
     * onStart, login to onSuccess, account exit to onComplete and logout cancel to onFailure.
     */
    private void handleLogoutCallback(String pKey, HashMap<String, Object> pMap) {
        String msg = (String) pMap.get("state");
        PayStateCallback callback = (PayStateCallback) ObjectCache.getInstance().take(pKey);
        if (callback != null) {
            callback.onCancel(msg);
        }
    }

    // 联动码
    private void handleUnionCodeCallback(String pKey, HashMap<String, Object> pMap) {
        String msg = (String) pMap.get("state");
        PayStateCallback callback = (PayStateCallback) ObjectCache.getInstance().take(pKey);
        if (callback != null) {
            callback.onStart(msg);
        }
    }

    // 登录完成
    private void handleLoginCallback(String pKey, HashMap<String, Object> pMap) {
        String msg = (String) pMap.get("state");
        PayStateCallback callback = (PayStateCallback) ObjectCache.getInstance().take(pKey);
        if (callback != null) {
            callback.onSuccess(msg);
        }
    }

    /**
     * This event carries no state string, so the map is not read.
     */
    private void handleAccountExitCallback(String pKey, HashMap<String, Object> pMap) {
        PayStateCallback callback = (PayStateCallback) ObjectCache.getInstance().take(pKey);
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void handleLogoutCancelCallback(String pKey, HashMap<String, Object> pMap) {
        String msg = (String) pMap.get("state");
        PayStateCallback callback = (PayStateCallback) ObjectCache.getInstance().take(pKey);
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    /**
     * Only the two unfinished-order queries are handled here; all types then go to the parent.
     */
    @Override
    public String commonCallbackByList(String type, List<Map<String, String>> result) {
        if ("getFailedOrdersByPlatCallback".equals(type)) {//未完成三方订单查询
            processFailedOrders(type, result);
        } else if ("getFixOrdersByPlatCallback".equals(type)) {//未完成附送订单查询
            processFixOrders(type, result);
        }
        return super.commonCallbackByList(type, result);
    }

    /**
     * The default hook only installs the keyboard bar watcher, so an override must call super to
     * keep it.
     */
    public void setContentViewAfter() {
        setupKeyboardListener();
    }

    /**
     * Returning true delays the home events and the GameHome start event by 2 s in onCreate.
     */
    public boolean needDelayInitAd() {
        return false;
    }

    public void setContentViewBefore() {
    }

    /**
     * Copied into PrivacyFlags.isA2AB2B on create; false also triggers
     * SdkBridge.resetChannelIfOldUser.
     */
    public boolean isA2AB2B() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate so they are in place when the parent's onCreate
        // runs.
        MainGameAct.isGameManageBackKey = false;
        PrivacyFlags.mainActCreateTime = System.currentTimeMillis();
        PrivacyFlags.isA2AB2B = isA2AB2B();
        if (!PrivacyFlags.isA2AB2B) {
            SdkBridge.resetChannelIfOldUser();
        }
        super.onCreate(savedInstanceState);
        // setContentViewBefore runs with no layout set, and setContentViewAfter runs once the
        // layout is attached.
        setContentViewBefore();
        applyContentView();
        setContentViewAfter();
        // Unless overridden, getFeedAdsFrameLayout builds a new full-size FrameLayout on each
        // call.
        FeedNativeHelper.getInstance().init(getAct(), getFeedAdsFrameLayout());
        initGameComponents();
        VideoAdManager.getInstance().enable();
        if (needDelayInitAd()) {
            // Both branches send the same home events and a start event named GameHome; only the
            // timing differs.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameActHelper.gameFirstSenceLoadEnd();
                    GameActHelper.onEventHomeApp();
                    HashMap<String, Object> pMap = new HashMap<>();
                    pMap.put("game_name", "GameHome");
                    SdkBridge.trackEvent("start", pMap);
                }
            }, 2000);
        } else {
            GameActHelper.gameFirstSenceLoadEnd();
            GameActHelper.onEventHomeApp();
            HashMap<String, Object> pMap = new HashMap<>();
            pMap.put("game_name", "GameHome");
            SdkBridge.trackEvent("start", pMap);
        }
        // A second start event carrying the subclass game name follows after 5 s; onDestroy
        // cancels it if the activity is destroyed first.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postStartEvent();
            }
        }, 5000);
    }

    public FrameLayout getFeedAdsFrameLayout() {
        FrameLayout frameLayout = new FrameLayout(getAct());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    /**
     * Created lazily on the main looper; all delayed work in this class goes through it, so
     * onDestroy can clear it in one call.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private void applyContentView() {
        // A non-null view wins over the layout id; the method is called twice here, so an override
        // should return the same view both times.
        if (getContentViewLayoutView() != null) {
            setContentView(getContentViewLayoutView());
        } else {
            setContentView(getContentViewLayoutId());
        }
    }

    public View getContentViewLayoutView() {
        return null;
    }

    public void postStartEvent() {
        HashMap<String, Object> pMap = new HashMap<>();
        String gameName = getGameName();
        // A null or empty game name is reported as "1".
        pMap.put("game_name", TextUtils.isEmpty(gameName) ? "1" : gameName);
        SdkBridge.trackEvent("start", pMap);
    }

    public abstract String getGameName();

    @Override
    public void onDestroy() {
        // Pending start events, play-time ticks and tip hides are dropped before the parent's
        // teardown; the keyboard watcher is released after it.
        VideoAdManager.getInstance().disable();

        Handler pHandler = this.handler;
        if (pHandler != null) {
            pHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    public boolean enableGamingEvent() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (enableGamingEvent()) {
            if (gamingTimeRunnable != null) {
                getHandler().removeCallbacks(gamingTimeRunnable);
            }
            // Elapsed time since the last interval start. Example: after 95 s resumed, the 60 s
            // tick has already reported 60 and reset the start, so 35000 ms gives 35 here. Integer
            // division drops the sub-second part.
            int duration = (int) (System.currentTimeMillis() - colorInStartTime);
            if (duration > 0) {
                actionGamingTime(duration / 1000);
            }
        }

        // A pause while status is 1 takes the armed tip, moves the state to 2 and shows the
        // banner.
        if (showPermissionStatus == 1 && curPermissionTopTis != null) {
            showPermissionStatus = 2;
            showTopTips(curPermissionTopTis);
        }
    }

    public void actionGamingTime(int duration) {
        // The first argument is passed as null and only the seconds value is given.
        GameEventReporter.reportGamingTime(null, duration);
    }

    public void onQueryUnFinishSuccess(String msg) {
        log("未完成订单或复送订单查询完成：" + msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before reposting keeps a single runnable queued even if onResume runs twice
        // without onPause.
        if (enableGamingEvent()) {
            if (gamingTimeRunnable != null) {
                getHandler().removeCallbacks(gamingTimeRunnable);
            } else {
                gamingTimeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick reports a full minute, restarts the interval and queues itself
                        // again.
                        actionGamingTime(60);
                        colorInStartTime = System.currentTimeMillis();
                        getHandler().postDelayed(this, 60 * 1000);
                    }
                };
            }
            colorInStartTime = System.currentTimeMillis();
            getHandler().postDelayed(gamingTimeRunnable, 60 * 1000);
        }

        // On returning after the banner was shown, the tip text is cleared and the banner is
        // hidden 500 ms later; the status stays 2 until the next request.
        if (showPermissionStatus == 2 && curPermissionTopTis != null) {
            curPermissionTopTis = null;
            if (topTipsView != null) {
                // hideTipsRunnable is created in the same block as topTipsView, so it is set
                // whenever the view exists.
                getHandler().postDelayed(hideTipsRunnable, 500);
            }
        }
    }

    /**
     * Entries with a null or empty prodId are skipped; the rest are stored by product id with
     * their order number through putPrice.
     */
    private void processFixOrders(String pType, List<Map<String, String>> result) {
        log("所有未完成附送订单信息result" + result);
        if (result != null && !result.isEmpty()) {
            for (Map<String, String> map : result) {
                String productId = map.get("prodId");
                String orderId = map.get("orderNo");
                if (productId != null && !"".equals(productId)) {
                    PayManager.getInstance().putPrice(productId, orderId);
                }
            }
        }
    }

    /**
     * Same filtering as processFixOrders, but entries are stored through putProduct.
     */
    private void processFailedOrders(String pType, List<Map<String, String>> result) {
        log("未完成三方订单信息result" + result);
        if (result != null && !result.isEmpty()) {
            for (Map<String, String> map : result) {
                String productId = map.get("prodId");
                String orderId = map.get("orderNo");
                if (productId != null && !"".equals(productId)) {
                    PayManager.getInstance().putProduct(productId, orderId);
                }
            }
        }
    }


    private void log(String msg) {
        ResourceHelper.log(msg);
    }

    /**
     * Returning a view turns on the keyboard watcher; null skips it entirely.
     */
    public View getKeyboardBar() {
        return null;
    }

    // 监听键盘变化
    private void setupKeyboardListener() {
        final View keyboardBar = getKeyboardBar();
        if (keyboardBar == null) {
            return;
        }
        keyboardHelper = new KeyboardStatusWatcher(getAct());
        keyboardHelper.register();
        // The bar follows the keyboard height only while PrivacyFlags.ignoreFlutterKeyboardControl
        // is true; otherwise the listener leaves the bar alone.
        keyboardHelper.setOnKeyboardStatusChangeListener(new KeyboardStatusWatcher.OnKeyboardStatusChangeListener() {
            @Override
            public void onKeyboardHide(int keyboardHeight) {
                if (PrivacyFlags.ignoreFlutterKeyboardControl) {
                    ViewGroup.LayoutParams lp = keyboardBar.getLayoutParams();
                    lp.height = 0;
                    keyboardBar.setLayoutParams(lp);
                    keyboardBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyboardShow(int keyboardHeight) {
                if (PrivacyFlags.ignoreFlutterKeyboardControl) {
                    ViewGroup.LayoutParams lp = keyboardBar.getLayoutParams();
                    lp.height = keyboardHeight;
                    keyboardBar.setLayoutParams(lp);
                    keyboardBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setGameId(int pGameId) {
        GameActHelper.setGameId(pGameId);
    }

    private Runnable hideTipsRunnable;

    /**
     * Builds the banner once and adds it across the top of the window content; later calls only
     * update its text and show it.
     */
    void showTopTips(String pTips) {
        if (topTipsView == null) {
            try {
                FrameLayout conRootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
                if (topTipsView == null) {
                    topTipsView = View.inflate(this, R.layout.app_view_pres_top_tips, null);
                    // Touching the banner hides it, and returning false lets the touch continue to
                    // other handlers.
                    topTipsView.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            topTipsView.setVisibility(View.GONE);
                            return false;
                        }
                    });
                    topTipsText = topTipsView.findViewById(R.id.top_tips_tv);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    conRootView.addView(topTipsView, params);

                    hideTipsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            topTipsView.setVisibility(View.GONE);
                        }
                    };
                }
            } catch (Exception e) {
                // Any failure is printed; if it happens before inflation, the views stay null and
                // this call shows nothing.
                e.printStackTrace();
            }
        }

        if (topTipsView != null && topTipsText != null) {
            topTipsView.setVisibility(View.VISIBLE);
            topTipsText.setText(pTips);
        }
    }

    /**
     * Hides any visible banner, cancels a pending hide and arms status 1. If no pause arrives
     * within 1 s, the tip is discarded.
     */
    public void showPermissionTopTips(String pTips) {
        curPermissionTopTis = pTips;
        showPermissionStatus = 1;
        if (topTipsView != null) {
            topTipsView.setVisibility(View.GONE);
        }

        if (hideTipsRunnable != null) {
            getHandler().removeCallbacks(hideTipsRunnable);
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resets only if onPause has not already moved the state to 2.
                if (showPermissionStatus == 1) {
                    showPermissionStatus = 0;
                    curPermissionTopTis = null;
                }
            }
        }, 1000);
    }
}

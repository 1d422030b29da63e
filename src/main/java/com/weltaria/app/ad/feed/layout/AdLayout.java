/*
 * Base for feed ad layouts. show copies the container, ad data and callback into fields, works out
 * the available size and checks the Activity, then calls renderLarge or renderSmall for the
 * subclass to draw. Image ads render only in the small slot, and only when the callback's
 * checkShow agrees. Among other ads, only the over-scene video type gets the large slot. bindClick
 * lets subclasses send taps on a view to the ad's click handler.
 */
package com.weltaria.app.ad.feed.layout;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.weltaria.app.ad.feed.FeedAdsCallback;
import com.weltaria.app.ad.feed.FeedAdsGameInfo;
import com.weltaria.app.ad.feed.FeedAdsListener;
import com.weltaria.app.ad.feed.GameAdsBtnType;
import com.weltaria.common.UserApp;

/**
 * 广告布局抽象基类
 * 1、负责处理广告布局的绘制，交由实现类具体实现
 *
 */

public abstract class AdLayout {

    public AdLayout() {
        TAG = "DBT-Feed-" + this.getClass().getSimpleName(); // 完善日志标签
    }

    /**
     * 装载广告到指定容器
     * @param context
     * @param container 父容器
     * @param ads 获取的广告资源
     * @param callback 广告回调
     */
    private void init(Context context, ViewGroup container,
                        FeedAdsGameInfo ads, FeedAdsCallback callback,
                        FeedAdsListener listener) {
        this.context = context;
        this.gameInfo = ads;
        this.container = container;
        this.callback = callback;
        // The measured size is tried first; it is 0 before the container has been laid out.
        this.viewWidth = container.getWidth();
        this.viewHeight = container.getHeight();

        // 宽高为0时，根据布局参数获取
        if (viewWidth == 0 || viewHeight == 0) {
            // The container must have layout params. These can be MATCH_PARENT or WRAP_CONTENT,
            // which are negative rather than zero; show treats them as no size.
            viewWidth = container.getLayoutParams().width;
            viewHeight = container.getLayoutParams().height;
        }
    }

    /**
     * 开始渲染
     */
    public void show(Context context, ViewGroup container,
                            FeedAdsGameInfo ads, FeedAdsCallback callback, FeedAdsListener listener) {
        // init runs before the context check, so the container must be non-null even when the
        // context is unusable.
        init(context, container, ads, callback, listener);

        // The context must be an Activity, and a finishing one stops rendering.
        if (context == null || ((Activity)context).isFinishing()) {
            UserApp.LogD(TAG, "ctx为空");
            return;
        }

        // Nothing is drawn and no callback is made when the size is missing.
        if (viewWidth <= 0 || viewHeight <= 0) {
            UserApp.LogD(TAG,
                    "添加广告View, 布局广告时宽高为空，直接返回了。");
            return;
        }

        UserApp.LogE(TAG, "开始展示" + ads.adType + "广告");

        // An image ad that checkShow rejects gets nothing drawn.
        if (ads.isImageAd()) {
            if (canShow()) {
                renderSmall();
            }
        } else {
            String type = ads.adType;
            // Only OVER_SCENE_VIDEO takes the large slot, and any other type falls back to small.
            // adType must not be null, since equals is called on it.
            if (type.equals(GameAdsBtnType.OVER_SCENE_VIDEO)) {
                renderLarge();
            } else {
                renderSmall();
            }
        }
    }

    /**
     * Delegates to the callback, which must be set before show handles an image ad.
     */
    protected boolean canShow() {
        return callback.checkShow();
    }

    protected abstract void renderLarge();

    protected abstract void renderSmall();

    /**
     * view receives the click listener, and target is passed on to onAdClick; callers may pass the
     * same view for both.
     */
    protected void bindClick(final FeedAdsGameInfo ads,
                             ViewGroup view, final ViewGroup target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApp.LogD(TAG, String.format("点击%d号广告", 
                        ads.adIndex));
                ads.onAdClick(target);
            }
        });
    }

    /**
     * Static, so each constructor overwrites it, and every instance logs with the name of the most
     * recently built subclass.
     */
    protected static String TAG = "";
    // 宿主上下文
    protected Context context;
    // 广告布局父容器
    protected ViewGroup container;
    // 广告资源对象
    protected FeedAdsGameInfo gameInfo;
    // 广告资源回调
    protected FeedAdsCallback callback;
    // 父容器宽度
    protected int viewWidth;
    // 父容器高度
    protected int viewHeight;
}

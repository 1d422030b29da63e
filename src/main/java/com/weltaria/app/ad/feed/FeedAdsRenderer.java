/*
 * Downloads an ad's artwork, turns it into Android views for a feed slot and reports the result to
 * a FeedListener. requestAds picks the main URL and queues an ImageTask, which sends a Volley
 * image request. Its callback may start a second request for the icon before renderAds builds a
 * RelativeLayout plus the title, description, icon and button views, and stores them all on the
 * shared FeedAdsGameInfo. A logo is added only after the layout has been measured, because its
 * size can depend on the layout width. Failures found in the callbacks and in renderAds go to
 * onError, and a finished render ends in onReady.
 */
package com.weltaria.app.ad.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.weltaria.app.util.ResourceHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

/**
 * 获取广告图渲染和配置信息的装配工具
 */

public class FeedAdsRenderer {
    /**
     * Ad data read for the URLs, texts and platform, and written back with the built views and the
     * wideImage flag.
     */
    private FeedAdsGameInfo gameInfo;
    /**
     * Must be an Activity: renderAds casts it to check isFinishing. It also creates every view and
     * resolves resources.
     */
    private Context context;
    /**
     * May be null, in which case notifyError and notifyReady do nothing.
     */
    private FeedListener listener;

    public FeedAdsRenderer(Context context, FeedAdsGameInfo gameInfo,
                           FeedListener listener) {
        this.context = context;
        this.gameInfo = gameInfo;
        this.listener = listener;
    }

    /**
     * 开始请求
     */
    public void requestAds() {
        // Image ads start from imageUrl and other ads from iconUrl; see getRequestUrl.
        final String requestUrl = getRequestUrl(gameInfo);
        // A null or empty URL is reported at once, and no task is queued.
        if (TextUtils.isEmpty(requestUrl)) {
            notifyError("请求URL为空");
            return;
        }

        UserApp.LogD(FeedAdsRenderer.TAG,  "开始请求主图素材：" + requestUrl);
        // The task only enqueues a Volley request, so the bitmap arrives later through this
        // callback.
        ExecutorService threadPool = UserApp.curApp().getThreadPool();
        ImageTask task = new ImageTask(requestUrl, new ImageCallback() {
            @Override
            public void onLoaded(final Bitmap bitmap) {
                // A null main bitmap ends the flow with an error, because there is nothing to
                // draw.
                if (bitmap == null) {
                    notifyError("获取广告主图为空");
                    return;
                }

                // When the icon is wanted, the render waits for a second download; otherwise it
                // renders at once with no icon.
                if (shouldLoadIcon(bitmap, gameInfo)) {
                    requestIcon(gameInfo, bitmap);
                } else {
                    renderAds(gameInfo, bitmap, null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The message carries both the URL and the Volley error text.
                notifyError("请求" + requestUrl + "出错:" + error.getMessage());
            }
        });
        // With no thread pool the task never runs, and the listener hears nothing.
        if (threadPool != null) {
            threadPool.execute(task);
        }
    }

    /**
     * 判断是否需要加载icon图
     */
    private boolean shouldLoadIcon(Bitmap mainBitmap, FeedAdsGameInfo gameInfo) {
        // True only for image ads that have an icon URL and either a title or an empty
        // description. For example, an ad with no title but with a description skips the icon.
        return gameInfo.isImageAd()
                && gameInfo.iconUrl != null
                && (!TextUtils.isEmpty(gameInfo.title) || TextUtils.isEmpty(gameInfo.description));
    }

    /**
     * 请求icon图
     */
    private void requestIcon(final FeedAdsGameInfo gameInfo, final Bitmap mainBitmap) {
        UserApp.LogD(FeedAdsRenderer.TAG,  "开始请求ICON素材：" + gameInfo.iconUrl);
        // A failed icon download is not fatal. Both outcomes go on to renderAds, the error case
        // without an icon, so the ad still shows.
        ImageTask task = new ImageTask(gameInfo.iconUrl, new ImageCallback() {
            @Override
            public void onLoaded(Bitmap iconBitmap) {
                // iconBitmap may be null here, and renderAds accepts that.
                renderAds(gameInfo, mainBitmap, iconBitmap);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                renderAds(gameInfo, mainBitmap, null);
            }
        });
        ExecutorService threadPool = UserApp.curApp().getThreadPool();
        if (threadPool != null) {
            threadPool.execute(task);
        }
    }

    /**
     * 渲染广告
     */
    private void renderAds(final FeedAdsGameInfo gameInfo,
                           Bitmap mainBitmap, final Bitmap iconBitmap) {
        // Stops when the Activity is gone or finishing, since views made for it would not be
        // shown. A context that is not an Activity fails the cast.
        if (context == null || ((Activity)context).isFinishing()) {
            notifyError("ctx为空，不继续渲染");
            return;
        }

        // Checked again because this method is also reached from the icon callbacks.
        if (mainBitmap == null) {
            notifyError("获取广告主图为空");
            return;
        }

        UserApp.LogD(FeedAdsRenderer.TAG,  "开始渲染Data广告素材");
        final RelativeLayout layout = new RelativeLayout(context);
        // Width over height picks the mode. A 1200x600 image gives 2.0 and becomes a full-size
        // background; a 300x300 image gives 1.0 and stays as the small picture.
        float ratio = mainBitmap.getWidth() / (float)mainBitmap.getHeight();
        if (ratio > 1.2f) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(mainBitmap);
            imageView.setId(500);
            imageView.setAdjustViewBounds(true);
            // FIT_XY stretches the picture over the whole layout and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            // Marks that the main image fills the layout, so the small-image slot takes the icon
            // instead, which may be null.
            gameInfo.wideImage = true;
            // 横图作为背景，小图位置改用icon图
            mainBitmap = iconBitmap;
        } else {
            UserApp.LogD(FeedAdsRenderer.TAG, 
                    "主图为Icon，切换布局模式");
            // The main image stays as the small picture, so no background view is added.
            gameInfo.wideImage = false;
        }

        // The logo waits for the first layout pass because non-image ads size it from
        // layout.getWidth(), which is 0 before layout.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addLogo(gameInfo, layout);
                // Removing the listener on API 16 and up keeps later layout passes from adding the
                // logo again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The layout holds only the background image, if any, until the logo arrives. The views
        // built below are stored on gameInfo, not added to it.
        gameInfo.imageLayout = layout;

        // Here mainBitmap is the icon for wide images and the main picture otherwise. Views are
        // built when it exists or when both texts are set, so a wide image with no icon and a
        // missing title gets none.
        if (mainBitmap != null || (!TextUtils.isEmpty(gameInfo.title)
                && !TextUtils.isEmpty(gameInfo.description))) {
            ImageView mainImageView = new ImageView(context);
            mainImageView.setId(501);
            // The bitmap may be null when the views exist only because both texts are present.
            mainImageView.setImageBitmap(mainBitmap);
            gameInfo.iconView = mainImageView;

            TextView titleTextView = new TextView(context);
            titleTextView.setText(gameInfo.title);
            titleTextView.setId(502);
            // Fake bold draws thicker strokes without needing a bold font.
            titleTextView.getPaint().setFakeBoldText(true);
            titleTextView.setSingleLine();
            titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Held to one line of at most 10 ems, with an ellipsis at the end.
            titleTextView.setMaxEms(10);
            titleTextView.setEllipsize(TextUtils.TruncateAt.END);
            titleTextView.setMaxLines(1);
            gameInfo.titleView = titleTextView;

            TextView contentTextView = new TextView(context);
            contentTextView.setText(gameInfo.description);
            contentTextView.setId(503);
            contentTextView.setSingleLine();
            contentTextView.setTextColor(Color.parseColor("#FFFFFF"));
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            // Uses smaller text than the title and allows up to 20 ems before the ellipsis.
            contentTextView.setMaxEms(20);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
            contentTextView.setMaxLines(1);
            gameInfo.descView = contentTextView;

            Button playButton = new Button(context);
            playButton.setId(504);
            playButton.setText(gameInfo.getButtonText(context));
            playButton.setTextSize(10);
            // Not clickable, so the button does not consume taps meant for its parent.
            playButton.setClickable(false);
            playButton.setPadding(0, 0, 0, 0);
            gameInfo.actionButton = playButton;
        }
        // Reached even when no views were built, so those gameInfo fields may keep earlier values.
        notifyReady(gameInfo);
    }

    /**
     * An id of -1 leaves the background as it is; any other id is applied as a drawable resource.
     */
    void applyBackground(View view, int id) {
        if (id == -1) {
            return;
        }

        view.setBackgroundResource(id);
    }

    private void addLogo(final FeedAdsGameInfo gameInfo, final RelativeLayout layout) {
        // GDT ads get their own logo drawable. TTAd ads also get a small badge in the lower-left
        // corner below.
        boolean typeGdt = gameInfo.isPlatform("GDT");
        boolean typeToutiao = gameInfo.isPlatform("TTAd");
        int drawableId = ResourceHelper.getDrawableId(context,
                typeGdt ? "logo_gdt" : "guanggao");
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // No logo view is added when decoding yields null.
        if (bitmap != null) {
            ImageView logoImageView = new ImageView(context);
            logoImageView.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            if (gameInfo.isImageAd()) {
                // For image ads the logo width is fixed at 40dp for GDT or 30dp otherwise, and the
                // height keeps the ratio. For GDT at density 2, a 100x40 bitmap becomes 80x32.
                float px = CommonUtil.dip2px(context, typeGdt ? 40 : 30);
                float scale = px / bmpWidth;
                param.width = (int)(bmpWidth * scale);
                param.height = (int)(bmpHeight * scale);
            } else {
                // For other ads the logo is a third of the measured layout width, for example 200
                // px in a 600 px layout.
                float px = layout.getWidth() / 3f;
                float scale = px / bmpWidth;
                param.width = (int)(bmpWidth * scale);
                param.height = (int)(bmpHeight * scale);
            }
            // The logo sits in the bottom-right corner.
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            logoImageView.setLayoutParams(param);
            layout.addView(logoImageView);
        }

        if (typeToutiao) {
            ImageView imageView =new ImageView(context);
            // The id lookup goes through applyBackground, which skips -1.
            this.applyBackground(imageView, CtUrlHelper.getIdByName("drawable",
                    "tt_ad_logo_small"));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            float scale = dm.density;
            float dp = 30f;
            // The badge side is half the dp value in pixels, rounded. At density 3, 30dp gives 45
            // px, and 20dp for non-image ads gives 30 px.
            int size = (int) (dp * scale / 2f + 0.5f);
            if (!gameInfo.isImageAd()) {
                dp = 20f;
                size = (int) (dp * scale / 2f + 0.5f);
            }
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size, size);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            param.setMargins(0, 0, 0, 0);
            imageView.setLayoutParams(param);
            layout.addView(imageView);
        }
    }

    private void notifyError(String msg) {
        if (this.listener != null) {
            this.listener.onError(msg);
        }
    }

    private void notifyReady(FeedAdsGameInfo ads) {
        if (this.listener != null) {
            this.listener.onReady(ads);
        }
    }

    private String getRequestUrl(FeedAdsGameInfo gameInfo) {
        // Image ads load imageUrl as the main picture; other ads use the icon as the main picture.
        return gameInfo.isImageAd() ? gameInfo.imageUrl : gameInfo.iconUrl;
    }

    /**
     * Runs on the app thread pool as a Runnable. run only builds and queues the request, so it
     * returns quickly.
     */
    private class ImageTask extends TimerTask {
        String url;
        ImageCallback callback;

        public ImageTask(String url, ImageCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                Response.Listener<Bitmap> imageListener = new Response.Listener<Bitmap>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (ImageTask.this.callback != null) {
                            ImageTask.this.callback.onLoaded(bitmap);
                        }
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (ImageTask.this.callback != null) {
                            ImageTask.this.callback.onErrorResponse(error);
                        }
                    }
                };
                // A max width and height of 0 ask Volley for the full-size image. RGB_565 uses two
                // bytes per pixel and has no alpha.
                ImageRequest imageRequest =
                        new ImageRequest(url,
                                imageListener,
                                0,
                                0,
                                ImageView.ScaleType.CENTER,
                                Bitmap.Config.RGB_565,
                                errorListener);
                // The first timeout is 5 seconds, with 3 retries. With a backoff multiplier of 1,
                // Volley doubles the timeout on each retry, so attempts wait 5, 10, 20 and 40
                // seconds.
                imageRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
                // 获得RequestQueue对象，并把请求放入队列中进行分发
                VolleySingleton.getInstance(context).addToRequestQueue(imageRequest);
            } catch (Exception e) {
                // A failure here is only logged. Neither callback method runs, so the listener is
                // not told.
                UserApp.LogE(FeedAdsRenderer.TAG,  "获取广告素材线程异常，error:" + e.getMessage());
            }
        }
    }

    /**
     * Both callers treat a null bitmap from onLoaded as a missing image: the main request reports
     * an error, and the icon request renders without an icon.
     */
    private interface ImageCallback {
        void onErrorResponse(VolleyError error);
        void onLoaded(Bitmap bitmap);
    }

    /**
     * onError gets a readable message. onReady gets the same FeedAdsGameInfo with the layout and
     * views filled in.
     */
    public interface FeedListener {
        void onError(String msg);
        void onReady(FeedAdsGameInfo ads);
    }

    /**
     * Log tag shared by every message in this class.
     */
    private final static String TAG = "DBT-Feed-AsynRequestAdsData";
}

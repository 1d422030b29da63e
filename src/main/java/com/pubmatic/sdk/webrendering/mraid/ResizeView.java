package com.pubmatic.sdk.webrendering.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

/**
 * PMResizeView is a view that can resize its width and height according to given arguments.
 *
 */
class ResizeView extends RelativeLayout implements View.OnTouchListener {

    /**
     * A listener for @PMResizeView click events
     */
    interface ResizeListener {

        /**
         * Informs the listener that the web view requires resizing the PMResizeView.
         *
         * @param webView the current {@link WebView}
         *                which requires resizing the PMResizeView.
         */
        void onResizeRequested(final WebView webView);
    }

    @Nullable
    private RelativeLayout resizeLayout;

    @Nullable
    private ViewGroup parentView;

    @Nullable
    private ResizeListener listener;

    @Nullable
    private com.pubmatic.sdk.webrendering.ui.POBWebView webView;

    @Nullable
    private ImageView closeButton;

    @NonNull
    private Context context;

    private boolean orientationChangeEnabled = true;

    /**
     * Orientation at the time of setup, compared on each global layout change.
     */
    private int orientation;

    /**
     * Creates PMResizeView.
     *
     * @param context Context to create the view.
     */
    ResizeView(@NonNull final Context context) {
        super(context);
        this.context = context;
    }

    /**
     * initialize {@link ResizeView} with required params and listener
     * @param parentView parent in which {@link ResizeView} needs to be added
     * @param webView to be placed in {@link ResizeView}
     * @param width to be set for {@link ResizeView}
     * @param height to be set for {@link ResizeView}
     * @param offsetX to be set for {@link ResizeView}, left position of {@link ResizeView}
     * @param offsetY to be set for {@link ResizeView}, top position of {@link ResizeView}
     * @param resizeListener to be set {@link ResizeView#listener}
     */
    void setup(@NonNull final ViewGroup parentView,
               @NonNull final com.pubmatic.sdk.webrendering.ui.POBWebView webView,
               final int width,
               final int height,
               final int offsetX,
               final int offsetY,
               @Nullable final ResizeListener resizeListener) {
        this.webView = webView;
        // Replaces the constructor context, so resizeLayout and the orientation checks use the web
        // view's context.
        this.context = webView.getContext();
        this.parentView = parentView;
        this.listener = resizeListener;
        createResizeLayout(webView, width, height, offsetX, offsetY);
        // Recorded after the layout is built; onGlobalLayout compares every later layout pass
        // against this value.
        orientation = com.pubmatic.sdk.common.utility.POBUtils.getDeviceOrientation(context);
    }

    /**
     * Creates a new layout and adds {@link ResizeView#resizeLayout} as child view.
     *
     * @param webView to be placed in {@link ResizeView}
     * @param width to be set for {@link ResizeView}
     * @param height to be set for {@link ResizeView}
     * @param offsetX to be set for {@link ResizeView}, left position of {@link ResizeView}
     * @param offsetY to be set for {@link ResizeView}, top position of {@link ResizeView}
     */
    @SuppressLint("ClickableViewAccessibility")
    private void createResizeLayout(@NonNull final WebView webView,
                                    final int width,
                                    final int height,
                                    final int offsetX,
                                    final int offsetY) {
        closeButton = com.pubmatic.sdk.webrendering.POBUIUtil.createCloseButton(getContext());
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The close button sits at the top right of resizeLayout, over the web view, which fills
        // the layout.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // release() runs before the callback, so the web view is already removed from
                // resizeLayout when the listener receives it.
                release();
                if (listener != null) {
                    listener.onResizeRequested(webView);
                }
            }
        });

        resizeLayout = new RelativeLayout(context);
        LayoutParams params = new LayoutParams(width, height);
        params.setMargins(offsetX, offsetY, Integer.MIN_VALUE, Integer.MIN_VALUE);
        LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        resizeLayout.addView(webView, rlParams);
        resizeLayout.addView(closeButton, buttonParams);
        addView(resizeLayout, params);
        // From here on, a back press on the web view releases this view and asks the listener to
        // resize, just as the close button does.
        setBackPressEnabled(true);
        setOnTouchListener(this);
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(null != parentView) {
            // Inserted at index 0, behind the parent's existing children. attach() later brings it
            // to the front.
            parentView.addView(this, 0, viewParams);
        }
    }
    /**
     * Method to retrieve close button of the resize view.
     *
     * @return Resize close button.
     */
    @Nullable
    ImageView getCloseButton() {
        return closeButton;
    }

    /**
     * Method to enable or disable handling of the physical back button.
     *
     * @param enable true to enable physical back button, false to disable.
     */
    void setBackPressEnabled(boolean enable) {
        if (webView != null) {
            // Passing null removes this view's back-press handling from the web view.
            webView.setWebViewBackPress(enable ? backPressListener : null);
        }
    }

    /**
     * Call this method to stop reacting to orientation changes in {@link ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout}.
     */
    void disableOrientationChange() {
        orientationChangeEnabled = false;
    }

    /**
     * Updates size and position of the resize layout.
     */
    void updateLayout(final int width,
                      final int height,
                      final int offsetX,
                      final int offsetY) {
        // Does nothing before setup() has created resizeLayout.
        if (resizeLayout != null) {
            LayoutParams params = new LayoutParams(width, height);
            // Only the left and top margins carry the requested offsets, as in createResizeLayout.
            params.setMargins(offsetX, offsetY, Integer.MIN_VALUE, Integer.MIN_VALUE);
            updateViewLayout(resizeLayout, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean isExpanded = true;
        if (!isExpanded) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The touch listener is only set on this view, so this returns true. Touches outside
        // resizeLayout are consumed and do not reach views behind it.
        return !(v instanceof com.pubmatic.sdk.webrendering.ui.POBWebView);
    }
    /**
     * Cleans the resize layout.
     */
    public void release() {
        if (resizeLayout != null && webView != null) {
            resizeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            resizeLayout.removeView(closeButton);
            resizeLayout.removeView(webView);
            webView.setWebViewBackPress(null);
        }
        // Runs even if setup() never ran. The view itself stays in parentView; only its children
        // are removed.
        setOnTouchListener(null);
        removeAllViews();
    }
    /**
     * Brings resize view to front in the parent and starts listening to layout changes.
     */
    void attach() {
        if (parentView != null) {
            // Called after setup() has added this view at index 0, to lift it above the other
            // children.
            parentView.bringChildToFront(this);
            parentView.requestFocus();
        }
        // Orientation checks start only after attach(), not at setup.
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
    /**
     * A callback to be invoked when the current global layout changed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final int changedOrientation = com.pubmatic.sdk.common.utility.POBUtils.getDeviceOrientation(context);
            POBLog.debug("PMResizeView", "currentOrientation :" + orientation + ", changedOrientation:" + changedOrientation);
            // Only a change from the orientation recorded in setup() ends the resize, and only
            // until disableOrientationChange() is called. Ordinary relayouts in the same
            // orientation are ignored.
            if (changedOrientation != orientation && orientationChangeEnabled) {
                // Cleaning resize webView and calling resize callback
                release();
                // Same order as the close click and back press: clean up first, then ask the
                // listener to resize with the detached web view.
                if (listener != null && webView != null) {
                    listener.onResizeRequested(webView);
                }
            }
        }
    };

    /**
     * A callback to be invoked when back press is requested on the web view.
     */
    private final com.pubmatic.sdk.webrendering.ui.POBWebView.WebViewBackPress backPressListener = new com.pubmatic.sdk.webrendering.ui.POBWebView.WebViewBackPress() {
        @Override
        public void onBackPress() {
            release();
            if (null != listener && null != webView) {
                listener.onResizeRequested(webView);
            }
        }
    };
}

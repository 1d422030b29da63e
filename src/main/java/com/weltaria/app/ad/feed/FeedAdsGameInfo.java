/*
 * Holds one feed ad's material and the views built from it. Renderers read the text and image
 * fields and fill the view fields. isImageAd decides between image and video by whether a media
 * view was set, registerView reports the impression, and onAdClick opens the landing page.
 */
package com.weltaria.app.ad.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.app.base.R;
import com.weltaria.game.callback.CallbackBridge;

/**
 * One feed ad: its material as the network delivered it, and the views FeedAdsRenderer and the
 * layouts build from it.
 */
public class FeedAdsGameInfo {
    public String imageUrl;
    public String iconUrl;
    public String title;
    public String description;
    /** Slot type, e.g. GameAdsBtnType.OVER_SCENE_VIDEO. */
    public String adType;
    /** Network name followed by its id, e.g. "GDT1001", "TTAd2001", "Vivo3601". */
    public String platformId;
    /** Landing page opened when the ad is clicked. */
    public String clickUrl;
    public int adIndex;

    /** The main image is wider than 1.2:1 and is the background of imageLayout. */
    public boolean wideImage;
    public RelativeLayout imageLayout;
    /** The view the layout put into the container. */
    public ViewGroup adView;
    /** The network's video view; an ad without one is an image ad. */
    public View mediaView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public Button actionButton;
    /** The view last registered for the impression. */
    public View registeredView;

    /** The main material is the image at imageUrl (otherwise the network's media view). */
    public boolean isImageAd() {
        // The choice depends only on mediaView, so it is not final until the network's media view
        // has been assigned.
        return mediaView == null;
    }

    public boolean isPlatform(String name) {
        // A prefix test on platformId: "GDT1001" matches "GDT"; a null platformId never matches.
        return platformId != null && platformId.startsWith(name);
    }

    public String getButtonText(Context context) {
        // The same button text for every ad, whatever its network or material.
        return context.getString(R.string.feed_ads_button);
    }

    /** Records the view that shows the ad and reports the impression to the game. */
    public void registerView(View view) {
        // Each call reports another impression, so it must run once per actual display.
        registeredView = view;
        CallbackBridge.getInstance().onFeedAdShow();
    }

    /** Opens the ad's landing page; an ad without one opens nothing. */
    public void onAdClick(View view) {
        // A null or empty clickUrl does nothing.
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        // The landing page opens in whatever app handles ACTION_VIEW for that URI, started from
        // the clicked view's context.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
    }
}

/*
 * Draws the large video slot as a card inside a padded container. The ad's media view sits on top,
 * and below it a bar holds the title on the left and a non-clickable play button on the right. The
 * card is registered with the ad, and taps on the container go to the ad's click handler.
 */
package com.weltaria.app.ad.feed.layout;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.utils.CommonUtil;

/**
 * 1、视频卡片资源展示
 */
public class CardLayout extends AdLayout {
    @Override
    protected void renderLarge() {
        // Worked example in a 600x400 container at density 2: the paddings are 8 px and 12 px, so
        // the video area is 584x376.
        int imgPadding = CommonUtil.dip2px(this.context, 4);
        int imgTopPadding = CommonUtil.dip2px(this.context, 6);
        int videoWidth = this.viewWidth - imgPadding * 2;
        int videoHeight = this.viewHeight - imgTopPadding * 2;

        // The media takes 84% of that height (315 px in the example), and the bar takes the other
        // 16% (60 px).
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(videoWidth,
                (int)(videoHeight * 0.84f));
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        gameInfo.adView = new RelativeLayout(this.context);
        // mediaView must be set and must not already have a parent, or addView throws.
        gameInfo.adView.addView(gameInfo.mediaView, videoParams);

        RelativeLayout bottom = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams bottomParams
                = new RelativeLayout.LayoutParams(videoWidth, (int)(videoHeight * 0.16f));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        gameInfo.adView.addView(bottom, bottomParams);

        TextView titleTextView = new TextView(this.context);
        titleTextView.setText(gameInfo.title);
        titleTextView.setId(502);
        titleTextView.setSingleLine();
        titleTextView.setTextColor(Color.parseColor("#212025"));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleTextView.setMaxEms(6);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setMaxLines(1);
        // The title spans 70% of the width, for example 408 px of 584.
        RelativeLayout.LayoutParams titleTextViewLayoutParams
                = new RelativeLayout.LayoutParams((int) (videoWidth * 0.7f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        bottom.addView(titleTextView, titleTextViewLayoutParams);

        Button btnPlay = new Button(context);
        btnPlay.setId(504);
        btnPlay.setText("play");
        btnPlay.setTextSize(8);
        btnPlay.setTextColor(Color.parseColor("#212025"));
        btnPlay.setClickable(false);
        int vPadding = CommonUtil.dip2px(context, 3);
        int hPadding = CommonUtil.dip2px(context, 5);
        btnPlay.setPadding(hPadding, vPadding, hPadding, vPadding);
        int strokeColor = Color.parseColor("#cccccc");
        int fillColor = Color.parseColor("#ffffff");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        // The corner radius and stroke width are raw pixels, not dp.
        gradientDrawable.setCornerRadius(2);
        gradientDrawable.setStroke(1, strokeColor);
        btnPlay.setBackgroundDrawable(gradientDrawable);
        // The button spans 25% of the width with a 2.5% right margin, for example 146 px and 14
        // px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (videoWidth * 0.25f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.rightMargin = (int) (videoWidth * 0.025f);
        bottom.addView(btnPlay, params);
        // The container padding matches the gaps subtracted for the video size, so the card fills
        // exactly the inner area.
        this.container.setPadding(imgPadding, imgTopPadding, imgPadding, imgTopPadding);
        this.container.addView(gameInfo.adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // The whole container is registered and made clickable, so a tap anywhere on the card
        // counts.
        gameInfo.registerView(this.container);
        bindClick(this.gameInfo, this.container, this.container);
    }

    @Override
    protected void renderSmall() {

    }
}

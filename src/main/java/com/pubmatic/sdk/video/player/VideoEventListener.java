package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.common.POBDataType;

/**
 * Listener for video player to get any video related event.
 */

public interface VideoEventListener {

    /**
     * Called by the VideoPlayer object to notify any video events.
     *
     * @param videoEvent {@link POBDataType.POBVideoAdEventType  POBVideoAdEventType }
     */
    void onVideoEvent(@NonNull POBDataType.POBVideoAdEventType videoEvent);

    /**
     * Called to notify that the video was skipped.
     */
    void onVideoSkipped();
}

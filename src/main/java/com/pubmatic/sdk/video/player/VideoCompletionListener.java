package com.pubmatic.sdk.video.player;

/**
 * Listener for video player to get completion event.
 */

public interface VideoCompletionListener {
    /**
     * Called to notify finish of the video.
     */
    void onVideoComplete();
}

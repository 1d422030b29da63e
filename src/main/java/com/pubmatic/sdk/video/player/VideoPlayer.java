package com.pubmatic.sdk.video.player;

import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.base.Destroyable;

/**
 * VideoPlayer interface is the base interface for video player implementations.
 */
public interface VideoPlayer extends Destroyable {

    /**
     * Registers event listener with the player implementation
     *
     * @param videoEventListener {@link VideoEventListener} instance
     */
    void setEventListener(@Nullable VideoEventListener videoEventListener);

    /**
     * Registers completion listener with the player implementation
     *
     * @param videoCompletionListener {@link VideoCompletionListener} instance
     */
    void setCompletionListener(@Nullable VideoCompletionListener videoCompletionListener);

    /**
     * Performs the cleanup required
     */
    @Override
    void destroy();

    /**
     * Mutes the player
     */
    void setMuted(boolean isMuted);
}

/*
 * A single-method callback that receives the video button's state as an int code.
 */
package com.weltaria.ad;

/**
 * Whether the video button may offer a video: 0 not allowed, 1 not loaded, 2 ready.
 */
public interface IVideoButtonStatusCallback {
    void onVideoButtonStatus(int status);
}

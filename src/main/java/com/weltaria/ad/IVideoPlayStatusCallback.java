/*
 * A single-method callback that receives how a rewarded video ended, as an int code.
 */
package com.weltaria.ad;

/**
 * How a rewarded video ended: 0 rewarded, 1 closed.
 */
public interface IVideoPlayStatusCallback {
    void onVideoPlayStatus(int status);
}

/*
 * Answers the store channel from the settings' constants. The A/B channel id is kept in the
 * "weltaria_channel" preferences of UserApp's application.
 */
package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.UserApp;
import com.weltaria.common.config.ConfigStore;

/**
 * The build's store channel and the user's A/B channel id.
 */
public class ChannelHelper {
    private static final String PREFS = "weltaria_channel";
    private static final ChannelHelper instance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return instance;
    }

    /** The store channel code, e.g. "xiaomi": the build's channel, constant "Channel". */
    public String getStoreChannel() {
        // The store channel and the channel name are the same constant, so a build configured with
        // "xiaomi" answers "xiaomi" for both.
        return getChannelName();
    }

    /** Stores the user's A/B channel id. */
    public void setChannelId(int channelId) {
        // apply writes to disk later but updates the in-memory preferences at once, so
        // getChannelId sees the new id immediately.
        UserApp.curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("channel_id", channelId).apply();
    }

    /** The user's A/B channel id, 0 until one is set. */
    public int getChannelId() {
        return UserApp.curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("channel_id", 0);
    }

    /** The channel name, constant "Channel"; "" when it is not set. */
    public String getChannelName() {
        return ConfigStore.getSection("constants").optString("Channel", "");
    }
}

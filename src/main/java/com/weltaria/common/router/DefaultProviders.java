/*
 * Creates the default privacy and feedback providers and registers them with DBTRouter under their
 * interface types.
 */
package com.weltaria.common.router;

import android.content.Context;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.common.privacy.DefaultPrivacyProvider;
import com.weltaria.route.feedback.FeedBackProvider;
import com.weltaria.route.privacy.GDPRProvider;
import com.weltaria.route.privacy.PrivacyBaseProvider;

/** Registers the SDK's default providers; the other provider interfaces stay unregistered. */
public class DefaultProviders {
    public static void register(Context context) {
        // One instance is registered under both privacy interfaces, so privacy and GDPR queries
        // read and write the same stored consent.
        DefaultPrivacyProvider privacy = new DefaultPrivacyProvider(context);
        DBTRouter.getInstance().register(PrivacyBaseProvider.class, privacy);
        DBTRouter.getInstance().register(GDPRProvider.class, privacy);
        DBTRouter.getInstance().register(FeedBackProvider.class, new DefaultFeedBackProvider());
    }
}

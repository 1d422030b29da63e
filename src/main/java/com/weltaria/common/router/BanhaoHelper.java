/*
 * Forwards two calls to the BanhaoProvider that DBTRouter supplies, looking it up again on each
 * call: one shows it for a Context, the other returns a String for an Activity.
 */
package com.weltaria.common.router;

import android.app.Activity;
import android.content.Context;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.route.banhao.BanhaoProvider;

public class BanhaoHelper {

    public static void showBanhao2(Context aty) {
        BanhaoProvider provider = DBTRouter.getInstance().getSingleProvider(BanhaoProvider.class);
        provider.showBanhao(aty);
    }

    public static String getBanhaoInGame2(Activity aty) {
        BanhaoProvider provider = DBTRouter.getInstance().getSingleProvider(BanhaoProvider.class);
        return provider.getBanhaoInGame(aty);
    }

}

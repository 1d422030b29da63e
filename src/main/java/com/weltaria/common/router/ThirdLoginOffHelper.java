/*
 * Relays account log-off events to the ThirdLoginOffProvider registered with DBTRouter, looked up
 * on each call: notifyLogOff calls its doLogOff and notifyLogOffSuccess calls doLogOffSuccess.
 * When no provider is registered, both calls do nothing.
 */
package com.weltaria.common.router;

import com.dbt.annotation.router.DBTRouter;
import com.weltaria.route.account.ThirdLoginOffProvider;

public class ThirdLoginOffHelper {

    //注销， 第三方账号注销成功
    public static void notifyLogOffSuccess() {
        ThirdLoginOffProvider provider = DBTRouter.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if (provider != null) {
            provider.doLogOffSuccess();
        }
    }



    //注销，流程， 第三方账号注销
    public static void notifyLogOff() {
        ThirdLoginOffProvider provider = DBTRouter.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if (provider != null) {
            provider.doLogOff();
        }
    }

}

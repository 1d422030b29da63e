/*
 * Resolves a resource id from its type and name in the current app's package at run time, turning
 * the platform's 0 for not found into -1.
 */
package com.weltaria.common.ct;

import com.weltaria.common.UserApp;

public class CtUrlHelper {

    /**
     * The id of the resource of the given type ("drawable", "string", ...) and name in the app
     * package, -1 when there is none.
     */
    public static int getIdByName(String type, String name) {
        UserApp app = UserApp.curApp();
        int id = app.getResources().getIdentifier(name, type, app.getPackageName());
        return id == 0 ? -1 : id;
    }
}

/*
 * A launch activity that takes all of its behaviour from the shared start-activity base.
 */
package com.app.aihuihua;

import com.weltaria.app.base.AppStartAct;

public class StartAct extends AppStartAct {
}

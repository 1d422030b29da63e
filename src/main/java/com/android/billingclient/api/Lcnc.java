/*
 * Wraps a huM and a string as a Callable whose call passes both to huM.access$30400 and returns
 * its result.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

final class Lcnc implements Callable {
    final String anJT;
    final huM vuQZo;

    Lcnc(huM vuQZo, String anJT) {
        this.vuQZo = vuQZo;
        this.anJT = anJT;
    }

    @Override
    public final Object call() throws Exception {
        return huM.access$30400(this.vuQZo, this.anJT);
    }
}

/*
 * Replaces the default factory's thread name with a fixed prefix plus a per-instance counter,
 * keeping the other settings the default factory gives the thread.
 */
package com.android.billingclient.api;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link ThreadFactory} that wraps the default factory and appends a sequence number to the thread name.
 */
final class RGmno implements ThreadFactory {
    private final ThreadFactory anJT;
    private final AtomicInteger vuQZo;

    /**
     * The huM argument is not stored, and numbering starts at 1.
     */
    RGmno(huM billingClient) {
        this.anJT = Executors.defaultThreadFactory();
        this.vuQZo = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread defaultThread = this.anJT.newThread(runnable);
        // getAndIncrement is atomic, so concurrent callers get distinct numbers, for example
        // PlayBillingLibrary-1, then PlayBillingLibrary-2.
        int threadNumberInt = this.vuQZo.getAndIncrement();
        StringBuilder sb = new StringBuilder(30);
        sb.append("PlayBillingLibrary-").append(threadNumberInt);
        defaultThread.setName(sb.toString());
        return defaultThread;
    }
}

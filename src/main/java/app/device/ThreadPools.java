/*
 * One shared pool that reuses idle threads and starts a new one when none is free.
 */
package app.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The bidding pool. Cached (unbounded), because auction tasks block on other pool tasks.
 */
public class ThreadPools {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}

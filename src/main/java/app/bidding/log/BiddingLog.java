/*
 * Forwards to Logger: log at info level, and logError at error level with the throwable.
 */
package app.bidding.log;

import app.ads.bidding.logging.Logger;

/**
 * The bidding log under the names the Chartboost bidder uses.
 */
public class BiddingLog {
    public static void log(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}

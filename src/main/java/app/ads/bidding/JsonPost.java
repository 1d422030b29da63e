/*
 * Small HTTP helper for the bid servers. post sends one JSON body and returns the reply as UTF-8
 * text. sendWinNotice builds the notice map, joins the notify path onto the server root and posts
 * it with the shared auction timeout. BidRequest and BidResponseHandler send both their requests
 * and their win notices through it.
 */
package app.ads.bidding;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.bidding.config.BidConfig;
import app.ads.bidding.logging.Logger;
import app.bidding.api.BidResponse;

/**
 * POSTs JSON to the bid server and returns the answer's body.
 */
public class JsonPost {
    /**
     * The path of win notices, under the server root.
     */
    public static final String NOTIFY_PATH = "notify";

    /**
     * The root joined with a path below it.
     */
    public static String join(String root, String path) {
        // Adds a slash only when one is missing: root "api" and path "notify" give "api/notify",
        // and root "api/" gives the same.
        return root.endsWith("/") ? root + path : root + "/" + path;
    }

    /**
     * Sends body with connect and read timeouts of timeoutMs; a status other than 200 throws.
     */
    public static String post(String url, String body, int timeoutMs) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // These are separate limits, one for connecting and one for each wait on a read, so
            // the whole call can take longer than timeoutMs.
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 throws, other 2xx codes included, so callers treat them as
            // failures.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                // Reads until read returns -1 at end of stream, and collects all the bytes before
                // decoding, so a multi-byte character split across two chunks stays whole.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }

    /**
     * POSTs the win notice {"auctionId","placementId","bidderName","price"} to the root's
     * notify path; a failure is only logged.
     */
    public static void sendWinNotice(String root, String placementId, BidResponse winner, String auctionId) {
        // LinkedHashMap keeps the keys in the order they are put, so the JSON lists them in that
        // order.
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("auctionId", auctionId);
        notice.put("placementId", placementId);
        notice.put("bidderName", winner.getBidderName());
        notice.put("price", winner.getPrice());
        try {
            post(join(root, NOTIFY_PATH), new Gson().toJson(notice), BidConfig.getTimeoutMs());
        } catch (IOException e) {
            Logger.error("JsonPost", "Win notice failed for auction " + auctionId, e);
        }
    }
}

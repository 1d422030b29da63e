// Stand-in for the ad-bidding server ("adsbidding" host): answers waterfall and bid requests, serves a banner creative, records win notices.
package bidserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A bid server on 127.0.0.1 (free port), speaking the format written down in BidResponseHandler
 * and BidRequest. Each requested slot is priced at 1.5 times the value the request gives for its
 * adzTag in "adzValue" (its floor), so a slot with value 0 gets price 0. Smaato (platform 31)
 * bids carry an image creative (/ad.png, click-through /landing) with trackers /imp and /clk.
 * POSTs to /notify are recorded as win notices.
 */
public class StubBidServer {
    private final HttpServer server;
    private final List<String> notices = Collections.synchronizedList(new ArrayList<String>());

    private StubBidServer(HttpServer server) {
        this.server = server;
    }

    public static StubBidServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final StubBidServer stub = new StubBidServer(http);
        http.createContext("/", ex -> stub.handle(ex));
        http.start();
        return stub;
    }

    /** The server root, with a trailing slash. */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The bodies of the win notices received so far. */
    public List<String> winNotices() {
        synchronized (notices) {
            return new ArrayList<>(notices);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        switch (path) {
            case "/":
                reply(ex, HttpURLConnection.HTTP_OK, "application/json", bids(JsonParser.parseString(body).getAsJsonObject()).getBytes(StandardCharsets.UTF_8));
                break;
            case "/notify":
                notices.add(body);
                reply(ex, HttpURLConnection.HTTP_OK, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
                break;
            case "/ad.png":
                reply(ex, HttpURLConnection.HTTP_OK, "image/png", png());
                break;
            case "/landing":
                reply(ex, HttpURLConnection.HTTP_OK, "text/html", "<html><body>Ad</body></html>".getBytes(StandardCharsets.UTF_8));
                break;
            case "/imp":
            case "/clk":
                reply(ex, HttpURLConnection.HTTP_OK, "text/plain", new byte[0]);
                break;
            default:
                reply(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
        }
    }

    /** Prices every slot of a waterfall ("impList") or bid request ("bidder_data"). */
    private String bids(JsonObject req) {
        JsonObject floors = req.has("adzValue") ? req.getAsJsonObject("adzValue") : new JsonObject();
        JsonArray bids = new JsonArray();
        if (req.has("impList")) {
            for (Map.Entry<String, JsonElement> plat : req.getAsJsonObject("impList").entrySet()) {
                int platId = Integer.parseInt(plat.getKey());
                for (JsonElement e : plat.getValue().getAsJsonArray()) {
                    JsonObject imp = e.getAsJsonObject();
                    JsonObject bid = bid(platId == 31 ? "SMAATO_BIDDER" : platId == 7 ? "VUNGLE_BIDDER" : "PLAT_" + platId,
                            platId, str(imp, "adzTag"), str(imp, "tagId"), floors);
                    if (platId == 31) {
                        bid.add("media", media());
                    }
                    bids.add(bid);
                }
            }
        }
        if (req.has("bidder_data")) {
            for (JsonElement e : req.getAsJsonArray("bidder_data")) {
                JsonObject entry = e.getAsJsonObject();
                JsonObject bidder = entry.getAsJsonObject("bksBidderBean");
                bids.add(bid(str(entry, "platName").toUpperCase() + "_BIDDER", 0, str(bidder, "adzTag"), "", floors));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("bids", bids);
        return answer.toString();
    }

    private JsonObject bid(String bidderName, int platId, String adzTag, String placementId, JsonObject floors) {
        double floor = floors.has(adzTag) ? Double.parseDouble(floors.get(adzTag).getAsString()) : 0;
        JsonObject bid = new JsonObject();
        bid.addProperty("bidderName", bidderName);
        bid.addProperty("platId", platId);
        bid.addProperty("adzTag", adzTag);
        bid.addProperty("placementId", placementId);
        bid.addProperty("price", floor * 1.5);
        bid.addProperty("priority", "price");
        bid.addProperty("payload", "bid-" + adzTag);
        return bid;
    }

    private JsonObject media() {
        JsonObject media = new JsonObject();
        media.addProperty("mediaType", 2);
        media.addProperty("imgUrl", rootUrl() + "ad.png");
        media.addProperty("ctaUrl", rootUrl() + "landing");
        media.addProperty("mediaContent", "");
        JsonArray imp = new JsonArray();
        imp.add(rootUrl() + "imp");
        media.add("impressiontrackers", imp);
        JsonArray clk = new JsonArray();
        clk.add(rootUrl() + "clk");
        media.add("clicktrackers", clk);
        return media;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A plain 320x50 orange banner. */
    private static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(320, 50, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 50; y++) {
            for (int x = 0; x < 320; x++) {
                img.setRGB(x, y, 0xFF8C00);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

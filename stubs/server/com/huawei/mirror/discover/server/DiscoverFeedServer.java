package com.huawei.mirror.discover.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the discover feed server: answers the app's feed requests (GET /feed?page=N&size=S)
 * with pages of short videos and, every few items, an ad, from the data file feed/feed.json beside
 * this file; serves the videos (feed/videos, MP4 headers) and covers (feed/covers) it names, a
 * share page per video (/share/ID), and counts ad impressions (/ad/impression?id=ID). The feed is
 * the data file's videos over and over (each round with new ids) up to its "limit" items.
 * Listens on loopback; the port is the one of discover_feed_url in src/main/assets/mirror_service.properties.
 * Start: run main() from the project folder (optional arguments: port, data folder).
 */
public class DiscoverFeedServer {
    public static final String DEFAULT_DATA_DIR = "stubs/server/com/huawei/mirror/discover/server/feed";

    private static final String PROPERTIES = "src/main/assets/mirror_service.properties";

    private final HttpServer server;

    private final Path dataDir;

    private final JsonObject data;

    private final String base;

    private final Map<Integer, AtomicInteger> pageRequests = new ConcurrentHashMap<>();

    private final Map<String, AtomicInteger> impressions = new ConcurrentHashMap<>();

    public DiscoverFeedServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve("feed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/feed", this::feed);
        server.createContext("/video/", exchange -> file(exchange, "videos", "video/mp4"));
        server.createContext("/cover/", exchange -> file(exchange, "covers", "image/png"));
        server.createContext("/share/", this::share);
        server.createContext("/ad/impression", this::impression);
    }

    /**
     * The port of discover_feed_url in the app's settings file.
     */
    public static int configuredPort() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(PROPERTIES)) {
            properties.load(in);
        }
        return URI.create(properties.getProperty("discover_feed_url")).getPort();
    }

    public static DiscoverFeedServer startConfigured() throws IOException {
        DiscoverFeedServer feedServer = new DiscoverFeedServer(configuredPort(), Paths.get(DEFAULT_DATA_DIR));
        feedServer.start();
        return feedServer;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int pageRequests(int page) {
        AtomicInteger count = pageRequests.get(page);
        return count == null ? 0 : count.get();
    }

    public int impressions(String adId) {
        AtomicInteger count = impressions.get(adId);
        return count == null ? 0 : count.get();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static int intValue(Map<String, String> query, String key, int defaultValue) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : defaultValue;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void feed(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int page = intValue(query, "page", 0);
        int size = intValue(query, "size", 10);
        if (page < 0 || size <= 0 || size > 50) {
            send(exchange, 400, "text/plain", "bad page or size".getBytes(StandardCharsets.UTF_8));
            return;
        }
        pageRequests.computeIfAbsent(page, key -> new AtomicInteger()).incrementAndGet();
        int limit = data.get("limit").getAsInt();
        JsonArray items = new JsonArray();
        for (int index = page * size; index < Math.min(limit, (page + 1) * size); index++) {
            items.add(item(index));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("page", page);
        answer.addProperty("hasMore", (page + 1) * size < limit);
        answer.add("items", items);
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The feed's item at an index: every adEvery-th item is an ad, the others are the data file's
     * videos in turn.
     */
    private JsonObject item(int index) {
        int adEvery = data.get("adEvery").getAsInt();
        JsonArray ads = data.getAsJsonArray("ads");
        if (adEvery > 0 && ads.size() > 0 && (index + 1) % adEvery == 0) {
            int adNumber = index / adEvery;
            JsonObject ad = ads.get(adNumber % ads.size()).getAsJsonObject();
            String adId = ad.get("id").getAsString() + "-" + adNumber;
            JsonObject adItem = new JsonObject();
            adItem.addProperty("adId", adId);
            adItem.addProperty("title", ad.get("title").getAsString());
            adItem.addProperty("imageUrl", base + "/cover/" + ad.get("image").getAsString());
            if (ad.has("video")) {
                adItem.addProperty("videoUrl", base + "/video/" + ad.get("video").getAsString());
            }
            adItem.addProperty("impressionUrl", base + "/ad/impression?id=" + adId);
            JsonObject item = new JsonObject();
            item.add("ad", adItem);
            return item;
        }
        JsonArray videos = data.getAsJsonArray("videos");
        int videoNumber = adEvery > 0 && ads.size() > 0 ? index - (index + 1) / adEvery : index;
        JsonObject video = videos.get(videoNumber % videos.size()).getAsJsonObject();
        String id = video.get("id").getAsString() + "-" + (videoNumber / videos.size());
        JsonObject item = new JsonObject();
        item.addProperty("newsId", id);
        item.addProperty("newsTitle", video.get("title").getAsString());
        item.addProperty("newsDigest", video.get("digest").getAsString());
        item.addProperty("source", video.get("source").getAsString());
        item.addProperty("pic1", base + "/cover/" + video.get("cover").getAsString());
        item.addProperty("videoUrl", base + "/video/" + video.get("video").getAsString());
        item.addProperty("newsUrl", base + "/share/" + id);
        item.addProperty("cpId", video.get("cpId").getAsString());
        item.addProperty("unlikeReason", video.get("unlikeReason").getAsString());
        return item;
    }

    private void file(HttpExchange exchange, String folder, String type) throws IOException {
        String name = exchange.getRequestURI().getPath();
        name = name.substring(name.lastIndexOf('/') + 1);
        Path path = dataDir.resolve(folder).resolve(name).normalize();
        if (name.isEmpty() || !path.startsWith(dataDir.resolve(folder)) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(path));
    }

    private void share(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.substring(path.lastIndexOf('/') + 1);
        for (JsonElement element : data.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (id.startsWith(video.get("id").getAsString() + "-")) {
                String html = "<html><body><h1>" + video.get("title").getAsString() + "</h1><p>"
                        + video.get("digest").getAsString() + "</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private void impression(HttpExchange exchange) throws IOException {
        String adId = query(exchange).get("id");
        if (adId == null || adId.isEmpty()) {
            send(exchange, 400, "text/plain", "no id".getBytes(StandardCharsets.UTF_8));
            return;
        }
        impressions.computeIfAbsent(adId, key -> new AtomicInteger()).incrementAndGet();
        send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        Path dir = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        DiscoverFeedServer feedServer = new DiscoverFeedServer(port, dir);
        feedServer.start();
        System.out.println("discover feed server on " + feedServer.base + "/feed");
    }
}

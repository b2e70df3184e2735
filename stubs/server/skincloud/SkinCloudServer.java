package skincloud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.Executors;

/**
 * Stands in for the skin cloud that com.huawei.ai.util.network.CloudAccessClient and
 * CloudFileAccessClient talk to (the vendor's cloud cannot be had). Plain Java on loopback: each
 * request is a JSON object posted to "<base>/<request name>", answered {"code": int, "data": ...}
 * (0 success, 1 nothing stored for it); stored files live under "<base>/files/<bucket>/<object>".
 *
 * It keeps what the app sends (accounts, sub-users, uploaded results with their metadata, deleted
 * timestamps, joined plans, push tokens, uploaded files) in store.json and files/ of its store
 * folder and answers from that: rankings are computed from the stored results of the same age group
 * and gender, a record's detail is returned as it was uploaded, the sub-user list carries each
 * person's top score and number of tests. A new store starts with the accounts and results of other
 * users in data/peers.json. Plans, articles and their pictures come from the data folder beside
 * this file (skincloud/data), chosen by the scores sent.
 *
 * Start: main() (README) or {@code new SkinCloudServer(storeDir).start()}, on the address of the
 * setting "skin_cloud_url" of src/main/assets/mirror_service.properties; tests may give it port 0
 * (a free port) and point that setting at {@link #getUrl()}.
 */
public final class SkinCloudServer {
    public static final String SETTINGS = "src/main/assets/mirror_service.properties";

    public static final String KEY_URL = "skin_cloud_url";

    public static final File DATA_DIR = new File("stubs/server/skincloud/data");

    /** Query score key, stored composite key and ranking key of each item. */
    private static final String[][] RANKED_ITEMS = {
        {"composite_score", "ranking_composite"}, {"pores_score", "ranking_pores"},
        {"black_head_score", "ranking_black_head"}, {"wrinkle_score", "ranking_wrinkle"},
        {"red_score", "ranking_red"}, {"spot_score", "ranking_spot"}, {"brown_score", "ranking_brown"},
        {"panda_score", "ranking_panda"}, {"acne_score", "ranking_acne"}, {"eye_bags_score", "ranking_eye_bags"},
        {"nasolabial_score", "ranking_nasolabial"}};

    private static final long DAY = 24L * 3600 * 1000;

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private final File storeDir;

    private final File dataDir;

    private final String host;

    private int port;

    private final String basePath;

    private JsonObject store;

    private HttpServer server;

    public SkinCloudServer(File storeDir) throws IOException {
        this(storeDir, DATA_DIR, readUrl());
    }

    public SkinCloudServer(File storeDir, File dataDir, URI url) throws IOException {
        this.storeDir = storeDir;
        this.dataDir = dataDir;
        this.host = url.getHost();
        this.port = url.getPort();
        String path = url.getPath();
        this.basePath = path.endsWith("/") ? path : path + "/";
        File storeFile = new File(storeDir, "store.json");
        // A new store starts with the other users' results the cloud already holds (peers.json).
        File peers = new File(dataDir, "peers.json");
        File initial = storeFile.exists() ? storeFile : peers;
        store = initial.exists() ? JsonParser.parseString(read(initial)).getAsJsonObject() : new JsonObject();
    }

    private static URI readUrl() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(SETTINGS)) {
            properties.load(in);
        }
        return URI.create(properties.getProperty(KEY_URL));
    }

    public static void main(String[] args) throws IOException {
        File storeDir = new File(args.length > 0 ? args[0] : "target/skincloud-store");
        SkinCloudServer cloud = new SkinCloudServer(storeDir);
        cloud.start();
        System.out.println("skin cloud on " + cloud.getUrl() + ", store "
            + storeDir.getAbsolutePath());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.createContext(basePath, this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "skincloud");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        port = server.getAddress().getPort();
    }

    /**
     * The address the cloud answers on (with the port it was given, or the free one it took for
     * port 0).
     */
    public String getUrl() {
        return "http://" + host + ":" + port + basePath;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * A copy of everything stored, for a look at what the app has sent.
     */
    public synchronized JsonObject snapshot() {
        return store.deepCopy();
    }

    // ------------------------------------------------------------------ transport

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().substring(basePath.length());
            if (path.startsWith("files/")) {
                handleFile(exchange, path.substring("files/".length()));
                return;
            }
            JsonObject body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()),
                StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, body);
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void handleFile(HttpExchange exchange, String rawPath) throws IOException {
        String relative = URLDecoder.decode(rawPath, "UTF-8");
        if (relative.contains("..")) {
            send(exchange, 400, new byte[0]);
            return;
        }
        File stored = new File(new File(storeDir, "files"), relative);
        File shipped = new File(new File(dataDir, "files"), relative);
        switch (exchange.getRequestMethod()) {
            case "PUT":
            case "POST":
                stored.getParentFile().mkdirs();
                Files.write(stored.toPath(), readAll(exchange.getRequestBody()));
                send(exchange, 200, new byte[0]);
                break;
            case "DELETE":
                send(exchange, stored.delete() ? 200 : 404, new byte[0]);
                break;
            default:
                File file = stored.isFile() ? stored : shipped;
                if (file.isFile()) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    if ("HEAD".equals(exchange.getRequestMethod())) {
                        send(exchange, 200, new byte[0]);
                    } else {
                        send(exchange, 200, bytes);
                    }
                } else {
                    send(exchange, 404, new byte[0]);
                }
                break;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private void save() {
        try {
            storeDir.mkdirs();
            Files.write(new File(storeDir, "store.json").toPath(), gson.toJson(store).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private static JsonObject none() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        return answer;
    }

    private JsonObject table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonObject());
        }
        return store.getAsJsonObject(name);
    }

    private JsonObject userTable(String name, String userId) {
        JsonObject table = table(name);
        if (!table.has(userId)) {
            table.add(userId, new JsonObject());
        }
        return table.getAsJsonObject(userId);
    }

    private JsonElement dataFile(String name) {
        File file = new File(dataDir, name);
        try {
            return file.isFile() ? JsonParser.parseString(read(file)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long num(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(element.getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ requests

    private JsonObject answer(String method, JsonObject body) {
        String userId = str(body, "user_id");
        JsonObject info = body.has("info") && body.get("info").isJsonObject() ? body.getAsJsonObject("info") : null;
        switch (method) {
            case "synSkinExamSubResult":
                return storeResult(userId, body.getAsJsonObject("data"));
            case "syncSkinDetectionResultMetaData":
                return storeMetadata(info);
            case "getLastSynStartTimeByTimeStamp":
                return lastSyncStart(userId, num(body, "time_stamp"));
            case "getSkinExamCompositeResultByTime":
                return compositesByTime(userId, info);
            case "getSkinDetectionDetailByTimeStamp":
                return detail(userId, num(body, "time_stamp"));
            case "sendDeletedDetectionTimestamps":
                return deleteResults(userId, body.getAsJsonArray("timestamps"));
            case "getDeletedDetectionInfoByUserId":
                return ok(table("deleted").has(userId) ? table("deleted").get(userId) : new JsonArray());
            case "getContemporaryUserRanking":
                return ok(ranking(info));
            case "getContemporaryUserAverageScore":
                return averageScore(info);
            case "queryUserScore":
                return latestScore(userId);
            case "getBucketIdByUserId":
                return ok(new JsonPrimitive(bucketOf(userId)));
            case "createUserAccount":
            case "modifyUserAccount":
                return storeAccount(body.getAsJsonObject("account"), "createUserAccount".equals(method));
            case "getUserAccountById":
                return table("accounts").has(userId) ? ok(table("accounts").get(userId)) : none();
            case "deleteAccountInfoByUserId":
                return deleteUserData(userId, true);
            case "clearAccountDataByUserId":
                return deleteUserData(userId, false);
            case "getDaysSinceRegistration":
                return daysSinceRegistration(userId);
            case "getShareDataByUserId":
                return shareData(userId);
            case "settingAcceptPushMsg":
                return setAccountField(userId, "accept_push_message", body.get("status"));
            case "settingAcceptCommentPushMsg":
                return setAccountField(userId, "accept_comment_push_message", body.get("status"));
            case "uploadHmsPushToken":
                table("push_tokens").addProperty(str(info, "user_id"), str(info, "push_token"));
                save();
                return ok(null);
            case "getPushTokenByUserId":
                return table("push_tokens").has(userId) ? ok(table("push_tokens").get(userId)) : none();
            case "createSubUserAccount":
            case "modifyFairySubUserInfo":
                return storeSubUser(body.getAsJsonObject("sub_user"), "createSubUserAccount".equals(method));
            case "delFairySubUserInfo":
                return deleteSubUser(userId, str(body, "user_subid"));
            case "getFairyUserSubInfoList":
                return subUsers(userId);
            case "getActiveSkinCarePlanList":
                return plans((int) num(body, "page_no"), (int) num(body, "page_size"), info);
            case "getSkinCarePlanByUserId":
                return ok(joinedPlans(userId));
            case "deleteSkinCarePlan":
                return deletePlans(userId, body.getAsJsonArray("plan_ids"));
            case "getPagedArticleListByUserScore":
                return ok(articlesByScore(info));
            case "getPagedArticleList":
                return ok(page(articles(null), (int) num(info, "page_no"), (int) num(info, "page_size")));
            case "getTheArticleSearchList":
                return ok(page(articles(str(body, "key_word")), (int) num(info, "page_no"), (int) num(info, "page_size")));
            case "getArticlesByLabels":
                return ok(page(articlesByLabels(str(body, "labels")), (int) num(info, "page_no"),
                    (int) num(info, "page_size")));
            case "getCollectArticlesByUserId":
                return ok(collected(userId));
            case "getSearchTags":
                return ok(searchTags());
            case "articleOperation":
                return count("articles", str(body, "article_id"), str(body, "operation"), userId);
            case "subjectOperation":
                return count("subjects", str(body, "subject_id"), str(body, "operation"), userId);
            case "getSkinStatusDiffInfo":
                return statusDiff(userId, info);
            case "getAppInfo":
                return newestApp();
            case "getAdviceFileInfoByAppVersion":
                return adviceFile(str(body, "app_version"));
            case "getAppMinVersion":
            case "getDomainNameInfo":
            case "getAllLaunchDialogList":
            case "getCommentStates":
            default:
                JsonElement shipped = dataFile(method + ".json");
                return shipped == null ? none() : ok(shipped);
        }
    }

    // ------------------------------------------------------------------ results

    private JsonObject storeResult(String userId, JsonObject data) {
        JsonObject composite = data.getAsJsonObject("composite");
        long timeStamp = num(composite, "time_stamp");
        JsonObject record = new JsonObject();
        record.add("data", data);
        userTable("results", userId).add(String.valueOf(timeStamp), record);
        save();
        return ok(null);
    }

    private JsonObject storeMetadata(JsonObject metadata) {
        String userId = str(metadata, "user_id");
        JsonObject results = userTable("results", userId);
        String timeStamp = String.valueOf(num(metadata, "time_stamp"));
        if (!results.has(timeStamp)) {
            return none();
        }
        results.getAsJsonObject(timeStamp).add("meta", metadata);
        save();
        return ok(null);
    }

    private List<JsonObject> results(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : userTable("results", userId).entrySet()) {
            list.add(entry.getValue().getAsJsonObject());
        }
        return list;
    }

    private static JsonObject composite(JsonObject record) {
        return record.getAsJsonObject("data").getAsJsonObject("composite");
    }

    private JsonObject lastSyncStart(String userId, long since) {
        long earliest = Long.MAX_VALUE;
        for (JsonObject record : results(userId)) {
            if (record.has("meta") && num(record.getAsJsonObject("meta"), "upload_time") > since) {
                earliest = Math.min(earliest, num(composite(record), "time_stamp"));
            }
        }
        return ok(new JsonPrimitive(earliest == Long.MAX_VALUE ? "" : String.valueOf(earliest)));
    }

    private JsonObject compositesByTime(String userId, JsonObject query) {
        JsonArray list = new JsonArray();
        for (JsonObject record : results(userId)) {
            long timeStamp = num(composite(record), "time_stamp");
            String device = str(record.getAsJsonObject("meta"), "unique_id");
            if (timeStamp >= num(query, "start_time") && timeStamp <= num(query, "end_time")
                && (device == null || !device.equals(str(query, "unique_id")))) {
                list.add(composite(record));
            }
        }
        return ok(list);
    }

    private JsonObject detail(String userId, long timeStamp) {
        JsonElement record = userTable("results", userId).get(String.valueOf(timeStamp));
        if (record == null) {
            return none();
        }
        JsonObject data = record.getAsJsonObject().getAsJsonObject("data");
        JsonObject detail = data.has("detail") ? data.getAsJsonObject("detail").deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("composite").entrySet()) {
            if (!detail.has(entry.getKey())) {
                detail.add(entry.getKey(), entry.getValue());
            }
        }
        return ok(detail);
    }

    private JsonObject deleteResults(String userId, JsonArray timestamps) {
        JsonObject results = userTable("results", userId);
        JsonObject deleted = table("deleted");
        if (!deleted.has(userId)) {
            deleted.add(userId, new JsonArray());
        }
        for (JsonElement timeStamp : timestamps) {
            results.remove(String.valueOf(timeStamp.getAsLong()));
            if (!deleted.getAsJsonArray(userId).contains(timeStamp)) {
                deleted.getAsJsonArray(userId).add(timeStamp);
            }
        }
        save();
        return ok(null);
    }

    private JsonObject latestScore(String userId) {
        JsonObject latest = null;
        for (JsonObject record : results(userId)) {
            if (latest == null || num(composite(record), "time_stamp") > num(composite(latest), "time_stamp")) {
                latest = record;
            }
        }
        return latest == null ? none() : ok(new JsonPrimitive(num(composite(latest), "composite_score")));
    }

    /** Detail score key, comment key and reader's name of each item compared over time. */
    private static final String[][] COMPARED_ITEMS = {
        {"pores_score", "pores", "pores"}, {"black_head_score", "blackhead", "blackheads"},
        {"red_score", "red", "redness"}, {"spot_score", "spot", "spots"}, {"wrinkle_score", "wrinkle", "wrinkles"},
        {"nasolabial_score", "nasolabial", "nasolabial folds"}, {"panda_score", "panda", "dark circles"},
        {"acne_score", "acne", "acne"}, {"eye_bags_score", "eye_bags", "eye bags"}};

    /**
     * Compares the earlier result the query names (its detail, taken at start_time or before) with the
     * newest stored result of the same person taken after it and at or before end_time, the cloud's state
     * at the client's current sync time: the change of each item, the two items that changed most.
     * Nothing while no such result is stored.
     */
    private JsonObject statusDiff(String userId, JsonObject query) {
        JsonObject history = query == null ? null : query.getAsJsonObject("detail");
        if (history == null) {
            return none();
        }
        long newest = -1;
        for (JsonObject record : results(userId)) {
            long timeStamp = num(composite(record), "time_stamp");
            if (timeStamp > num(history, "time_stamp") && timeStamp <= num(query, "end_time") && timeStamp > newest
                && Objects.equals(str(composite(record), "user_subid"), str(history, "user_subid"))) {
                newest = timeStamp;
            }
        }
        if (newest < 0) {
            return none();
        }
        JsonObject current = detail(userId, newest).getAsJsonObject("data");
        JsonObject comments = new JsonObject();
        String[][] top = new String[2][];
        long[] diffs = {Long.MIN_VALUE, Long.MIN_VALUE};
        for (String[] item : COMPARED_ITEMS) {
            long diff = num(current, item[0]) - num(history, item[0]);
            comments.addProperty(item[1], (diff > 0 ? "+" : "") + diff);
            if (Math.abs(diff) > Math.abs(diffs[0]) || diffs[0] == Long.MIN_VALUE) {
                top[1] = top[0];
                diffs[1] = diffs[0];
                top[0] = item;
                diffs[0] = diff;
            } else if (Math.abs(diff) > Math.abs(diffs[1]) || diffs[1] == Long.MIN_VALUE) {
                top[1] = item;
                diffs[1] = diff;
            }
        }
        JsonObject home = new JsonObject();
        home.addProperty("skin_exam_days", (num(current, "time_stamp") - num(history, "time_stamp")) / DAY);
        home.addProperty("first_field", top[0][1]);
        home.addProperty("first_diff_score", diffs[0]);
        home.addProperty("second_field", top[1][1]);
        home.addProperty("second_diff_score", diffs[1]);
        home.addProperty("home_page_comment", "Since the earlier test, " + change(top[0][2], diffs[0]) + " and "
            + change(top[1][2], diffs[1]) + ".");
        JsonObject diff = new JsonObject();
        diff.add("curr_exam_result_detail", current);
        diff.add("history_exam_result_detail", history);
        diff.add("detail_comment_map", comments);
        diff.add("home_page_info", home);
        return ok(diff);
    }

    /** How an item's score changed, as a reader reads it. */
    private static String change(String name, long diff) {
        if (diff == 0) {
            return name + " stayed the same";
        }
        return name + (diff > 0 ? " improved by " : " declined by ") + Math.abs(diff) + (Math.abs(diff) == 1
            ? " point" : " points");
    }

    // ------------------------------------------------------------------ ranking

    /** Age group (decade of life) of a birthday that starts with its year, -1 when unknown. */
    private static int ageGroup(String birthday) {
        if (birthday == null || birthday.length() < 4) {
            return -1;
        }
        try {
            int year = Integer.parseInt(birthday.substring(0, 4));
            return (Calendar.getInstance().get(Calendar.YEAR) - year) / 10;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Birthday and gender of the person a record belongs to: its sub-user's, else the account's. */
    private JsonObject personOf(String userId, JsonObject record) {
        String subId = str(composite(record), "user_subid");
        JsonObject subUsers = userTable("sub_users", userId);
        if (subId != null && subUsers.has(subId)) {
            JsonObject subUser = subUsers.getAsJsonObject(subId);
            if (str(subUser, "birthday") != null) {
                return subUser;
            }
        }
        JsonElement account = table("accounts").get(userId);
        return account == null ? null : account.getAsJsonObject();
    }

    private JsonObject ranking(JsonObject query) {
        int group = ageGroup(str(query, "birthday"));
        long gender = num(query, "gender");
        List<JsonObject> peers = new ArrayList<>();
        for (Map.Entry<String, JsonElement> user : table("results").entrySet()) {
            for (Map.Entry<String, JsonElement> entry : user.getValue().getAsJsonObject().entrySet()) {
                JsonObject record = entry.getValue().getAsJsonObject();
                JsonObject person = personOf(user.getKey(), record);
                if (person != null && ageGroup(str(person, "birthday")) == group && num(person, "gender") == gender) {
                    peers.add(composite(record));
                }
            }
        }
        JsonObject rank = new JsonObject();
        for (String[] item : RANKED_ITEMS) {
            long score = num(query, item[0]);
            int below = 0;
            for (JsonObject peer : peers) {
                if (num(peer, item[0]) < score) {
                    below++;
                }
            }
            rank.addProperty(item[1], Math.round(100.0 * (below + 1) / (peers.size() + 1)));
        }
        return rank;
    }

    private JsonObject averageScore(JsonObject query) {
        int group = ageGroup(str(query, "birthday"));
        long sum = 0;
        int count = 0;
        for (Map.Entry<String, JsonElement> user : table("results").entrySet()) {
            for (Map.Entry<String, JsonElement> entry : user.getValue().getAsJsonObject().entrySet()) {
                JsonObject record = entry.getValue().getAsJsonObject();
                JsonObject person = personOf(user.getKey(), record);
                if (person != null && ageGroup(str(person, "birthday")) == group
                    && num(person, "gender") == num(query, "gender")) {
                    sum += num(composite(record), "composite_score");
                    count++;
                }
            }
        }
        return count == 0 ? none() : ok(new JsonPrimitive(Math.round((double) sum / count)));
    }

    // ------------------------------------------------------------------ accounts and sub-users

    private static String bucketOf(String userId) {
        return "bucket-" + (userId == null ? "" : userId.replaceAll("[^A-Za-z0-9]", "_"));
    }

    private JsonObject storeAccount(JsonObject account, boolean create) {
        String userId = str(account, "user_id");
        JsonObject accounts = table("accounts");
        if (userId == null || (!create && !accounts.has(userId))) {
            return none();
        }
        JsonObject merged = accounts.has(userId) ? accounts.getAsJsonObject(userId) : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : account.entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        if (!merged.has("register_time")) {
            merged.addProperty("register_time", System.currentTimeMillis());
        }
        accounts.add(userId, merged);
        save();
        return ok(null);
    }

    private JsonObject setAccountField(String userId, String key, JsonElement value) {
        JsonElement account = table("accounts").get(userId);
        if (account == null) {
            return none();
        }
        account.getAsJsonObject().add(key, value);
        save();
        return ok(null);
    }

    private JsonObject deleteUserData(String userId, boolean withAccount) {
        for (String name : new String[] {"results", "deleted", "sub_users", "joined_plans"}) {
            table(name).remove(userId);
        }
        if (withAccount) {
            table("accounts").remove(userId);
            table("push_tokens").remove(userId);
        }
        save();
        return ok(null);
    }

    private JsonObject daysSinceRegistration(String userId) {
        JsonElement account = table("accounts").get(userId);
        if (account == null) {
            return none();
        }
        long registered = num(account.getAsJsonObject(), "register_time");
        return ok(new JsonPrimitive((System.currentTimeMillis() - registered) / DAY + 1));
    }

    private JsonObject shareData(String userId) {
        JsonObject share = new JsonObject();
        long top = 0;
        List<JsonObject> results = results(userId);
        for (JsonObject record : results) {
            top = Math.max(top, num(composite(record), "composite_score"));
        }
        share.addProperty("skin_exam_sum", results.size());
        share.addProperty("top_score", top);
        return ok(share);
    }

    private JsonObject storeSubUser(JsonObject subUser, boolean create) {
        String userId = str(subUser, "user_id");
        String subId = str(subUser, "user_subid");
        if (userId == null || subId == null) {
            return none();
        }
        JsonObject subUsers = userTable("sub_users", userId);
        if (!create && !subUsers.has(subId)) {
            return none();
        }
        JsonObject merged = subUsers.has(subId) ? subUsers.getAsJsonObject(subId) : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : subUser.entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        subUsers.add(subId, merged);
        save();
        return ok(null);
    }

    private JsonObject deleteSubUser(String userId, String subId) {
        if (subId == null || userTable("sub_users", userId).remove(subId) == null) {
            return none();
        }
        save();
        return ok(null);
    }

    /** The account's sub-users, with the host ("0", from the account) when it is not stored as one. */
    private JsonObject subUsers(String userId) {
        JsonArray list = new JsonArray();
        JsonObject people = userTable("sub_users", userId).deepCopy();
        JsonElement account = table("accounts").get(userId);
        if (account != null && !people.has("0")) {
            JsonObject host = account.getAsJsonObject().deepCopy();
            host.addProperty("user_subid", "0");
            people.add("0", host);
        }
        for (Map.Entry<String, JsonElement> entry : people.entrySet()) {
            JsonObject subUser = entry.getValue().getAsJsonObject().deepCopy();
            long top = 0;
            int sum = 0;
            for (JsonObject record : results(userId)) {
                if (entry.getKey().equals(str(composite(record), "user_subid"))) {
                    top = Math.max(top, num(composite(record), "composite_score"));
                    sum++;
                }
            }
            subUser.addProperty("top_score", top);
            subUser.addProperty("skin_exam_sum", sum);
            list.add(subUser);
        }
        return ok(list);
    }

    // ------------------------------------------------------------------ plans

    /**
     * Entries of a data file ({"item": score key, "max_score": n, ...}) whose item the scores show
     * to need care (score below max_score), the lowest score first; all entries without scores.
     */
    private List<JsonObject> chosenByScore(String file, JsonObject scores) {
        List<JsonObject> chosen = new ArrayList<>();
        JsonElement entries = dataFile(file);
        if (entries == null) {
            return chosen;
        }
        for (JsonElement element : entries.getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            if (scores == null || num(scores, str(entry, "item")) < num(entry, "max_score")) {
                chosen.add(entry);
            }
        }
        if (scores != null) {
            chosen.sort(Comparator.comparingLong(entry -> num(scores, str(entry, "item"))));
        }
        return chosen;
    }

    private static JsonArray page(List<JsonObject> entries, int pageNo, int pageSize) {
        JsonArray list = new JsonArray();
        int size = pageSize <= 0 ? entries.size() : pageSize;
        for (int i = Math.max(0, pageNo) * size; i < entries.size() && list.size() < size; i++) {
            JsonObject entry = entries.get(i);
            list.add(entry.has("content") ? entry.get("content") : entry);
        }
        return list;
    }

    private JsonObject plans(int pageNo, int pageSize, JsonObject composite) {
        JsonObject all = new JsonObject();
        all.add("list", page(chosenByScore("plans.json", composite), pageNo, pageSize));
        return ok(all);
    }

    private JsonArray joinedPlans(String userId) {
        JsonElement joined = table("joined_plans").get(userId);
        return joined == null ? new JsonArray() : joined.getAsJsonArray();
    }

    private JsonObject deletePlans(String userId, JsonArray planIds) {
        JsonArray kept = new JsonArray();
        for (JsonElement plan : joinedPlans(userId)) {
            if (!planIds.contains(plan.getAsJsonObject().get("id"))) {
                kept.add(plan);
            }
        }
        table("joined_plans").add(userId, kept);
        save();
        return ok(null);
    }

    // ------------------------------------------------------------------ articles

    private JsonArray articlesByScore(JsonObject userScore) {
        return page(chosenByScore("articles.json", userScore), 0, 10);
    }

    private List<JsonObject> articles(String keyWord) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : chosenByScore("articles.json", null)) {
            String title = str(entry.getAsJsonObject("content"), "title");
            if (keyWord == null || (title != null && title.contains(keyWord))) {
                list.add(entry);
            }
        }
        return list;
    }

    private List<JsonObject> articlesByLabels(String labels) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : chosenByScore("articles.json", null)) {
            for (String label : labels == null ? new String[0] : labels.split(",")) {
                if (entry.has("labels") && entry.getAsJsonArray("labels").contains(new JsonPrimitive(label.trim()))) {
                    list.add(entry);
                    break;
                }
            }
        }
        return list;
    }

    private JsonArray searchTags() {
        JsonArray tags = new JsonArray();
        for (JsonObject entry : chosenByScore("articles.json", null)) {
            if (entry.has("labels")) {
                for (JsonElement label : entry.getAsJsonArray("labels")) {
                    if (!tags.contains(label)) {
                        tags.add(label);
                    }
                }
            }
        }
        return tags;
    }

    private JsonArray collected(String userId) {
        JsonArray list = new JsonArray();
        JsonElement ids = table("collected").get(userId);
        for (JsonObject entry : chosenByScore("articles.json", null)) {
            if (ids != null && ids.getAsJsonArray().contains(entry.getAsJsonObject("content").get("id"))) {
                list.add(entry.get("content"));
            }
        }
        return list;
    }

    /** Counts an operation on an article or subject (praise, reading, collecting) and answers the new count. */
    private JsonObject count(String table, String id, String operation, String userId) {
        if (id == null || operation == null) {
            return none();
        }
        JsonObject counters = userTable(table, id);
        long value = num(counters, operation) + 1;
        counters.addProperty(operation, value);
        if (operation.toLowerCase().contains("collect") && userId != null) {
            JsonObject collected = table("collected");
            if (!collected.has(userId)) {
                collected.add(userId, new JsonArray());
            }
            collected.getAsJsonArray(userId).add(id);
        }
        save();
        return ok(new JsonPrimitive(value));
    }

    // ------------------------------------------------------------------ app versions and advice files

    private JsonObject newestApp() {
        JsonElement apps = dataFile("apps.json");
        if (apps == null || apps.getAsJsonArray().size() == 0) {
            return none();
        }
        JsonArray list = apps.getAsJsonArray();
        return ok(list.get(list.size() - 1));
    }

    private JsonObject adviceFile(String appVersion) {
        JsonElement files = dataFile("advice.json");
        if (files == null || appVersion == null || !files.getAsJsonObject().has(appVersion)) {
            return none();
        }
        return ok(files.getAsJsonObject().get(appVersion));
    }
}

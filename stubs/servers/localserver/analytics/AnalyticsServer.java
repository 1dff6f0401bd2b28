/*
 * Stand-in for the analytics SDK's backend (com.dorbevex / com.norlenor): a local HTTP server with
 * the endpoints the SDK calls. It keeps what it receives in memory and computes its answers from the
 * requests and from fixture.json beside it (apps by api key, their campaigns, policy, test tokens).
 * Push images are drawn on request: /images/<width>x<height>.png is a plain picture of that size.
 * The SDK builds host names from its domain setting (auth., api., <service_domain>.,
 * sor-<service_domain>.); the file "hosts" beside it maps them to 127.0.0.1 for the JVM.
 */
package localserver.analytics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AnalyticsServer {

    private static final int MAX_LOGS_PER_REQUEST = 100;
    private static final int MAX_LOG_NAME_LENGTH = 255;
    /** In-app template pages: as a zip with index.html at its root, or as the html page itself. */
    private static final Pattern TEMPLATE = Pattern.compile("/templates/([\\w-]+)\\.(zip|html)");
    private static final Pattern IMAGE = Pattern.compile("/images/(\\d{1,4})x(\\d{1,4})\\.png");

    private final HttpServer server;
    private final JsonObject apps;
    private final JsonObject templates;
    /** What was received: devices (by device id), customers (attributes by customer id), testDevices. */
    private final JsonObject state = new JsonObject();

    public AnalyticsServer(int port) throws IOException {
        JsonObject fixture;
        try (Reader reader = new InputStreamReader(
                AnalyticsServer.class.getResourceAsStream("fixture.json"), StandardCharsets.UTF_8)) {
            fixture = JsonParser.parseReader(reader).getAsJsonObject();
        }
        apps = fixture.getAsJsonObject("apps");
        templates = fixture.getAsJsonObject("templates");
        state.add("devices", new JsonObject());
        state.add("customers", new JsonObject());
        state.add("testDevices", new JsonObject());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A copy of everything received: {devices:{id:{sessions, logs, token, gdpr, heapdumps, testDevice}},
     * customers:{id:{key:value}}, testDevices:{deviceId:name}}.
     */
    public synchronized JsonObject received() {
        return state.deepCopy();
    }

    public static void main(String[] args) throws IOException {
        AnalyticsServer server = new AnalyticsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("ANALYTICS_PORT=" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] reply;
        String type = "application/json";
        synchronized (this) {
            Matcher template = TEMPLATE.matcher(path);
            Matcher image = IMAGE.matcher(path);
            if (method.equals("GET") && image.matches()) {
                reply = png(Integer.parseInt(image.group(1)), Integer.parseInt(image.group(2)));
                type = "image/png";
            } else if (method.equals("GET") && template.matches() && templates.has(template.group(1))) {
                byte[] html = templates.get(template.group(1)).getAsString().getBytes(StandardCharsets.UTF_8);
                boolean zipped = template.group(2).equals("zip");
                reply = zipped ? zip(html) : html;
                type = zipped ? "application/zip" : "text/html";
            } else if (method.equals("PUT") && path.equals("/api/heapdump")) {
                reply = heapDumpChunk(query(exchange.getRequestURI().getRawQuery()), host, body).toString()
                        .getBytes(StandardCharsets.UTF_8);
            } else if (method.equals("POST") && path.startsWith("/api/")) {
                JsonObject answer;
                try {
                    answer = post(path, host, body);
                } catch (RuntimeException e) {
                    answer = fail("malformed request: " + e);
                }
                reply = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                reply = null;
            }
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Null for a path the SDK does not call. */
    private JsonObject post(String path, String host, byte[] body) {
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("invalid JSON body");
        }
        JsonObject app = apps.getAsJsonObject(string(request, "FAID"));
        if (app == null) {
            return fail("unknown FAID");
        }
        String serviceDomain = string(app, "service_domain");
        String hostPrefix = path.equals("/api/deployment") ? "auth"
                : path.equals("/api/user_test_devices/register_device_id") ? "api"
                : path.equals("/api/attribute_values") ? "sor-" + serviceDomain : serviceDomain;
        if (!hostMatches(host, hostPrefix)) {
            return fail("wrong host " + host + " for " + path);
        }
        String bundleId = string(request, "bundleId");
        if (bundleId != null && !bundleId.equals(string(app, "bundleId"))) {
            return fail("bundleId does not match the api key");
        }
        switch (path) {
            case "/api/deployment":
                JsonObject deployment = new JsonObject();
                deployment.add("countryCode", app.get("countryCode"));
                deployment.addProperty("service_domain", serviceDomain);
                return ok(deployment);
            case "/api/sessionId":
                return sessionId(request);
            case "/api/logs":
                return logs(request);
            case "/api/notification":
                return notification(request);
            case "/api/campaigns":
                return campaigns(app, request, host);
            case "/api/attribute_values":
                return attributes(app, request);
            case "/api/data_wallet/policy":
                return app.has("policy") ? ok(app.getAsJsonObject("policy").deepCopy()) : fail("no policy");
            case "/api/gdpr/collect":
                return gdpr(request, "collect");
            case "/api/gdpr/erasure":
                return gdpr(request, "erasure");
            case "/api/heapdump":
                return heapDump(app, request);
            case "/api/user_test_devices/register_device_id":
                return registerTestDevice(app, request);
            default:
                return null;
        }
    }

    private JsonObject sessionId(JsonObject request) {
        JsonObject sessionData = request.getAsJsonObject("sessionData");
        JsonObject device = sessionData == null ? null : device(string(sessionData, "deviceId"));
        if (device == null) {
            return fail("sessionData.deviceId missing");
        }
        JsonObject session = sessionData.deepCopy();
        session.addProperty("sessionId", UUID.randomUUID().toString());
        device.getAsJsonArray("sessions").add(session);
        JsonObject result = new JsonObject();
        result.add("sessionId", session.get("sessionId"));
        return ok(result);
    }

    /** Stores each log with its session id; the request is refused whole if any part is invalid. */
    private JsonObject logs(JsonObject request) {
        JsonObject device = device(string(request, "deviceId"));
        JsonArray sessions = request.getAsJsonArray("sessions");
        if (device == null || sessions == null) {
            return fail("deviceId or sessions missing");
        }
        JsonArray accepted = new JsonArray();
        for (JsonElement element : sessions) {
            JsonObject session = element.getAsJsonObject();
            String sessionId = string(session, "sessionId");
            if (sessionId != null && !hasSession(device, sessionId)) {
                return fail("unknown sessionId " + sessionId);
            }
            for (JsonElement log : session.getAsJsonArray("logs")) {
                JsonObject stored = log.getAsJsonObject().deepCopy();
                String name = string(stored, "logName");
                if (name == null || name.isEmpty() || name.length() > MAX_LOG_NAME_LENGTH || !stored.has("logDate")) {
                    return fail("invalid log " + log);
                }
                stored.addProperty("sessionId", sessionId);
                accepted.add(stored);
            }
        }
        if (accepted.size() > MAX_LOGS_PER_REQUEST) {
            return fail("more than " + MAX_LOGS_PER_REQUEST + " logs");
        }
        device.getAsJsonArray("logs").addAll(accepted);
        return ok(null);
    }

    private JsonObject notification(JsonObject request) {
        JsonObject device = device(string(request, "deviceId"));
        String token = string(request, "deviceToken");
        if (device == null || token == null || token.isEmpty()) {
            return fail("deviceId or deviceToken missing");
        }
        JsonObject stored = request.deepCopy();
        stored.remove("FAID");
        device.add("token", stored);
        return ok(null);
    }

    /**
     * The app's campaigns still running, whose "target" (request key -> allowed values) matches the
     * request; contents paths starting with "/" become URLs on the host that was asked.
     */
    private JsonObject campaigns(JsonObject app, JsonObject request, String host) {
        JsonObject result = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement element : app.getAsJsonArray("campaigns")) {
            JsonObject campaign = element.getAsJsonObject().deepCopy();
            long end = campaign.has("end_instant") ? Instant.parse(string(campaign, "end_instant")).getEpochSecond()
                    : campaign.get("end_date").getAsLong();
            JsonObject target = (JsonObject) campaign.remove("target");
            if (end <= now || target != null && !matches(target, request)) {
                continue;
            }
            JsonObject contents = campaign.getAsJsonObject("contents");
            for (Map.Entry<String, JsonElement> entry : contents.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                    entry.setValue(new JsonPrimitive("http://" + host + value.getAsString()));
                }
            }
            result.add(string(campaign, "identifier"), campaign);
        }
        return ok(result);
    }

    private static boolean matches(JsonObject target, JsonObject request) {
        for (Map.Entry<String, JsonElement> entry : target.entrySet()) {
            if (!request.has(entry.getKey()) || !entry.getValue().getAsJsonArray().contains(request.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    /** Applies each operation in order to the customer's attributes: set or delete, set add/remove/empty. */
    private JsonObject attributes(JsonObject app, JsonObject request) {
        String sor = "SOR-SDK_" + hex("MD5", ("android" + string(app, "bundleId")).getBytes(StandardCharsets.UTF_8));
        JsonArray operations = request.getAsJsonArray("attributes");
        if (!sor.equals(string(request, "sor")) || operations == null) {
            return fail("wrong sor or attributes missing");
        }
        JsonObject customers = state.getAsJsonObject("customers");
        for (JsonElement element : operations) {
            JsonObject operation = element.getAsJsonObject();
            String customerId = string(operation, "customer_id");
            String key = string(operation, "key");
            if (customerId == null || key == null) {
                return fail("customer_id or key missing");
            }
            if (!customers.has(customerId)) {
                customers.add(customerId, new JsonObject());
            }
            JsonObject attributes = customers.getAsJsonObject(customerId);
            String action = String.valueOf(string(operation, "action")).toUpperCase();
            JsonElement value = operation.get("value");
            boolean noValue = value == null || value.isJsonNull();
            if (action.contains("ADD") || action.contains("REMOVE") || action.contains("EMPTY")) {
                JsonArray set = attributes.get(key) instanceof JsonArray ? attributes.getAsJsonArray(key) : new JsonArray();
                attributes.add(key, set);
                if (action.contains("EMPTY")) {
                    attributes.add(key, new JsonArray());
                } else if (!noValue) {
                    set.remove(value);
                    if (action.contains("ADD")) {
                        set.add(value);
                    }
                }
            } else if (noValue) {
                attributes.remove(key);
            } else {
                attributes.add(key, value);
            }
        }
        return ok(null);
    }

    /**
     * Checks the token (SHA-256 of deviceId:userId:date), records the request once; erasure drops the data.
     * A device that has sent nothing else yet (session, logs, token ...) is unknown here and refused.
     */
    private JsonObject gdpr(JsonObject request, String kind) {
        String deviceId = string(request, "deviceId");
        String userId = string(request, "userId");
        String token = string(request, "token");
        JsonObject device = deviceId == null ? null : state.getAsJsonObject("devices").getAsJsonObject(deviceId);
        String expected = hex("SHA-256", (deviceId + ":" + (userId == null ? "" : userId) + ":"
                + string(request, "date")).getBytes(StandardCharsets.UTF_8));
        if (device == null) {
            return fail("unknown device");
        }
        if (!expected.equals(token)) {
            return fail("invalid GDPR token");
        }
        JsonArray requests = device.getAsJsonArray("gdpr");
        for (JsonElement done : requests) {
            if (token.equals(string(done.getAsJsonObject(), "token"))) {
                return ok(null);
            }
        }
        JsonObject stored = request.deepCopy();
        stored.remove("FAID");
        stored.addProperty("type", kind);
        requests.add(stored);
        if (kind.equals("erasure")) {
            device.add("sessions", new JsonArray());
            device.add("logs", new JsonArray());
            device.remove("token");
            state.getAsJsonObject("customers").remove(deviceId);
            if (userId != null) {
                state.getAsJsonObject("customers").remove(userId);
            }
        }
        return ok(null);
    }

    /** Without dumpDate: may the device upload? With it: also the chunks already received. */
    private JsonObject heapDump(JsonObject app, JsonObject request) {
        JsonObject device = device(string(request, "deviceId"));
        if (device == null) {
            return fail("deviceId missing");
        }
        JsonObject answer = ok(null);
        answer.add("send_file", app.get("heapDump"));
        String dumpDate = string(request, "dumpDate");
        if (dumpDate != null) {
            JsonObject chunks = device.getAsJsonObject("heapdumps").getAsJsonObject(dumpDate);
            JsonArray names = new JsonArray();
            if (chunks != null) {
                chunks.keySet().forEach(names::add);
            }
            answer.add("uploaded_chunks", names);
        }
        return answer;
    }

    private JsonObject heapDumpChunk(Map<String, String> query, String host, byte[] body) {
        JsonObject app = apps.getAsJsonObject(query.get("FAID"));
        JsonObject device = device(query.get("deviceId"));
        String dumpDate = query.get("dumpDate");
        String chunk = query.get("chunk");
        if (app == null || device == null || dumpDate == null || chunk == null
                || !hostMatches(host, string(app, "service_domain")) || !app.get("heapDump").getAsBoolean()) {
            return fail("chunk refused");
        }
        if (!hex("MD5", body).equalsIgnoreCase(String.valueOf(query.get("checksum")))) {
            return fail("checksum mismatch");
        }
        JsonObject dumps = device.getAsJsonObject("heapdumps");
        if (!dumps.has(dumpDate)) {
            dumps.add(dumpDate, new JsonObject());
        }
        dumps.getAsJsonObject(dumpDate).addProperty(chunk, body.length);
        return ok(null);
    }

    /** A token from the app's list registers the device under "<model> <n>"; the same device keeps its name. */
    private JsonObject registerTestDevice(JsonObject app, JsonObject request) {
        JsonObject device = device(string(request, "deviceId"));
        JsonArray tokens = app.getAsJsonArray("testTokens");
        if (device == null || !tokens.contains(request.get("token"))) {
            JsonObject answer = fail("This registration link is not valid for this app.");
            answer.addProperty("errorId", 3);
            return answer;
        }
        JsonObject testDevices = state.getAsJsonObject("testDevices");
        String deviceId = string(request, "deviceId");
        if (!testDevices.has(deviceId)) {
            String model = string(request, "deviceModel");
            testDevices.addProperty(deviceId, (model == null ? "Android" : model) + " " + (testDevices.size() + 1));
        }
        device.add("testDevice", testDevices.get(deviceId));
        JsonObject named = new JsonObject();
        named.add("name", testDevices.get(deviceId));
        JsonObject result = new JsonObject();
        result.add("device", named);
        return ok(result);
    }

    private JsonObject device(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return null;
        }
        JsonObject devices = state.getAsJsonObject("devices");
        if (!devices.has(deviceId)) {
            JsonObject device = new JsonObject();
            device.add("sessions", new JsonArray());
            device.add("logs", new JsonArray());
            device.add("gdpr", new JsonArray());
            device.add("heapdumps", new JsonObject());
            devices.add(deviceId, device);
        }
        return devices.getAsJsonObject(deviceId);
    }

    private static boolean hasSession(JsonObject device, String sessionId) {
        for (JsonElement session : device.getAsJsonArray("sessions")) {
            if (sessionId.equals(string(session.getAsJsonObject(), "sessionId"))) {
                return true;
            }
        }
        return false;
    }

    /** The first label of the Host header is the prefix, or the prefix with "-<environment>". */
    private static boolean hostMatches(String host, String prefix) {
        String label = host == null ? "" : host.split("[.:]")[0];
        return label.equals(prefix) || label.startsWith(prefix + "-");
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("error_message", message);
        return answer;
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static byte[] png(int width, int height) throws IOException {
        BufferedImage picture = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new Color(0x0a6ebd));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", bytes);
        return bytes.toByteArray();
    }

    private static byte[] zip(byte[] indexHtml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(indexHtml);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}

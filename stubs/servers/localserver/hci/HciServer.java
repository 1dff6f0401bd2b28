/*
 * Stand-in for the journey-planning server the planner part calls (its HCI JSON endpoint and the
 * weather endpoint). Local only: a fictional network from network.json beside this file, held in
 * memory; every answer is computed from the request. Start on its own with
 *   java -cp <test class path> [-Dhci.port=N (0 = free)] [-Dhci.zone=Europe/Brussels] localserver.hci.HciServer
 * which prints HCI_PORT=<n>; in tests: new HciServer(0).start(), getPort(), stop().
 *
 * Wire format (UTF-8 JSON; dates yyyyMMdd, times HHmmss, both local in hci.zone; coordinates
 * {"x": lon microdegrees, "y": lat microdegrees}; absent boolean = false):
 *   POST /hci {"ver","lang","client":{"id","type":"AND","v"},"svcReqL":[{"meth","id","cfg","req":{..}}]}
 *     -> 200 {"ver","lang","err":"OK","svcResL":[{"meth","id","err":"OK","res":{..}} | {"meth","id","err","errTxt"}]}
 *     one result frame per request frame, in order; a body that is no JSON object with a svcReqL
 *     array -> 400 {"err":"PARSE"}. Frame errors: PARAM, METHOD_NA, LOC_UNKNOWN, NO_MATCH, NO_CON, R_FAIL.
 *   A location in a request ({"lid","extId","name"}) is found by lid "S:<extId>", else extId, else
 *   its exact name (case and accents ignored). Location out: {lid,extId,name,type:"S",crd,pCls,src[,dist][,pRefL]}.
 *   Results index into res.common {locL, prodL, remL, polyL} by locX, prodX, remX, polyX.
 *   Methods: LOC_MATCH, LOC_GEO_POS, LOC_DETAILS, STATION_BOARD, JOURNEY_MATCH, TRIP_SEARCH,
 *   RECONSTRUCTION, SUBSCR_USER_CREATE, SUBSCR_CHANNEL_CREATE, SUBSCR_CHANNEL_UPDATE, SUBSCR_CREATE,
 *   SUBSCR_DELETE (requests and results at each method; users, channels and subscriptions in memory).
 *   Scroll contexts: "L|yyyyMMdd|HHmm" (later: departures from then on), "E|yyyyMMdd|HHmm" (earlier:
 *   departures up to then). ctxRecon: "T1$yyyyMMdd$<train>$<fromExtId>$<toExtId>[$<train>$<from>$<to>]".
 *   Polylines: {"crdEncYX"} in the encoded polyline algorithm (lat then lon, 1e-5 degrees), "dim":2.
 *   GET /weather?lat=&lon=&cnt= (decimal degrees) -> {"list":[{dt (epoch s, 3-hour steps from the
 *   current slot), temp (degC), humidity (%), wind (m/s), clouds (%), fog (%)}]}
 */
package localserver.hci;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import static java.nio.charset.StandardCharsets.UTF_8;

public class HciServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;

    private final int requestedPort;
    private final List<Stop> stops = new ArrayList<>();
    private final Map<String, Stop> byId = new HashMap<>();
    private final List<Line> lines = new ArrayList<>();
    private final List<Trip> trips = new ArrayList<>();
    private final JsonObject fares;
    private final int minChange;
    private final ZoneId zone = ZoneId.of(System.getProperty("hci.zone", ZoneId.systemDefault().getId()));
    /** userId -> channelId -> channel; subscrId -> subscription (its create request). */
    private final Map<String, Map<String, JsonObject>> users = new ConcurrentHashMap<>();
    private final Map<Integer, JsonObject> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private HttpServer http;
    private ExecutorService pool;

    private static final class Stop {
        int idx, lat, lon, pCls;
        String id, name, src;
        JsonObject ext;
    }

    private static final class Line {
        String name, lineId, days;
        int cls;
        JsonElement bg, fg;
        final Set<Stop> at = new HashSet<>();
    }

    /** One run of a line; times are minutes of the day, S = scheduled, R = with the fixture's disruptions. */
    private static final class Trip {
        Line line;
        String name;
        int num, delayFrom = Integer.MAX_VALUE, delay, cnclAt = -1, platfAt = -1;
        boolean cncl;
        String platfR;
        Stop[] at;
        int[] arr, dep;
        String[] pl;
        final List<String[]> rems = new ArrayList<>();

        int arrR(int i) { return arr[i] + (i >= delayFrom ? delay : 0); }
        int depR(int i) { return dep[i] + (i >= delayFrom ? delay : 0); }
        String platf(int i) { return i == platfAt ? platfR : pl[i]; }
        boolean cn(int i) { return cncl || i == cnclAt; }
        int last() { return at.length - 1; }
        boolean runs(LocalDate d) { return line.days.charAt(d.getDayOfWeek().getValue() - 1) == '1'; }

        int find(Stop s, int from) {
            for (int i = from; i < at.length; i++) if (at[i] == s) return i;
            return -1;
        }
    }

    private record Leg(Trip t, int i, int j) {}

    private record Con(List<Leg> legs, int dep, int arr) {}

    private static final class HciError extends RuntimeException {
        final String code;

        HciError(String code, String txt) {
            super(txt);
            this.code = code;
        }
    }

    /** The result's shared tables; each entry is added once and referred to by its index. */
    private static final class Common {
        final JsonArray locL = new JsonArray(), prodL = new JsonArray(), remL = new JsonArray(), polyL = new JsonArray();
        final Map<String, Integer> seen = new HashMap<>();

        int add(String key, JsonArray table, Supplier<JsonObject> f) {
            Integer i = seen.get(key);
            if (i == null) {
                table.add(f.get());
                seen.put(key, i = table.size() - 1);
            }
            return i;
        }

        JsonObject json() { return o("locL", locL, "prodL", prodL, "remL", remL, "polyL", polyL); }
    }

    public HciServer(int port) {
        requestedPort = port;
        JsonObject net;
        try (Reader r = new InputStreamReader(HciServer.class.getResourceAsStream("network.json"), UTF_8)) {
            net = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        minChange = net.get("minChange").getAsInt();
        fares = net.getAsJsonObject("fares");
        for (JsonElement e : net.getAsJsonArray("stops")) {
            JsonObject o = e.getAsJsonObject();
            Stop s = new Stop();
            s.idx = stops.size();
            s.id = str(o, "id");
            s.name = str(o, "name");
            s.lat = o.get("lat").getAsInt();
            s.lon = o.get("lon").getAsInt();
            s.src = str(o, "src");
            s.ext = o.getAsJsonObject("ext");
            stops.add(s);
            byId.put(s.id, s);
        }
        for (JsonElement e : net.getAsJsonArray("lines")) {
            JsonObject o = e.getAsJsonObject();
            Line l = new Line();
            l.name = str(o, "name");
            l.lineId = str(o, "lineId");
            l.days = str(o, "days");
            l.cls = o.get("cls").getAsInt();
            l.bg = o.get("bg");
            l.fg = o.get("fg");
            lines.add(l);
            JsonArray st = o.getAsJsonArray("stops");
            int n = st.size(), total = st.get(n - 1).getAsJsonArray().get(1).getAsInt();
            int base = o.get("numBase").getAsInt(), every = o.get("every").getAsInt();
            for (int k = 0, t = minutes(str(o, "first")); t <= minutes(str(o, "last")); k++, t += every) {
                for (int back = 0; back < 2; back++) {
                    Trip tr = new Trip();
                    tr.line = l;
                    tr.num = base + 2 * k + 1 + back;
                    tr.name = l.name + " " + tr.num;
                    tr.at = new Stop[n];
                    tr.arr = new int[n];
                    tr.dep = new int[n];
                    tr.pl = new String[n];
                    for (int i = 0; i < n; i++) {
                        JsonArray s = st.get(back == 0 ? i : n - 1 - i).getAsJsonArray();
                        tr.at[i] = byId.get(s.get(0).getAsString());
                        tr.arr[i] = t + (back == 0 ? s.get(1).getAsInt() : total - s.get(2).getAsInt());
                        tr.dep[i] = t + (back == 0 ? s.get(2).getAsInt() : total - s.get(1).getAsInt());
                        tr.pl[i] = s.get(3).getAsString();
                        tr.at[i].pCls |= l.cls;
                        l.at.add(tr.at[i]);
                    }
                    trips.add(tr);
                }
            }
        }
        // The disruptions are read once, when the server is built, and they apply to every day on
        // which the named trip runs. Unlike real realtime data, they never change while the server
        // is up and never differ from one date to another.
        for (JsonElement e : net.getAsJsonArray("disruptions")) {
            JsonObject o = e.getAsJsonObject();
            Trip t = trips.stream().filter(x -> x.name.equals(str(o, "train"))).findFirst().orElseThrow();
            Stop s = byId.get(str(o, "stop"));
            int i = s == null ? 0 : t.find(s, 0);
            if (o.has("delay")) {
                t.delayFrom = i;
                t.delay = o.get("delay").getAsInt();
                t.rems.add(new String[] {"DELAY", t.name + ": " + t.delay + " min late from " + s.name});
            } else if (o.has("platform")) {
                t.platfAt = i;
                t.platfR = str(o, "platform");
                t.rems.add(new String[] {"PLATF", t.name + ": platform " + t.platfR + " at " + s.name});
            } else if (s == null) {
                t.cncl = true;
                t.rems.add(new String[] {"CANCEL", t.name + " is cancelled"});
            } else {
                t.cnclAt = i;
                t.rems.add(new String[] {"CANCEL", t.name + " does not stop at " + s.name});
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String port = System.getProperty("hci.port", System.getenv().getOrDefault("HCI_PORT", "0"));
        System.out.println("HCI_PORT=" + new HciServer(Integer.parseInt(port)).start().getPort());
    }

    public HciServer start() throws IOException {
        // The server listens only on the loopback address, so only processes on the same machine
        // reach it, whereas the real journey-planning server is called over the network. HTTP
        // handling runs on a cached thread pool, so frames from separate requests can be computed
        // at the same time.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/hci", this::hci);
        http.createContext("/weather", this::weather);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- HTTP ----

    private void hci(HttpExchange x) throws IOException {
        try {
            JsonObject req;
            List<JsonObject> frames = new ArrayList<>();
            try {
                req = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
                for (JsonElement f : req.getAsJsonArray("svcReqL")) frames.add(f.getAsJsonObject());
            } catch (RuntimeException e) {
                send(x, 400, o("err", "PARSE"));
                return;
            }
            JsonArray out = new JsonArray();
            for (JsonObject f : frames) out.add(frame(f));
            send(x, 200, o("ver", req.get("ver"), "lang", req.get("lang"), "err", "OK", "svcResL", out));
        } finally {
            x.close();
        }
    }

    private JsonObject frame(JsonObject f) {
        String meth = str(f, "meth");
        JsonObject req = f.get("req") instanceof JsonObject r ? r : new JsonObject();
        JsonObject out = o("meth", meth, "id", f.get("id"));
        try {
            JsonObject res = switch (String.valueOf(meth)) {
                case "LOC_MATCH" -> locMatch(req);
                case "LOC_GEO_POS" -> locGeoPos(req);
                case "LOC_DETAILS" -> locDetails(req);
                case "STATION_BOARD" -> stationBoard(req);
                case "JOURNEY_MATCH" -> journeyMatch(req);
                case "TRIP_SEARCH" -> tripSearch(req);
                case "RECONSTRUCTION" -> reconstruction(req);
                case "SUBSCR_USER_CREATE" -> userCreate();
                case "SUBSCR_CHANNEL_CREATE" -> channelCreate(req);
                case "SUBSCR_CHANNEL_UPDATE" -> channelUpdate(req);
                case "SUBSCR_CREATE" -> subscrCreate(req);
                case "SUBSCR_DELETE" -> subscrDelete(req);
                default -> throw new HciError("METHOD_NA", "unknown method " + meth);
            };
            out.addProperty("err", "OK");
            out.add("res", res);
        } catch (HciError e) {
            out.addProperty("err", e.code);
            out.addProperty("errTxt", e.getMessage());
        } catch (RuntimeException e) {
            out.addProperty("err", "PARAM");
            out.addProperty("errTxt", e.toString());
        }
        return out;
    }

    private void weather(HttpExchange x) throws IOException {
        try {
            JsonArray list = new JsonArray();
            try {
                Map<String, String> q = new HashMap<>();
                for (String p : String.valueOf(x.getRequestURI().getRawQuery()).split("&")) {
                    String[] kv = p.split("=", 2);
                    q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
                }
                int lat = (int) Math.round(Double.parseDouble(q.get("lat")) * 1e6);
                int lon = (int) Math.round(Double.parseDouble(q.get("lon")) * 1e6);
                int cnt = Integer.parseInt(q.getOrDefault("cnt", "20"));
                Stop s = stops.stream().min(Comparator.comparingInt(st -> dist(lat, lon, st))).orElseThrow();
                // The readings are not forecasts, unlike a real weather service. Each value comes
                // from a formula using the hour of its 3-hour slot and the index of the stop
                // nearest the requested point, so the same slot gives the same numbers every day.
                // For example, at 15:00 `day` is 1 and at 03:00 it is -1.
                long t0 = Instant.now().getEpochSecond() / 10800 * 10800;
                for (int k = 0; k < cnt; k++) {
                    long dt = t0 + k * 10800L;
                    int h = Instant.ofEpochSecond(dt).atZone(zone).getHour();
                    double day = Math.sin(2 * Math.PI * (h - 9) / 24);
                    int humidity = (int) Math.round(75 - 15 * day + s.idx % 4);
                    list.add(o("dt", dt, "temp", Math.round((8 + 6 * day + s.idx % 3) * 10) / 10.0,
                            "humidity", humidity, "wind", Math.round((3 + 2 * day + s.idx % 2) * 10) / 10.0,
                            "clouds", (h * 7 + s.idx * 13) % 100, "fog", Math.max(0, (humidity - 80) * 5)));
                }
            } catch (RuntimeException e) {
                send(x, 400, o("err", "PARSE"));
                return;
            }
            send(x, 200, o("list", list));
        } finally {
            x.close();
        }
    }

    private static void send(HttpExchange x, int code, JsonObject body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, b.length);
        x.getResponseBody().write(b);
    }

    // ---- methods ----

    /** req {input:{loc:{name,type}, maxLoc}} -> {locL}: every query word prefixes a name word (digits: an extId prefix). */
    private JsonObject locMatch(JsonObject req) {
        JsonObject input = obj(req, "input");
        String[] words = Arrays.stream(fold(str(obj(input, "loc"), "name")).split("\\W+"))
                .filter(w -> !w.isEmpty()).toArray(String[]::new);
        String query = String.join(" ", words);
        List<Stop> hits = new ArrayList<>();
        // Only stations from the network file can match, and every location returned has type "S".
        // A real journey-planning server also answers with addresses and points of interest.
        for (Stop s : stops) {
            List<String> name = Arrays.asList(fold(s.name).split("\\W+"));
            if (Arrays.stream(words).allMatch(w -> name.stream().anyMatch(n -> n.startsWith(w))
                    || w.matches("\\d+") && s.id.startsWith(w))) {
                hits.add(s);
            }
        }
        hits.sort(Comparator.comparingInt((Stop s) -> {
            String n = String.join(" ", fold(s.name).split("\\W+"));
            return n.equals(query) ? 0 : n.startsWith(query) ? 1 : 2;
        }).thenComparing(s -> s.name));
        return o("locL", hits.stream().limit(num(input, "maxLoc", 10)).map(this::loc).toList());
    }

    /** req {ring:{cCrd:{x,y}, maxDist}, maxLoc} -> {locL} nearest first, each with dist (m). */
    private JsonObject locGeoPos(JsonObject req) {
        JsonObject ring = obj(req, "ring"), c = obj(ring, "cCrd");
        int lat = c.get("y").getAsInt(), lon = c.get("x").getAsInt(), max = num(ring, "maxDist", 5000);
        JsonArray out = new JsonArray();
        stops.stream().filter(s -> dist(lat, lon, s) <= max)
                .sorted(Comparator.comparingInt(s -> dist(lat, lon, s))).limit(num(req, "maxLoc", 10))
                .forEach(s -> {
                    JsonObject l = loc(s);
                    l.addProperty("dist", dist(lat, lon, s));
                    out.add(l);
                });
        return o("locL", out);
    }

    /** req {locL:[loc]} -> {common{prodL}, locL:[loc + pRefL], trfRes (day passes), extCont?}. */
    private JsonObject locDetails(JsonObject req) {
        LocalDate d = LocalDate.now(zone);
        Common c = new Common();
        JsonArray out = new JsonArray();
        Set<Line> used = new LinkedHashSet<>();
        JsonObject ext = null;
        for (JsonElement e : arr(req, "locL")) {
            Stop s = resolve(e.getAsJsonObject());
            JsonArray refs = new JsonArray();
            for (Line l : lines) {
                if (l.at.contains(s)) {
                    refs.add(c.add("P" + l.name, c.prodL, () -> product(l.name, l, d)));
                    used.add(l);
                }
            }
            JsonObject l = loc(s);
            l.add("pRefL", refs);
            out.add(l);
            ext = ext != null ? ext : s.ext;
        }
        if (out.size() == 0) throw new HciError("PARAM", "locL is empty");
        return o("common", c.json(), "locL", out, "trfRes", tariff(null, used), "extCont", ext);
    }

    /** req {type:DEP|ARR, stbLoc, date, time, dur, maxJny, dirLoc?, jnyFltrL} -> {common, jnyL (each with stbStop)}. */
    private JsonObject stationBoard(JsonObject req) {
        boolean dep = !"ARR".equals(str(req, "type"));
        Stop s = resolve(obj(req, "stbLoc"));
        Stop dir = req.has("dirLoc") ? resolve(obj(req, "dirLoc")) : null;
        LocalDate d = date(req, "date");
        int from = time(req, "time"), to = from + num(req, "dur", 120), mask = mask(req);
        record Hit(Trip t, int i, int when) {}
        List<Hit> hits = new ArrayList<>();
        for (Trip t : trips) {
            int i = t.find(s, 0);
            if (!t.runs(d) || (t.line.cls & mask) == 0 || i < 0 || i == (dep ? t.last() : 0)) continue;
            int when = dep ? t.dep[i] : t.arr[i], k = dir == null ? -1 : t.find(dir, 0);
            if (when < from || when > to || dir != null && (k < 0 || (dep ? k < i : k > i))) continue;
            hits.add(new Hit(t, i, when));
        }
        hits.sort(Comparator.comparingInt(Hit::when).thenComparing(h -> h.t.name));
        Common c = new Common();
        JsonArray jnyL = new JsonArray();
        for (Hit h : hits.subList(0, Math.min(hits.size(), num(req, "maxJny", 40)))) {
            JsonObject j = journey(c, h.t, 0, h.t.last(), d);
            j.add("stbStop", stop(c, h.t, h.i));
            jnyL.add(j);
        }
        return o("common", c.json(), "jnyL", jnyL);
    }

    /** req {input, date?, time?, stbLoc?, prodMask?, uicPrefix?} -> {common, jnyL (whole runs)}: the trains whose name
     *  ("IC1007", spaces ignored) or number begins with the input; no date: next running day. */
    private JsonObject journeyMatch(JsonObject req) {
        String in = str(req, "input");
        if (in == null) throw new HciError("PARAM", "no input");
        String key = in.toUpperCase(Locale.ROOT).replaceAll("\\s+", "");
        LocalDate day = req.has("date") ? date(req, "date") : null;
        int time = req.has("time") ? time(req, "time") : 0, mask = num(req, "prodMask", -1);
        Stop st = req.has("stbLoc") ? resolve(obj(req, "stbLoc")) : null;
        String uic = str(req, "uicPrefix");
        List<Leg> hits = new ArrayList<>();
        Map<Trip, LocalDate> dates = new HashMap<>();
        for (Trip t : trips) {
            if (!t.name.replace(" ", "").startsWith(key) && !String.valueOf(t.num).startsWith(key)) continue;
            LocalDate d = day != null ? day : LocalDate.now(zone);
            for (int k = 0; day == null && k < 7 && !t.runs(d); k++) d = d.plusDays(1);
            if (!t.runs(d) || t.arr[t.last()] < time || st != null && t.find(st, 0) < 0 || (t.line.cls & mask) == 0
                    || uic != null && !Arrays.stream(t.at).allMatch(s -> s.id.startsWith(uic))) continue;
            hits.add(new Leg(t, 0, t.last()));
            dates.put(t, d);
        }
        if (hits.isEmpty()) throw new HciError("NO_MATCH", "no train " + in);
        hits.sort(Comparator.comparing((Leg l) -> dates.get(l.t)).thenComparingInt(l -> l.t.dep[0]));
        Common c = new Common();
        JsonArray jnyL = new JsonArray();
        for (Leg l : hits) jnyL.add(journey(c, l.t, 0, l.t.last(), dates.get(l.t)));
        return o("common", c.json(), "jnyL", jnyL);
    }

    /**
     * req {depLocL, arrLocL, viaLocL:[{loc}], outDate, outTime, outFrwd, numF, ctxScr?, jnyFltrL, maxChg}
     * -> {common, outConL, outCtxScrB (later), outCtxScrF (earlier), fpB, fpE}.
     * Direct runs and one-change pairs; Pareto set on (departure, arrival, changes); a page of numF.
     */
    private JsonObject tripSearch(JsonObject req) {
        Stop from = resolve(first(req, "depLocL")), to = resolve(first(req, "arrLocL"));
        JsonArray vias = arr(req, "viaLocL");
        Stop via = vias.size() == 0 ? null : resolve(obj(vias.get(0).getAsJsonObject(), "loc"));
        LocalDate day = date(req, "outDate");
        int time = time(req, "outTime");
        char dir = req.has("outFrwd") && !req.get("outFrwd").getAsBoolean() ? 'A' : 'L';
        String ctx = str(req, "ctxScr");
        if (ctx != null) {
            String[] p = ctx.split("\\|");
            dir = p[0].charAt(0);
            day = LocalDate.parse(p[1], DATE);
            time = minutes(p[2] + "00");
        }
        LocalDate d = day;
        int t = time, numF = num(req, "numF", 4);
        // The search compares `maxChg` only against 1: a value of 0 gives direct runs only, and
        // any higher value still allows at most one change. A real journey planner also returns
        // connections with two or more changes.
        List<Con> all = pareto(search(d, from, to, via, mask(req), num(req, "maxChg", 1)));
        List<Con> page;
        if (dir == 'L') {
            page = all.stream().filter(c -> c.dep >= t).limit(numF).toList();
        } else {
            boolean byDep = dir == 'E';
            page = all.stream().filter(c -> (byDep ? c.dep : c.arr) <= t).toList();
            page = page.subList(Math.max(0, page.size() - numF), page.size());
        }
        if (page.isEmpty()) throw new HciError("NO_CON", "no connection");
        Common c = new Common();
        JsonArray out = new JsonArray();
        for (Con con : page) out.add(connection(c, con, d));
        String date = DATE.format(d);
        return o("common", c.json(), "outConL", out,
                "outCtxScrB", "L|" + date + "|" + hm(page.get(page.size() - 1).dep + 1),
                "outCtxScrF", "E|" + date + "|" + hm(page.get(0).dep - 1),
                "fpB", DATE.format(d.withDayOfYear(1)), "fpE", DATE.format(d.plusYears(2).withDayOfYear(1).minusDays(1)));
    }

    /** req {ctxRecon} -> {common, outConL:[1]} rebuilt from the fixture with current realtime, else R_FAIL. */
    private JsonObject reconstruction(JsonObject req) {
        String ctx = str(req, "ctxRecon");
        String[] p = ctx == null ? new String[0] : ctx.split("\\$");
        List<Leg> legs = new ArrayList<>();
        LocalDate d = null;
        if (p.length >= 5 && (p.length - 2) % 3 == 0 && "T1".equals(p[0]) && p[1].matches("\\d{8}")) {
            d = LocalDate.parse(p[1], DATE);
            for (int k = 2; k < p.length; k += 3) {
                String name = p[k];
                Stop a = byId.get(p[k + 1]), b = byId.get(p[k + 2]);
                LocalDate day = d;
                Trip t = trips.stream().filter(x -> x.name.equals(name) && x.runs(day)).findFirst().orElse(null);
                int i = t == null || a == null ? -1 : t.find(a, 0), j = i < 0 || b == null ? -1 : t.find(b, i + 1);
                if (j < 0) break;
                legs.add(new Leg(t, i, j));
            }
        }
        if (legs.isEmpty() || legs.size() != (p.length - 2) / 3) throw new HciError("R_FAIL", "cannot rebuild " + ctx);
        Leg f = legs.get(0), z = legs.get(legs.size() - 1);
        Common c = new Common();
        JsonObject con = connection(c, new Con(legs, f.t.dep[f.i], z.t.arrR(z.j)), d);
        return o("common", c.json(), "outConL", List.of(con));
    }

    /** req {} -> {userId}. */
    private JsonObject userCreate() {
        String id = "U" + ids.incrementAndGet();
        users.put(id, new ConcurrentHashMap<>());
        return o("userId", id);
    }

    private Map<String, JsonObject> user(JsonObject req) {
        Map<String, JsonObject> channels = users.get(String.valueOf(str(req, "userId")));
        if (channels == null) throw new HciError("PARAM", "unknown userId " + str(req, "userId"));
        return channels;
    }

    /** req {userId, type, address, ...} -> {channelId}; the same user and address keep their channel. */
    private synchronized JsonObject channelCreate(JsonObject req) {
        Map<String, JsonObject> channels = user(req);
        String address = str(req, "address");
        String id = channels.values().stream().filter(c -> String.valueOf(address).equals(str(c, "address")))
                .map(c -> str(c, "channelId")).findFirst().orElseGet(() -> "C" + ids.incrementAndGet());
        JsonObject channel = req.deepCopy();
        channel.remove("userId");
        channel.addProperty("channelId", id);
        channels.put(id, channel);
        return o("channelId", id);
    }

    /** req {userId, channel:{channelId, address, ...}} -> {channelId}: the channel replaced. */
    private JsonObject channelUpdate(JsonObject req) {
        JsonObject channel = obj(req, "channel");
        String id = str(channel, "channelId");
        if (user(req).replace(String.valueOf(id), channel) == null) throw new HciError("PARAM", "unknown channelId " + id);
        return o("channelId", id);
    }

    /**
     * req {userId, one of conSubscr {ctxRecon, serviceDays, ...} | intvlSubscr {depLoc, arrLoc, time,
     * period, serviceDays, ...} | jnySubscr | statSubscr | rssSubscr, channels:[{channelId}]} -> {subscrId}.
     * A connection must rebuild from its ctxRecon, an interval's places must be known, and each channel
     * must be the user's.
     */
    private JsonObject subscrCreate(JsonObject req) {
        Map<String, JsonObject> channels = user(req);
        List<String> kinds = new ArrayList<>();
        for (String k : List.of("conSubscr", "intvlSubscr", "jnySubscr", "statSubscr", "rssSubscr")) if (req.has(k)) kinds.add(k);
        if (kinds.size() != 1) throw new HciError("PARAM", "one subscription kind expected, got " + kinds);
        if (arr(req, "channels").size() == 0) throw new HciError("PARAM", "no channels");
        for (JsonElement c : arr(req, "channels")) {
            String id = str(c.getAsJsonObject(), "channelId");
            if (!channels.containsKey(String.valueOf(id))) throw new HciError("PARAM", "unknown channelId " + id);
        }
        if (req.has("conSubscr")) reconstruction(o("ctxRecon", str(obj(req, "conSubscr"), "ctxRecon")));
        if (req.has("intvlSubscr")) {
            JsonObject intvl = obj(req, "intvlSubscr");
            resolve(obj(intvl, "depLoc"));
            resolve(obj(intvl, "arrLoc"));
        }
        int id = ids.incrementAndGet();
        // The subscription is only stored and then read back through `subscriptions()`. Nothing in
        // this server ever sends a message to the channels it names, unlike a real subscription
        // service, which notifies them when the journey changes.
        subscriptions.put(id, req.deepCopy());
        return o("subscrId", id);
    }

    /** req {userId, subscrId} -> {}. */
    private JsonObject subscrDelete(JsonObject req) {
        user(req);
        int id = num(req, "subscrId", -1);
        JsonObject s = subscriptions.get(id);
        if (s == null || !String.valueOf(str(req, "userId")).equals(str(s, "userId"))) throw new HciError("PARAM", "unknown subscrId " + id);
        subscriptions.remove(id);
        return new JsonObject();
    }

    /** For tests: the channels of every user (userId -> channels) and the subscriptions by id, as sent. */
    public Map<String, Collection<JsonObject>> channels() {
        Map<String, Collection<JsonObject>> out = new HashMap<>();
        users.forEach((u, c) -> out.put(u, c.values()));
        return out;
    }

    public Map<Integer, JsonObject> subscriptions() {
        return subscriptions;
    }

    // ---- trips ----

    private List<Con> search(LocalDate d, Stop from, Stop to, Stop via, int mask, int maxChg) {
        List<Trip> run = trips.stream().filter(t -> t.runs(d) && (t.line.cls & mask) != 0).toList();
        List<Con> out = new ArrayList<>();
        for (Trip a : run) {
            int i = a.find(from, 0);
            if (i < 0 || a.cn(i)) continue;
            for (int j = i + 1; j < a.at.length; j++) {
                if (a.cn(j)) continue;
                Leg first = new Leg(a, i, j);
                if (a.at[j] == to) {
                    add(out, via, List.of(first));
                    break;
                }
                for (Trip b : maxChg < 1 ? List.<Trip>of() : run) {
                    int k = b.find(a.at[j], 0), m = k < 0 ? -1 : b.find(to, k + 1);
                    if (b.line != a.line && m > 0 && !b.cn(k) && !b.cn(m) && b.depR(k) >= a.arrR(j) + minChange) {
                        add(out, via, List.of(first, new Leg(b, k, m)));
                    }
                }
            }
        }
        return out;
    }

    private static void add(List<Con> out, Stop via, List<Leg> legs) {
        if (via != null && legs.stream().noneMatch(l -> {
            int p = l.t.find(via, l.i + 1);
            return p > 0 && p <= l.j;
        })) return;
        Leg f = legs.get(0), z = legs.get(legs.size() - 1);
        out.add(new Con(legs, f.t.dep[f.i], z.t.arrR(z.j)));
    }

    /** Drops every connection that another departing no earlier and arriving no later beats (ties: fewer changes). */
    private static List<Con> pareto(List<Con> cs) {
        cs.sort(Comparator.comparingInt((Con c) -> -c.dep).thenComparingInt(Con::arr).thenComparingInt(c -> c.legs.size()));
        List<Con> keep = new ArrayList<>();
        int min = Integer.MAX_VALUE;
        for (Con c : cs) {
            if (c.arr < min) {
                keep.add(0, c);
                min = c.arr;
            }
        }
        return keep;
    }

    private JsonObject connection(Common c, Con con, LocalDate d) {
        JsonArray secL = new JsonArray(), msgL = new JsonArray();
        StringBuilder recon = new StringBuilder("T1$" + DATE.format(d));
        char[] days = "1111111".toCharArray();
        Set<Line> used = new LinkedHashSet<>();
        int single = 0;
        Leg prev = null;
        for (Leg l : con.legs) {
            Stop s = l.t.at[l.i];
            if (prev != null) {
                secL.add(o("type", "TRSF", "dep", o("locX", locX(c, s), "dTimeS", hms(prev.t.arr[prev.j])),
                        "arr", o("locX", locX(c, s), "aTimeS", hms(l.t.dep[l.i]))));
            }
            JsonObject jny = journey(c, l.t, l.i, l.j, d);
            secL.add(o("type", "JNY", "dep", stop(c, l.t, l.i), "arr", stop(c, l.t, l.j), "jny", jny));
            msgL.addAll(jny.getAsJsonArray("remL"));
            recon.append('$').append(l.t.name).append('$').append(s.id).append('$').append(l.t.at[l.j].id);
            for (int k = 0; k < 7; k++) if (l.t.line.days.charAt(k) == '0') days[k] = '0';
            single += fare("base", l.t.line) + fare("perStop", l.t.line) * (l.j - l.i);
            used.add(l.t.line);
            prev = l;
        }
        Leg f = con.legs.get(0), z = con.legs.get(con.legs.size() - 1);
        return o("cid", recon.toString(), "date", DATE.format(d), "ctxRecon", recon.toString(),
                "dep", stop(c, f.t, f.i), "arr", stop(c, z.t, z.j), "dur", hms(z.t.arr[z.j] - f.t.dep[f.i]),
                "chg", con.legs.size() - 1, "secL", secL, "sDays", o("sDaysB", new String(days)), "msgL", msgL,
                "trfRes", tariff(single, used));
    }

    // ---- JSON of the network ----

    private JsonObject journey(Common c, Trip t, int from, int to, LocalDate d) {
        JsonArray stopL = new JsonArray(), remL = new JsonArray();
        for (int i = from; i <= to; i++) stopL.add(stop(c, t, i));
        for (String[] r : t.rems) remL.add(o("remX", c.add("R" + r[1], c.remL, () -> o("type", "A", "code", r[0], "txtN", r[1]))));
        int poly = c.add("Y" + t.name + "/" + from + "/" + to, c.polyL, () -> o("crdEncYX", gpa(t, from, to), "dim", 2));
        return o("jid", t.name + "|" + DATE.format(d), "prodX", c.add("P" + t.name, c.prodL, () -> product(t.name, t.line, d)),
                "dirTxt", t.at[t.last()].name, "date", DATE.format(d), "isCncl", t.cncl ? true : null,
                "stopL", stopL, "remL", remL, "polyX", poly);
    }

    private JsonObject stop(Common c, Trip t, int i) {
        boolean a = i > 0, d = i < t.last();
        return o("locX", locX(c, t.at[i]), "idx", i,
                "aTimeS", a ? hms(t.arr[i]) : null, "aTimeR", a ? hms(t.arrR(i)) : null,
                "aPlatfS", a ? t.pl[i] : null, "aPlatfR", a ? t.platf(i) : null, "aCncl", a && t.cn(i) ? true : null,
                "dTimeS", d ? hms(t.dep[i]) : null, "dTimeR", d ? hms(t.depR(i)) : null,
                "dPlatfS", d ? t.pl[i] : null, "dPlatfR", d ? t.platf(i) : null, "dCncl", d && t.cn(i) ? true : null);
    }

    private int locX(Common c, Stop s) {
        return c.add("L" + s.id, c.locL, () -> loc(s));
    }

    private JsonObject loc(Stop s) {
        return o("lid", "S:" + s.id, "extId", s.id, "name", s.name, "type", "S",
                "crd", o("x", s.lon, "y", s.lat), "pCls", s.pCls, "src", s.src);
    }

    private JsonObject product(String name, Line l, LocalDate d) {
        List<String> txt = new ArrayList<>();
        for (Trip t : trips) if (t.line == l && t.runs(d)) for (String[] r : t.rems) txt.add(r[1]);
        return o("name", name, "cls", l.cls, "lineId", l.lineId, "bg", l.bg, "fg", l.fg,
                "statTxt", txt.isEmpty() ? null : String.join("; ", txt));
    }

    /** trfRes {fareSetL:[{desc, fareL:[{name, prc (cents), cur, fltr:{COMFORT:[FIRST|SECOND], TRAVELLER:[ADULT|CHILD]}}]}]}. */
    private JsonObject tariff(Integer single, Collection<Line> used) {
        JsonArray sets = new JsonArray();
        if (single != null) sets.add(fareSet("Single ticket", single));
        for (Line l : used) sets.add(fareSet("Day pass " + l.name, fare("base", l) * fares.get("dayPass").getAsInt()));
        return o("fareSetL", sets);
    }

    private JsonObject fareSet(String desc, int cents) {
        JsonArray fareL = new JsonArray();
        for (int cl = 2; cl >= 1; cl--) {
            for (int kid = 0; kid < 2; kid++) {
                double f = (cl == 1 ? fares.get("first").getAsDouble() : 1) * (kid == 1 ? fares.get("child").getAsDouble() : 1);
                fareL.add(o("name", desc + ", " + (cl == 1 ? "1st" : "2nd") + " class, " + (kid == 1 ? "child" : "adult"),
                        "prc", (int) Math.round(cents * f), "cur", str(fares, "cur"),
                        "fltr", o("COMFORT", List.of(cl == 1 ? "FIRST" : "SECOND"), "TRAVELLER", List.of(kid == 1 ? "CHILD" : "ADULT"))));
            }
        }
        return o("desc", desc, "fareL", fareL);
    }

    private int fare(String kind, Line l) {
        return fares.getAsJsonObject(kind).get(String.valueOf(l.cls)).getAsInt();
    }

    /** Encoded polyline algorithm over the stops from..to, latitude first, 1e-5 degrees. */
    private static String gpa(Trip t, int from, int to) {
        StringBuilder sb = new StringBuilder();
        long py = 0, px = 0;
        for (int i = from; i <= to; i++) {
            long y = Math.round(t.at[i].lat / 10.0), x = Math.round(t.at[i].lon / 10.0);
            for (long v : new long[] {y - py, x - px}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            py = y;
            px = x;
        }
        return sb.toString();
    }

    // ---- request helpers ----

    /** Finds a stop by lid "S:<extId>", else extId, else its folded exact name. */
    private Stop resolve(JsonObject l) {
        String lid = str(l, "lid"), name = fold(String.valueOf(str(l, "name")));
        Stop s = lid != null && lid.startsWith("S:") ? byId.get(lid.substring(2)) : null;
        s = s != null ? s : byId.get(String.valueOf(str(l, "extId")));
        for (Stop x : stops) if (s == null && fold(x.name).equals(name)) s = x;
        if (s == null) throw new HciError("LOC_UNKNOWN", "unknown location " + l);
        return s;
    }

    /** jnyFltrL [{type:PROD, mode:INC|EXC, value:"<class mask>"}] -> the classes allowed. */
    private static int mask(JsonObject req) {
        int m = -1;
        for (JsonElement e : arr(req, "jnyFltrL")) {
            JsonObject f = e.getAsJsonObject();
            if ("PROD".equals(str(f, "type"))) m &= "EXC".equals(str(f, "mode")) ? ~num(f, "value", 0) : num(f, "value", -1);
        }
        return m;
    }

    private LocalDate date(JsonObject req, String k) {
        String s = str(req, k);
        return s == null ? LocalDate.now(zone) : LocalDate.parse(s, DATE);
    }

    private int time(JsonObject req, String k) {
        String s = str(req, k);
        LocalTime now = LocalTime.now(zone);
        return s == null ? now.getHour() * 60 + now.getMinute() : minutes(s);
    }

    private static JsonObject first(JsonObject req, String k) {
        JsonArray a = arr(req, k);
        if (a.size() == 0) throw new HciError("PARAM", "no " + k);
        return a.get(0).getAsJsonObject();
    }

    private static JsonObject obj(JsonObject o, String k) {
        if (!(o.get(k) instanceof JsonObject r)) throw new HciError("PARAM", "no " + k);
        return r;
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.get(k) instanceof JsonArray a ? a : new JsonArray();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String k, int def) {
        String s = str(o, k);
        return s == null ? def : Integer.parseInt(s);
    }

    /** HHmmss (or Hmmss) -> minutes of the day. */
    private static int minutes(String hhmmss) {
        int v = Integer.parseInt(hhmmss);
        return v / 10000 * 60 + v / 100 % 100;
    }

    private static String hms(int min) {
        return hm(min) + "00";
    }

    private static String hm(int min) {
        return String.format("%02d%02d", min / 60, min % 60);
    }

    private static String fold(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Equirectangular distance in metres. */
    private static int dist(int lat, int lon, Stop s) {
        double k = Math.PI / 180e6, dx = (s.lon - lon) * k * Math.cos((s.lat + lat) / 2.0 * k), dy = (s.lat - lat) * k;
        return (int) Math.round(6371000 * Math.hypot(dx, dy));
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) r.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        }
        return r;
    }
}

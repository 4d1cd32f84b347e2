/*
 * Stand-in for the app's real backend server, which can't be had here. A plain HTTP server on
 * 127.0.0.1 that answers the app's service client (com.quanevan.service.common.Rpc):
 *   POST {base}{service}/{method}  body = JSON object of the call's arguments (in parameter order),
 *                                  header X-Token = session token; answer = JSON of the response
 *                                  class's fields, always with code (0 = success) and message.
 *   POST {base}upload?name=..      stores the body, answers {"code":0,"url":"{base}files/<id>"}.
 *   GET  {base}files/<id>          serves a stored file back.
 *   GET  {base}social/services/rest/course/Arrangement/Attendance/<courseId>   the course's attendance sheet (.xlsx).
 *   GET  {base}web/<page>?..       the web pages the app opens (mall, store, help, level test ...,
 *                                  see PAGES): a plain page that says what it stands in for and
 *                                  echoes the parameters it was given, the token's user included.
 *                                  Answer fields that hold a page address (the seed's "web/..."
 *                                  values, and PAGE_FIELDS) are given as full addresses here.
 * It is data-driven: table.json (generated from the client's calls and model classes, one row per
 * call form) says for each call which collection it lists, gets, creates, updates or deletes;
 * Bespoke.java answers the few calls that need code (log in/out, register, SMS codes, join by
 * code, schedule expansion, period deductions, uploads). Data lives in memory, starting from
 * seed.json (two institutions, an admin, a teacher, a principal of both, two students, one class).
 * Gates stay shut: no user is official or a paid member, nothing is paid, every activation or
 * exchange code is refused, and licence/paid flags in every answer are false.
 *
 * In tests: StandInServer s = StandInServer.start(0); System.setProperty("tyty.server.url", s.baseUrl()); ... s.stop();
 * Alone:    java -cp target/classes:<gson jar> server.StandInServer 8787
 */
package server;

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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Setting for the port of {@link #main}; 0 picks a free one. */
    public static final String PORT_PROPERTY = "tyty.standin.port";
    /** Optional directory holding table.json and seed.json (default: the classpath, then stubs/server). */
    public static final String DIR_PROPERTY = "tyty.standin.dir";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Fields that carry a licence, payment, membership or activation state: always answered shut. */
    static final Set<String> GATE_FALSE = new HashSet<>(Arrays.asList(
            "member", "isMember", "audition", "official", "isOfficial", "vip", "isVip", "premium", "isPremium",
            "paid", "isPaid", "hasPaid", "licensed", "isLicensed", "hasLicense", "hasLicence",
            "hasChampion", "hasHulala", "hasBigCat", "purchaseLiveCombo", "shouldBuyOrdinaryCourseTime",
            "hasAiAutoRecTask", "hasAiComment", "hasAiChinese", "payBranchInst", "instUserPeriodNotZero",
            "hasBindPaidLecture", "paidLectureHasActive", "hasActiveContent", "isActive", "isRelatedActive", "isActivate"));
    static final Set<String> GATE_TRUE = new HashSet<>(Arrays.asList("isLock", "isRelatedLock"));
    static final Set<String> GATE_NULL = new HashSet<>(Arrays.asList(
            "license", "licence", "validDate", "relatedValidDate", "activeCodes", "activeCodeInfo", "activeBookIds",
            "password", "repassword", "headAccount"));

    /** What each page under web/ stands in for; a path below a page (share/media/<id>) is that page. */
    static final String[][] PAGES = {
            {"mall", "the WeChat mall (H5 shop)"},
            {"marketing", "the mall's goods detail page"},
            {"school-wechat", "the school's WeChat page (parent mini-program)"},
            {"store", "the store page"},
            {"data-centre", "the data centre (data statistics)"},
            {"dim", "the DIM / IT portal"},
            {"dim-xs", "the DIM / IT portal (xs tenant)"},
            {"feedback", "the problem feedback page"},
            {"agreement", "the service agreement"},
            {"help/teacher", "the teachers' help page"},
            {"help/student", "the students' help page"},
            {"help/sales", "the sales staff's help page"},
            {"help/manage", "the managers' help page"},
            {"help/course", "the course help page"},
            {"level-test", "the level test"},
            {"level-test/result", "a level test report"},
            {"annual-report", "the user's home page (annual report)"},
            {"activity-centre", "the institution's activity centre"},
            {"sign-up", "the online sign-up page"},
            {"station", "the mobile station (evaluation centre)"},
            {"station/evaluation", "a lecture evaluation"},
            {"growth-evaluation", "a growth diary evaluation"},
            {"watermelon-map", "the course map"},
            {"inst-home", "the institution's home page"},
            {"payment", "the institution's payment page"},
            {"payment-ad", "the institution's payment offer page"},
            {"mini-program", "the institution's parent mini-program"},
            {"share/media", "a shared media page"},
            {"share/media-web", "a shared media web page"},
            {"share/production", "a shared production"},
            {"share/production-foreign", "a shared production (foreign)"},
            {"share/study-clock", "a shared study clock record"},
            {"share/study-clock-foreign", "a shared study clock record (foreign)"},
            {"exercises/all", "the school's exercises and exam papers, all exercises (H5 entrance)"},
            {"exercises/classroom", "the classroom practice (H5 entrance)"},
            {"exercises/punch", "the punch-in practice (H5 entrance)"},
            {"exercises/amend", "the amend practice (H5 entrance)"},
            {"exercises/add", "adding an exercise (H5 entrance)"},
    };
    /** Answer fields that hold a page of this server, given when the stored item has none ("..=": the item's id follows). */
    static final Map<String, String> PAGE_FIELDS = Map.of(
            "levelTestUrl", "web/level-test", "levelTestResultUrl", "web/level-test/result?id=",
            "helpURL", "web/help/course", "evaluateHtmlUrl", "web/growth-evaluation");

    private final HttpServer http;
    private final ExecutorService executor;
    final String base;
    final Store store;
    final JsonObject rows;
    final JsonObject schema;
    final JsonObject colls;
    final JsonObject entities;
    final Bespoke bespoke;

    private StandInServer(int port) throws IOException {
        JsonObject table = JsonParser.parseString(readData("table.json")).getAsJsonObject();
        rows = table.getAsJsonObject("rows");
        schema = table.getAsJsonObject("schema");
        colls = table.getAsJsonObject("colls");
        entities = table.getAsJsonObject("entities");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(this, JsonParser.parseString(readData("seed.json")).getAsJsonObject());
        bespoke = new Bespoke(this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a stand-in on 127.0.0.1:port (0 = a free port), with a fresh copy of the seed data. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The base URL the app's server setting (tyty.server.url) must hold, ending with '/'. */
    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone (also printed on the console), or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 8787);
        StandInServer s = start(port);
        System.out.println("[stand-in] backend listening at " + s.baseUrl()
                + " (point the app at it: -Dtyty.server.url=" + s.baseUrl() + ")");
    }

    // ---------------------------------------------------------------- data files

    static String readData(String name) throws IOException {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir != null) return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        try (InputStream in = StandInServer.class.getResourceAsStream("/server/" + name)) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/" + name);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        throw new IOException("stand-in data file not found: " + name + " (set -D" + DIR_PROPERTY + ")");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/web/") && ex.getRequestMethod().equals("GET")) {
                servePage(ex, path.substring("/web/".length()));
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith(SHEET_PATH)) {
                byte[] sheet;
                synchronized (store) {
                    sheet = bespoke.attendanceSheet(path.substring(SHEET_PATH.length()));
                }
                if (sheet == null) reply(ex, 404, "text/plain", "no such course".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", sheet);
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/upload")) {
                String name = query(ex, "name");
                String url;
                synchronized (store) {
                    url = store.putFile(name, body);
                }
                JsonObject o = ok();
                o.addProperty("url", url);
                o.addProperty("fileurl", url);
                reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (parts.length != 2) {
                reply(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject args = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) args = e.getAsJsonObject();
            }
            JsonObject answer = call(parts[0], parts[1], args, ex.getRequestHeaders().getFirst("X-Token"));
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | StackOverflowError e) {
            JsonObject o = fail(-500, "stand-in error: " + e);
            reply(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Where the app downloads a course's attendance sheet (LectureAttendActivity's export). */
    private static final String SHEET_PATH = "/social/services/rest/course/Arrangement/Attendance/";

    private void serveFile(HttpExchange ex, String id) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(id);
        }
        if (f == null) {
            reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(f.name == null ? "" : f.name);
        reply(ex, 200, type == null ? "application/octet-stream" : type, f.data);
    }

    /** A web page of the real server: says what it stands in for and echoes its parameters (and the token's user). */
    private void servePage(HttpExchange ex, String page) throws IOException {
        String what = null;
        int best = -1;
        for (String[] p : PAGES) {
            if ((page.equals(p[0]) || page.startsWith(p[0] + "/")) && p[0].length() > best) {
                what = p[1];
                best = p[0].length();
            }
        }
        if (what == null) {
            reply(ex, 404, "text/plain", ("no such page: " + page).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Stand-in: ")
                .append(esc(what)).append("</title></head><body><h1>Stand-in page</h1><p id=\"page\">This page stands in for ")
                .append(esc(what)).append(" (web/").append(esc(page)).append(").</p><ul id=\"params\">");
        String token = null;
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String key = decode(i < 0 ? kv : kv.substring(0, i)), value = i < 0 ? "" : decode(kv.substring(i + 1));
            if (key.equals("token")) token = value;
            html.append("<li>").append(esc(key)).append(" = ").append(esc(value)).append("</li>");
        }
        html.append("</ul>");
        JsonObject user;
        synchronized (store) {
            user = store.userOfToken(token);
        }
        html.append("<p id=\"session\">").append(user == null ? "The token names no session."
                : "The token is the session of " + esc(Store.str(user.get("username"))) + " (user " + esc(Store.str(user.get("userId")))
                + ", institution " + esc(Store.str(user.get("instId"))) + ").").append("</p>");
        String report;
        synchronized (store) {
            report = user == null || !page.equals("annual-report") ? null : bespoke.annualReportText(user);
        }
        if (report != null) html.append("<p id=\"report\">").append(esc(report)).append("</p>");
        // Parameters after '#' (data centre) never reach a server: the page shows them itself.
        html.append("<p id=\"fragment\"></p><script>document.getElementById('fragment').textContent = location.hash;</script></body></html>");
        reply(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && kv.substring(0, i).equals(key)) {
                try {
                    return URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return kv.substring(i + 1);
                }
            }
        }
        return null;
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one call; also usable in-process without HTTP. */
    public JsonObject call(String service, String method, JsonObject args, String token) {
        synchronized (store) {
            JsonObject row = findRow(service, method, args.size());
            if (row == null) {
                System.out.println("[stand-in] unknown call " + service + "." + method + " (not in table.json)");
                return fail(-404, "unknown call " + service + "." + method);
            }
            Call c = new Call(this, service, method, args, row, store.userOfToken(token), token);
            String op = row.get("op").getAsString();
            JsonObject answer;
            switch (op) {
                case "code":
                    answer = bespoke.handle(c);
                    break;
                case "list":
                    answer = list(c);
                    break;
                case "get":
                    answer = get(c);
                    break;
                case "create":
                    answer = create(c);
                    break;
                case "update":
                    answer = update(c);
                    break;
                case "delete":
                    answer = delete(c);
                    break;
                case "refuse":
                    answer = fail(-2, "refused by the stand-in backend");
                    break;
                default:
                    answer = ok();
            }
            return conform(answer, row.get("resp").getAsString());
        }
    }

    private JsonObject findRow(String service, String method, int arity) {
        JsonElement r = rows.get(service + "." + method + "/" + arity);
        if (r != null) return r.getAsJsonObject();
        String prefix = service + "." + method + "/";
        for (Map.Entry<String, JsonElement> e : rows.entrySet()) {
            if (e.getKey().startsWith(prefix)) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "");
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- generic operations

    private static final Set<String> KEYWORD_ARGS = new HashSet<>(Arrays.asList(
            "searchKeyword", "keyword", "searchKey", "name", "filter", "input", "queryKey", "text"));
    /** Arguments that pick the orders of one status (eOrderStatus; "all" picks every order). */
    private static final Set<String> ORDER_STATUS_ARGS = new HashSet<>(Arrays.asList(
            "statusFilter", "orderStatusFilter", "selectedStatus"));
    private static final String[] TEXT_FIELDS = {"title", "nickname", "name", "username", "mobile", "nicknameNote"};

    /** Items of a collection narrowed by the call's named arguments (ids equal, keywords contained). */
    List<JsonObject> filtered(Call c, String coll) {
        List<JsonObject> out = new ArrayList<>(store.coll(coll));
        for (int i = 0; i < c.size(); i++) {
            String name = c.name(i);
            if (name.matches("arg\\d+")) continue;
            JsonElement v = c.arg(i);
            if (v == null || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) continue;
            String s = v.getAsString();
            if (s.isEmpty()) continue;
            if (KEYWORD_ARGS.contains(name)) {
                out.removeIf(it -> !containsText(it, s));
            } else if (name.equals("id") || name.equals("iD")) {
                String key = Store.idKey(this, coll);
                out.removeIf(it -> !s.equals(Store.str(it.get(key))) && !s.equals(Store.str(it.get("id")))
                        && !s.equals(Store.str(it.get("groupId"))) && !s.equals(Store.str(it.get("workcellId")))
                        && !s.equals(Store.str(it.get("courseId"))) && !s.equals(Store.str(it.get("userId"))));
            } else if ("orders".equals(coll) && ORDER_STATUS_ARGS.contains(name)) {
                // an order list of one status; "all" lists every order
                if (!s.equals("all")) out.removeIf(it -> !s.equals(Store.str(it.get("orderStatus"))));
            } else if (name.endsWith("Id") || name.equals("status")) {
                boolean any = false;
                for (JsonObject it : out) any |= it.has(name);
                if (any) out.removeIf(it -> it.has(name) && !s.equals(Store.str(it.get(name))));
            }
        }
        return out;
    }

    static boolean containsText(JsonObject it, String s) {
        for (String f : TEXT_FIELDS) {
            JsonElement e = it.get(f);
            if (e != null && e.isJsonPrimitive() && e.getAsString().contains(s)) return true;
        }
        return false;
    }

    /** One page of items, as the row's paging arguments ask: (start, count) or (page, size). */
    static List<JsonObject> page(Call c, List<JsonObject> items) {
        JsonElement pg = c.row.get("page");
        if (pg == null) return items;
        JsonArray p = pg.getAsJsonArray();
        int a = c.intArg(p.get(0).getAsInt()), b = c.intArg(p.get(1).getAsInt());
        String mode = p.get(2).getAsString();
        int start = mode.equals("p") ? Math.max(0, a - 1) * Math.max(b, 0) : Math.max(0, a);
        if (start >= items.size()) return new ArrayList<>();
        int end = b <= 0 ? items.size() : Math.min(items.size(), start + b);
        return new ArrayList<>(items.subList(start, end));
    }

    private JsonObject list(Call c) {
        String coll = c.rowStr("coll");
        List<JsonObject> all = coll == null ? new ArrayList<>() : filtered(c, coll);
        List<JsonObject> items = page(c, all);
        JsonObject o = ok();
        JsonArray arr = new JsonArray();
        for (JsonObject it : items) arr.add(store.view(coll, it, c.user));
        o.add(c.rowStr("field"), arr);
        addTotals(o, all.size(), items.size(), c);
        return o;
    }

    static void addTotals(JsonObject o, int total, int shown, Call c) {
        for (String f : new String[]{"total", "totalRecord", "count", "recordCount"}) o.addProperty(f, total);
        o.addProperty("hasmore", shown > 0 && total > shown + Math.max(0, pageStart(c)));
    }

    private static int pageStart(Call c) {
        JsonElement pg = c.row.get("page");
        if (pg == null) return 0;
        JsonArray p = pg.getAsJsonArray();
        int a = c.intArg(p.get(0).getAsInt()), b = c.intArg(p.get(1).getAsInt());
        return p.get(2).getAsString().equals("p") ? Math.max(0, a - 1) * Math.max(b, 0) : Math.max(0, a);
    }

    /** The stored item one of the call's string arguments names by id, or null. */
    JsonObject byAnyId(Call c, String coll) {
        for (int i = 0; i < c.size(); i++) {
            for (String s : c.strings(i)) {
                JsonObject it = store.find(coll, s);
                if (it != null) return it;
            }
        }
        return null;
    }

    /**
     * One item: the one an argument names by id; else the latest of those the named arguments (and, for
     * items that belong to a user, the session's user) select. An id that names nothing is "not found".
     */
    private JsonObject get(Call c) {
        String coll = c.rowStr("coll");
        JsonObject it = coll == null ? null : byAnyId(c, coll);
        if (it == null && coll != null) {
            if (c.size() > 0 && c.hasIdArg() && c.name(0).matches("(?i)id|.*Id") && !c.name(0).equals("userId")) {
                return fail(-404, "not found");
            }
            List<JsonObject> items = filtered(c, coll);
            if (c.named("userId") == null && c.user != null) items.removeIf(x -> x.has("userId") && !c.userId().equals(Store.str(x.get("userId"))));
            if (!items.isEmpty() && (c.size() > 0 || items.get(0).has("userId"))) it = items.get(items.size() - 1);
        }
        JsonObject o = ok();
        if (it != null) {
            o.add(c.rowStr("field"), store.view(coll, it, c.user));
            putId(o, c, it, coll);
        }
        return o;
    }

    /** Sets the response's own id field (groupId, id, workcellId ...) to the item's id. */
    void putId(JsonObject o, Call c, JsonObject it, String coll) {
        JsonObject fields = schemaOf(c.row.get("resp").getAsString());
        String id = Store.str(it.get("id"));
        String key = Store.idKey(this, coll);
        for (String f : new String[]{"id", key, singular(coll) + "Id"}) {
            if (fields != null && fields.has(f) && !fields.get(f).toString().contains("o:")) o.addProperty(f, id);
        }
    }

    static String singular(String coll) {
        return coll.endsWith("ies") ? coll.substring(0, coll.length() - 3) + "y"
                : coll.endsWith("s") ? coll.substring(0, coll.length() - 1) : coll;
    }

    /** Licence, payment and activation fields: never taken from a call, always answered shut. */
    static boolean isGate(String name) {
        return GATE_FALSE.contains(name) || GATE_TRUE.contains(name) || GATE_NULL.contains(name) || name.equals("superAdmin");
    }

    /** Copies the call's object arguments (flattened) and named scalar arguments onto an item. */
    static void merge(JsonObject item, Call c, int skip) {
        for (int i = 0; i < c.size(); i++) {
            if (i == skip) continue;
            JsonElement v = c.arg(i);
            if (v == null || v.isJsonNull()) continue;
            if (v.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                    if (!e.getValue().isJsonNull() && !e.getKey().equals("id") && !isGate(e.getKey())) item.add(e.getKey(), e.getValue());
                }
            } else if (!c.name(i).matches("arg\\d+") && !isGate(c.name(i))) {
                item.add(c.name(i), v);
            }
        }
    }

    private JsonObject create(Call c) {
        String coll = c.rowStr("coll");
        if (coll == null) return ok();
        JsonObject target = byAnyId(c, coll);
        for (int i = 0; target != null && i < c.size(); i++) {
            // the item itself sent back with its id (the course editor's addCourse): that item is updated
            if (c.arg(i).isJsonObject() && Store.str(target.get("id")).equals(Store.str(c.arg(i).getAsJsonObject().get("id")))) return update(c);
        }
        if (target != null) return appendTo(c, coll, target);
        JsonObject item = new JsonObject();
        merge(item, c, -1);
        item.remove("id");
        for (int i = 0; i < c.size(); i++) {
            JsonElement a = c.arg(i);
            if (a == null || !a.isJsonPrimitive() || !a.getAsJsonPrimitive().isString()) continue;
            for (String s : c.strings(i)) {
                String[] where = store.findAnywhere(s);
                if (where == null || where[0].equals(coll) || where[0].equals("users") || where[0].equals("institutions")) continue;
                JsonObject ref = store.find(where[0], s);
                item.addProperty(singular(where[0]) + "Id", s);
                for (Map.Entry<String, JsonElement> e : ref.entrySet()) {
                    if (!item.has(e.getKey()) && !e.getKey().equals("id") && !e.getKey().endsWith("Id")) item.add(e.getKey(), e.getValue());
                }
            }
        }
        if (c.user != null && !item.has("creatorId")) item.addProperty("creatorId", Store.str(c.user.get("userId")));
        if (c.user != null && !item.has("instId")) item.add("instId", c.user.get("instId"));
        item.addProperty("dateCreated", Store.now());
        store.add(coll, item);
        if ("users".equals(coll)) {
            JsonElement pwd = c.named("password");
            for (int i = 0; i < c.size() && pwd == null; i++) {
                if (c.arg(i).isJsonObject()) pwd = c.arg(i).getAsJsonObject().get("password");
            }
            if (pwd != null && pwd.isJsonPrimitive()) store.passwords.put(Store.str(item.get("userId")), pwd.getAsString());
        }
        JsonObject o = ok();
        if (c.rowStr("field") != null) o.add(c.rowStr("field"), store.view(coll, item, c.user));
        putId(o, c, item, coll);
        return o;
    }

    /** A create aimed at an existing item (addTaskSetting(workcellId, setting)): merged in, or added to its list. */
    private JsonObject appendTo(Call c, String coll, JsonObject target) {
        String cls = Store.entityClass(this, coll);
        JsonObject fields = schemaOf(cls);
        for (int i = 0; i < c.size(); i++) {
            JsonElement v = c.arg(i);
            if (v == null || !v.isJsonObject() || fields == null) continue;
            String argClass = c.argClass(i);
            for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                if (f.getValue().isJsonArray() && f.getValue().toString().equals("[\"l\",\"o:" + argClass + "\"]")) {
                    JsonArray arr = target.has(f.getKey()) && target.get(f.getKey()).isJsonArray()
                            ? target.getAsJsonArray(f.getKey()) : new JsonArray();
                    JsonObject el = v.getAsJsonObject().deepCopy();
                    if (!el.has("id") || Store.str(el.get("id")).isEmpty()) el.addProperty("id", store.newId());
                    arr.add(el);
                    target.add(f.getKey(), arr);
                }
            }
        }
        JsonObject o = ok();
        if (c.rowStr("field") != null) o.add(c.rowStr("field"), store.view(coll, target, c.user));
        putId(o, c, target, coll);
        return o;
    }

    private JsonObject update(Call c) {
        String coll = c.rowStr("coll");
        if (coll == null) return ok();
        int idx = -1;
        List<JsonObject> targets = new ArrayList<>();
        for (int i = 0; i < c.size() && targets.isEmpty(); i++) {
            for (String s : c.strings(i)) {
                JsonObject t = store.find(coll, s);
                if (t != null && !targets.contains(t)) targets.add(t);
            }
            if (!targets.isEmpty() && c.arg(i).isJsonPrimitive()) idx = i;
        }
        if (targets.isEmpty()) return fail(-404, "not found");
        for (JsonObject target : targets) {
            merge(target, c, idx);
            if (c.method.startsWith("rename")) {
                // renameGroup(id, groupName, ..), renameDepartment(id, name): the new name is the next text argument
                String name = c.str(idx + 1);
                if (name != null && !name.isEmpty()) {
                    target.addProperty("title", name);
                    target.addProperty("name", name);
                }
            }
            target.addProperty("dateModified", Store.now());
        }
        JsonObject o = ok();
        if (c.rowStr("field") != null) o.add(c.rowStr("field"), store.view(coll, targets.get(0), c.user));
        putId(o, c, targets.get(0), coll);
        return o;
    }

    private JsonObject delete(Call c) {
        String coll = c.rowStr("coll");
        if (coll == null) return ok();
        for (int i = 0; i < c.size(); i++) {
            for (String s : c.strings(i)) store.remove(coll, s);
        }
        return ok();
    }

    // ---------------------------------------------------------------- shaping answers to the client's classes

    JsonObject schemaOf(String cls) {
        JsonElement e = cls == null ? null : schema.get(cls);
        return e == null ? null : e.getAsJsonObject();
    }

    /** Keeps code/message and the fields the response class declares, in the declared kinds; shuts every gate. */
    JsonObject conform(JsonObject answer, String respClass) {
        JsonObject out = conformObject(answer, respClass);
        out.add("code", answer.has("code") ? answer.get("code") : new JsonPrimitive(0));
        out.add("message", answer.has("message") ? answer.get("message") : new JsonPrimitive(""));
        return out;
    }

    private JsonObject conformObject(JsonObject in, String cls) {
        JsonObject fields = schemaOf(cls);
        JsonObject out = new JsonObject();
        if (fields == null) return out;
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            String name = f.getKey();
            JsonElement kind = f.getValue();
            if (GATE_NULL.contains(name)) continue;
            if (GATE_FALSE.contains(name) || GATE_TRUE.contains(name)) {
                boolean value = GATE_TRUE.contains(name);
                String k = kind.isJsonPrimitive() ? kind.getAsString() : "";
                if (k.equals("b")) out.addProperty(name, value);
                else if (k.equals("s")) out.addProperty(name, String.valueOf(value));
                continue;
            }
            JsonElement v = conformValue(in.get(name), kind, 0);
            if (v == null && PAGE_FIELDS.containsKey(name)) {
                String page = PAGE_FIELDS.get(name);
                v = new JsonPrimitive(page.endsWith("=") ? page + Store.str(in.get("id")) : page);
            }
            if (v != null && name.matches(".*(Url|URL)") && v.isJsonPrimitive() && v.getAsString().startsWith("web/")) {
                v = new JsonPrimitive(base + v.getAsString());
            }
            if (v != null) out.add(name, v);
        }
        return out;
    }

    private JsonElement conformValue(JsonElement v, JsonElement kind, int depth) {
        if (v == null || v.isJsonNull() || depth > 12) return null;
        if (kind.isJsonArray()) {
            JsonElement el = kind.getAsJsonArray().get(1);
            if (!v.isJsonArray()) return null;
            JsonArray out = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) {
                JsonElement x = conformValue(e, el, depth + 1);
                out.add(x == null ? JsonNull.INSTANCE : x);
            }
            return out;
        }
        String k = kind.getAsString();
        switch (k) {
            case "*":
                return scrub(v.deepCopy());
            case "m":
                return v.isJsonObject() ? v : null;
            case "s":
            case "e":
                if (!v.isJsonPrimitive()) return null;
                return new JsonPrimitive(v.getAsString());
            case "n":
                if (!v.isJsonPrimitive()) return null;
                if (v.getAsJsonPrimitive().isNumber()) return v;
                try {
                    return new JsonPrimitive(Double.parseDouble(v.getAsString()) % 1 == 0
                            ? (Number) Long.parseLong(v.getAsString().replaceAll("\\.0+$", ""))
                            : (Number) Double.parseDouble(v.getAsString()));
                } catch (NumberFormatException e) {
                    return null;
                }
            case "b":
                if (!v.isJsonPrimitive()) return null;
                if (v.getAsJsonPrimitive().isBoolean()) return v;
                String s = v.getAsString();
                return s.equals("true") || s.equals("false") ? new JsonPrimitive(Boolean.parseBoolean(s)) : null;
            default:
                if (k.startsWith("o:") && v.isJsonObject()) return conformObject(v.getAsJsonObject(), k.substring(2));
                return null;
        }
    }

    /**
     * A value for a response field in the form the client's class declares it: the text for a
     * String field, a list of the text's comma-separated parts for a list, else the object form.
     */
    JsonElement shaped(String respClass, String field, String text, JsonObject object) {
        JsonObject fields = schemaOf(respClass);
        JsonElement kind = fields == null ? null : fields.get(field);
        if (kind != null && kind.isJsonArray()) {
            JsonArray arr = new JsonArray();
            if (text != null) for (String part : text.split(",")) if (!part.isEmpty()) arr.add(part);
            return arr;
        }
        if (kind != null && kind.isJsonPrimitive() && !kind.getAsString().startsWith("o:") && !kind.getAsString().equals("*")) {
            return text == null ? JsonNull.INSTANCE : new JsonPrimitive(text);
        }
        return object == null ? JsonNull.INSTANCE : object;
    }

    /** Shuts the gate fields inside an untyped value (an Object field of the client's class). */
    static JsonElement scrub(JsonElement v) {
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) scrub(e);
        } else if (v.isJsonObject()) {
            JsonObject o = v.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (GATE_NULL.contains(k)) o.remove(k);
                else if (GATE_FALSE.contains(k)) o.addProperty(k, false);
                else if (GATE_TRUE.contains(k)) o.addProperty(k, true);
                else scrub(o.get(k));
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- one call

    /** One call: its row, its arguments in parameter order, and the session's user. */
    static final class Call {
        final StandInServer server;
        final String service;
        final String method;
        final JsonObject row;
        final JsonObject user;
        final String token;
        private final List<String> names = new ArrayList<>();
        private final List<JsonElement> values = new ArrayList<>();

        Call(StandInServer server, String service, String method, JsonObject args, JsonObject row, JsonObject user, String token) {
            this.server = server;
            this.service = service;
            this.method = method;
            this.row = row;
            this.user = user;
            this.token = token;
            for (Map.Entry<String, JsonElement> e : args.entrySet()) {
                names.add(e.getKey());
                values.add(e.getValue());
            }
        }

        int size() {
            return values.size();
        }

        String name(int i) {
            return names.get(i);
        }

        JsonElement arg(int i) {
            return i < values.size() ? values.get(i) : null;
        }

        String rowStr(String key) {
            JsonElement e = row.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /** The declared class of argument i (from the row: "name:Type"), or "". */
        String argClass(int i) {
            JsonElement a = row.get("types");
            if (a == null || i >= a.getAsJsonArray().size()) return "";
            return a.getAsJsonArray().get(i).getAsString();
        }

        /** The argument named so (first of the names given that is present and not null), else null. */
        JsonElement named(String... keys) {
            for (String k : keys) {
                int i = names.indexOf(k);
                if (i >= 0 && !values.get(i).isJsonNull()) return values.get(i);
            }
            return null;
        }

        /** A string argument: by one of the names, else at position pos (-1: none). */
        String str(int pos, String... keys) {
            JsonElement e = named(keys);
            if (e == null && pos >= 0 && pos < values.size()) e = values.get(pos);
            return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        /** The position of the argument named so, or -1. */
        int indexOf(String key) {
            return names.indexOf(key);
        }

        int intArg(int i) {
            JsonElement e = arg(i);
            try {
                return e == null || e.isJsonNull() ? 0 : (int) Double.parseDouble(e.getAsString());
            } catch (RuntimeException ex) {
                return 0;
            }
        }

        /** The string values argument i holds: itself, its list elements, or its comma-separated parts. */
        List<String> strings(int i) {
            List<String> out = new ArrayList<>();
            JsonElement e = arg(i);
            if (e == null || e.isJsonNull()) return out;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
            } else if (e.isJsonPrimitive() && !e.getAsJsonPrimitive().isBoolean()) {
                for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            } else if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                    if ((x.getKey().equals("id") || x.getKey().endsWith("Id")) && x.getValue().isJsonPrimitive()) {
                        out.add(x.getValue().getAsString());
                    } else if (x.getKey().endsWith("Ids") && x.getValue().isJsonArray()) {
                        for (JsonElement y : x.getValue().getAsJsonArray()) if (y.isJsonPrimitive()) out.add(y.getAsString());
                    }
                }
            }
            return out;
        }

        /** True when the first argument is a non-empty string (an id a get looks for). */
        boolean hasIdArg() {
            JsonElement e = arg(0);
            return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && !e.getAsString().isEmpty();
        }

        String userId() {
            return user == null ? null : Store.str(user.get("userId"));
        }
    }

    /** Used by Bespoke for lists it computes itself. */
    JsonObject listAnswer(Call c, String field, List<JsonObject> all, String coll) {
        List<JsonObject> items = page(c, all);
        JsonObject o = ok();
        JsonArray arr = new JsonArray();
        for (JsonObject it : items) arr.add(store.view(coll, it, c.user));
        o.add(field, arr);
        addTotals(o, all.size(), items.size(), c);
        return o;
    }
}

// Stand-in for the app's backend (LittleBirdAPI): a small working replacement on loopback, state in memory, seeded from a data file.
package stub.backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stub.backend.Model.*;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every call of LittleBirdAPI from state held in
 * memory. All state is guarded by this object's monitor; requests run on a small thread pool.
 * Errors answer {"error": message} with 400 malformed, 401 token, 403 credentials, 404 unknown,
 * 405 wrong method, 409 phone taken, 422 plan missing or limit reached.
 */
public final class StubBackend {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final long DAY = 86_400L;
    private static final DateTimeFormatter REPORTED_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final String dataFile;
    private final HttpServer server;
    private final ExecutorService pool;
    private final String baseUrl;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> tokens = new HashMap<>();   // token -> expiry (epoch ms); kept by reset()
    private int tokensIssued;                                   // kept by reset()

    // Everything below is rebuilt from the data file by seed().
    private JsonObject client;
    private long tokenExpiresIn;
    private List<JsonObject> plans;
    private List<Parent> parents;
    private List<Child> children;
    private Map<Integer, Integer> familyPlans;                  // master parent id -> plan id
    private List<Code> codes;
    private List<Purchase> purchases;
    private Map<Integer, JsonObject> cloudMessaging;            // parent id -> {cloud_messaging_id, device_id}
    private List<JsonObject> invitations, instantLocationRequests, passwordResets;
    private Map<String, StoredFile> uploads;
    private Set<String> generatedFiles;                         // names under files/ drawn on request
    private int nextId, nextSubscription, nextUpload;

    private StubBackend(String dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        seed();
        this.pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 (port 0 picks a free port), seeds from the JSON file and starts serving. */
    public static StubBackend start(String dataFilePath, int port) throws IOException {
        StubBackend backend = new StubBackend(dataFilePath, port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? args[0] : "stubs/backend-data.json",
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stub backend listening at " + backend.getBaseUrl());
    }

    public int getPort() { return server.getAddress().getPort(); }
    public String getBaseUrl() { return baseUrl; }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    /** Re-seeds accounts, plans, codes, reports, purchases, records and uploads; issued tokens stay valid. */
    public synchronized void reset() {
        try {
            // Nothing the app writes is kept. Accounts, plans, purchases and uploads live only in
            // memory, and both reset() and a restart rebuild them from the data file, unlike a
            // real account backend, whose changes persist.
            seed();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ------------------------------------------------------------------ seeding

    private void seed() throws IOException {
        JsonObject d = JsonParser.parseString(Files.readString(Paths.get(dataFile))).getAsJsonObject();
        long now = nowSec();
        client = d.has("client") ? d.getAsJsonObject("client") : new JsonObject();
        tokenExpiresIn = d.has("token_expires_in") ? d.get("token_expires_in").getAsLong() : 3600;
        plans = list(d, "plans", new TypeToken<List<JsonObject>>() { }.getType());
        for (JsonObject p : plans) if (!p.has("id") && p.has("plan_id")) p.add("id", p.remove("plan_id"));
        parents = list(d, "parents", new TypeToken<List<Parent>>() { }.getType());
        children = list(d, "children", new TypeToken<List<Child>>() { }.getType());
        codes = list(d, "codes", new TypeToken<List<Code>>() { }.getType());
        purchases = list(d, "purchases", new TypeToken<List<Purchase>>() { }.getType());
        familyPlans = new TreeMap<>();
        cloudMessaging = new TreeMap<>();
        invitations = new ArrayList<>();
        instantLocationRequests = new ArrayList<>();
        passwordResets = new ArrayList<>();
        uploads = new HashMap<>();
        generatedFiles = new HashSet<>();
        nextId = nextUpload = 1;
        nextSubscription = purchases.size() + 1;
        int n = 0;
        for (Parent p : parents) {
            if (p.planId != null && p.planId != 0) familyPlans.put(familyOf(p), p.planId);
            p.planId = null;
        }
        for (Account a : accounts().toList()) {
            nextId = Math.max(nextId, a.id + 1);
            String pic = a.profilePictureUrl;                   // a bare file name is drawn by the stub
            if (pic != null && !pic.isEmpty() && !pic.contains("://")) {
                generatedFiles.add(pic);
                a.profilePictureUrl = fileUrl(pic);
            }
        }
        for (Child c : children) {
            for (Report r : c.reports().toList()) {             // the seed gives ages; keep absolute times
                r.time = r.hoursAgo == null ? now : now - Math.round(r.hoursAgo * 3600);
                r.hoursAgo = null;
            }
            c.appReports.forEach(a -> generatedFiles.add(iconName(a.bundleId)));
            for (Location l : c.locations) if (l.locationId == null) l.locationId = "loc-" + (++n);
            for (Picture p : c.pictures) {
                if (p.reportId == null) p.reportId = "pic-" + (++n);
                generatedFiles.addAll(List.of("picture-" + p.reportId + ".png", "thumb-" + p.reportId + ".png"));
            }
        }
        for (Purchase p : purchases) if (p.createdAt == 0) p.createdAt = now;
    }

    private static JsonArray array(JsonObject d, String key) {
        return d.has(key) && d.get(key).isJsonArray() ? d.getAsJsonArray(key) : new JsonArray();
    }

    private static <T> List<T> list(JsonObject d, String key, Type type) {
        List<T> l = GSON.fromJson(array(d, key), type);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    private static String iconName(String bundleId) { return "icon-" + String.valueOf(bundleId).replaceAll("[^\\w.-]", "_") + ".png"; }

    private String fileUrl(String name) { return baseUrl + "files/" + name; }

    // ------------------------------------------------------------------ HTTP plumbing

    private record Reply(int status, String type, byte[] body) { }

    /** Thrown by handlers to answer an error status. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) { super(message); this.status = status; }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            synchronized (this) { reply = dispatch(method, path, q, ex.getRequestHeaders(), body); }
        } catch (Fail f) {
            reply = reply(f.status, obj("error", f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = reply(500, obj("error", String.valueOf(e)));
        }
        System.out.println(method + " " + ex.getRequestURI() + " -> " + reply.status());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private static Reply reply(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(UTF_8));
    }

    private static Reply ok(JsonElement e) { return reply(200, e); }
    private static Reply ok() { return ok(obj("result", "ok")); }

    /** A JSON object from key, value pairs; values are JSON elements or anything Gson can write. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private Reply dispatch(String method, String path, Map<String, String> q, Headers h, byte[] body) {
        if (path.equals("oauth/token")) return token(post(method, body));
        if (path.startsWith("files/")) return file(method, URLDecoder.decode(path.substring(6), UTF_8));
        if (!path.startsWith("api/v2/")) throw new Fail(404, "no such call: " + path);
        authorize(h.getFirst("Authorization"));
        String r = path.substring(7);
        switch (r) {
            case "accounts/login": return login(post(method, body));
            case "accounts/reset_password": return resetPassword(post(method, body));
            case "accounts/create_parent": return createParent(post(method, body));
            case "accounts/update_parent": return updateAccount(true, post(method, body));
            case "accounts/parent/update_password": return updatePassword(post(method, body));
            case "accounts/create_child": return createChild(post(method, body));
            case "accounts/update_child": return updateAccount(false, post(method, body));
            case "accounts/child/reset_values": return resetValues(post(method, body));
            case "accounts/child/resend_invitation": return resendInvitation("child", post(method, body));
            case "accounts/parent/resend_invitation": return resendInvitation("parent", post(method, body));
            case "accounts/child/update_profile_picture": return uploadPicture(false, method, h, body);
            case "accounts/parent/update_profile_picture": return uploadPicture(true, method, h, body);
            case "accounts/parent/register_cloud_messaging": return registerCloudMessaging(post(method, body));
            case "accounts/remove_child": need(method, "DELETE"); children.remove(childOr404(qInt(q, "id", null))); return ok();
            case "plans/get_plans": need(method, "GET"); return ok(plansArray());
            case "plans/activate_plan": return activatePlan(post(method, body));
            case "activation/query_redeemable_code": need(method, "GET"); return ok(planOr404(unusedCode(q.get("code")).planId));
            case "activation/redeem_code": return redeemCode(post(method, body));
            case "subscriptions/playstore": return registerPurchase(post(method, body));
            case "subscriptions/cancel": return cancelPurchase(post(method, body));
            case "reports/request_instant_location": return instantLocation(post(method, body));
            default: break;
        }
        int slash = r.lastIndexOf('/');
        String head = r.substring(0, slash + 1), tail = r.substring(slash + 1);
        if (!tail.isEmpty()) {
            switch (head) {
                case "accounts/get_associated_accounts/": need(method, "GET"); return associatedAccounts(pathInt(tail));
                case "accounts/parents/subscription/": need(method, "GET"); return subscriptionOf(URLDecoder.decode(tail, UTF_8));
                case "reports/get_app_usage_reports/": need(method, "GET"); return appReports(pathInt(tail), q);
                case "reports/get_location_reports/": need(method, "GET"); return locationReports(pathInt(tail), q);
                case "reports/get_picture_reports/": need(method, "GET"); return pictureReports(pathInt(tail), q);
                default: break;
            }
        }
        throw new Fail(404, "no such call: " + path);
    }

    private static void need(String method, String expected) {
        if (!method.equalsIgnoreCase(expected)) throw new Fail(405, "use " + expected);
    }

    /** Requires POST and a JSON object body, read leniently. */
    private static JsonObject post(String method, byte[] body) {
        need(method, "POST");
        try {
            return JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "body must be a JSON object");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        }
        return q;
    }

    private static int pathInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + s);
        }
    }

    /** An optional integer under the first present key; numbers and numeric strings are accepted. */
    private static Integer optInt(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull() || (e.isJsonPrimitive() && e.getAsString().isBlank())) continue;
            try {
                return new BigDecimal(e.getAsString().trim()).intValueExact();
            } catch (RuntimeException x) {
                throw new Fail(400, k + " must be a number");
            }
        }
        return null;
    }

    private static int reqInt(JsonObject o, String key) {
        return Optional.ofNullable(optInt(o, key)).orElseThrow(() -> new Fail(400, key + " is required"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Fail(400, key + " must be a string");
        return e.getAsString();
    }

    private static String reqStr(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isBlank()) throw new Fail(400, key + " is required");
        return s;
    }

    private static int qInt(Map<String, String> q, String key, Integer fallback) {
        String v = q.get(key);
        if (v != null && !v.isBlank()) return pathInt(v);
        if (fallback == null) throw new Fail(400, key + " is required");
        return fallback;
    }

    private static long nowSec() { return System.currentTimeMillis() / 1000; }

    // ------------------------------------------------------------------ tokens

    private Reply token(JsonObject b) {
        boolean known = client.has("client_id") && client.get("client_id").getAsString().equals(str(b, "client_id"))
                && client.has("client_secret") && client.get("client_secret").getAsString().equals(str(b, "client_secret"));
        if (!known || !"client_credentials".equals(str(b, "grant_type"))) throw new Fail(401, "unknown client or grant_type");
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
        tokens.put(token, System.currentTimeMillis() + tokenExpiresIn * 1000);
        tokensIssued++;
        return ok(obj("access_token", token, "token_type", "Bearer", "expires_in", tokenExpiresIn));
    }

    private void authorize(String header) {
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+", 2);
        Long expiry = parts.length == 2 && parts[0].equalsIgnoreCase("Bearer") ? tokens.get(parts[1]) : null;
        if (expiry == null || expiry <= System.currentTimeMillis()) throw new Fail(401, "missing, unknown or expired token");
    }

    // ------------------------------------------------------------------ lookups

    private Stream<Account> accounts() { return Stream.concat(parents.stream(), children.stream()); }

    private Parent parentOr404(Integer id) {
        return parents.stream().filter(p -> id != null && p.id == id).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown parent " + id));
    }

    private Child childOr404(Integer id) {
        return children.stream().filter(c -> id != null && c.id == id).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown child " + id));
    }

    private Parent parent(int id) { return parents.stream().filter(p -> p.id == id).findFirst().orElse(null); }

    /** The master parent id of p's family (p itself when its associated_parent_id is 0). */
    private int familyOf(Parent p) {
        for (int hops = 0; p.associatedParentId != 0 && hops < 10; hops++) {
            Parent up = parent(p.associatedParentId);
            if (up == null) return p.associatedParentId;
            p = up;
        }
        return p.id;
    }

    private int familyOf(Child c) {
        Parent p = parent(c.parentId);
        return p == null ? c.parentId : familyOf(p);
    }

    private JsonObject plan(Integer id) {
        return plans.stream().filter(p -> id != null && p.has("id") && p.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private JsonObject planOr404(int id) {
        JsonObject p = plan(id);
        if (p == null) throw new Fail(404, "unknown plan " + id);
        return p.deepCopy();
    }

    private JsonArray plansArray() { return GSON.toJsonTree(plans).getAsJsonArray(); }

    private static int limit(JsonObject plan, String key) {
        return plan.has(key) && !plan.get(key).isJsonNull() ? plan.get(key).getAsInt() : -1;
    }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    private static String nz(String s) { return s == null ? "" : s; }

    /** Whether an account other than self has this country code + phone number (digits compared). */
    private boolean phoneTaken(String cc, String phone, Account self) {
        return accounts().anyMatch(a -> a != self && digits(cc).equals(digits(a.countryCode))
                && digits(phone).equals(digits(a.phoneNumber)));
    }

    // ------------------------------------------------------------------ JSON views

    /** The account as the app reads it: the common fields plus the parent's or the child's own. */
    private JsonObject accountJson(Account a) {
        JsonObject o = obj("id", a.id, "full_name", nz(a.fullName), "locale", nz(a.locale), "country_code", nz(a.countryCode),
                "country_name_code", nz(a.countryNameCode), "phone_number", nz(a.phoneNumber),
                "profile_picture_url", a.profilePictureUrl);
        if (a instanceof Parent p) {
            o.addProperty("associated_parent_id", p.associatedParentId == 0 ? 0 : familyOf(p));
            JsonObject plan = plan(familyPlans.get(familyOf(p)));
            if (plan != null) o.add("plan", plan.deepCopy());
        } else if (a instanceof Child c) {
            long now = nowSec();
            o.addProperty("parent_id", c.parentId);
            o.addProperty("state", c.state);
            o.addProperty("new_nudity_pictures", c.newNudityPictures);
            o.addProperty("new_face_recognition_pictures", c.newFaceRecognitionPictures);
            o.addProperty("last_location_report_date", c.locations.stream().mapToLong(l -> l.time).max().orElse(0));
            o.addProperty("daily_app_usage", c.appReports.stream().filter(r -> r.time >= now - DAY && r.time <= now)
                    .mapToLong(r -> r.usageTime).sum());
        }
        return o;
    }

    // ------------------------------------------------------------------ accounts

    private Parent parentByPhone(String cc, String phone) {
        return parents.stream().filter(p -> digits(cc).equals(digits(p.countryCode))
                && digits(phone).equals(digits(p.phoneNumber))).findFirst().orElse(null);
    }

    private Reply login(JsonObject b) {
        Parent p = parentByPhone(str(b, "country_code"), reqStr(b, "phone_number"));
        if (p == null || !p.password.equals(str(b, "password"))) throw new Fail(403, "wrong phone number or password");
        return ok(accountJson(p));
    }

    private Reply resetPassword(JsonObject b) {
        String cc = reqStr(b, "country_code"), phone = reqStr(b, "phone_number");
        Parent p = parentByPhone(cc, phone);
        if (p == null) throw new Fail(404, "no account with that phone number");
        String pin = String.format("%06d", random.nextInt(1_000_000));
        // The PIN is only printed to standard output and kept in passwordResets for state().
        // Nothing reaches the phone, whereas a real reset by phone number has to deliver the PIN
        // there before the parent can use it.
        System.out.println("PIN for " + phone + ": " + pin);
        passwordResets.add(obj("parent_id", p.id, "country_code", cc, "phone_number", phone,
                "locale", nz(str(b, "locale")), "pin", pin));
        return ok();
    }

    /** Fills the fields an app may send for a new account; the phone must be free. */
    private <A extends Account> A newAccount(A a, JsonObject b) {
        a.countryCode = reqStr(b, "country_code");
        a.phoneNumber = reqStr(b, "phone_number");
        a.fullName = nz(str(b, "full_name"));
        a.countryNameCode = nz(str(b, "country_name_code"));
        a.locale = nz(str(b, "locale"));
        return a;
    }

    private Reply createParent(JsonObject b) {
        Parent p = newAccount(new Parent(), b);
        p.password = reqStr(b, "password");
        Integer assoc = optInt(b, "associated_parent_id", "associated_parent");
        int master = assoc != null && assoc != 0 ? familyOf(parentOr404(assoc)) : 0;
        if (phoneTaken(p.countryCode, p.phoneNumber, null)) throw new Fail(409, "phone number already registered");
        if (master != 0) {
            JsonObject plan = plan(familyPlans.get(master));
            if (plan == null) throw new Fail(422, "the family has no plan");
            int max = limit(plan, "maximum_parents");
            if (max != -1 && parents.stream().filter(x -> familyOf(x) == master).count() >= max) {
                throw new Fail(422, "the plan allows " + max + " parents");
            }
        }
        p.id = nextId++;
        p.associatedParentId = master;
        parents.add(p);
        return reply(201, obj("parent_id", p.id));
    }

    private Reply createChild(JsonObject b) {
        Child c = newAccount(new Child(), b);
        c.parentId = reqInt(b, "parent_id");
        int family = familyOf(parentOr404(c.parentId));
        if (phoneTaken(c.countryCode, c.phoneNumber, null)) throw new Fail(409, "phone number already registered");
        JsonObject plan = plan(familyPlans.get(family));
        if (plan == null || (plan.has("state") && plan.get("state").getAsInt() != 1)) {
            throw new Fail(422, "the family has no active plan");
        }
        int max = limit(plan, "maximum_children");
        if (max != -1 && children.stream().filter(x -> familyOf(x) == family).count() >= max) {
            throw new Fail(422, "the plan allows " + max + " children");
        }
        c.id = nextId++;
        children.add(c);
        return reply(201, obj("child_id", c.id));
    }

    /** update_parent / update_child: changes only the fields sent; never the password, plan, state or counters. */
    private Reply updateAccount(boolean parent, JsonObject b) {
        Account a = parent ? parentOr404(reqInt(b, "id")) : childOr404(reqInt(b, "id"));
        String cc = str(b, "country_code") != null ? str(b, "country_code") : a.countryCode;
        String phone = str(b, "phone_number") != null ? str(b, "phone_number") : a.phoneNumber;
        if (phone.isBlank()) throw new Fail(400, "phone_number must not be empty");
        if (phoneTaken(cc, phone, a)) throw new Fail(409, "phone number taken by another account");
        a.countryCode = cc;
        a.phoneNumber = phone;
        if (str(b, "full_name") != null) a.fullName = str(b, "full_name");
        if (str(b, "country_name_code") != null) a.countryNameCode = str(b, "country_name_code");
        if (str(b, "locale") != null) a.locale = str(b, "locale");
        return ok(accountJson(a));
    }

    private Reply updatePassword(JsonObject b) {
        Parent p = parentOr404(reqInt(b, "id"));
        String oldPassword = reqStr(b, "old_password"), newPassword = reqStr(b, "new_password");
        if (!oldPassword.equals(p.password)) throw new Fail(403, "old_password does not match");
        p.password = newPassword;
        return ok();
    }

    private Reply associatedAccounts(int id) {
        Parent p = parentOr404(id);
        int family = familyOf(p);
        JsonArray others = new JsonArray(), kids = new JsonArray();
        parents.stream().filter(x -> x != p && familyOf(x) == family).forEach(x -> others.add(accountJson(x)));
        children.stream().filter(c -> familyOf(c) == family).forEach(c -> kids.add(accountJson(c)));
        JsonObject o = accountJson(p);
        o.add("associated_parents", others);
        o.add("children", kids);
        return ok(o);
    }

    /** picture_type 1 zeroes new_nudity_pictures, 2 new_face_recognition_pictures, 0 (the app's "all") both. */
    private Reply resetValues(JsonObject b) {
        Child c = childOr404(reqInt(b, "id"));
        int type = reqInt(b, "picture_type");
        if (type < 0 || type > 2) throw new Fail(400, "picture_type must be 1 or 2");
        if (type != 2) c.newNudityPictures = 0;
        if (type != 1) c.newFaceRecognitionPictures = 0;
        return ok(accountJson(c));
    }

    private Reply resendInvitation(String type, JsonObject b) {
        int id = reqInt(b, "id");
        if (type.equals("child")) childOr404(id); else parentOr404(id);
        invitations.add(obj("type", type, "id", id));
        return ok();
    }

    private Reply registerCloudMessaging(JsonObject b) {
        Parent p = parentOr404(reqInt(b, "id"));
        cloudMessaging.put(p.id, obj("cloud_messaging_id", reqStr(b, "cloud_messaging_id"), "device_id", nz(str(b, "device_id"))));
        return ok();
    }

    // ------------------------------------------------------------------ profile pictures and files

    private Reply uploadPicture(boolean parent, String method, Headers h, byte[] body) {
        need(method, "PUT");
        Map<String, byte[]> parts = Media.parse(h.getFirst("Content-Type"), body);
        if (parts == null) throw new Fail(400, "body must be multipart/form-data");
        byte[] idPart = parts.get("id"), picture = parts.get("picture");
        if (idPart == null || picture == null || picture.length == 0) throw new Fail(400, "parts id and picture are required");
        int id = pathInt(new String(idPart, UTF_8));
        Account a = parent ? parentOr404(id) : childOr404(id);
        String type = Media.sniff(picture);
        String name = "profile-" + (parent ? "parent-" : "child-") + id + "-" + (nextUpload++)
                + (type.startsWith("image/") ? "." + type.substring(6).replace("jpeg", "jpg") : ".bin");
        uploads.put(name, new StoredFile(type, picture));
        a.profilePictureUrl = fileUrl(name);
        return ok(obj("profile_picture_url", a.profilePictureUrl));
    }

    private Reply file(String method, String name) {
        need(method, "GET");
        StoredFile f = uploads.get(name);
        if (f != null) return new Reply(200, f.contentType(), f.bytes());
        if (!generatedFiles.contains(name)) throw new Fail(404, "no such file: " + name);
        // Each drawn file is one flat colour taken from a hash of its name: 256 px for picture-,
        // 64 for icon- and thumb-, and 128 for anything else, such as seeded profile pictures. The
        // URLs load, but they show no real photo, icon or face, unlike the images a real report or
        // profile holds.
        int size = name.startsWith("picture-") ? 256 : name.startsWith("icon-") || name.startsWith("thumb-") ? 64 : 128;
        return new Reply(200, "image/png", Media.solidPng(name, size));
    }

    // ------------------------------------------------------------------ plans, codes, purchases

    private Reply activatePlan(JsonObject b) {
        int planId = reqInt(b, "plan_id");
        Parent p = parentOr404(reqInt(b, "parent_id"));
        JsonObject plan = plan(planId);
        String product = plan == null ? null : str(plan, "product_id_android");
        if (product == null || purchases.stream().noneMatch(x -> x.parentId == p.id && !x.cancelled && product.equals(x.productId))) {
            throw new Fail(422, "no active purchase of plan " + planId + " for parent " + p.id);
        }
        familyPlans.put(familyOf(p), planId);
        return ok(plan);
    }

    private Code unusedCode(String code) {
        if (code == null || code.isBlank()) throw new Fail(400, "code is required");
        return codes.stream().filter(c -> !c.used && code.trim().equals(c.code)).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown or used code"));
    }

    private Reply redeemCode(JsonObject b) {
        String code = reqStr(b, "code");
        Parent p = parentOr404(reqInt(b, "parent_id"));
        Code c = unusedCode(code);
        JsonObject plan = planOr404(c.planId);
        c.used = true;
        familyPlans.put(familyOf(p), c.planId);
        return ok(plan);
    }

    private Reply registerPurchase(JsonObject b) {
        Parent p = parentOr404(reqInt(b, "parent_id"));
        String product = reqStr(b, "product_id"), token = reqStr(b, "purchase_token");
        Purchase x = purchases.stream().filter(y -> y.parentId == p.id && token.equals(y.purchaseToken)
                && product.equals(y.productId)).findFirst().orElse(null);   // a retried registration is not doubled
        if (x == null) purchases.add(x = new Purchase(p.id, product, token, "sub-" + (nextSubscription++), nowSec()));
        return ok(obj("subscription_id", x.subscriptionId));
    }

    /** Cancels the parent's active purchase with that purchase_token, or else those of that product_id. */
    private Reply cancelPurchase(JsonObject b) {
        int parentId = reqInt(b, "parent_id");
        String token = str(b, "purchase_token"), product = str(b, "product_id");
        List<Purchase> active = purchases.stream().filter(x -> x.parentId == parentId && !x.cancelled).toList();
        List<Purchase> hits = active.stream().filter(x -> token != null && token.equals(x.purchaseToken)).toList();
        if (hits.isEmpty()) hits = active.stream().filter(x -> product != null && product.equals(x.productId)).toList();
        if (hits.isEmpty()) throw new Fail(404, "no matching active subscription");
        hits.forEach(x -> x.cancelled = true);
        return ok(obj("subscription_id", hits.get(0).subscriptionId));
    }

    /** The newest active purchase of the parent with this phone number (with or without country code). */
    private Reply subscriptionOf(String phone) {
        String d = digits(phone);
        for (Parent p : parents) {
            if (d.isEmpty() || !(d.equals(digits(p.phoneNumber)) || d.equals(digits(p.countryCode) + digits(p.phoneNumber)))) continue;
            for (int i = purchases.size() - 1; i >= 0; i--) {
                Purchase x = purchases.get(i);
                if (x.parentId == p.id && !x.cancelled) return ok(obj("subscription_id", x.subscriptionId));
            }
        }
        throw new Fail(404, "no active subscription for " + phone);
    }

    // ------------------------------------------------------------------ reports

    /** Start of the window in epoch seconds: date_selector 1 days, 2 weeks, 3 months (30 days); date_value how many. */
    private static long windowStart(Map<String, String> q) {
        int selector = qInt(q, "date_selector", 1), value = qInt(q, "date_value", 1);
        long unit = selector == 1 ? DAY : selector == 2 ? 7 * DAY : selector == 3 ? 30 * DAY : 0;
        if (unit == 0 || value < 0) throw new Fail(400, "date_selector must be 1, 2 or 3 and date_value not negative");
        return nowSec() - value * unit;
    }

    private Reply appReports(int childId, Map<String, String> q) {
        Child c = childOr404(childId);
        long from = windowStart(q);
        Map<String, JsonObject> apps = new LinkedHashMap<>();
        for (AppUse a : c.appReports) {
            if (a.time < from) continue;
            JsonObject o = apps.computeIfAbsent(a.bundleId, k -> obj("name", a.name, "device_id", a.deviceId,
                    "usage_time", 0, "bundle_id", a.bundleId, "icon_url", fileUrl(iconName(a.bundleId))));
            o.addProperty("usage_time", o.get("usage_time").getAsLong() + a.usageTime);
        }
        return ok(answer(childId, "apps", apps.values().stream()
                .sorted(Comparator.comparingLong((JsonObject o) -> -o.get("usage_time").getAsLong()))));
    }

    private Reply locationReports(int childId, Map<String, String> q) {
        Child c = childOr404(childId);
        long from = windowStart(q);
        return ok(answer(childId, "locations", c.locations.stream().filter(l -> l.time >= from)
                .sorted(Comparator.comparingLong((Location l) -> l.time))
                .map(l -> obj("location_id", l.locationId, "location_type", l.locationType,
                        "latitude", l.latitude, "longitude", l.longitude, "location_date", l.time))));
    }

    /** picture_type 1 nudity, 2 face recognition; 0 (the app's unset filter) answers both. */
    private Reply pictureReports(int childId, Map<String, String> q) {
        Child c = childOr404(childId);
        int type = qInt(q, "picture_type", 0);
        long from = windowStart(q);
        return ok(answer(childId, "pictures", c.pictures.stream()
                .filter(p -> p.time >= from && (type == 0 || p.pictureType == type))
                .sorted(Comparator.comparingLong((Picture p) -> -p.time))
                .map(p -> obj("source", p.source, "thumbnail_url", fileUrl("thumb-" + p.reportId + ".png"),
                        "picture_type", p.pictureType, "report_id", p.reportId,
                        "picture_url", fileUrl("picture-" + p.reportId + ".png"),
                        "reported_date", REPORTED_DATE.format(Instant.ofEpochSecond(p.time))))));
    }

    private static JsonObject answer(int childId, String key, Stream<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return obj("child_id", String.valueOf(childId), key, a);
    }

    private Reply instantLocation(JsonObject b) {
        Child c = childOr404(reqInt(b, "child_id"));
        instantLocationRequests.add(obj("child_id", c.id, "requested_at", nowSec()));
        return ok();
    }

    // ------------------------------------------------------------------ inspection

    /** A deep copy of the whole in-memory state, for tests. */
    public synchronized JsonObject state() {
        JsonArray ps = new JsonArray(), cs = new JsonArray(), ups = new JsonArray();
        for (Parent p : parents) {
            JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
            o.addProperty("family_id", familyOf(p));
            ps.add(o);
        }
        for (Child c : children) {
            JsonObject o = GSON.toJsonTree(c).getAsJsonObject(), view = accountJson(c);
            o.add("last_location_report_date", view.get("last_location_report_date"));
            o.add("daily_app_usage", view.get("daily_app_usage"));
            o.addProperty("family_id", familyOf(c));
            cs.add(o);
        }
        JsonObject families = new JsonObject(), cm = new JsonObject();
        for (Parent m : parents) {
            if (m.associatedParentId != 0) continue;
            Integer planId = familyPlans.get(m.id);
            List<Integer> parentIds = parents.stream().filter(x -> familyOf(x) == m.id).map(x -> x.id).toList();
            List<Integer> childIds = children.stream().filter(x -> familyOf(x) == m.id).map(x -> x.id).toList();
            families.add(String.valueOf(m.id), obj("master_parent_id", m.id, "plan_id", planId == null ? 0 : planId,
                    "plan", plan(planId), "parent_ids", parentIds, "child_ids", childIds));
        }
        cloudMessaging.forEach((id, r) -> cm.add(String.valueOf(id), r.deepCopy()));
        new TreeMap<>(uploads).forEach((name, f) -> ups.add(obj("name", name, "url", fileUrl(name),
                "content_type", f.contentType(), "size", f.bytes().length)));
        return obj("plans", plansArray(), "parents", ps, "children", cs, "families", families,
                "codes", GSON.toJsonTree(codes), "purchases", GSON.toJsonTree(purchases), "cloud_messaging", cm,
                "invitations", GSON.toJsonTree(invitations), "instant_location_requests", GSON.toJsonTree(instantLocationRequests),
                "password_resets", GSON.toJsonTree(passwordResets), "uploads", ups, "tokens_issued", tokensIssued);
    }
}

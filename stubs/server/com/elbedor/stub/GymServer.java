/*
 * Stand-in of the gym backend for runs and tests: a small HTTP server on loopback that answers the
 * endpoints of com.elbedor.api.Router which the app's screens call, from an in-memory state seeded from
 * stubs/seed.json. Not part of the app.
 */
package com.elbedor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.UploadContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The gym backend the app talks to, kept in memory. Every answer is the envelope
 * {"error": {"status", "token", "desc"}, "response": ...}; a wrong secret_token header (md5 of the
 * gym id) gets 401, an unknown or inactive gym 503. Uploaded images are kept by file name and served
 * back under uploads/NAME.
 */
public final class GymServer {

    /** The seed, relative to the project folder (the working folder of tests and the launcher). */
    public static final Path SEED = Paths.get("stubs", "seed.json");

    private static final int PAGE_SIZE = 10;
    private static final List<String> INT_FIELDS = Arrays.asList("role_id", "gender", "is_active", "is_notification");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService executor;
    private JsonObject state;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int uploadCount;
    private boolean secretsRevoked;

    /** Starts a server on the loopback address; port 0 picks any free port. */
    public static GymServer start(int port) {
        try {
            return new GymServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private GymServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gym-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Base URL, ending in '/': what the app takes as its server address. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Drops everything stored since the start and loads the seed again. */
    public synchronized void reset() {
        try {
            state = JsonParser.parseString(new String(Files.readAllBytes(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state.remove("_comment");
        uploads.clear();
        uploadCount = 0;
        secretsRevoked = false;
        for (Map.Entry<String, JsonElement> e : state.remove("uploads").getAsJsonObject().entrySet()) {
            uploads.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
    }

    /** Until reset(), every secret_token is refused with 401, as after the gym's secret changed. */
    public synchronized void revokeSecrets() {
        secretsRevoked = true;
    }

    // ------------------------------------------------------------------ what tests read

    /** A copy of the whole state: gyms, users, rates, comments, news, team_requests, services,
     *  services_history, wallets, tokens, pushes (stored records, users with their password). */
    public synchronized JsonObject state() {
        return state.deepCopy();
    }

    /** The stored user record, or null. */
    public synchronized JsonObject user(int id) {
        JsonObject u = find("users", id);
        return u == null ? null : u.deepCopy();
    }

    /** The stored gym record, or null. */
    public synchronized JsonObject gym(int id) {
        JsonObject g = find("gyms", id);
        return g == null ? null : g.deepCopy();
    }

    public synchronized JsonArray news() {
        return state.getAsJsonArray("news").deepCopy();
    }

    /** Push messages sent with push_notification: member_ids, title, message, tokens reached. */
    public synchronized JsonArray pushes() {
        return state.getAsJsonArray("pushes").deepCopy();
    }

    /** Push tokens stored with set_token: user_id, token. */
    public synchronized JsonArray tokens() {
        return state.getAsJsonArray("tokens").deepCopy();
    }

    /** The bytes of an uploaded (or seeded) file, or null. */
    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("uploads/")) {
                byte[] data;
                synchronized (this) {
                    data = uploads.get(path.substring("uploads/".length()));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            Request req = Request.read(ex);
            Reply reply;
            synchronized (this) {
                reply = route(path, req);
            }
            send(ex, reply.code, "application/json; charset=utf-8",
                    new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    new Gson().toJson(envelope(false, "" + e, null, null)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private Reply route(String path, Request req) {
        int gymId = req.integer("gym_id");
        if (secretsRevoked || !md5(String.valueOf(gymId)).equals(req.secret)) {
            return new Reply(401, envelope(false, "Unauthorized", null, null));
        }
        JsonObject gym = find("gyms", gymId);
        if (!active(gym)) {
            return unavailable();
        }

        switch (path) {
            case "login":
                return login(gymId, req);
            case "gyms/show": {
                JsonObject shown = req.has("id") ? find("gyms", req.integer("id")) : gym;
                return active(shown) ? ok("", renderGym(shown, req.lang())) : unavailable();
            }
            case "gyms/update":
                return updateGym(gym, req);
            case "gyms/rate":
                return rateGym(gymId, req);
            case "user":
                return user(gymId, req);
            case "user/update":
                return updateUser(gymId, req);
            case "users":
                return users(gymId, req);
            case "register":
                return register(gymId, req);
            case "logout":
                return logout(req);
            case "set_token":
                return setToken(req);
            case "news":
                return news(gymId, req);
            case "news/create":
                return createNews(gymId, req);
            case "news/show": {
                JsonObject n = inGym("news", gymId, req.integer("id"));
                return n == null ? fail("News not found") : ok("", withoutGym(n));
            }
            case "team/request":
                return teamRequest(gymId, req);
            case "services":
                return services(gymId, req);
            case "services/subscribe":
                return subscribeService(gymId, req);
            case "services/delete": {
                JsonObject s = inGym("services", gymId, req.integer("id"));
                if (s == null) return fail("Service not found");
                state.getAsJsonArray("services").remove(s);
                return ok("Service deleted", null);
            }
            case "services/history":
                return servicesHistory(gymId, req);
            case "services/refund":
                return refundService(gymId, req);
            case "wallet":
                return wallets(gymId);
            case "wallet/subscribe":
                return subscribeWallet(gymId, req);
            case "push_notification":
                return push(gymId, req);
            default:
                return new Reply(404, envelope(false, "Unknown endpoint " + path, null, null));
        }
    }

    // ------------------------------------------------------------------ endpoints

    private Reply login(int gymId, Request req) {
        for (JsonObject u : all("users", gymId)) {
            if (req.param("user_name").equals(str(u, "user_name")) && req.param("password").equals(str(u, "password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                u.addProperty("token", token);
                return new Reply(200, envelope(true, "Logged in", token, customer(u)));
            }
        }
        return fail("Wrong user name or password");
    }

    /** gyms/update: the form's fields (updateGym, updateGymLocation) are stored as sent; a file part
     *  (updateGymImage, updateGymCover) is stored under its part name, e.g. logo or cover. */
    private Reply updateGym(JsonObject gym, Request req) {
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!e.getKey().equals("gym_id") && !e.getKey().equals("id") && !e.getKey().equals("lang")) {
                gym.addProperty(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, Upload> f : req.files.entrySet()) {
            gym.addProperty(f.getKey(), store(f.getValue()));
        }
        return ok("Gym updated", renderGym(gym, req.lang()));
    }

    /** gyms/rate: the rate replaces the user's earlier one; a comment is added with the rate sent along. */
    private Reply rateGym(int gymId, Request req) {
        int userId = req.integer("user_id");
        float rate = Float.parseFloat(req.param("rate").isEmpty() ? "0" : req.param("rate"));
        JsonObject r = null;
        for (JsonObject x : all("rates", gymId)) {
            if (num(x, "user_id") == userId) r = x;
        }
        if (r == null) {
            r = new JsonObject();
            r.addProperty("gym_id", gymId);
            r.addProperty("user_id", userId);
            state.getAsJsonArray("rates").add(r);
        }
        r.addProperty("rate", rate);
        if (!req.has("comment")) {
            return ok("Rate added", null);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("comments"));
        c.addProperty("gym_id", gymId);
        c.addProperty("user_id", userId);
        c.addProperty("comment", req.param("comment"));
        c.addProperty("rate", rate);
        c.addProperty("created_at", now());
        state.getAsJsonArray("comments").add(c);
        return ok("Comment added", null);
    }

    /** user: by member_id, or by id; with logged_id (a team member's profile seen by that user) it
     *  adds is_request (the status of logged_id's latest request to this team member, -1 for none)
     *  and users (every request to this team member, as the member with id = the request's id). */
    private Reply user(int gymId, Request req) {
        JsonObject u = null;
        if (req.has("member_id")) {
            for (JsonObject x : all("users", gymId)) {
                if (req.param("member_id").equals(str(x, "member_id"))) u = x;
            }
        } else {
            u = inGym("users", gymId, req.integer("id"));
        }
        if (u == null) {
            return fail("User not found");
        }
        JsonObject c = customer(u);
        if (req.has("logged_id")) {
            int loggedId = req.integer("logged_id");
            int isRequest = -1;
            JsonArray users = new JsonArray();
            for (JsonObject r : all("team_requests", gymId)) {
                if (num(r, "team_id") != num(u, "id")) continue;
                if (num(r, "user_id") == loggedId) isRequest = num(r, "status");
                JsonObject member = find("users", num(r, "user_id"));
                JsonObject row = member == null ? new JsonObject() : customer(member);
                row.addProperty("id", num(r, "id"));
                row.addProperty("user_id", num(r, "user_id"));
                row.addProperty("status", num(r, "status"));
                users.add(row);
            }
            c.addProperty("is_request", isRequest);
            c.add("users", users);
        }
        return ok("", c);
    }

    /** user/update: each Router method posts its own fields (profile, password, is_notification,
     *  wallet, wallet + wallet_object, the team edit, an image part); each sent field is stored, but
     *  wallet sent alone adds its points to the wallet. wallet_object names a wallet package (0: none). */
    private Reply updateUser(int gymId, Request req) {
        JsonObject u = inGym("users", gymId, req.integer("id"));
        if (u == null) {
            return fail("User not found");
        }
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            String key = e.getKey();
            if (key.equals("gym_id") || key.equals("id") || key.equals("lang")) continue;
            if (key.equals("wallet_object")) {
                int walletId = Integer.parseInt(e.getValue().trim());
                if (walletId > 0) u.addProperty("wallet_id", walletId);
                else u.remove("wallet_id");
            } else if (key.equals("wallet") && !req.has("wallet_object")) {
                u.addProperty("wallet", String.valueOf(wallet(u) + Integer.parseInt(e.getValue().trim())));
            } else {
                put(u, key, e.getValue());
            }
        }
        for (Upload f : req.files.values()) {
            u.addProperty("image", store(f));
        }
        return ok("Profile updated", customer(u));
    }

    /** users: users of one role (role_id 0: all) whose name, user name, member id, mobile or e-mail
     *  holds the keyword; page (from 1) of limit rows, as {data, total}. */
    private Reply users(int gymId, Request req) {
        int role = req.integer("role_id");
        String keyword = req.param("keyword").toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject u : all("users", gymId)) {
            if (role != 0 && num(u, "role_id") != role) continue;
            if (!keyword.isEmpty()) {
                boolean hit = false;
                for (String f : new String[]{"name", "user_name", "member_id", "mobile", "email"}) {
                    hit |= str(u, f).toLowerCase().contains(keyword);
                }
                if (!hit) continue;
            }
            found.add(u);
        }
        int limit = req.has("limit") ? req.integer("limit") : 25;
        JsonArray data = new JsonArray();
        for (JsonObject u : page(found, req.integer("page"), limit)) {
            data.add(customer(u));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.addProperty("total", found.size());
        return ok("", result);
    }

    /** register (addUser, addTeam): a new user of the gym; "username" is stored as user_name. */
    private Reply register(int gymId, Request req) {
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("users"));
        u.addProperty("gym_id", gymId);
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            String key = e.getKey();
            if (key.equals("gym_id") || key.equals("lang")) continue;
            put(u, key.equals("username") ? "user_name" : key, e.getValue());
        }
        for (Upload f : req.files.values()) {
            u.addProperty("image", store(f));
        }
        state.getAsJsonArray("users").add(u);
        return ok("User added", customer(u));
    }

    /** logout: the user's session ends (the token that login gave is dropped); push tokens stay. */
    private Reply logout(Request req) {
        JsonObject u = find("users", req.integer("user_id"));
        if (u != null) u.remove("token");
        return ok("Logged out", null);
    }

    /** set_token: the push token belongs to the last user who sent it. */
    private Reply setToken(Request req) {
        state.getAsJsonArray("tokens").asList().removeIf(t -> str(t.getAsJsonObject(), "token").equals(req.param("token")));
        JsonObject t = new JsonObject();
        t.addProperty("user_id", req.integer("user_id"));
        t.addProperty("token", req.param("token"));
        state.getAsJsonArray("tokens").add(t);
        return ok("Token saved", null);
    }

    /** news: the gym's active news, newest first, PAGE_SIZE a page. */
    private Reply news(int gymId, Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : all("news", gymId)) {
            if (num(n, "is_active") == 1) list.add(n);
        }
        list.sort(Comparator.comparingInt((JsonObject n) -> num(n, "id")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject n : page(list, req.integer("page"), PAGE_SIZE)) {
            result.add(withoutGym(n));
        }
        return ok("", result);
    }

    private Reply createNews(int gymId, Request req) {
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId("news"));
        n.addProperty("gym_id", gymId);
        n.addProperty("is_active", req.has("is_active") ? req.integer("is_active") : 1);
        n.addProperty("name", req.param("name"));
        n.addProperty("desc", req.param("desc"));
        for (Upload f : req.files.values()) {
            n.addProperty("image", store(f));
        }
        n.addProperty("created_at", now());
        state.getAsJsonArray("news").add(n);
        return ok("News added", null);
    }

    /** team/request: without id a new request of user_id to team_id (status = action, 0 pending);
     *  with id the request's status becomes action (1 approved, 3 rejected, 4 cancelled). */
    private Reply teamRequest(int gymId, Request req) {
        if (req.has("id")) {
            JsonObject r = inGym("team_requests", gymId, req.integer("id"));
            if (r == null) return fail("Request not found");
            r.addProperty("status", req.integer("action"));
            return ok("Request updated", null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", nextId("team_requests"));
        r.addProperty("gym_id", gymId);
        r.addProperty("user_id", req.integer("user_id"));
        r.addProperty("team_id", req.integer("team_id"));
        r.addProperty("package_id", req.integer("package_id"));
        r.addProperty("status", req.integer("action"));
        r.addProperty("created_at", now());
        state.getAsJsonArray("team_requests").add(r);
        return ok("Request sent", null);
    }

    private Reply services(int gymId, Request req) {
        JsonArray result = new JsonArray();
        for (JsonObject s : page(all("services", gymId), req.integer("page"), PAGE_SIZE)) {
            result.add(withoutGym(s));
        }
        return ok("", result);
    }

    /** services/subscribe: the service's points are taken from the user's wallet and a history row
     *  is written; not enough points is refused. */
    private Reply subscribeService(int gymId, Request req) {
        JsonObject s = inGym("services", gymId, req.integer("id"));
        JsonObject u = inGym("users", gymId, req.integer("user_id"));
        if (s == null || u == null) {
            return fail(s == null ? "Service not found" : "User not found");
        }
        int wallet = wallet(u);
        int points = num(s, "points");
        if (wallet < points) {
            return fail("Not enough points");
        }
        u.addProperty("wallet", String.valueOf(wallet - points));
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId("services_history"));
        h.addProperty("gym_id", gymId);
        h.addProperty("user_id", num(u, "id"));
        h.addProperty("service_id", num(s, "id"));
        h.addProperty("name", str(s, "name"));
        h.addProperty("points", points);
        h.addProperty("is_refunded", 0);
        h.addProperty("created_at", now());
        state.getAsJsonArray("services_history").add(h);
        return ok("Service requested", null);
    }

    /** services/history: the user's deductions, newest first, PAGE_SIZE a page. */
    private Reply servicesHistory(int gymId, Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : all("services_history", gymId)) {
            if (num(h, "user_id") == req.integer("user_id")) list.add(h);
        }
        list.sort(Comparator.comparingInt((JsonObject h) -> num(h, "id")).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject h : page(list, req.integer("page"), PAGE_SIZE)) {
            JsonObject row = withoutGym(h);
            row.remove("user_id");
            result.add(row);
        }
        return ok("", result);
    }

    /** services/refund: id is the service id (as for services/subscribe); the user's latest
     *  deduction for it not yet refunded is refunded and its points go back to the wallet. */
    private Reply refundService(int gymId, Request req) {
        JsonObject row = null;
        for (JsonObject h : all("services_history", gymId)) {
            if (num(h, "user_id") == req.integer("user_id") && num(h, "service_id") == req.integer("id")
                    && num(h, "is_refunded") == 0) {
                row = h;
            }
        }
        if (row == null) {
            return fail("Nothing to refund");
        }
        row.addProperty("is_refunded", 1);
        JsonObject u = find("users", num(row, "user_id"));
        if (u != null) {
            u.addProperty("wallet", String.valueOf(wallet(u) + num(row, "points")));
        }
        return ok("Points refunded", null);
    }

    private Reply wallets(int gymId) {
        JsonArray result = new JsonArray();
        for (JsonObject w : all("wallets", gymId)) {
            result.add(withoutGym(w));
        }
        return ok("", result);
    }

    /** wallet/subscribe: the package's points are added to the user's wallet and the package
     *  becomes the user's wallet_object. */
    private Reply subscribeWallet(int gymId, Request req) {
        JsonObject w = inGym("wallets", gymId, req.integer("id"));
        JsonObject u = inGym("users", gymId, req.integer("user_id"));
        if (w == null || u == null) {
            return fail(w == null ? "Package not found" : "User not found");
        }
        u.addProperty("wallet", String.valueOf(wallet(u) + num(w, "points")));
        u.addProperty("wallet_id", num(w, "id"));
        return ok("Wallet recharged", customer(u));
    }

    /** push_notification: member_ids is a list of user ids ("1,2" or "[1,2]"); the message is kept
     *  with the push tokens of those members. */
    private Reply push(int gymId, Request req) {
        JsonArray ids = new JsonArray();
        JsonArray tokens = new JsonArray();
        for (String id : req.param("member_ids").replaceAll("[\\[\\]\"]", " ").trim().split("[,\\s]+")) {
            if (id.isEmpty()) continue;
            int userId = Integer.parseInt(id);
            ids.add(userId);
            for (JsonElement t : state.getAsJsonArray("tokens")) {
                JsonObject o = t.getAsJsonObject();
                if (num(o, "user_id") == userId) tokens.add(str(o, "token"));
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId("pushes"));
        p.addProperty("gym_id", gymId);
        p.add("member_ids", ids);
        p.addProperty("title", req.param("title"));
        p.addProperty("message", req.param("message"));
        p.add("tokens", tokens);
        p.addProperty("created_at", now());
        state.getAsJsonArray("pushes").add(p);
        return ok("Message sent", null);
    }

    // ------------------------------------------------------------------ shapes (data.model)

    /** A user as the app's Customer reads it: no password or session token; wallet_object is the
     *  wallet package the user holds. */
    private JsonObject customer(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.remove("token");
        JsonElement walletId = c.remove("wallet_id");
        if (walletId != null) {
            JsonObject w = find("wallets", walletId.getAsInt());
            if (w != null) c.add("wallet_object", withoutGym(w));
        }
        return c;
    }

    /** A gym as the app's Setting reads it: name, about, story and address in the asked language
     *  (ar, else en), rate = the average of its users' rates, comments newest first with their user. */
    private JsonObject renderGym(JsonObject g, String lang) {
        JsonObject s = g.deepCopy();
        String prefix = "ar".equals(lang) ? "ar_" : "en_";
        for (String f : new String[]{"name", "about", "story", "address"}) {
            String v = str(g, prefix + f);
            s.addProperty(f, v.isEmpty() ? str(g, "en_" + f) : v);
        }
        float sum = 0;
        int count = 0;
        for (JsonObject r : all("rates", num(g, "id"))) {
            sum += r.get("rate").getAsFloat();
            count++;
        }
        s.addProperty("rate", count == 0 ? 0 : sum / count);
        List<JsonObject> comments = all("comments", num(g, "id"));
        comments.sort(Comparator.comparingInt((JsonObject c) -> num(c, "id")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject row = withoutGym(c);
            row.remove("user_id");
            JsonObject u = find("users", num(c, "user_id"));
            if (u != null) row.add("user", customer(u));
            list.add(row);
        }
        s.add("comments", list);
        return s;
    }

    private static JsonObject withoutGym(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("gym_id");
        return c;
    }

    // ------------------------------------------------------------------ state helpers

    private JsonObject find(String table, int id) {
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (num(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject inGym(String table, int gymId, int id) {
        JsonObject o = find(table, id);
        return o != null && num(o, "gym_id") == gymId ? o : null;
    }

    private List<JsonObject> all(String table, int gymId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(table)) {
            if (num(e.getAsJsonObject(), "gym_id") == gymId) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement e : state.getAsJsonArray(table)) {
            max = Math.max(max, num(e.getAsJsonObject(), "id"));
        }
        return max + 1;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page, 1) * size - size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + size, list.size()));
    }

    private static boolean active(JsonObject gym) {
        return gym != null && num(gym, "is_active") == 1;
    }

    private static int wallet(JsonObject u) {
        String w = str(u, "wallet");
        return w.isEmpty() ? 0 : Integer.parseInt(w);
    }

    private static void put(JsonObject o, String key, String value) {
        if (INT_FIELDS.contains(key)) o.addProperty(key, Integer.parseInt(value.trim()));
        else o.addProperty(key, value);
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Keeps an uploaded file under a new name and returns that name. */
    private String store(Upload f) {
        String name = "u" + (++uploadCount) + "_" + f.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, f.data);
        return name;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ envelope

    private static JsonObject envelope(boolean status, String desc, String token, JsonElement response) {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        if (token != null) error.addProperty("token", token);
        error.addProperty("desc", desc);
        JsonObject body = new JsonObject();
        body.add("error", error);
        if (response != null) body.add("response", response);
        return body;
    }

    private static Reply ok(String desc, JsonElement response) {
        return new Reply(200, envelope(true, desc, null, response));
    }

    /** A refused request: HTTP 200, status false, the message in desc. */
    private static Reply fail(String desc) {
        return new Reply(200, envelope(false, desc, null, null));
    }

    private static Reply unavailable() {
        return new Reply(503, envelope(false, "This gym is not available", null, null));
    }

    private static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One request's fields (query, form or multipart) and file parts. */
    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        String secret;

        static Request read(HttpExchange ex) throws Exception {
            Request req = new Request();
            req.secret = ex.getRequestHeaders().getFirst("secret_token");
            req.parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null) {
                return req;
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                try (InputStream in = ex.getRequestBody()) {
                    req.parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } else if (type.startsWith("multipart/form-data")) {
                String length = ex.getRequestHeaders().getFirst("Content-Length");
                FileItemIterator items = new FileUpload().getItemIterator(new UploadContext() {
                    @Override
                    public long contentLength() {
                        return length == null ? -1 : Long.parseLong(length);
                    }

                    @Override
                    public String getCharacterEncoding() {
                        return "UTF-8";
                    }

                    @Override
                    @SuppressWarnings("deprecation")
                    public int getContentLength() {
                        return (int) contentLength();
                    }

                    @Override
                    public String getContentType() {
                        return type;
                    }

                    @Override
                    public InputStream getInputStream() {
                        return ex.getRequestBody();
                    }
                });
                while (items.hasNext()) {
                    FileItemStream item = items.next();
                    byte[] data;
                    try (InputStream in = item.openStream()) {
                        data = in.readAllBytes();
                    }
                    if (item.isFormField()) {
                        req.params.put(item.getFieldName(), new String(data, StandardCharsets.UTF_8));
                    } else if (item.getName() != null && !item.getName().isEmpty()) {
                        req.files.put(item.getFieldName(), new Upload(item.getName(), data));
                    }
                }
            }
            return req;
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The field's text, "" when absent. */
        String param(String key) {
            return params.getOrDefault(key, "");
        }

        /** The field as a number, 0 when absent or empty. */
        int integer(String key) {
            String v = param(key).trim();
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }

        String lang() {
            return param("lang");
        }
    }
}

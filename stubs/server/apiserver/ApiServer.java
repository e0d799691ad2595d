/*
 * Stand-in for the app's real API server, which cannot be had. It answers the eight form posts
 * of com.ralnevio.pay.api.ApiInterface (cpreg, cprl, cpldrb, cprcc, cpecc, cpbs, cpep, cpdp) at
 * the address in CP_BASE_URL, and serves privacy_policy.html and terms_of_use.html at the path of
 * CP_BASE_LINK. Every post must carry zender_nonce equal to CP_NONCE. State lives in memory only.
 * Written from the app's callers; the answers' wording is this stand-in's own.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static HttpServer server;
    private static int nextId = 1;

    // users by id ({id, name, email}), sign-up time by id
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, Long> signUp = new HashMap<>();
    // withdrawals by user, oldest first; all redeem requests in order made, for the winners list
    private static final Map<String, List<JsonObject>> withdrawals = new HashMap<>();
    private static final List<Redeem> redeems = new ArrayList<>();

    private static final class Redeem {
        String user;
        String name;
        JsonObject withdrawal;
    }

    private ApiServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        URI api = URI.create(env("CP_BASE_URL", "http://127.0.0.1:8765/api/"));
        String pages = URI.create(env("CP_BASE_LINK", "http://127.0.0.1:8765/pages/")).getPath();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
            s.createContext(api.getPath(), ApiServer::post);
            s.createContext(pages, ApiServer::page);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes its daemon status from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("API server did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("API server at " + env("CP_BASE_URL", "http://127.0.0.1:8765/api/"));
        Thread.currentThread().join();
    }

    private static String env(String name, String fallback) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    private static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String title = path.endsWith("/privacy_policy.html") ? "Privacy Policy"
                : path.endsWith("/terms_of_use.html") ? "Terms of Use" : null;
        if (title == null) {
            send(ex, 404, "text/plain", "Not found");
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>Test page of the stand-in server.</p></body></html>");
    }

    private static void post(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer;
        synchronized (ApiServer.class) {
            answer = answer(call, f);
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "Not found");
        } else {
            send(ex, 200, "application/json; charset=utf-8", answer.toString());
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    private static JsonObject answer(String call, Map<String, String> f) {
        boolean known = call.equals("cpreg") || call.equals("cprl") || call.equals("cpldrb") || call.equals("cprcc")
                || call.equals("cpecc") || call.equals("cpbs") || call.equals("cpep") || call.equals("cpdp");
        if (!known) {
            return null;
        }
        if (!Objects.equals(f.get("zender_nonce"), System.getenv("CP_NONCE"))) {
            return fail("Invalid request");
        }
        String uid = f.get("user_id");
        if (!call.equals("cpreg") && !call.equals("cpldrb") && !users.containsKey(uid)) {
            return fail("Unknown user");
        }
        switch (call) {
            case "cpreg": {
                String name = f.getOrDefault("name", "");
                String email = f.getOrDefault("email", "");
                if (name.isEmpty() || email.isEmpty()) {
                    return fail("Name and email are required");
                }
                JsonObject user = byEmail(email);
                if (user != null) {
                    return ok("Welcome back", user);
                }
                user = new JsonObject();
                String id = String.valueOf(nextId++);
                user.addProperty("id", id);
                user.addProperty("name", name);
                user.addProperty("email", email);
                users.put(id, user);
                signUp.put(id, System.currentTimeMillis());
                withdrawals.put(id, new ArrayList<>());
                return ok("Registered", user);
            }
            case "cpep": {
                String name = f.getOrDefault("name", "");
                String email = f.getOrDefault("email", "");
                if (name.isEmpty() || email.isEmpty()) {
                    return fail("Name and email are required");
                }
                JsonObject other = byEmail(email);
                if (other != null && !other.get("id").getAsString().equals(uid)) {
                    return fail("Email already in use");
                }
                JsonObject user = users.get(uid);
                user.addProperty("name", name);
                user.addProperty("email", email);
                return ok("Profile updated", user);
            }
            case "cpdp": {
                users.remove(uid);
                signUp.remove(uid);
                withdrawals.remove(uid);
                redeems.removeIf(r -> r.user.equals(uid));
                return ok("Account deleted", null);
            }
            case "cprcc": {
                String email = f.getOrDefault("email", "");
                if (email.isEmpty()) {
                    return fail("Please enter your email");
                }
                String amount = f.getOrDefault("amount", "");
                JsonObject w = new JsonObject();
                w.addProperty("email", email);
                w.addProperty("createdDate", System.currentTimeMillis());
                w.addProperty("amount", amount);
                w.addProperty("status", 0);
                w.addProperty("type", f.getOrDefault("type", "0"));
                withdrawals.get(uid).add(w);
                Redeem r = new Redeem();
                r.user = uid;
                r.name = f.getOrDefault("name", "");
                r.withdrawal = w;
                redeems.add(r);
                return ok("Your request of $" + amount + " is received and pending", null);
            }
            case "cprl": {
                JsonArray list = new JsonArray();
                for (JsonObject w : withdrawals.get(uid)) {
                    list.add(w);
                }
                return ok("Redeem history", list);
            }
            case "cpldrb": {
                JsonArray list = new JsonArray();
                for (Redeem r : redeems) {
                    JsonObject winner = new JsonObject();
                    winner.addProperty("name", r.name);
                    winner.addProperty("amount", "$" + r.withdrawal.get("amount").getAsString());
                    winner.addProperty("date", r.withdrawal.get("createdDate").getAsLong());
                    list.add(winner);
                }
                return ok("Winners", list);
            }
            case "cpbs": {
                JsonObject a = new JsonObject();
                a.addProperty("success", 1);
                a.addProperty("data", 0);
                return a;
            }
            default: { // cpecc
                int option1;
                try {
                    option1 = Integer.parseInt(f.getOrDefault("option1", "0"));
                } catch (NumberFormatException e) {
                    option1 = 0;
                }
                JsonObject config = new JsonObject();
                config.addProperty("createdDate", String.valueOf(signUp.get(uid)));
                config.addProperty("option1", option1);
                config.addProperty("option2", f.get("option2"));
                config.addProperty("option3", f.get("option3"));
                return ok("Progress saved", config);
            }
        }
    }

    private static JsonObject byEmail(String email) {
        for (JsonObject u : users.values()) {
            if (u.get("email").getAsString().equals(email)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("success", 1);
        a.addProperty("message", message);
        if (data != null) {
            a.add("data", data);
        }
        return a;
    }

    private static JsonObject fail(String message) {
        JsonObject a = new JsonObject();
        a.addProperty("success", 0);
        a.addProperty("message", message);
        return a;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

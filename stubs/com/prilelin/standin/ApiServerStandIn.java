package com.prilelin.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilelin.generatedAPI.API.ErrorCodes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server, the one {@code com.prilelin.share.server.Server} posts its messages to
 * ({@code v2/...} form posts answered with {@code {"result":1,"response":{...}}} or {@code {"result":0,"error":N}})
 * and fetches files from ({@code Server.getFile}). It keeps its state in memory, seeded from one data file
 * (api-data.json next to this file), and serves http and https (a self-signed certificate for localhost, made
 * by the build) on one loopback port: the first byte of a connection tells a TLS handshake from a plain request.
 * Point the app at it with {@code ServerConfig.setServerHost(standIn.host())}; the JVM trusts its certificate through
 * {@code javax.net.ssl.trustStore} / {@code javax.net.ssl.trustStorePassword} (set by pom.xml for tests and runs).
 */
public class ApiServerStandIn {
    public static final File DATA_FILE = new File("stubs/com/prilelin/standin/api-data.json");

    interface Handler {
        JsonObject answer(Request request) throws Exception;
    }

    /** An answer with an error code of ErrorCodes. */
    static class Failure extends Exception {
        final ErrorCodes code;

        Failure(ErrorCodes code) {
            super(code.name());
            this.code = code;
        }
    }

    /** A request's form fields (query, url-encoded or multipart body) and uploaded files. */
    class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String text(String name) throws Failure {
            if (!fields.containsKey(name)) {
                throw new Failure(ErrorCodes.ERROR_INVALID_PARAMETERS);
            }
            return fields.get(name);
        }

        long number(String name) throws Failure {
            try {
                return Long.parseLong(text(name));
            } catch (NumberFormatException e) {
                throw new Failure(ErrorCodes.ERROR_INVALID_PARAMETERS);
            }
        }

        byte[] file(String name) throws Failure {
            if (!files.containsKey(name)) {
                throw new Failure(ErrorCodes.ERROR_INVALID_PARAMETERS);
            }
            return files.get(name);
        }

        /** The signed-in caller, from user_id and access_token. */
        JsonObject me() throws Failure {
            Long id = sessions.get(fields.get("access_token"));
            if (id == null || !String.valueOf(id).equals(fields.get("user_id"))) {
                throw new Failure(ErrorCodes.ERROR_AUTH_FAIL);
            }
            return user(id);
        }

        long myId() throws Failure {
            return me().get("user_id").getAsLong();
        }
    }

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Long, String[]> verifyCodes = new HashMap<>();
    private final Map<String, String> schemes = new HashMap<>();
    private final Random random = new Random();
    private long lastId = 1000;
    private int served;
    private final HttpHandler handler = new HttpHandler() {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            serve(exchange);
        }
    };
    private final InetAddress loopback = InetAddress.getByName("127.0.0.1");
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;

    public ApiServerStandIn(File dataFile) throws Exception {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement appointment : list("appointments")) {
            if (id(appointment, "date") == 0) {
                // a booking seeded without a date falls on the next day of its slot
                JsonObject table = find("time_tables", "id", id(appointment, "time_table_id"), ErrorCodes.ERROR_INVALID_PARAMETERS);
                appointment.getAsJsonObject().addProperty("date", nextDate(table.get("week_day").getAsInt()));
            }
        }
        addUserHandlers();
        addTeacherAndCourseHandlers();
        addAppointmentHandlers();
        addCallHandlers();
        addReviewAndCommentHandlers();
        addMediaHandlers();
    }

    /** Starts serving; returns the host the app takes ("localhost:port"). */
    public synchronized String start() throws Exception {
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", handler);
        http.start();
        front = new ServerSocket(0, 50, loopback);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        relay(front.accept());
                    }
                } catch (IOException closed) {
                    // stopped
                }
            }
        }, "api-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
        return host();
    }

    /**
     * The https side, made at its first connection: its TLS comes from the JVM's first provider at that time
     * (Robolectric installs Conscrypt when a test starts).
     */
    private synchronized HttpsServer https() throws Exception {
        if (https == null) {
            https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.start();
        }
        return https;
    }

    /** How many requests it has answered so far. */
    public synchronized int served() {
        return served;
    }

    /** The scheme ("http" or "https") that the last request for this path came in on, or null. */
    public synchronized String schemeOf(String path) {
        return schemes.get(path);
    }

    public String host() {
        return "localhost:" + front.getLocalPort();
    }

    public synchronized void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    /**
     * The key of the https side: the self-signed certificate for localhost that the build makes with the JDK's keytool
     * (pom.xml) into the store that the JVM's trust-store settings name, so every HTTP client of the JVM trusts it.
     */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    /** Hands a connection to the https or the http side, by its first byte (22 opens a TLS handshake). */
    private void relay(final Socket client) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new BufferedInputStream(client.getInputStream());
                    in.mark(1);
                    int first = in.read();
                    in.reset();
                    Socket back = new Socket(loopback, (first == 22 ? https() : http).getAddress().getPort());
                    pipe(back.getInputStream(), client.getOutputStream(), client);
                    pipe(in, back.getOutputStream(), back);
                } catch (Exception e) {
                    close(client);
                }
            }
        }).start();
    }

    private static void pipe(final InputStream in, final OutputStream out, final Socket closeAfter) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the other side closed
                }
                close(closeAfter);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // closed
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- requests and answers ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Request request = parse(exchange);
            synchronized (this) {
                served++;
                schemes.put(path, exchange instanceof HttpsExchange ? "https" : "http");
                if (handlers.containsKey(path)) {
                    JsonObject response;
                    try {
                        if (request.fields.containsKey("access_token") && viewer(request) == null) {
                            throw new Failure(ErrorCodes.ERROR_AUTH_FAIL);
                        }
                        response = object("result", 1, "response", handlers.get(path).answer(request));
                    } catch (Failure failure) {
                        response = object("result", 0, "error", failure.code.value);
                    }
                    body = gson.toJson(response).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("file/get_resource")) {
                    body = changedResources(request.fields.get("resources"));
                    type = "application/zip";
                } else if (uploads.containsKey(path)) {
                    body = uploads.get(path);
                    type = "application/octet-stream";
                } else if (data.getAsJsonObject("assets").has(path)) {
                    body = Base64.getDecoder().decode(data.getAsJsonObject("assets").get(path).getAsString());
                    type = "application/octet-stream";
                } else {
                    body = ("no " + path).getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                    status = 404;
                }
            }
        } catch (Exception e) {
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        addForm(request, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4).replaceFirst("\r\n$", "");
                String name = head.replaceFirst("(?s).*?; name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    request.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            addForm(request, new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static void addForm(Request request, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                request.fields.put(URLDecoder.decode(pair.substring(0, split), "UTF-8"), URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
    }

    /** A zip of the resources whose MD5 differs from the client's, or that it lacks; empty when all are current. */
    private byte[] changedResources(String resources) throws Exception {
        Map<String, String> sigs = new HashMap<>();
        for (JsonElement info : new JsonParser().parse(resources == null ? "[]" : resources).getAsJsonArray()) {
            sigs.put(info.getAsJsonObject().get("resource").getAsString(), info.getAsJsonObject().get("sig").getAsString());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int changed = 0;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> resource : data.getAsJsonObject("resources").entrySet()) {
                byte[] content = gson.toJson(list(resource.getValue().getAsString())).replace("{host}", host()).getBytes(StandardCharsets.UTF_8);
                if (!md5(content).equalsIgnoreCase(String.valueOf(sigs.get(resource.getKey())))) {
                    zip.putNextEntry(new ZipEntry(resource.getKey()));
                    zip.write(content);
                    zip.closeEntry();
                    changed++;
                }
            }
        }
        return changed == 0 ? new byte[0] : bytes.toByteArray();
    }

    private static String md5(byte[] content) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- state ----

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private static long id(JsonElement item, String key) {
        return item.getAsJsonObject().get(key).getAsLong();
    }

    private JsonObject find(String list, String key, long id, ErrorCodes missing) throws Failure {
        for (JsonElement item : list(list)) {
            if (item.getAsJsonObject().has(key) && id(item, key) == id) {
                return item.getAsJsonObject();
            }
        }
        throw new Failure(missing);
    }

    private JsonObject user(long id) throws Failure {
        return find("users", "user_id", id, ErrorCodes.ERROR_NO_SUCH_USER);
    }

    private JsonObject copy(JsonElement item) {
        return new JsonParser().parse(gson.toJson(item)).getAsJsonObject();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static void addMoney(JsonObject user, long amount) {
        user.addProperty("money", user.get("money").getAsLong() + amount);
    }

    private static boolean flag(JsonObject item, String key) {
        return item.has(key) && item.get(key).getAsInt() > 0;
    }

    private static boolean isTeacher(JsonObject user) {
        return flag(user, "is_teacher");
    }

    /** The user as its owner sees it. */
    private JsonObject privateUser(long id) throws Failure {
        JsonObject user = copy(user(id));
        user.remove("password");
        user.remove("blacklist");
        user.addProperty("photo_count", count("photos", "user_id", id));
        user.addProperty("appointment_count", mine(list("appointments"), id).size());
        user.addProperty("need_comment_count", needing(id, "to", "commented").size());
        return user;
    }

    /** The user as others see it; in_blacklist tells whether the viewer has put it on its blacklist. */
    private JsonObject profile(long id, Long viewer) throws Failure {
        JsonObject user = privateUser(id);
        for (String key : new String[]{"phone", "email", "yunxin_token", "money", "withdraw_infos", "shared", "apply_teacher_status",
                "unread_review_count", "unread_comment_count", "need_comment_count", "appointment_count", "birthday"}) {
            user.remove(key);
        }
        boolean blocked = false;
        if (viewer != null && user(viewer).has("blacklist")) {
            for (JsonElement other : user(viewer).getAsJsonArray("blacklist")) {
                blocked |= other.getAsLong() == id;
            }
        }
        user.addProperty("in_blacklist", blocked ? 1 : 0);
        return user;
    }

    private Long viewer(Request request) {
        Long id = sessions.get(request.fields.get("access_token"));
        return id != null && String.valueOf(id).equals(request.fields.get("user_id")) ? id : null;
    }

    private int count(String list, String key, long id) {
        int n = 0;
        for (JsonElement item : list(list)) {
            n += id(item, key) == id ? 1 : 0;
        }
        return n;
    }

    private static JsonObject object(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                json.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty((String) pairs[i], (Number) value);
            } else {
                json.addProperty((String) pairs[i], String.valueOf(value));
            }
        }
        return json;
    }

    private static JsonObject success() {
        return object("success", 1);
    }

    private static JsonObject page(JsonArray items, Request request, String key) throws Failure {
        long index = request.number("page_index"), count = request.number("page_count");
        JsonArray slice = new JsonArray();
        for (long i = index * count; i < Math.min(items.size(), (index + 1) * count); i++) {
            slice.add(items.get((int) i));
        }
        return object("total_count", items.size(), key, slice);
    }

    private long nextId() {
        return ++lastId;
    }

    private String store(byte[] content, String name) {
        String path = "files/" + nextId() + "/" + name;
        uploads.put(path, content);
        return "http://{host}/" + path;
    }

    // ---- handlers ----

    private void addUserHandlers() {
        handlers.put("v2/user/login", request -> {
            String account = request.text("phone_or_email");
            String password = request.text("password");
            for (JsonElement item : list("users")) {
                JsonObject user = item.getAsJsonObject();
                if (account.equals(text(user, "phone")) || account.equalsIgnoreCase(text(user, "email"))) {
                    if (!password.equals(text(user, "password"))) {
                        throw new Failure(ErrorCodes.ERROR_WRONG_PASSWORD);
                    }
                    String token = Long.toHexString(random.nextLong());
                    sessions.put(token, id(user, "user_id"));
                    return object("user_session", object("user_id", id(user, "user_id"), "access_token", token),
                            "user", privateUser(id(user, "user_id")));
                }
            }
            throw new Failure(ErrorCodes.ERROR_NO_SUCH_USER);
        });
        handlers.put("v2/user/profile", request -> {
            return object("user", privateUser(request.myId()));
        });
        handlers.put("v2/user/get_user_public_profile", request -> {
            return object("user", profile(request.number("target_user_id"), viewer(request)));
        });
        handlers.put("v2/user/get_user_public_profile_from_yun_xin_accid", request -> {
            String accid = request.text("yunxin_accid");
            for (JsonElement user : list("users")) {
                if (accid.equals(text(user.getAsJsonObject(), "yunxin_accid"))) {
                    return object("user", profile(id(user, "user_id"), viewer(request)));
                }
            }
            throw new Failure(ErrorCodes.ERROR_NO_SUCH_USER);
        });
        handlers.put("v2/user/set_language", request -> {
            request.me().addProperty("language", request.number("language"));
            return object("user", profile(request.myId(), null));
        });
        handlers.put("v2/user/change_portrait", request -> {
            request.me().addProperty("portrait", store(request.file("portrait"), "portrait.jpg"));
            return object("user", privateUser(request.myId()));
        });
        handlers.put("v2/user/change_sound", request -> {
            byte[] sound = request.file("sound");
            request.me().addProperty("sound", store(sound, "sound.aac"));
            return object("user", privateUser(request.myId()));
        });
        handlers.put("v2/user/upload_picture", request -> {
            request.me();
            String url = store(request.file("file"), "picture.jpg");
            return object("remote_file", object("file_id", lastId, "url", url, "thumbnail_url", url));
        });
        handlers.put("v2/user/add_blacklist", request -> {
            JsonObject me = request.me();
            long target = request.number("target_user_id");
            user(target);
            if (isTeacher(me) || !isTeacher(user(target))) {
                throw new Failure(ErrorCodes.ERROR_BLACKLIST_ONLY_STUDENT_TO_TEACHER);
            }
            JsonArray blacklist = new JsonArray();
            for (JsonElement other : me.has("blacklist") ? me.getAsJsonArray("blacklist") : new JsonArray()) {
                if (other.getAsLong() != target) {
                    blacklist.add(other);
                }
            }
            if (request.number("add") > 0) {
                blacklist.add(target);
            }
            me.add("blacklist", blacklist);
            return object("target_user", profile(target, request.myId()));
        });
        handlers.put("v2/user/get_verify_code", request -> {
            String account = request.text("phone_or_email");
            request.number("verify_code_type");
            String code = String.valueOf(1000 + random.nextInt(9000));
            long session = nextId();
            verifyCodes.put(session, new String[]{account, code});
            // The code is only printed here and is never sent to the phone or email it is meant
            // for.
            System.out.println("[api stand-in] verify code for " + account + ": " + code);
            return object("verify_session_id", session);
        });
        handlers.put("v2/user/bind_account", request -> {
            JsonObject me = request.me();
            String account = request.text("phone_or_email");
            String[] sent = verifyCodes.get(request.number("verify_session_id"));
            if (sent == null || !sent[0].equals(account) || !sent[1].equals(request.text("verify_code"))) {
                throw new Failure(ErrorCodes.ERROR_PARAMETER_VERIFY_FAILED);
            }
            String key = account.contains("@") ? "email" : "phone";
            for (JsonElement user : list("users")) {
                if (user != me && account.equalsIgnoreCase(text(user.getAsJsonObject(), key))) {
                    throw new Failure(key.equals("email") ? ErrorCodes.ERROR_USER_EMAIL_EXISTS : ErrorCodes.ERROR_USER_PHONE_EXISTS);
                }
            }
            me.addProperty(key, account);
            me.addProperty("password", request.text("password"));
            return new JsonObject();
        });
        handlers.put("v2/config/query_app_server", request -> {
            request.text("version");
            return object("server_addr", host(), "helper_accid", data.getAsJsonObject("app").get("helper_accid").getAsString());
        });
        handlers.put("v2/config/query_update_client_version", request -> {
            String version = request.text("version");
            JsonObject app = data.getAsJsonObject("app");
            return object("latest_version", app.get("latest_version").getAsString(),
                    "need_update", older(version, app.get("latest_version").getAsString()) ? 1 : 0,
                    "need_force_update", older(version, app.get("oldest_supported_version").getAsString()) ? 1 : 0);
        });
        handlers.put("v2/banner/get_banners", request -> {
            return object("banners", list("banners"));
        });
        handlers.put("v2/promotion/get_promotion", request -> {
            return object("promotion", find("promotions", "id", request.number("promotion_id"), ErrorCodes.ERROR_INVALID_PARAMETERS));
        });
        handlers.put("v2/promotion/participate_in_promotion", request -> {
            JsonObject me = request.me();
            long promotionId = id(new JsonParser().parse(request.text("data")), "promotion_id");
            JsonObject promotion = find("promotions", "id", promotionId, ErrorCodes.ERROR_INVALID_PARAMETERS);
            JsonArray joined = me.getAsJsonArray("promotions");
            for (JsonElement taken : joined) {
                if (id(taken.getAsJsonObject().get("promotion"), "id") == promotionId) {
                    throw new Failure(ErrorCodes.ERROR_NOT_PERMITTED);
                }
            }
            long start = now();
            joined.add(object("id", nextId(), "user_id", id(me, "user_id"), "promotion", promotion, "start_at", start,
                    "end_at", start + promotion.get("persist_hours").getAsLong() * 3600, "active", 1, "is_started", 1));
            return object("user", privateUser(request.myId()));
        });
    }

    private static String text(JsonObject item, String key) {
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : null;
    }

    private static boolean older(String version, String than) {
        String[] a = version.split("\\."), b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private JsonArray usersWhere(boolean teachers, Long viewer) throws Failure {
        JsonArray users = new JsonArray();
        for (JsonElement user : list("users")) {
            if (isTeacher(user.getAsJsonObject()) == teachers) {
                users.add(profile(id(user, "user_id"), viewer));
            }
        }
        return users;
    }

    /** A course with its creator's profile and its category. */
    private JsonObject course(JsonObject stored) throws Failure {
        JsonObject course = copy(stored);
        course.add("creator", profile(id(stored, "creator"), null));
        course.add("category", category(id(stored, "category")));
        return course;
    }

    private JsonObject category(long id) throws Failure {
        return find("categories", "category_id", id, ErrorCodes.ERROR_COURSE_INVALID_CATEGORY);
    }

    private JsonObject userCourse(long userId, long courseId) {
        for (JsonElement bought : list("user_courses")) {
            if (id(bought, "user_id") == userId && id(bought, "course_id") == courseId) {
                return bought.getAsJsonObject();
            }
        }
        return null;
    }

    private void addTeacherAndCourseHandlers() {
        handlers.put("v2/teacher/get_teachers", request -> {
            return page(usersWhere(true, viewer(request)), request, "users");
        });
        handlers.put("v2/teacher/get_students", request -> {
            long me = request.myId();
            JsonArray students = new JsonArray();
            for (JsonElement student : usersWhere(false, me)) {
                long id = id(student, "user_id");
                boolean met = false;
                for (JsonElement call : list("calls")) {
                    met |= id(call, "from") == id && id(call, "to") == me;
                }
                for (JsonElement appointment : list("appointments")) {
                    met |= id(appointment, "student_user_id") == id && id(appointment, "teacher_user_id") == me;
                }
                if (met) {
                    students.add(student);
                }
            }
            return page(students, request, "users");
        });
        handlers.put("v2/teacher/change_available_status", request -> {
            JsonObject me = request.me();
            if (!isTeacher(me)) {
                throw new Failure(ErrorCodes.ERROR_NOT_TEACHER);
            }
            boolean available = request.number("available") > 0;
            me.getAsJsonObject("teacher").addProperty("status", available ? 2 : 1);
            me.addProperty("visible_status", available ? 1 : 0);
            return object("user", privateUser(request.myId()));
        });
        handlers.put("v2/teacher/change_price", request -> {
            JsonObject me = request.me();
            if (!isTeacher(me)) {
                throw new Failure(ErrorCodes.ERROR_NOT_TEACHER_CHANGE_PRICE);
            }
            me.getAsJsonObject("teacher").addProperty("price", request.number("price"));
            return object("user", privateUser(request.myId()));
        });
        handlers.put("v2/course/get_courses", request -> {
            String categoryId = request.fields.get("category_id");
            JsonArray courses = new JsonArray();
            for (JsonElement stored : list("courses")) {
                JsonObject category = category(id(stored, "category"));
                if (categoryId == null || categoryId.equals(text(category, "category_id")) || categoryId.equals(text(category, "parent_id"))) {
                    courses.add(course(stored.getAsJsonObject()));
                }
            }
            return page(courses, request, "courses");
        });
        handlers.put("v2/course/teacher_courses", request -> {
            long teacher = request.number("teacher_user_id");
            JsonArray courses = new JsonArray();
            for (JsonElement stored : list("courses")) {
                if (id(stored, "creator") == teacher) {
                    courses.add(course(stored.getAsJsonObject()));
                }
            }
            return object("courses", courses);
        });
        handlers.put("v2/course/course_info", request -> {
            JsonObject course = find("courses", "course_id", request.number("course_id"), ErrorCodes.ERROR_COURSE_NOT_EXIST);
            Long me = viewer(request);
            JsonObject bought = me == null ? null : userCourse(me, id(course, "course_id"));
            long left = bought == null ? 0 : course.get("total_minutes").getAsLong() - bought.get("used_minutes").getAsLong();
            return object("course", course(course), "status", bought == null ? 0 : bought.get("status").getAsInt(), "left_minutes", left);
        });
        handlers.put("v2/course/buy_course", request -> {
            JsonObject me = request.me();
            JsonObject course = find("courses", "course_id", request.number("course_id"), ErrorCodes.ERROR_COURSE_NOT_EXIST);
            int price = course.get("price").getAsInt();
            if (id(course, "creator") == id(me, "user_id")) {
                throw new Failure(ErrorCodes.ERROR_COURSE_CANT_BUY_IS_SELF);
            } else if (isTeacher(me)) {
                throw new Failure(ErrorCodes.ERROR_COURSE_CANT_BUY_IS_TEACHER);
            } else if (userCourse(id(me, "user_id"), id(course, "course_id")) != null) {
                throw new Failure(ErrorCodes.ERROR_COURSE_CANT_BUY_ALREADY_BOUGHT);
            } else if (course.get("sold_count").getAsInt() >= course.get("total_count").getAsInt()) {
                throw new Failure(ErrorCodes.ERROR_COURSE_SOLD_OUT);
            } else if (me.get("money").getAsInt() < price) {
                throw new Failure(ErrorCodes.ERROR_COURSE_CANT_BUY_NOT_ENOUGH_MONEY);
            }
            addMoney(me, -price);
            course.addProperty("sold_count", course.get("sold_count").getAsInt() + 1);
            course.addProperty("total_sold_count", course.get("total_sold_count").getAsInt() + 1);
            list("user_courses").add(object("user_id", id(me, "user_id"), "course_id", id(course, "course_id"), "used_minutes", 0,
                    "status", 1, "created_at", now()));
            return object("course", course(course), "user", privateUser(id(me, "user_id")), "status", 1);
        });
        handlers.put("v2/course/get_courseware", request -> {
            JsonObject course = find("courses", "course_id", request.number("course_id"), ErrorCodes.ERROR_COURSE_NOT_EXIST);
            return object("data", gson.toJson(course.getAsJsonArray("coursewares")).replace("{host}", host()));
        });
    }

    // ---- appointments ----

    /** Seconds of the next midnight in Beijing time (UTC+8) that falls on the week day (0 is Sunday). */
    private static long nextDate(int weekDay) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        while (calendar.get(Calendar.DAY_OF_WEEK) - 1 != weekDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis() / 1000;
    }

    private JsonObject appointment(JsonObject stored) throws Failure {
        JsonObject appointment = copy(stored);
        appointment.add("student_user", profile(id(stored, "student_user_id"), null));
        appointment.add("teacher_user", profile(id(stored, "teacher_user_id"), null));
        appointment.add("setting", data.get("appointment_setting"));
        return appointment;
    }

    private JsonObject booking(long timeTableId) {
        for (JsonElement appointment : list("appointments")) {
            if (id(appointment, "time_table_id") == timeTableId && appointment.getAsJsonObject().get("status").getAsInt() == 0) {
                return appointment.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray timeTables(long teacher) throws Failure {
        JsonArray tables = new JsonArray();
        for (JsonElement stored : list("time_tables")) {
            if (id(stored, "user_id") == teacher) {
                JsonObject table = copy(stored);
                long date = nextDate(table.get("week_day").getAsInt());
                JsonObject booked = booking(id(stored, "id"));
                table.addProperty("available_date", date);
                table.addProperty("appointment_date", booked == null ? date : booked.get("date").getAsLong());
                if (booked != null) {
                    table.add("appointment", appointment(booked));
                }
                tables.add(table);
            }
        }
        return tables;
    }

    private JsonArray mine(JsonArray appointments, long me) {
        JsonArray found = new JsonArray();
        for (JsonElement appointment : appointments) {
            if ((id(appointment, "student_user_id") == me || id(appointment, "teacher_user_id") == me)
                    && appointment.getAsJsonObject().get("status").getAsInt() == 0) {
                found.add(appointment);
            }
        }
        return found;
    }

    private void addAppointmentHandlers() {
        handlers.put("v2/appointment/get_appointment_settings", request -> {
            return object("setting", data.get("appointment_setting"));
        });
        handlers.put("v2/appointment/get_teacher_time_table", request -> {
            return object("time_tables", timeTables(request.number("teacher_user_id")));
        });
        handlers.put("v2/appointment/set_time_table", request -> {
            JsonObject me = request.me();
            if (!isTeacher(me)) {
                throw new Failure(ErrorCodes.ERROR_NOT_TEACHER);
            }
            addSlots(id(me, "user_id"), request.number("week_day1"), request.text("times1"));
            if (request.fields.containsKey("week_day2") && request.fields.containsKey("times2")) {
                addSlots(id(me, "user_id"), request.number("week_day2"), request.text("times2"));
            }
            return object("time_tables", timeTables(id(me, "user_id")));
        });
        handlers.put("v2/appointment/remove_time_table", request -> {
            long me = request.myId();
            long weekDay = request.number("week_day");
            JsonArray ids = new JsonParser().parse(request.text("time_table_ids")).getAsJsonArray();
            JsonArray kept = new JsonArray();
            for (JsonElement table : list("time_tables")) {
                boolean remove = id(table, "user_id") == me && id(table, "week_day") == weekDay && ids.contains(table.getAsJsonObject().get("id"));
                if (remove && booking(id(table, "id")) != null) {
                    throw new Failure(ErrorCodes.ERROR_TEACHER_IN_APPOINTMENT);
                } else if (!remove) {
                    kept.add(table);
                }
            }
            data.add("time_tables", kept);
            return object("time_tables", timeTables(me));
        });
        handlers.put("v2/appointment/make_appointment", request -> {
            JsonObject me = request.me();
            JsonObject table = find("time_tables", "id", request.number("time_table_id"), ErrorCodes.ERROR_MAKE_APPOINTMENT_FAILED);
            long date = request.number("date");
            if (isTeacher(me)) {
                throw new Failure(ErrorCodes.ERROR_MAKE_APPOINTMENT_FAILED);
            } else if (booking(id(table, "id")) != null) {
                throw new Failure(ErrorCodes.ERROR_APPOINTMENT_HAS_BEEN_MADE);
            } else if (date + table.get("time").getAsLong() * 1800 < now() + 3600) {
                throw new Failure(ErrorCodes.ERROR_CANNOT_MAKE_APPOINTMENT_IN_ONE_HOUR);
            }
            long deposit = data.getAsJsonObject("appointment_setting").get("deposit").getAsLong();
            if (me.get("money").getAsLong() < deposit) {
                throw new Failure(ErrorCodes.ERROR_COST_NOT_ENOUGH);
            }
            addMoney(me, -deposit);
            JsonObject appointment = object("id", nextId(), "time_table_id", id(table, "id"), "student_user_id", id(me, "user_id"),
                    "teacher_user_id", id(table, "user_id"), "date", date, "time", request.number("time"), "status", 0);
            list("appointments").add(appointment);
            return object("appointment", appointment(appointment));
        });
        handlers.put("v2/appointment/cancel_appointment", request -> {
            long me = request.myId();
            JsonObject appointment = find("appointments", "id", request.number("appointment_id"), ErrorCodes.ERROR_CANCEL_APPOINTMENT_FAILED);
            if (!mine(list("appointments"), me).contains(appointment)) {
                throw new Failure(ErrorCodes.ERROR_CANCEL_APPOINTMENT_FAILED);
            }
            appointment.addProperty("status", 1);
            // the deposit goes back to the student; the canceller pays its penalty within the settings' hours
            JsonObject setting = data.getAsJsonObject("appointment_setting");
            String side = id(appointment, "student_user_id") == me ? "student" : "teacher";
            boolean late = id(appointment, "date") + id(appointment, "time") * 1800 - now() < setting.get(side + "_cancel_no_penalty_time").getAsLong() * 3600;
            addMoney(user(id(appointment, "student_user_id")), setting.get("deposit").getAsLong());
            addMoney(user(me), late ? -setting.get(side + "_cancel_penalty").getAsLong() : 0);
            return success();
        });
        handlers.put("v2/appointment/get_my_appointments", request -> {
            JsonArray appointments = new JsonArray();
            for (JsonElement appointment : mine(list("appointments"), request.myId())) {
                appointments.add(appointment(appointment.getAsJsonObject()));
            }
            return object("appointments", appointments);
        });
    }

    private void addSlots(long teacher, long weekDay, String times) {
        for (JsonElement time : new JsonParser().parse(times).getAsJsonArray()) {
            boolean exists = false;
            for (JsonElement table : list("time_tables")) {
                exists |= id(table, "user_id") == teacher && id(table, "week_day") == weekDay && id(table, "time") == time.getAsLong();
            }
            if (!exists) {
                list("time_tables").add(object("id", nextId(), "user_id", teacher, "week_day", weekDay, "time", time.getAsLong()));
            }
        }
    }

    // ---- calls ----

    private JsonObject call(JsonObject stored) throws Failure {
        JsonObject call = copy(stored);
        call.add("from", profile(id(stored, "from"), null));
        call.add("to", profile(id(stored, "to"), null));
        if (stored.has("course")) {
            call.add("course", course(find("courses", "course_id", id(stored, "course"), ErrorCodes.ERROR_COURSE_NOT_EXIST)));
        }
        return call;
    }

    private JsonObject myCall(Request request) throws Failure {
        long me = request.myId();
        JsonObject call = find("calls", "call_id", request.number("call_id"), ErrorCodes.ERROR_CALL_NOT_EXIST);
        if (id(call, "from") != me && id(call, "to") != me) {
            throw new Failure(ErrorCodes.ERROR_CALL_NOT_EXIST);
        }
        return call;
    }

    /** Finished calls of the user (as "from" or "to") not yet marked with the flag nor ignored. */
    private JsonArray needing(long user, String side, String flag) {
        JsonArray calls = new JsonArray();
        for (JsonElement stored : list("calls")) {
            JsonObject call = stored.getAsJsonObject();
            if (id(call, side) == user && call.get("status").getAsInt() == 3 && !flag(call, flag) && !flag(call, flag + "_ignored")) {
                calls.add(call);
            }
        }
        return calls;
    }

    private JsonArray calls(JsonArray stored) throws Failure {
        JsonArray calls = new JsonArray();
        for (JsonElement call : stored) {
            calls.add(call(call.getAsJsonObject()));
        }
        return calls;
    }

    private void addCallHandlers() {
        handlers.put("v2/call/make_call", request -> {
            JsonObject me = request.me();
            JsonObject teacher = user(request.number("target_user_id"));
            if (!isTeacher(teacher)) {
                throw new Failure(ErrorCodes.ERROR_CALLING_NON_TEACHER);
            } else if (teacher.getAsJsonObject("teacher").get("status").getAsInt() != 2) {
                throw new Failure(ErrorCodes.ERROR_CALLING_TEACHER_NOT_AVAILABLE);
            } else if (profile(id(teacher, "user_id"), id(me, "user_id")).get("in_blacklist").getAsInt() > 0) {
                throw new Failure(ErrorCodes.ERROR_CANT_CALL_IN_BLACKLIST);
            }
            long callId = nextId();
            JsonObject call = object("call_id", callId, "from", id(me, "user_id"), "to", id(teacher, "user_id"), "status", 0,
                    "time", now(), "total_seconds", 0, "channel", "call" + callId, "channel_key", Long.toHexString(random.nextLong()),
                    "record_key", "record" + callId);
            long courseId = request.fields.containsKey("course_id") ? request.number("course_id") : 0;
            if (courseId > 0) {
                if (userCourse(id(me, "user_id"), courseId) == null) {
                    throw new Failure(ErrorCodes.ERROR_COURSE_CANT_CALL);
                }
                call.addProperty("course", courseId);
            }
            list("calls").add(call);
            return object("call", call(call));
        });
        handlers.put("v2/call/push_kit", request -> {
            // The push is only appended to the pushes list; no notification reaches any device.
            list("pushes").add(object("from", request.myId(), "to", user(request.number("target_user_id")).get("user_id"),
                    "body", request.text("body"), "time", now()));
            return new JsonObject();
        });
        handlers.put("v2/call/check_call", request -> {
            return object("call", call(myCall(request)));
        });
        handlers.put("v2/call/accept_call", request -> {
            JsonObject call = myCall(request);
            if (id(call, "to") != request.myId() || call.get("status").getAsInt() != 0) {
                throw new Failure(ErrorCodes.ERROR_NOT_PERMITTED);
            }
            call.addProperty("status", 1);
            call.addProperty("started_at", now());
            return object("call", call(call));
        });
        handlers.put("v2/call/heartbeat_of_call", request -> {
            JsonObject call = myCall(request);
            int status = call.get("status").getAsInt() == 1 ? 0 : 1;
            JsonObject student = user(id(call, "from"));
            if (status == 0 && student.get("money").getAsLong() < price(call) * minutes(call)) {
                status = 2;
            }
            return object("status", status, "user", privateUser(request.myId()));
        });
        handlers.put("v2/call/hung_up_call", request -> {
            JsonObject call = myCall(request);
            request.number("type");
            int status = call.get("status").getAsInt();
            if (status == 1) {
                long seconds = now() - call.get("started_at").getAsLong();
                call.addProperty("total_seconds", seconds);
                call.addProperty("status", 3);
                JsonObject student = user(id(call, "from")), teacher = user(id(call, "to"));
                long cost = Math.min(student.get("money").getAsLong(), price(call) * minutes(call));
                addMoney(student, -cost);
                addMoney(teacher, cost);
                teacher.addProperty("class_minutes", teacher.get("class_minutes").getAsLong() + minutes(call));
            } else if (status == 0) {
                call.addProperty("status", id(call, "to") == request.myId() ? 4 : 2);
            }
            return object("call_duration", call.get("total_seconds").getAsInt(), "user", privateUser(request.myId()));
        });
    }

    private long price(JsonObject call) throws Failure {
        return call.has("course") ? 0 : user(id(call, "to")).getAsJsonObject("teacher").get("price").getAsLong();
    }

    private static long minutes(JsonObject call) {
        long seconds = call.get("status").getAsInt() == 1 ? now() - call.get("started_at").getAsLong() : call.get("total_seconds").getAsLong();
        return (seconds + 59) / 60;
    }

    // ---- reviews and comments ----

    private JsonArray withProfiles(String list, String owner, long ownerId, String other) throws Failure {
        JsonArray items = new JsonArray();
        for (JsonElement stored : list(list)) {
            if (id(stored, owner) == ownerId) {
                JsonObject item = copy(stored);
                item.add(other, profile(id(stored, other), null));
                if (stored.getAsJsonObject().has("voice_record")) {
                    item.add("voice_record", voiceRecord(find("voice_records", "id", id(stored, "voice_record"), ErrorCodes.ERROR_INVALID_PARAMETERS)));
                }
                items.add(item);
            }
        }
        return items;
    }

    private void addReviewAndCommentHandlers() {
        handlers.put("v2/review/get_need_reviews_in_page", request -> {
            return page(calls(needing(request.myId(), "from", "reviewed")), request, "need_reviews");
        });
        handlers.put("v2/review/ignore_call_review", request -> {
            myCall(request).addProperty("reviewed_ignored", 1);
            return object("need_reviews", calls(needing(request.myId(), "from", "reviewed")));
        });
        handlers.put("v2/review/write_review", request -> {
            JsonObject call = myCall(request);
            long me = request.myId();
            if (id(call, "from") != me || flag(call, "reviewed")) {
                throw new Failure(ErrorCodes.ERROR_NOT_PERMITTED);
            }
            list("reviews").add(object("teacher_user_id", id(call, "to"), "reviewer", me, "score", request.number("score"),
                    "content", request.text("content"), "time", now(), "is_new", 1));
            call.addProperty("reviewed", 1);
            JsonObject teacher = user(id(call, "to"));
            teacher.addProperty("unread_review_count", teacher.get("unread_review_count").getAsInt() + 1);
            return object("need_reviews", calls(needing(me, "from", "reviewed")));
        });
        handlers.put("v2/review/get_teacher_reviews", request -> {
            long teacher = request.number("teacher_user_id");
            JsonObject answer = page(withProfiles("reviews", "teacher_user_id", teacher, "reviewer"), request, "reviews");
            if (viewer(request) != null && viewer(request) == teacher) {
                markRead("reviews", "teacher_user_id", teacher);
                user(teacher).addProperty("unread_review_count", 0);
            }
            return answer;
        });
        handlers.put("v2/comment/get_need_comments", request -> {
            return page(calls(needing(request.myId(), "to", "commented")), request, "need_comments");
        });
        handlers.put("v2/comment/ignore_call_comment", request -> {
            myCall(request).addProperty("commented_ignored", 1);
            return success();
        });
        handlers.put("v2/comment/write_comment", request -> {
            JsonObject call = myCall(request);
            long me = request.myId();
            if (id(call, "to") != me || flag(call, "commented")) {
                throw new Failure(ErrorCodes.ERROR_NOT_PERMITTED);
            }
            long student = id(call, "from");
            long minutes = 0, number = 0;
            for (JsonElement done : list("calls")) {
                if (id(done, "from") == student && done.getAsJsonObject().get("status").getAsInt() == 3) {
                    minutes += (done.getAsJsonObject().get("total_seconds").getAsLong() + 59) / 60;
                    number++;
                }
            }
            list("comments").add(object("student_user_id", student, "commenter", me, "score", request.number("score"),
                    "content", request.text("content"), "time", now(), "is_new", 1, "slogan", user(me).get("summary").getAsString(),
                    "current_minutes", (call.get("total_seconds").getAsLong() + 59) / 60, "current_number", number, "total_minutes", minutes));
            call.addProperty("commented", 1);
            JsonObject studentUser = user(student);
            studentUser.addProperty("unread_comment_count", studentUser.get("unread_comment_count").getAsInt() + 1);
            return success();
        });
        handlers.put("v2/comment/get_student_comments", request -> {
            long student = request.number("student_user_id");
            JsonObject answer = page(withProfiles("comments", "student_user_id", student, "commenter"), request, "comments");
            if (request.myId() == student) {
                markRead("comments", "student_user_id", student);
                user(student).addProperty("unread_comment_count", 0);
            }
            return answer;
        });
        handlers.put("v2/comment/increase_comment_share_count", request -> {
            JsonObject me = request.me();
            request.number("share_type");
            me.addProperty("shared", 1);
            me.addProperty("share_count", me.has("share_count") ? me.get("share_count").getAsInt() + 1 : 1);
            return success();
        });
    }

    private void markRead(String list, String owner, long ownerId) {
        for (JsonElement item : list(list)) {
            if (id(item, owner) == ownerId) {
                item.getAsJsonObject().addProperty("is_new", 0);
            }
        }
    }

    // ---- photos and voice records ----

    private JsonObject voiceRecord(JsonObject stored) throws Failure {
        JsonObject record = copy(stored);
        record.add("from", profile(id(stored, "from"), null));
        record.add("to", profile(id(stored, "to"), null));
        return record;
    }

    private void addMediaHandlers() {
        handlers.put("v2/photo/get_photos", request -> {
            return object("photos", withProfiles("photos", "user_id", request.number("photo_user_id"), "user"));
        });
        handlers.put("v2/photo/add_photo", request -> {
            long me = request.myId();
            String url = store(request.file("file"), "photo.jpg");
            JsonObject photo = object("photo_id", nextId(), "user_id", me, "user", me, "url", url, "thumbnail_url", url);
            list("photos").add(photo);
            JsonObject answer = copy(photo);
            answer.add("user", profile(me, null));
            return object("photo", answer);
        });
        handlers.put("v2/photo/remove_photo", request -> {
            JsonObject photo = find("photos", "photo_id", request.number("photo_id"), ErrorCodes.ERROR_INVALID_PARAMETERS);
            if (id(photo, "user_id") != request.myId()) {
                throw new Failure(ErrorCodes.ERROR_NOT_PERMITTED);
            }
            list("photos").remove(photo);
            return success();
        });
        handlers.put("v2/voiceRecord/get_voice_records", request -> {
            long me = request.myId();
            JsonArray records = new JsonArray();
            for (JsonElement stored : list("voice_records")) {
                if (id(stored, "from") == me || id(stored, "to") == me) {
                    records.add(voiceRecord(stored.getAsJsonObject()));
                }
            }
            return page(records, request, "records");
        });
        handlers.put("v2/voiceRecord/play_voice_record", request -> {
            JsonObject record = find("voice_records", "id", request.number("voice_record_id"), ErrorCodes.ERROR_INVALID_PARAMETERS);
            record.addProperty("played_times", record.get("played_times").getAsLong() + 1);
            return new JsonObject();
        });
    }
}

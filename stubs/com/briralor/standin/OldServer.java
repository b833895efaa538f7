// Stand-in for the older generation's own server (com.briralor.*): the hosts of
// com.briralor.configs.Configs (app.api.examapp.example, api.talkapp.example, api.examapp.example,
// cdn.examapp.example) and the few URLs the old code writes in place. The old code reaches it through
// a JVM setting only: http.proxyHost=127.0.0.1 and http.proxyPort=<port()>, so every request arrives
// here with its absolute URI and is routed by the URI's path. Parameters come in the query string;
// answers are {"code":1000,...} with code a number, other codes with an "info" text. The state lives
// in memory, seeded from one data file (stubs/com/briralor/standin/oldserver.json); a write shows in
// later reads. Images of the cdn and qiniu hosts are the files the qiniu stand-in stored under their key
// (com.qiniu.io.IO); the others are answered with a small placeholder PNG made here.
package com.briralor.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class OldServer {
    public static final String DATA_FILE = "stubs/com/briralor/standin/oldserver.json";

    /** Answered as {"code":code,"info":info}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String info) { super(info); this.code = code; }
    }

    interface Api { JSONObject call(Call c); }

    private final File data;
    private final JSONObject state = new JSONObject();
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer server;
    private final AtomicInteger served = new AtomicInteger();

    public OldServer(File data) throws IOException {
        this.data = data;
        reset();
        routes();
    }

    /** Puts the state back to the data file's (slot days are counted from today). */
    public void reset() throws IOException {
        synchronized (state) {
            state.clear();
            state.putAll(JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
            for (Object o : table("slices")) {
                JSONObject s = (JSONObject) o;
                s.put("date", day(s.getIntValue("day")));
                s.remove("day");
            }
        }
    }

    public OldServer() throws IOException { this(new File(DATA_FILE)); }

    public OldServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public int port() { return server.getAddress().getPort(); }

    /** How many requests it has answered. */
    public int served() { return served.get(); }

    public void stop() { server.stop(0); }

    /** The in-memory state, for a test's own checks and set-ups. */
    public JSONObject state() { return state; }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (host.startsWith("cdn.") || host.endsWith("qiniudn.com")) {
            File stored = uploaded(uri.getPath());
            body = stored != null ? Files.readAllBytes(stored.toPath()) : PNG;
            type = stored != null ? "application/octet-stream" : "image/png";
        } else {
            Api api = routes.get(uri.getPath().replaceAll("/+$", ""));
            JSONObject answer;
            if (api == null) {
                answer = new JSONObject();
                answer.put("code", 1404);
                answer.put("info", "no such api");
            } else {
                try {
                    synchronized (state) { answer = api.call(new Call(uri.getRawQuery())); }
                    if (!answer.containsKey("code")) answer.put("code", 1000);
                } catch (Fail f) {
                    answer = new JSONObject();
                    answer.put("code", f.code);
                    answer.put("info", f.getMessage());
                }
            }
            body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        served.incrementAndGet();
    }

    /** The file the qiniu stand-in stored under the path's key, also asked with an image style after it ("_show"); null when none. */
    static File uploaded(String path) {
        String key = path.replaceFirst("^/", "");
        File folder = new File(System.getProperty("java.io.tmpdir"), "qiniu");
        for (String k : new String[]{key, key.replaceAll("_[^_]*$", "")}) {
            if (!k.isEmpty() && !k.contains("/") && new File(folder, k).isFile()) return new File(folder, k);
        }
        return null;
    }

    /** One request: its query-string parameters, and the user they authenticate. */
    class Call {
        final Map<String, String> p = new HashMap<>();

        Call(String query) {
            if (query == null) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = (eq < 0 ? pair : pair.substring(0, eq)).replaceAll("^\\?+", "");
                if (name.isEmpty()) continue;
                try {
                    p.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    p.put(name, pair.substring(eq + 1));
                }
            }
        }

        String need(String name) {
            String v = p.get(name);
            if (v == null || v.isEmpty()) throw new Fail(1002, "missing " + name);
            return v;
        }

        String opt(String name, String fallback) {
            String v = p.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int num(String name, int fallback) {
            try { return Integer.parseInt(opt(name, String.valueOf(fallback))); } catch (NumberFormatException e) { return fallback; }
        }

        /** The user named by {@code idParam} whose hash matches. */
        JSONObject me(String idParam) {
            JSONObject u = user(need(idParam));
            if (u == null || !u.getString("hash").equals(need("hash"))) throw new Fail(1001, "not logged in");
            return u;
        }

        JSONObject me() { return me("uid"); }

        JSONObject teacher() {
            JSONObject u = me();
            if (!"1".equals(u.getString("teacher"))) throw new Fail(1003, "not a teacher");
            return u;
        }

        /** Rows start..start+limit of the list. */
        JSONArray page(List<?> rows, int limit) {
            int start = Math.max(0, num("start", 0));
            int end = (int) Math.min(rows.size(), (long) start + Math.max(0, num("limit", limit)));
            JSONArray a = new JSONArray();
            if (start < end) a.addAll(rows.subList(start, end));
            return a;
        }
    }

    // ---- state helpers

    JSONArray table(String name) {
        JSONArray t = state.getJSONArray(name);
        if (t == null) state.put(name, t = new JSONArray());
        return t;
    }

    List<JSONObject> rows(String table, Predicate<JSONObject> where) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) if (where.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    JSONObject row(String table, String field, String value) {
        List<JSONObject> r = rows(table, o -> value != null && value.equals(o.getString(field)));
        return r.isEmpty() ? null : r.get(0);
    }

    JSONObject user(String uid) { return row("users", "uid", uid); }

    JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (Object o : table(table)) max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        row.put("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    static JSONObject pick(JSONObject from, String fields) {
        JSONObject o = new JSONObject(true);
        for (String f : fields.split(",")) o.put(f, from.containsKey(f) ? from.get(f) : "");
        return o;
    }

    static JSONObject ok(Object... pairs) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1000);
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    static double num(JSONObject o, String field) {
        String v = o.getString(field);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String plain(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    static void add(JSONObject o, String field, double amount) { o.put(field, plain(num(o, field) + amount)); }

    static Set<String> list(String commaList) {
        Set<String> s = new LinkedHashSet<>();
        for (String v : commaList.split(",")) if (!v.trim().isEmpty()) s.add(v.trim());
        return s;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final String PEOPLE = "uid,hxusername,teacher,countryid,teachid,learnid,grade,username,sex,age,avatar,sound,summary,description";

    JSONObject people(String uid) {
        JSONObject u = user(uid);
        return u == null ? null : pick(u, PEOPLE);
    }

    /** A slice's start and end: 54 slices of 20 minutes from 06:00. */
    static String clock(int slice, int plus) {
        int m = 6 * 60 + (slice + plus) * 20;
        return String.format(Locale.US, "%02d:%02d", m / 60, m % 60);
    }

    JSONObject slice(JSONObject s) {
        JSONObject o = pick(s, "id,tuid,suid,date,slice,state");
        int n = Integer.parseInt(s.getString("slice"));
        o.put("stime", clock(n, 0));
        o.put("etime", clock(n, 1));
        return o;
    }

    /**
     * Only id, object, channel, order_no, amount in cents and paid are set. A Ping++ charge also
     * carries fields such as created, livemode and the credential that the Ping++ client SDK pays
     * with.
     */
    JSONObject charge(JSONObject bill) {
        JSONObject c = new JSONObject(true);
        c.put("id", bill.getString("pingxxid"));
        c.put("object", "charge");
        c.put("channel", bill.getString("channel"));
        c.put("order_no", bill.getString("id"));
        c.put("amount", Math.round(num(bill, "money") * 100));
        c.put("paid", "1".equals(bill.getString("state")));
        return c;
    }

    JSONObject feed(JSONObject f) {
        JSONObject o = pick(f, "id,uid,content,images,ctime");
        JSONObject author = user(f.getString("uid"));
        o.putAll(pick(author, "username,avatar,countryid,longitude"));
        o.put("comments", String.valueOf(rows("feedcomments", c -> f.getString("id").equals(c.getString("feedid"))).size()));
        return o;
    }

    JSONObject comment(JSONObject c) {
        JSONObject o = pick(c, "id,myuid,content,ctime");
        o.putAll(pick(user(c.getString("myuid")), "username,avatar"));
        JSONObject to = user(c.getString("puid"));
        if (to != null) {
            o.put("pusername", to.getString("username"));
            o.put("pavatar", to.getString("avatar"));
        }
        return o;
    }

    JSONArray feeds(List<JSONObject> list, Call c) {
        list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        JSONArray out = new JSONArray();
        for (Object f : c.page(list, 10)) out.add(feed((JSONObject) f));
        return out;
    }

    boolean friends(String a, String b) {
        return !rows("friends", f -> a.equals(f.getString("uid")) && b.equals(f.getString("fuid"))
                || b.equals(f.getString("uid")) && a.equals(f.getString("fuid"))).isEmpty();
    }

    String app(String key) { return state.getJSONObject("app").getString(key); }

    private void on(String path, Api api) { routes.put(path, api); }

    // ---- the endpoints, by path

    private void routes() {

        on("/app/android", c -> ok("versioncode", app("versioncode"), "versionname", app("versionname"),
                "download", app("download"), "date", app("date")));
        on("/app/oneclasstime", c -> ok("time", app("oneclasstime")));

        // log in, register, upload token
        on("/user/login", c -> {
            JSONObject u = account(c.need("account"));
            if (u == null) throw new Fail(1004, "unknown user");
            if (!u.getString("password").equals(c.need("passwd"))) throw new Fail(1005, "wrong password");
            return ok("data", pick(u, "uid,hash,username,avatar,teacher,hxusername,hxpassword,teachid,learnid,countryid,sex"));
        });
        // a verification code for a mobile number or an e-mail address, kept until it is used
        Api valicode = c -> {
            String to = c.p.containsKey("mobile") ? c.need("mobile") : c.need("email");
            String code = md5(to + System.nanoTime()).replaceAll("[^0-9]", "").concat("0000").substring(0, 4);
            state.getJSONObject("codes").put(to, code);
            return ok("info", "code sent to " + to);
        };
        on("/user/valicode", valicode);
        on("/user/valicode_email", valicode);
        Api register = c -> {
            String field = c.p.containsKey("email") ? "email" : "mobile";
            String name = c.need(field), password = c.need("passwd");
            if (account(name) != null) throw new Fail(1006, "already registered");
            useCode(name, c.need("code"));
            int uid = 1000 + table("users").size();
            while (user(String.valueOf(uid)) != null) uid++;
            JSONObject u = new JSONObject(true);
            u.put("uid", String.valueOf(uid));
            u.put(field, name);
            u.put("password", password);
            u.put("hash", md5(uid + password).substring(0, 16));
            u.put("username", name.replaceAll("@.*", ""));
            u.put("teacher", "0");
            u.put("hxusername", "kyx_" + uid);
            u.put("hxpassword", md5(name).substring(0, 8));
            u.put("klb", "0");
            table("users").add(u);
            return ok("data", pick(u, "uid,hash,username,avatar,teacher,hxusername,hxpassword,teachid,learnid"));
        };
        on("/user/register", register);
        on("/user/register_email", register);
        on("/user/resetpasswd", c -> {
            JSONObject u = account(c.need("account"));
            if (u == null) throw new Fail(1004, "unknown user");
            String password = c.need("passwd");
            useCode(c.need("account"), c.need("code"));
            u.put("password", password);
            return ok("info", "password changed");
        });
        on("/uploader/generatetoken", c -> { c.me(); return ok("token", app("uploadtoken")); });

        // profiles and user lists
        on("/user/loaduserinfo", c -> {
            JSONArray data = new JSONArray();
            for (String uid : c.need("uids").split(",")) if (user(uid) != null) data.add(people(uid));
            return ok("data", data);
        });
        on("/user/userinfo", c -> {
            JSONObject me = c.me();
            String other = c.opt("userid", me.getString("uid"));
            JSONObject u = user(other);
            if (u == null) throw new Fail(1004, "unknown user");
            JSONObject data = pick(u, PEOPLE + ",totalpoint");
            List<JSONObject> own = rows("feeds", f -> other.equals(f.getString("uid")));
            return ok("isfriend", friends(me.getString("uid"), other), "inblacklist", blocked(me.getString("uid"), other) != null,
                    "data", data, "feed", own.isEmpty() ? null : pick(own.get(own.size() - 1), "images"));
        });
        on("/user/myinfo", c -> {
            JSONObject u = c.me();
            JSONObject data = pick(u, "uid,username,countryid,classids,sex,avatar,summary,teacher");
            data.put("isassign", "1".equals(u.getString("teacher")) || row("applications", "uid", u.getString("uid")) != null);
            double total = 0, today = 0;
            for (JSONObject i : rows("income", i -> u.getString("uid").equals(i.getString("teacherid")))) {
                total += num(i, "earnings");
                if (i.getString("ctime").startsWith(day(0))) today += num(i, "earnings");
            }
            data.put("totalincome", plain(total));
            data.put("todayincome", plain(today));
            return ok("data", data);
        });
        Api teacherInfo = c -> {
            JSONObject u = user(c.p.containsKey("teacherid") ? c.need("teacherid") : c.need("uid"));
            // asked by uid it is the user's own profile (the settings screen), a student's too
            if (u == null || c.p.containsKey("teacherid") && !"1".equals(u.getString("teacher"))) throw new Fail(1004, "unknown teacher");
            JSONObject data = pick(u, "uid,uuid,countryid,classids,username,sex,avatar,sound,price,school,summary,description,grade,hours,comments,online");
            double stars = 0;
            List<JSONObject> reviews = rows("reviews", r -> u.getString("uid").equals(r.getString("teacherid")));
            for (JSONObject r : reviews) stars += num(r, "star");
            data.put("star", reviews.isEmpty() ? 0 : stars / reviews.size());
            data.put("hour", u.getString("hours"));
            JSONArray photos = new JSONArray();
            for (JSONObject p : rows("photos", p -> u.getString("uid").equals(p.getString("uid")))) photos.add(pick(p, "id,photo"));
            data.put("photolist", photos);
            return ok("data", data);
        };
        on("/user/teacherinfo", teacherInfo);
        on("/user_teacher/info", teacherInfo);
        on("/user_teacher_authentification/myapply", c -> {
            JSONObject u = c.me();
            if ("1".equals(u.getString("teacher")) || row("applications", "uid", u.getString("uid")) != null) throw new Fail(1006, "already applied");
            JSONObject a = new JSONObject(true);
            a.put("uid", u.getString("uid"));
            a.put("ctime", now());
            insert("applications", a);
            return ok("info", "application sent");
        });
        on("/user/setting", c -> {
            JSONObject u = c.me();
            String field = c.need("field");
            if (!Arrays.asList("username,avatar,sex,age,countryid,teachid,learnid,classids,school,summary,description,sound,price".split(",")).contains(field))
                throw new Fail(1003, "no such field");
            u.put(field, c.opt("value", ""));
            return ok("info", "saved");
        });
        on("/user/userlist", c -> {
            List<JSONObject> list = rows("users", u -> !"1".equals(u.getString("teacher"))
                    && (!c.p.containsKey("sex") || c.p.get("sex").equals(u.getString("sex")))
                    && (!c.p.containsKey("teachid") || c.p.get("teachid").equals(u.getString("teachid")))
                    && (!c.p.containsKey("learnid") || c.p.get("learnid").equals(u.getString("learnid"))));
            boolean near = c.p.containsKey("longitude") && c.p.containsKey("latitude");
            JSONArray data = new JSONArray();
            for (JSONObject u : list) {
                JSONObject o = pick(u, "uid,uuid,avatar,username,countryid,teachid,learnid,grade,sex,longitude,sound");
                o.put("id", u.getString("uid"));
                if (near) {
                    double dx = num(u, "longitude") - Double.parseDouble(c.p.get("longitude"));
                    double dy = num(u, "latitude") - Double.parseDouble(c.p.get("latitude"));
                    o.put("distance", Math.round(Math.sqrt(dx * dx + dy * dy) * 111.0 * 100) / 100.0);
                }
                data.add(o);
            }
            if (near) data.sort((a, b) -> Double.compare(((JSONObject) a).getDoubleValue("distance"), ((JSONObject) b).getDoubleValue("distance")));
            return ok("data", c.page(data, 10));
        });
        on("/user/location", c -> {
            JSONObject u = c.me("myuid");
            u.put("longitude", c.need("longitude"));
            u.put("latitude", c.need("latitude"));
            return ok("info", "location saved");
        });
        on("/user/status", c -> {
            c.me().put("status", c.need("status"));
            return ok();
        });

        // teachers
        on("/user/teacherlist", c -> {
            String country = c.opt("countryid", "0"), cls = c.opt("classid", "0");
            List<JSONObject> list = rows("users", u -> "1".equals(u.getString("teacher"))
                    && ("0".equals(country) || country.equals(u.getString("countryid")))
                    && ("0".equals(cls) || list(u.getString("classids")).contains(cls)));
            JSONArray data = new JSONArray();
            for (Object u : c.page(list, 10)) data.add(pick((JSONObject) u, PEOPLE + ",price,hours,comments,online,classids"));
            return ok("data", data);
        });
        on("/user_teacher/teacherlist", c -> {
            JSONArray data = new JSONArray();
            for (Object u : c.page(rows("users", u -> "1".equals(u.getString("teacher"))), 20))
                data.add(pick((JSONObject) u, "uid,grade,price,hours,comments,online"));
            return ok("data", data);
        });
        on("/user_teacher/setmyonline", c -> {
            String online = c.need("online");
            if (!Arrays.asList("0", "1", "2").contains(online)) throw new Fail(1003, "bad online state");
            c.teacher().put("online", online);
            return ok("info", "online state saved");
        });
        on("/user_teacher/myteacherinfo", c -> {
            JSONObject u = c.teacher();
            return ok("klb", u.getString("klb"), "data", pick(u, "earnings,hours,comments,alipay,wx,paypal"));
        });

        // photos
        on("/user_photo/add", c -> {
            JSONObject u = c.me();
            for (String url : list(c.need("photo"))) {
                JSONObject p = new JSONObject(true);
                p.put("uid", u.getString("uid"));
                p.put("photo", url);
                insert("photos", p);
            }
            return ok("info", "photos added");
        });
        on("/user_photo/del", c -> {
            JSONObject u = c.me();
            Set<String> ids = list(c.need("ids"));
            table("photos").removeIf(p -> ids.contains(((JSONObject) p).getString("id")) && u.getString("uid").equals(((JSONObject) p).getString("uid")));
            return ok("info", "photos deleted");
        });

        // courses and slots
        on("/course", c -> {
            c.me();
            String tuid = c.need("tuid"), date = c.need("date");
            JSONObject t = user(tuid);
            if (t == null) throw new Fail(1004, "unknown teacher");
            JSONArray data = new JSONArray();
            Set<String> dates = new TreeSet<>();
            for (JSONObject s : rows("slices", s -> tuid.equals(s.getString("tuid")))) {
                if (date.equals(s.getString("date"))) data.add(slice(s));
                if (s.getString("date").compareTo(day(0)) >= 0) dates.add(s.getString("date"));
            }
            return ok("data", data, "datelist", new ArrayList<>(dates), "price", t.getString("price"));
        });
        on("/course/assign", c -> {
            JSONObject t = c.teacher();
            String tuid = t.getString("uid"), date = c.need("date");
            if (!tuid.equals(c.need("tuid"))) throw new Fail(1003, "only your own slots");
            if (date.compareTo(day(0)) < 0) throw new Fail(1003, "date is past");
            Set<String> wanted = list(c.opt("slices", ""));
            for (String n : wanted) if (!n.matches("\\d+") || Integer.parseInt(n) > 53) throw new Fail(1003, "bad slice " + n);
            table("slices").removeIf(o -> {
                JSONObject s = (JSONObject) o;
                return tuid.equals(s.getString("tuid")) && date.equals(s.getString("date"))
                        && !"1".equals(s.getString("state")) && !wanted.contains(s.getString("slice"));
            });
            for (String n : wanted) {
                if (!rows("slices", s -> tuid.equals(s.getString("tuid")) && date.equals(s.getString("date")) && n.equals(s.getString("slice"))).isEmpty()) continue;
                JSONObject s = new JSONObject(true);
                s.put("tuid", tuid);
                s.put("suid", "");
                s.put("date", date);
                s.put("slice", n);
                s.put("state", "0");
                insert("slices", s);
            }
            return ok("info", "slots saved");
        });
        on("/course/reserve", c -> {
            JSONObject u = c.me();
            String tuid = c.need("tuid"), channel = c.need("channel");
            JSONObject t = user(tuid);
            if (t == null) throw new Fail(1004, "unknown teacher");
            Set<String> ids = list(c.need("courseids"));
            for (String id : ids) {
                JSONObject s = row("slices", "id", id);
                if (s == null || !tuid.equals(s.getString("tuid")) || "1".equals(s.getString("state"))) throw new Fail(1007, "slot " + id + " is taken");
            }
            JSONObject bill = new JSONObject(true);
            bill.put("uid", u.getString("uid"));
            bill.put("tuid", tuid);
            bill.put("kind", "course");
            bill.put("courseids", String.join(",", ids));
            bill.put("money", plain(num(t, "price") * ids.size()));
            bill.put("channel", channel);
            bill.put("state", "0");
            insert("bills", bill);
            bill.put("pingxxid", "ch_" + bill.getString("id"));
            return ok("bill", pick(bill, "id,money"), "pingxx", charge(bill));
        });
        on("/bill/callback", c -> {
            JSONObject u = c.me();
            JSONObject bill = row("bills", "id", c.need("id"));
            if (bill == null || !u.getString("uid").equals(bill.getString("uid")) || !"course".equals(bill.getString("kind")))
                throw new Fail(1004, "unknown bill");
            if ("1".equals(bill.getString("state"))) return ok("info", "already paid");
            bill.put("state", "1");
            JSONObject t = user(bill.getString("tuid"));
            for (String id : list(bill.getString("courseids"))) {
                JSONObject s = row("slices", "id", id);
                s.put("state", "1");
                s.put("suid", u.getString("uid"));
            }
            int n = list(bill.getString("courseids")).size();
            double earned = num(bill, "money") * 10;
            add(t, "earnings", earned);
            add(t, "hours", n * Double.parseDouble(app("oneclasstime")) / 60);
            JSONObject in = new JSONObject(true);
            in.put("teacherid", t.getString("uid"));
            in.put("ctime", now());
            in.put("klb", "0");
            in.put("earnings", plain(earned));
            in.put("mark", u.getString("username"));
            insert("income", in);
            JSONObject tr = new JSONObject(true);
            tr.put("uid", u.getString("uid"));
            tr.put("teacherid", t.getString("uid"));
            tr.put("ctime", day(0));
            tr.put("commented", "0");
            insert("transactions", tr);
            return ok("info", "paid");
        });
        on("/course/myreserve", c -> {
            String uid = c.me().getString("uid");
            List<JSONObject> mine = rows("slices", s -> "1".equals(s.getString("state"))
                    && (uid.equals(s.getString("suid")) || uid.equals(s.getString("tuid"))));
            mine.sort((a, b) -> (a.getString("date") + String.format("%02d", a.getIntValue("slice")))
                    .compareTo(b.getString("date") + String.format("%02d", b.getIntValue("slice"))));
            JSONArray data = new JSONArray();
            for (Object s : c.page(mine, 30)) data.add(slice((JSONObject) s));
            return ok("data", data);
        });

        // klb balance, recharge and teacher money
        on("/user_klb/myklb", c -> ok("klb", c.me().getString("klb")));
        on("/user_bill", c -> { c.me(); return ok("data", state.getJSONObject("klbpackages")); });
        on("/user_bill/mypay", c -> {
            JSONObject u = c.me();
            String money = c.need("money"), channel = c.need("channel");
            JSONObject pack = null;
            for (Object items : state.getJSONObject("klbpackages").values())
                for (Object k : (JSONArray) items) if (money.equals(((JSONObject) k).getString("rmb"))) pack = (JSONObject) k;
            if (pack == null) throw new Fail(1003, "no such package");
            JSONObject bill = new JSONObject(true);
            bill.put("uid", u.getString("uid"));
            bill.put("kind", "klb");
            bill.put("klb", pack.getString("klb"));
            bill.put("money", money);
            bill.put("channel", channel);
            bill.put("state", "0");
            insert("bills", bill);
            bill.put("pingxxid", "ch_" + bill.getString("id"));
            return ok("pingxx", charge(bill).toJSONString(), "pingxxid", bill.getString("pingxxid"));
        });
        on("/user_bill/mycallback", c -> {
            JSONObject u = c.me();
            String pingxxid = c.need("pingxxid");
            String token = md5(md5(md5(md5(pingxxid) + u.getString("uid")) + u.getString("hash")) + "kyxpay");
            if (!token.equalsIgnoreCase(c.need("token"))) throw new Fail(1008, "bad token");
            JSONObject bill = row("bills", "pingxxid", pingxxid);
            if (bill == null || !u.getString("uid").equals(bill.getString("uid"))) throw new Fail(1004, "unknown bill");
            if ("1".equals(bill.getString("state"))) return ok("klb", "0");
            bill.put("state", "1");
            add(u, "klb", num(bill, "klb"));
            return ok("klb", bill.getString("klb"));
        });
        on("/user_teacher/myincomelist", c -> {
            String tid = c.teacher().getString("uid");
            if (!tid.equals(c.opt("teacherid", tid))) throw new Fail(1003, "only your own income");
            List<JSONObject> list = rows("income", i -> tid.equals(i.getString("teacherid")));
            list.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
            JSONArray data = new JSONArray();
            for (Object i : c.page(list, 10)) data.add(pick((JSONObject) i, "ctime,klb,earnings,mark"));
            return ok("data", data);
        });
        on("/user_teacher/mywithdrawlist", c -> {
            String tid = c.teacher().getString("uid");
            List<JSONObject> list = rows("withdrawals", w -> tid.equals(w.getString("uid")));
            list.sort((a, b) -> b.getString("ctime").compareTo(a.getString("ctime")));
            JSONArray data = new JSONArray();
            for (Object w : c.page(list, 10)) data.add(pick((JSONObject) w, "ctime,klb,earnings,mark"));
            return ok("data", data);
        });
        on("/user_teacher/bindmywithdraw", c -> {
            JSONObject t = c.teacher();
            t.put(payout(c.need("type")), c.need("value"));
            return ok("info", "account bound");
        });
        on("/user_teacher/mywithdraw", c -> {
            JSONObject t = c.teacher();
            String type = c.need("type");
            String to = t.getString(payout(type));
            if (to == null || to.isEmpty()) throw new Fail(1003, "no account bound");
            double money;
            try { money = Double.parseDouble(c.need("money")); } catch (NumberFormatException e) { throw new Fail(1002, "bad money"); }
            // the cash paid out is 10% of the earnings, less 20%
            double units = money / 0.8 / 0.1;
            if (money <= 0 || units > num(t, "earnings") + 1e-6) throw new Fail(1003, "more than available");
            add(t, "earnings", -units);
            JSONObject w = new JSONObject(true);
            w.put("uid", t.getString("uid"));
            w.put("ctime", now());
            w.put("klb", "0");
            w.put("earnings", plain(units));
            w.put("mark", type + " " + to + " " + plain(money));
            insert("withdrawals", w);
            return ok("money", plain(money));
        });

        // reviews of teachers
        on("/user_teacher_comment", c -> {
            c.me();
            String tid = c.need("teacherid");
            List<JSONObject> list = rows("reviews", r -> tid.equals(r.getString("teacherid")));
            list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
            JSONArray data = new JSONArray();
            for (Object o : c.page(list, 10)) {
                JSONObject r = (JSONObject) o;
                JSONObject row = pick(r, "id,uid,teacherid,star,content,ctime");
                row.putAll(pick(user(r.getString("uid")), "username,avatar"));
                data.add(row);
            }
            return ok("data", data);
        });
        on("/transaction/myteacherlist_not_comment", c -> {
            String uid = c.me().getString("uid");
            JSONArray data = new JSONArray();
            for (JSONObject tr : rows("transactions", t -> uid.equals(t.getString("uid")) && !"1".equals(t.getString("commented")))) {
                JSONObject o = people(tr.getString("teacherid"));
                o.putAll(pick(tr, "id,teacherid,ctime"));
                data.add(o);
            }
            return ok("data", data);
        });
        on("/user_teacher_comment/addcomment", c -> {
            JSONObject u = c.me();
            String tid = c.need("teacherid");
            JSONObject tr = row("transactions", "id", c.need("transactionid"));
            if (tr == null || !u.getString("uid").equals(tr.getString("uid")) || !tid.equals(tr.getString("teacherid")))
                throw new Fail(1004, "no such lesson");
            if ("1".equals(tr.getString("commented"))) throw new Fail(1006, "already reviewed");
            int star = c.num("star", 0);
            if (star < 1 || star > 5) throw new Fail(1002, "star must be 1 to 5");
            tr.put("commented", "1");
            JSONObject r = new JSONObject(true);
            r.put("teacherid", tid);
            r.put("uid", u.getString("uid"));
            r.put("star", String.valueOf(star));
            r.put("content", c.opt("content", ""));
            r.put("ctime", now());
            insert("reviews", r);
            add(user(tid), "comments", 1);
            return ok("info", "review saved");
        });

        // language-exchange marks
        on("/user_point/list", c -> {
            String uid = c.me().getString("uid");
            JSONArray data = new JSONArray();
            for (JSONObject m : rows("points", m -> uid.equals(m.getString("myuid")) && "".equals(m.getString("point")))) {
                JSONObject o = pick(user(m.getString("uid")), "uid,username,avatar");
                o.put("day", m.getString("day"));
                data.add(o);
            }
            return ok("data", data);
        });
        on("/user_point/marking", c -> {
            JSONObject m = pending(c);
            int point = c.num("point", 0);
            if (point < 1 || point > 5) throw new Fail(1002, "point must be 1 to 5");
            m.put("point", String.valueOf(point));
            add(user(m.getString("uid")), "totalpoint", point);
            return ok("info", "marked");
        });
        on("/user_point/ignore", c -> {
            pending(c).put("point", "0");
            return ok("info", "ignored");
        });

        // friends
        on("/user_friend", c -> {
            String uid = c.me().getString("uid");
            JSONArray data = new JSONArray();
            for (JSONObject u : rows("users", u -> !uid.equals(u.getString("uid")) && friends(uid, u.getString("uid"))))
                data.add(pick(u, "uid,uuid,username,avatar,countryid,hxusername"));
            return ok("data", c.page(data, 20));
        });
        on("/user_friend/apply", c -> {
            String uid = c.me().getString("uid"), other = c.need("userid");
            if (user(other) == null || other.equals(uid)) throw new Fail(1004, "unknown user");
            if (!friends(uid, other)) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("fuid", other);
                insert("friends", f);
            }
            return ok("info", "friends");
        });
        on("/user_blacklist/push", c -> {
            String uid = c.me().getString("uid"), other = c.need("userid");
            if (user(other) == null) throw new Fail(1004, "unknown user");
            if (blocked(uid, other) == null) {
                JSONObject b = new JSONObject(true);
                b.put("uid", uid);
                b.put("buid", other);
                insert("blacklist", b);
            }
            return ok("info", "blocked");
        });
        on("/user_blacklist/pop", c -> {
            table("blacklist").remove(blocked(c.me().getString("uid"), c.need("userid")));
            return ok("info", "unblocked");
        });

        // topics, slides, events
        on("/topic", c -> ok("data", state.getJSONObject("topics").get("data"), "category", state.getJSONObject("topics").get("category"), "info", ""));
        on("/slide", c -> ok("data", state.get("slides")));
        on("/activity", c -> {
            JSONArray data = new JSONArray();
            for (Object e : c.page(table("events"), 10)) data.add(pick((JSONObject) e, "id,title,city,location,date,stime,etime,cover,state"));
            return ok("data", data);
        });
        on("/activity/info", c -> {
            JSONObject e = row("events", "id", c.need("id"));
            if (e == null) throw new Fail(1004, "no such event");
            return ok("data", e);
        });

        // feeds and comments
        on("/feed/feedlist", c -> {
            String uid = c.me().getString("uid");
            int unread = 0;
            for (JSONObject cm : rows("feedcomments", x -> !uid.equals(x.getString("myuid")) && !"1".equals(x.getString("read")))) {
                JSONObject f = row("feeds", "id", cm.getString("feedid"));
                if (f != null && uid.equals(f.getString("uid"))) unread++;
            }
            return ok("unread", String.valueOf(unread), "data", feeds(rows("feeds", f -> true), c));
        });
        on("/feed/userfeedlist", c -> {
            String who = c.opt("userid", c.me().getString("uid"));
            return ok("data", feeds(rows("feeds", f -> who.equals(f.getString("uid"))), c));
        });
        on("/feed/publish", c -> {
            JSONObject u = c.me();
            String content = c.opt("content", ""), images = c.opt("images", "");
            if (content.isEmpty() && images.isEmpty()) throw new Fail(1002, "empty feed");
            JSONObject f = new JSONObject(true);
            f.put("uid", u.getString("uid"));
            f.put("content", content);
            f.put("images", images);
            f.put("ctime", now());
            insert("feeds", f);
            return ok("info", "published", "id", f.getString("id"));
        });
        on("/feed/del", c -> {
            String uid = c.me().getString("uid"), id = c.need("id");
            JSONObject f = row("feeds", "id", id);
            if (f == null || !uid.equals(f.getString("uid"))) throw new Fail(1004, "no such feed of yours");
            table("feeds").remove(f);
            table("feedcomments").removeIf(x -> id.equals(((JSONObject) x).getString("feedid")));
            return ok("info", "deleted");
        });
        on("/feed", c -> {
            String uid = c.me().getString("uid");
            JSONObject f = row("feeds", "id", c.need("id"));
            if (f == null) throw new Fail(1004, "no such feed");
            JSONArray comments = new JSONArray();
            for (JSONObject x : rows("feedcomments", x -> f.getString("id").equals(x.getString("feedid")))) {
                if (uid.equals(f.getString("uid"))) x.put("read", "1");
                comments.add(comment(x));
            }
            return ok("data", feed(f), "comment", comments);
        });
        on("/feed/commentlist", c -> {
            String id = c.opt("id", null);
            List<JSONObject> list;
            if (id != null) {
                list = rows("feedcomments", x -> id.equals(x.getString("feedid")));
            } else {
                String uid = c.me().getString("uid");
                list = rows("feedcomments", x -> !uid.equals(x.getString("myuid")) && row("feeds", "id", x.getString("feedid")) != null
                        && uid.equals(row("feeds", "id", x.getString("feedid")).getString("uid")));
                for (JSONObject x : list) x.put("read", "1");
            }
            JSONArray data = new JSONArray();
            for (Object x : c.page(list, 20)) data.add(comment((JSONObject) x));
            return ok("data", data);
        });
        on("/feed/report", c -> {
            JSONObject u = c.me();
            if (row("feeds", "id", c.need("id")) == null) throw new Fail(1004, "no such feed");
            JSONObject r = new JSONObject(true);
            r.put("feedid", c.need("id"));
            r.put("uid", u.getString("uid"));
            r.put("ctime", now());
            insert("reports", r);
            return ok("info", "reported");
        });
        on("/feed/comment", c -> {
            JSONObject u = c.me();
            JSONObject f = row("feeds", "id", c.need("id"));
            if (f == null) throw new Fail(1004, "no such feed");
            JSONObject x = new JSONObject(true);
            x.put("feedid", f.getString("id"));
            x.put("myuid", u.getString("uid"));
            x.put("puid", c.opt("puid", ""));
            x.put("content", c.need("content"));
            x.put("ctime", now());
            x.put("read", u.getString("uid").equals(f.getString("uid")) ? "1" : "0");
            insert("feedcomments", x);
            return ok("info", "commented");
        });
    }

    /** WeChat is "ex" in the old withdraw screen; the account is kept (and shown) as "wx". */
    static String payout(String type) {
        switch (type) {
            case "ex": case "wx": return "wx";
            case "alipay": return "alipay";
            case "paypal": return "paypal";
            default: throw new Fail(1003, "unknown account type");
        }
    }

    JSONObject blocked(String uid, String other) {
        List<JSONObject> b = rows("blacklist", x -> uid.equals(x.getString("uid")) && other.equals(x.getString("buid")));
        return b.isEmpty() ? null : b.get(0);
    }

    JSONObject account(String name) {
        List<JSONObject> found = rows("users", u -> name.equals(u.getString("mobile")) || name.equals(u.getString("email")));
        return found.isEmpty() ? null : found.get(0);
    }

    void useCode(String to, String code) {
        if (!code.equals(state.getJSONObject("codes").getString(to))) throw new Fail(1009, "wrong verification code");
        state.getJSONObject("codes").remove(to);
    }

    private JSONObject pending(Call c) {
        String me = c.me("myuid").getString("uid"), uid = c.need("uid"), day = c.need("day");
        List<JSONObject> m = rows("points", x -> me.equals(x.getString("myuid")) && uid.equals(x.getString("uid")) && day.equals(x.getString("day")));
        if (m.isEmpty()) throw new Fail(1004, "no such day to mark");
        if (!"".equals(m.get(0).getString("point"))) throw new Fail(1006, "already marked");
        return m.get(0);
    }

    // ---- placeholder image: an 8x8 solid PNG
    static final byte[] PNG = png(8, 0x9E, 0xC8, 0xE6);

    static byte[] png(int size, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) { raw.write(r); raw.write(g); raw.write(b); }
            }
            Deflater d = new Deflater();
            d.setInput(raw.toByteArray());
            d.finish();
            byte[] buf = new byte[1024];
            int n = d.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

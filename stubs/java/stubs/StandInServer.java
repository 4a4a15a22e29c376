// Stand-in for the three servers the app calls: sdk.example (bind_login.php), the fusion server
// api.gameportal.example (/sdk/<method>) and China Telecom's report server api.ctaccount.example (/report).
// One HttpsServer on 127.0.0.1:443 with stubs/keystore.p12; games from stubs/games.json
// (the directory is the system property stubs.dir, default "stubs" under the working directory).
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    private static final File DIR = new File(System.getProperty("stubs.dir", "stubs"));
    private static final Gson GSON = new Gson();

    // Kept in the JVM's system properties (JDK types only), so that every Robolectric sandbox sees the same state.
    private static Map<String, Object> state;

    public static synchronized void start() {
        if (state != null) {
            return;
        }
        Map<String, Object> shared = sharedState();
        if (shared.containsKey("server")) {
            state = shared;
            return;
        }
        try {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(new File(DIR, "keystore.p12"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            setUpJsse(ssl);

            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                t.setUncaughtExceptionHandler((thread, e) -> e.printStackTrace()); // not the app's CrashHandler
                return t;
            }));
            server.createContext("/", StandInServer::handle);
            state = shared;
            server.start();
            shared.put("server", server);
        } catch (BindException e) {
            state = shared; // another process holds the port: its server answers
            System.err.println("stand-in server: 127.0.0.1:443 is already bound, " + e.getMessage());
        } catch (Exception e) {
            state = null;
            throw new IllegalStateException("stand-in server: " + e, e);
        }
    }

    /**
     * Robolectric puts Conscrypt ahead of the JDK's security providers, and Conscrypt can't take the binary EC curves that
     * SunJSSE lists when it sets up its TLS tables (once per JVM): set them up with the JDK's providers on top.
     */
    private static void setUpJsse(SSLContext ssl) {
        List<Provider> ahead = new ArrayList<>();
        for (Provider p : Security.getProviders()) {
            if (p.getName().equals("SUN")) {
                break;
            }
            ahead.add(p);
        }
        ahead.forEach(p -> Security.removeProvider(p.getName()));
        try {
            ssl.createSSLEngine();
        } finally {
            for (int i = 0; i < ahead.size(); i++) {
                Security.insertProviderAt(ahead.get(i), i + 1);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sharedState() {
        synchronized (System.getProperties()) {
            Map<String, Object> s = (Map<String, Object>) System.getProperties().get("stubs.StandInServer");
            if (s == null) {
                s = new HashMap<>();
                for (String list : new String[]{"devices", "orders", "roles", "reports", "logouts"}) {
                    s.put(list, new ArrayList<Map<String, String>>());
                }
                s.put("users", new HashMap<String, Map<String, String>>());
                System.getProperties().put("stubs.StandInServer", s);
            }
            return s;
        }
    }

    public static List<Map<String, String>> devices() {
        return view("devices");
    }

    public static List<Map<String, String>> orders() {
        return view("orders");
    }

    public static List<Map<String, String>> roles() {
        return view("roles");
    }

    public static List<Map<String, String>> reports() {
        return view("reports");
    }

    public static List<Map<String, String>> logouts() {
        return view("logouts");
    }

    private static List<Map<String, String>> view(String name) {
        Map<String, Object> s = sharedState();
        synchronized (s) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> m : list(s, name)) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
            }
            return Collections.unmodifiableList(copy);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> list(Map<String, Object> s, String name) {
        return (List<Map<String, String>>) s.get(name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> users() {
        return (Map<String, Map<String, String>>) state.get("users");
    }

    private static void handle(HttpExchange ex) {
        int status = 200;
        String reply;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (state) {
                reply = answer(host, path, body);
            }
            if (reply == null) {
                status = 404;
                reply = "{\"code\":\"404\",\"msg\":\"not found\"}";
            }
        } catch (Throwable t) {
            status = 500;
            reply = "{\"code\":\"500\",\"msg\":" + GSON.toJson(String.valueOf(t)) + "}";
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Throwable ignored) {
            ex.close();
        }
    }

    private static String answer(String host, String path, String body) throws Exception {
        if (host.equals("api.ctaccount.example") && path.equals("/report")) {
            return report(body);
        }
        Map<String, String> f = form(body);
        if (host.equals("sdk.example") && path.equals("/c/bind_login.php")) {
            return bindLogin(f);
        }
        if (!host.equals("api.gameportal.example") || !path.startsWith("/sdk/")) {
            return null;
        }
        switch (path.substring(5)) {
            case "jfInit": return jfInit(decode(f, "appId", "channelName"));
            case "init": return init(f);
            case "saveToken": return saveToken(decode(f, "extInfo"));
            case "secondRealname": return secondRealname(f);
            case "realName": return realName(f);
            case "saveRoleInfo": return saveRoleInfo(f);
            case "logout": return logout(decode(f, f.keySet().toArray(new String[0])));
            case "checkFcm": return checkFcm(decode(f, "token", "appInfo", "timestamp", "thirdUserId", "thirdType", "money", "remark"));
            case "saveOrderInfo": return saveOrderInfo(decode(f, "cpOrderId", "remark", "goodName", "goodDesc", "serviceId",
                    "serviceName", "roleId", "roleName", "appId", "channelName", "money", "thirdAppid", "thirdUserId", "androidId"));
            case "heartBeat": return heartBeat(decode(f, "token", "appInfo", "timestamp", "thirdUserId", "thirdType"));
            default: return null;
        }
    }

    // sdk.example

    private static String bindLogin(Map<String, String> f) throws Exception {
        String appid = get(f, "appid");
        String channelid = get(f, "channelid");
        String device = get(f, "device_code");
        if (device.isEmpty()) {
            return json("code", "2", "msg", "设备码为空");
        }
        boolean known = false;
        for (Map<String, Object> game : games()) {
            if (appid.equals(game.get("gameid"))) {
                for (Object channel : channels(game).values()) {
                    known |= channelid.equals(((Map<?, ?>) channel).get("channelid"));
                }
            }
        }
        if (!known) {
            return json("code", "2", "msg", "游戏不存在");
        }
        Map<String, String> d = map("appid", appid, "channelid", channelid, "device_code", device);
        if (!list(state, "devices").contains(d)) {
            list(state, "devices").add(d);
        }
        return json("code", "1", "msg", "绑定成功");
    }

    // api.gameportal.example

    private static String jfInit(Map<String, String> f) throws Exception {
        Map<String, Object> game = game(get(f, "appId"));
        if (game == null) {
            return json("code", "0", "msg", "游戏不存在");
        }
        String type = String.valueOf(game.getOrDefault("switch", ""));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("switchFlag", !type.isEmpty());
        data.put("switchType", type);
        data.put("mobileConfig", "");
        return json("code", "1", "data", data);
    }

    private static String init(Map<String, String> f) throws Exception {
        Map<String, Object> game = game(get(f, "appId"));
        Object channel = game == null ? null : channels(game).get(get(f, "channelName"));
        Object params = channel == null ? null : ((Map<?, ?>) channel).get("params");
        if (params == null) {
            return json("code", "0", "msg", "渠道参数未配置");
        }
        return json("code", "1", "msg", "", "data", params);
    }

    private static String saveToken(Map<String, String> f) throws Exception {
        if (get(f, "thirdToken").isEmpty()) {
            return json("code", "0", "msg", "渠道token为空");
        }
        if (game(get(f, "appId")) == null) {
            return json("code", "0", "msg", "游戏不存在");
        }
        String key = get(f, "channelName") + "/" + get(f, "thirdUserId");
        Map<String, String> user = users().get(key);
        if (user == null) {
            user = map("channelName", get(f, "channelName"), "thirdUserId", get(f, "thirdUserId"),
                    "jfUserId", String.valueOf(10000001 + users().size()));
            users().put(key, user);
        }
        user.put("thirdToken", get(f, "thirdToken"));
        user.put("jfToken", UUID.randomUUID().toString().replace("-", ""));
        user.put("appId", get(f, "appId"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "1");
        reply.put("msg", "");
        reply.put("data", user.get("jfUserId"));
        reply.put("token", user.get("jfToken"));
        if (user.containsKey("birthday")) {
            reply.put("realNameInfo", realNameInfo(user));
        }
        return GSON.toJson(reply);
    }

    private static String secondRealname(Map<String, String> f) throws Exception {
        Map<String, String> user = users().get(get(f, "channelName") + "/" + get(f, "thirdUserId"));
        return user != null && user.containsKey("birthday") ? json("code", "0", "msg", "已实名") : json("code", "1", "msg", "需要实名认证");
    }

    private static String realName(Map<String, String> f) throws Exception {
        Map<String, String> user = userByToken(get(f, "token"));
        if (user == null) {
            return json("code", "0", "msg", "登录已失效");
        }
        if (get(f, "realName").trim().isEmpty()) {
            return json("code", "0", "msg", "请输入真实姓名");
        }
        String idCard = get(f, "idCard").trim().toUpperCase();
        LocalDate birth = birthDate(idCard);
        if (birth == null) {
            return json("code", "0", "msg", "身份证号码有误");
        }
        user.put("realName", get(f, "realName").trim());
        user.put("idCard", idCard);
        user.put("birthday", idCard.substring(6, 14));
        return json("code", "1", "msg", "实名认证成功", "realNameInfo", realNameInfo(user));
    }

    private static String saveRoleInfo(Map<String, String> f) throws Exception {
        list(state, "roles").add(f);
        return json("code", "1", "msg", "");
    }

    private static String logout(Map<String, String> f) throws Exception {
        Map<String, String> user = userByToken(get(f, "token"));
        if (user != null) {
            user.remove("jfToken");
        }
        list(state, "logouts").add(f);
        return json("code", "1", "msg", "");
    }

    private static String checkFcm(Map<String, String> f) throws Exception {
        Map<String, String> user = users().get(get(f, "thirdType") + "/" + get(f, "thirdUserId"));
        if (user == null || !get(f, "token").equals(user.get("thirdToken"))) {
            return json("code", "904", "msg", "账号已在其他设备登录");
        }
        if (!user.containsKey("birthday")) {
            return json("code", "908", "msg", "请先完成实名认证");
        }
        if (age(user) < 18) {
            return json("code", "907", "msg", "未满18周岁的用户不能充值");
        }
        return json("code", "900", "msg", "");
    }

    private static String saveOrderInfo(Map<String, String> f) throws Exception {
        Map<String, Object> game = game(get(f, "appId"));
        if (game == null) {
            return json("code", "0", "msg", "游戏不存在");
        }
        double money;
        try {
            money = Double.parseDouble(get(f, "money"));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (get(f, "cpOrderId").isEmpty() || !(money > 0)) {
            return json("code", "0", "msg", "订单信息有误");
        }
        String orderId = "JF" + Instant.now().getEpochSecond() + (1000 + list(state, "orders").size());
        String ts = String.valueOf(Instant.now().getEpochSecond());
        String signature = md5(orderId + get(f, "money") + ts + game.get("appkey"));
        Map<String, String> order = new LinkedHashMap<>(f);
        order.put("jfOrderId", orderId);
        order.put("ts", ts);
        order.put("signature", signature);
        list(state, "orders").add(order);
        return json("code", "1", "msg", "", "data", orderId, "thirdData", map("ts", ts, "signature", signature));
    }

    private static String heartBeat(Map<String, String> f) throws Exception {
        Map<String, String> user = users().get(get(f, "thirdType") + "/" + get(f, "thirdUserId"));
        if (user == null) {
            return json("code", "903", "msg", "用户不存在");
        }
        if (!get(f, "token").equals(user.get("thirdToken"))) {
            return json("code", "902", "msg", "账号已在其他设备登录");
        }
        if (!user.containsKey("birthday")) {
            return json("code", "908", "msg", "请先完成实名认证");
        }
        return json("code", "900", "msg", "");
    }

    // api.ctaccount.example

    private static String report(String body) {
        List<Map<String, String>> reports = list(state, "reports");
        JsonElement e;
        try {
            e = JsonParser.parseString(body);
        } catch (Exception notJson) {
            e = null;
        }
        List<JsonElement> items = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(items::add);
        } else if (e != null && e.isJsonObject()) {
            items.add(e);
        }
        if (items.isEmpty()) {
            reports.add(map("body", body));
        }
        for (JsonElement item : items) {
            Map<String, String> m = new LinkedHashMap<>();
            if (item.isJsonObject()) {
                item.getAsJsonObject().entrySet().forEach(en -> m.put(en.getKey(),
                        en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString()));
            } else {
                m.put("body", item.isJsonPrimitive() ? item.getAsString() : item.toString());
            }
            reports.add(m);
        }
        return "{\"result\":0}";
    }

    // helpers

    /** The 18-character ID card: 17 digits and an ISO 7064 MOD 11-2 check character, a real yyyyMMdd birth date in the past. */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.getYear() < 1900 || birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (Exception e) {
            return null;
        }
    }

    private static int age(Map<String, String> user) {
        return Period.between(birthDate(user.get("idCard")), LocalDate.now()).getYears();
    }

    private static Map<String, Object> realNameInfo(Map<String, String> user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("age", age(user));
        info.put("birthday", user.get("birthday"));
        return info;
    }

    private static Map<String, String> userByToken(String token) {
        for (Map<String, String> user : users().values()) {
            if (!token.isEmpty() && token.equals(user.get("jfToken"))) {
                return user;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> games() throws Exception {
        String text = new String(Files.readAllBytes(new File(DIR, "games.json").toPath()), StandardCharsets.UTF_8);
        return GSON.fromJson(text, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    private static Map<String, Object> game(String appid) throws Exception {
        for (Map<String, Object> game : games()) {
            if (appid.equals(game.get("appid"))) {
                return game;
            }
        }
        return null;
    }

    private static Map<?, ?> channels(Map<String, Object> game) {
        Object c = game.get("channels");
        return c instanceof Map ? (Map<?, ?>) c : Collections.emptyMap();
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> f = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                f.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return f;
    }

    /** Base64-decodes the named fields (a field that is not base64 is bad input: 500). */
    private static Map<String, String> decode(Map<String, String> f, String... names) {
        Map<String, String> d = new LinkedHashMap<>(f);
        for (String name : names) {
            if (d.containsKey(name)) {
                d.put(name, new String(Base64.getDecoder().decode(d.get(name).trim()), StandardCharsets.UTF_8));
            }
        }
        return d;
    }

    private static String get(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String json(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return GSON.toJson(m);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}

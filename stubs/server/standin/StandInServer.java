package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in of the app's servers (api host and config host) for the tests and the start: an HTTPS
 * server on 127.0.0.1 on a free port with its own self-signed certificate (made at start, IP SAN
 * 127.0.0.1). The app reaches it through the stored "domain_*" hosts (set them to {@link #host()}).
 * Answers use the envelope {"code":0,"message":"...","data":...}; when data is an object, its
 * fields are also repeated at the top level, since callers read some fields from the raw body.
 * The user is the one whose token comes in the "token" header.
 * Data lives in memory; the area classes ({@link CloudShield}, {@link Trade}, {@link Guarantee},
 * {@link Verify}) hold their own and offer plain methods to seed and read it.
 */
public final class StandInServer {

    /** One endpoint: returns the "data" of a success, or throws {@link Fail}. */
    public interface Api {
        Object handle(Call c);
    }

    /** A non-zero answer: code, message and optional data. */
    public static final class Fail extends RuntimeException {
        final long code;
        final Object data;

        public Fail(long code, String message) {
            this(code, message, null);
        }

        public Fail(long code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One request as an endpoint sees it. */
    public static final class Call {
        public final String path;
        public final Map<String, String> query;
        public final byte[] bytes;
        public final JSONObject body;
        private final StandInServer server;
        private final String token;

        Call(StandInServer server, String path, Map<String, String> query, byte[] bytes, JSONObject body, String token) {
            this.server = server;
            this.path = path;
            this.query = query;
            this.bytes = bytes;
            this.body = body;
            this.token = token;
        }

        /** The logged-in user, or a 401 answer. */
        public JSONObject user() {
            JSONObject u = token == null ? null : server.tokens.get(token);
            if (u == null) throw new Fail(401, "未登录");
            return u;
        }

        public String userId() {
            return user().getString("userId");
        }

        /** A required non-empty string field of the body. */
        public String str(String key) {
            String v = body.getString(key);
            if (v == null || v.isEmpty()) throw new Fail(400, "缺少参数 " + key);
            return v;
        }
    }

    private static KeyPair keyPair;
    private static X509Certificate certificate;

    private final Map<String, Api> routes = new HashMap<>();
    private final List<String[]> log = new ArrayList<>();
    private final Map<String, Object[]> faults = new HashMap<>();
    final Map<String, JSONObject> tokens = new HashMap<>();
    final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, JSONObject> companies = new HashMap<>();
    /** companyId -> (userId -> admin) */
    final Map<String, Map<String, Boolean>> members = new HashMap<>();
    private final Map<String, String> configs = new HashMap<>();
    /** path -> {bytes, content type, private} */
    final Map<String, Object[]> files = new HashMap<>();
    /** sign -> path, for private files */
    final Map<String, String> signs = new HashMap<>();
    private final Set<String> whitelist = new HashSet<>();
    private final List<JSONObject> messages = new ArrayList<>();
    private int serial;
    private HttpsServer https;

    public final CloudShield shield = new CloudShield(this);
    public final Trade trade = new Trade(this);
    public final Guarantee elg = new Guarantee(this);
    public final Verify verify = new Verify(this);

    private StandInServer() {
        route("/businesswhitelist/inWhiteList", c -> {
            String userId = c.userId();
            return obj("existed", whitelist.contains(userId + "|" + c.body.getIntValue("businessType")));
        });
        route("/message/unreadCount", c -> {
            String userId = c.userId();
            int n = 0;
            for (JSONObject m : messages) {
                if (userId.equals(m.getString("userId")) && !m.getBooleanValue("read")) n++;
            }
            return obj("unreadCount", n);
        });
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static StandInServer start() throws Exception {
        StandInServer s = new StandInServer();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("standin", keys().getPrivate(), new char[0], new X509Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        SSLContext ssl = tls();
        ssl.init(kmf.getKeyManagers(), null, null);
        s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        s.https.createContext("/", s::serve);
        s.https.start();
        return s;
    }

    public void stop() {
        https.stop(0);
    }

    /** "127.0.0.1:port", the value for the stored domain_api / domain_config hosts. */
    public String host() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    public String url(String path) {
        return "https://" + host() + path;
    }

    /**
     * Makes HttpsURLConnection (and SSLContext's default) trust exactly this stand-in's
     * certificate, which is the same for every server of this JVM.
     */
    public static void trust() throws Exception {
        keys();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("standin", certificate);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = tls();
        ssl.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(ssl);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    /**
     * Under Robolectric, which puts Conscrypt before the JDK's providers once a test runs, the
     * JDK's TLS fails to start; there Conscrypt's TLS is used, elsewhere the JDK's.
     */
    private static SSLContext tls() throws Exception {
        try {
            return SSLContext.getInstance("TLS", (Provider) Class.forName("org.conscrypt.OpenSSLProvider")
                    .getConstructor().newInstance());
        } catch (ClassNotFoundException e) {
            return SSLContext.getInstance("TLS");
        }
    }

    private static synchronized KeyPair keys() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(256);
            KeyPair kp = g.generateKeyPair();
            X500Name name = new X500Name("CN=127.0.0.1");
            long now = System.currentTimeMillis();
            JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                    new Date(now - 86400000L), new Date(now + 3650L * 86400000L), name, kp.getPublic());
            b.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
            certificate = new JcaX509CertificateConverter()
                    .getCertificate(b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(kp.getPrivate())));
            keyPair = kp;
        }
        return keyPair;
    }

    /** Runs a server until the process ends, printing its host. */
    public static void main(String[] args) throws Exception {
        System.out.println(start().host());
        Thread.currentThread().join();
    }

    // ---- seeding and reading (tests and runs) ----

    /** A user; the returned object is live (name, telephone, idCardNum...). */
    public synchronized JSONObject addUser(String userId, String token, String name, String telephone) {
        JSONObject u = obj("userId", userId, "name", name, "telephone", telephone);
        users.put(userId, u);
        tokens.put(token, u);
        return u;
    }

    /** A company (BSCompanyInfo fields); the returned object is live. */
    public synchronized JSONObject addCompany(String id, String name) {
        JSONObject c = obj("id", id, "name", name);
        companies.put(id, c);
        members.put(id, new HashMap<>());
        return c;
    }

    public synchronized void addMember(String companyId, String userId, boolean admin) {
        members.get(companyId).put(userId, admin);
    }

    public synchronized boolean isMember(String companyId, String userId) {
        Map<String, Boolean> m = members.get(companyId);
        return m != null && m.containsKey(userId);
    }

    /** Served, as the envelope's data, by GET of the config's name (e.g. "/app/main.config"). */
    public synchronized void setConfig(String name, String json) {
        configs.put(name, json);
    }

    public synchronized void addWhitelist(String userId, int businessType) {
        whitelist.add(userId + "|" + businessType);
    }

    public synchronized JSONObject addMessage(String userId, String title) {
        JSONObject m = obj("id", id("msg"), "userId", userId, "title", title, "read", false);
        messages.add(m);
        return m;
    }

    /** Serves the bytes by GET; returns their URL. */
    public synchronized String putFile(String name, byte[] bytes) {
        return putFile("/files/" + id("f") + "/" + name, bytes, false);
    }

    synchronized String putFile(String path, byte[] bytes, boolean isPrivate) {
        String lower = path.toLowerCase();
        String type = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        files.put(path, new Object[]{bytes, type, isPrivate});
        return url(path);
    }

    /** The bodies the app sent to a path, in order. */
    public synchronized List<String> received(String path) {
        List<String> r = new ArrayList<>();
        for (String[] e : log) {
            if (e[0].equals(path)) r.add(e[1]);
        }
        return r;
    }

    /**
     * The next {@code times} requests to the path fail: with HTTP status {@code httpStatus} when
     * it is not 200, and with the envelope's {@code code} and {@code message}.
     */
    public synchronized void fail(String path, int times, int httpStatus, long code, String message) {
        faults.put(path, new Object[]{times, httpStatus, code, message});
    }

    // ---- plumbing ----

    void route(String path, Api api) {
        routes.put(path, api);
    }

    synchronized String id(String prefix) {
        return prefix + (++serial);
    }

    static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void serve(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String q = x.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            byte[] in = x.getRequestBody().readAllBytes();
            String token = x.getRequestHeaders().getFirst("token");
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            synchronized (this) {
                String text = new String(in, StandardCharsets.UTF_8);
                log.add(new String[]{path, text});
                Object[] f = faults.get(path);
                Object[] file = files.get(path);
                String config = configs.get(path.substring(1));
                if (f != null) {
                    if ((int) f[0] <= 1) faults.remove(path);
                    else f[0] = (int) f[0] - 1;
                    status = (int) f[1];
                    out = envelope((long) f[2], (String) f[3], null);
                } else if ("GET".equals(x.getRequestMethod()) && file != null) {
                    if ((boolean) file[2] && !path.equals(signs.get(query.get("sign")))) {
                        status = 403;
                        out = envelope(403, "无权访问", null);
                    } else {
                        type = (String) file[1];
                        out = (byte[]) file[0];
                    }
                } else if ("GET".equals(x.getRequestMethod()) && config != null) {
                    out = envelope(0, "success", JSON.parse(config));
                } else if (routes.containsKey(path)) {
                    JSONObject body = text.trim().startsWith("{") ? JSON.parseObject(text) : new JSONObject();
                    try {
                        Object data = routes.get(path).handle(new Call(this, path, query, in, body, token));
                        out = envelope(0, "success", data == null ? new JSONObject() : data);
                    } catch (Fail e) {
                        out = envelope(e.code, e.getMessage(), e.data);
                    }
                } else {
                    status = 404;
                    out = envelope(404, "Not Found: " + path, null);
                }
            }
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            x.getResponseBody().write(out);
        } catch (RuntimeException e) {
            byte[] out = envelope(500, String.valueOf(e), null);
            x.sendResponseHeaders(500, out.length);
            x.getResponseBody().write(out);
        } finally {
            x.close();
        }
    }

    private static byte[] envelope(long code, String message, Object data) {
        JSONObject o = obj("code", code, "message", message, "data", data);
        if (data instanceof JSONObject) {
            ((JSONObject) data).forEach(o::putIfAbsent);
        }
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    /** An ordered object of the keys and values given in turn. */
    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray array(JSONObject body, String key) {
        JSONArray a = body.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}

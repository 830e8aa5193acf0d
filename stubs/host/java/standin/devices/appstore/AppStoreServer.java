// Stand-in for the developer APIs of the four app stores that the app-upgrade plugin asks
// (Huawei AppGallery Connect, OPPO, vivo and Xiaomi), which can't be had here. A JDK HTTP server on
// loopback answers the requests of the helpers in com.calvoria.plugins.app_upgrade_plugin.appstore:
// it issues tokens for the client id and secret that it was given, checks the HMAC-SHA256
// signatures of OPPO and vivo and Xiaomi's RSA-encrypted SIG, and answers app info from the
// catalog of packages and versions that the run or test gives it; wrong credentials, tokens or
// signatures and unknown packages get a refusal. HTTPNetwork sends its requests here while the
// system property HTTPNetwork.STORE_HOST holds this server's address, which start() sets.
package standin.devices.appstore;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.calvoria.plugins.app_upgrade_plugin.appstore.HTTPNetwork;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.json.JSONArray;
import org.json.JSONObject;

import standin.host.Json;

public final class AppStoreServer {
    private static AppStoreServer running;

    private final HttpServer server;
    private final Map<?, ?> config;
    private final Map<?, ?> apps;
    /** Issued tokens and the store that issued each. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private PrivateKey xiaomiKey;

    /**
     * Starts the stores, replacing those that run, and points HTTPNetwork at them. The config has
     * "apps" (package name to version) and one map per store with the credentials it accepts,
     * keyed as the app's store info: "huawei" {clientId, clientSecret}, "oppo" {clientId,
     * clientSecret}, "vivo" {accessKey, accessSecret}, "xiaomi" {userName, password, filePath},
     * where filePath is where the Xiaomi store's certificate is written. Returns the address.
     */
    public static synchronized String start(Map<?, ?> config) throws Exception {
        if (running != null) {
            running.server.stop(0);
        }
        running = new AppStoreServer(config);
        String address = "http://127.0.0.1:" + running.server.getAddress().getPort();
        System.setProperty(HTTPNetwork.STORE_HOST, address);
        return address;
    }

    private AppStoreServer(Map<?, ?> config) throws Exception {
        this.config = config;
        this.apps = config.get("apps") instanceof Map ? (Map<?, ?>) config.get("apps") : new HashMap<>();
        if (value("xiaomi", "filePath") != null) {
            writeXiaomiCertificate(value("xiaomi", "filePath"));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, new JSONObject(Map.of("error", e.toString())));
            }
        });
        server.start();
    }

    private String value(String store, String key) {
        Object credentials = config.get(store);
        return credentials instanceof Map ? (String) ((Map<?, ?>) credentials).get(key) : null;
    }

    /** Whether a request's value is the one that the store was given (none matches an absent one). */
    private boolean given(String given, String store, String key) {
        return value(store, key) != null && value(store, key).equals(given);
    }

    private void handle(HttpExchange exchange) throws Exception {
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        Map<String, String> query = new TreeMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        switch (exchange.getRequestURI().getPath()) {
            case "/api/oauth2/v1/token":
                huaweiToken(exchange, new JSONObject(body));
                break;
            case "/api/publish/v2/appid-list":
            case "/api/publish/v2/app-info":
                huaweiApp(exchange, query);
                break;
            case "/developer/v1/token":
                oppoToken(exchange, query);
                break;
            case "/resource/v1/app/info":
                oppoApp(exchange, query);
                break;
            case "/router/rest/":
                vivoApp(exchange, query);
                break;
            case "/devupload/dev/query":
                xiaomiApp(exchange, formParts(exchange, body));
                break;
            default:
                send(exchange, 404, new JSONObject().put("error", "not found"));
        }
    }

    private String issueToken(String store) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, store);
        return token;
    }

    private JSONObject appInfo(String packageName, String versionKey) throws Exception {
        return new JSONObject().put("packageName", packageName).put(versionKey, apps.get(packageName));
    }

    private void huaweiToken(HttpExchange exchange, JSONObject request) throws Exception {
        if ("client_credentials".equals(request.optString("grant_type"))
                && given(request.optString("client_id"), "huawei", "clientId")
                && given(request.optString("client_secret"), "huawei", "clientSecret")) {
            // The token stays in tokens for the life of the server and is never expired here,
            // although expires_in gives 172800 seconds; a real OAuth server stops accepting a
            // token once it expires.
            send(exchange, 200, new JSONObject().put("access_token", issueToken("huawei")).put("expires_in", 172800));
        } else {
            send(exchange, 401, new JSONObject().put("error", "invalid_client"));
        }
    }

    private void huaweiApp(HttpExchange exchange, Map<String, String> query) throws Exception {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!"huawei".equals(tokens.get(authorization.replaceFirst("^Bearer ", "")))
                || !given(exchange.getRequestHeaders().getFirst("client_id"), "huawei", "clientId")) {
            send(exchange, 401, huaweiRet(401, "invalid token"));
            return;
        }
        JSONArray appids = new JSONArray();
        for (Object packageName : apps.keySet()) {
            if (exchange.getRequestURI().getPath().endsWith("app-info")) {
                if (appId(packageName).equals(query.get("appId"))) {
                    JSONObject info = appInfo((String) packageName, "versionNumber").put("releaseState", 0);
                    send(exchange, 200, huaweiRet(0, "success").put("appInfo", info));
                    return;
                }
            } else if (packageName.equals(query.get("packageName"))) {
                appids.put(new JSONObject().put("key", packageName).put("value", appId(packageName)));
            }
        }
        send(exchange, 200, appids.length() > 0 ? huaweiRet(0, "success").put("appids", appids) : huaweiRet(404, "app not found"));
    }

    private static String appId(Object packageName) {
        // App ids here are the package name's hash with the sign bit masked off, so the same
        // package always gets the same non-negative id. The real AppGallery assigns its own ids.
        return Integer.toString(packageName.hashCode() & 0x7fffffff);
    }

    private static JSONObject huaweiRet(int code, String msg) throws Exception {
        return new JSONObject().put("ret", new JSONObject().put("code", code).put("msg", msg));
    }

    private void oppoToken(HttpExchange exchange, Map<String, String> query) throws Exception {
        if (given(query.get("client_id"), "oppo", "clientId") && given(query.get("client_secret"), "oppo", "clientSecret")) {
            send(exchange, 200, new JSONObject().put("errno", 0).put("data", new JSONObject().put("access_token", issueToken("oppo"))));
        } else {
            send(exchange, 200, oppoError(1, "invalid client"));
        }
    }

    private void oppoApp(HttpExchange exchange, Map<String, String> query) throws Exception {
        String packageName = query.get("pkg_name");
        if (!"oppo".equals(tokens.get(String.valueOf(query.get("access_token"))))) {
            send(exchange, 200, oppoError(2, "invalid access_token"));
        } else if (!signed(query, "api_sign", value("oppo", "clientSecret"))) {
            send(exchange, 200, oppoError(3, "invalid api_sign"));
        } else if (!apps.containsKey(packageName)) {
            send(exchange, 200, oppoError(4, "app not found"));
        } else {
            JSONObject info = appInfo(packageName, "version_name").put("state", "1").put("is_freeze", "0").put("audit_status", "111");
            send(exchange, 200, new JSONObject().put("errno", 0).put("data", info));
        }
    }

    private static JSONObject oppoError(int errno, String message) throws Exception {
        return new JSONObject().put("errno", errno).put("data", new JSONObject().put("message", message));
    }

    private void vivoApp(HttpExchange exchange, Map<String, String> query) throws Exception {
        String packageName = query.get("packageName");
        JSONObject reply;
        if (!given(query.get("access_key"), "vivo", "accessKey")) {
            reply = new JSONObject().put("code", 1).put("msg", "invalid access_key");
        } else if (!signed(query, "sign", value("vivo", "accessSecret"))) {
            reply = new JSONObject().put("code", 2).put("msg", "invalid sign");
        } else if (!"app.query.details".equals(query.get("method")) || !apps.containsKey(packageName)) {
            reply = new JSONObject().put("code", 3).put("msg", "app not found");
        } else {
            JSONObject info = appInfo(packageName, "versionName").put("status", 3).put("saleStatus", 1);
            reply = new JSONObject().put("code", 0).put("msg", "success").put("data", info);
        }
        send(exchange, 200, reply);
    }

    /** The parameters but the signature, sorted and joined key=value with "&", signed with HMAC-SHA256 in hex. */
    private static boolean signed(Map<String, String> query, String signKey, String secret) throws Exception {
        Map<String, String> params = new TreeMap<>(query);
        String sign = params.remove(signKey);
        String text = params.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(String.valueOf(secret).getBytes(UTF_8), "HmacSHA256"));
        return secret != null && Json.bytesToHex(mac.doFinal(text.getBytes(UTF_8))).equals(sign);
    }

    private void xiaomiApp(HttpExchange exchange, Map<String, String> form) throws Exception {
        String requestData = String.valueOf(form.get("RequestData"));
        JSONObject request = new JSONObject(requestData);
        JSONObject sig;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, xiaomiKey);
            byte[] encrypted = Json.hexToBytes(form.get("SIG"));
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < encrypted.length; i += 128) {
                plain.write(cipher.doFinal(encrypted, i, Math.min(128, encrypted.length - i)));
            }
            sig = new JSONObject(plain.toString("UTF-8"));
        } catch (Exception e) {
            send(exchange, 200, new JSONObject().put("result", 1).put("message", "SIG cannot be read"));
            return;
        }
        JSONObject hash = sig.optJSONArray("sig") == null ? null : sig.getJSONArray("sig").optJSONObject(0);
        String packageName = request.optString("packageName");
        JSONObject reply;
        if (!given(request.optString("userName"), "xiaomi", "userName")
                || !given(sig.optString("password"), "xiaomi", "password")
                || hash == null || !"RequestData".equals(hash.optString("name"))
                || !Json.bytesToHex(MessageDigest.getInstance("MD5").digest(requestData.getBytes(UTF_8))).equals(hash.optString("hash"))) {
            reply = new JSONObject().put("result", 2).put("message", "invalid user, password or SIG");
        } else if (!apps.containsKey(packageName)) {
            reply = new JSONObject().put("result", 3).put("message", "app not found");
        } else {
            reply = new JSONObject().put("result", 0).put("message", "success").put("packageInfo", appInfo(packageName, "versionName"));
        }
        send(exchange, 200, reply);
    }

    /** The fields of a multipart/form-data body. */
    private static Map<String, String> formParts(HttpExchange exchange, String body) {
        String boundary = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).replaceFirst(".*boundary=", "");
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int start = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (start >= 0 && name.find() && name.start() < start) {
                parts.put(name.group(1), part.substring(start + 4, part.length() - 2));
            }
        }
        return parts;
    }

    /** A key pair, and its public key in a self-signed X.509 certificate at the path. */
    private void writeXiaomiCertificate(String path) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        xiaomiKey = pair.getPrivate();
        X500Name name = new X500Name("CN=Xiaomi store stand-in");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(1));
        tbs.setIssuer(name);
        tbs.setSubject(name);
        tbs.setStartDate(new Time(new Date()));
        tbs.setEndDate(new Time(new Date(System.currentTimeMillis() + 86_400_000L)));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        tbs.setSignature(algorithm);
        TBSCertificate certificate = tbs.generateTBSCertificate();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(xiaomiKey);
        signer.update(certificate.getEncoded());
        byte[] signed = new DERSequence(new ASN1Encodable[] {certificate, algorithm, new DERBitString(signer.sign())}).getEncoded();
        Files.write(Paths.get(path), signed);
    }

    private static void send(HttpExchange exchange, int status, JSONObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

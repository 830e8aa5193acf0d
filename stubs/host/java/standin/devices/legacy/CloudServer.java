// Stand-in for the older version's cloud (stubs/host): the "msvweb" API that the notification
// bar, MslIctService and the wristband receiver call, and the server that the update downloads
// from; a JDK HTTP server on this machine. It is not rebuilt whole: it keeps the widgets (devices
// with their switchable IOs, and scenes) of one home and the files it was given.
//   POST /msvweb/<method>  {system: {uid, cid, time, sign}, method, params}: the sign must be the
//                          MD5 of the request with the user's token (as CommUtils makes it), else
//                          {"status": "error"}; query.QueryWidget answers the widgets as the
//                          message, query.EpCmd (act rfSetA: switch an IO; RunA: run a scene)
//                          changes them; any other call is kept and answered {"status": "ok"}
//   GET /<path>            a file it was given, else 404
// Every call is kept (calls()).
package standin.devices.legacy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CloudServer implements AutoCloseable {
    /** host:port of the server. */
    public final String address;
    private final HttpServer server;
    private final JsonObject users;
    private final JsonArray widgets;
    private final JsonObject files;
    private final List<String> calls = new ArrayList<>();

    /**
     * @param home {"users": {uid: token}, "widgets": [widget ...], "files": {path: text}, "port": n?}; a widget
     *             as the notification bar reads it: {id, cgy "ep"|"ai", cls, agtid, name, stat,
     *             icon?, stat_ts (a scene's), me and data {io: {type, v, valts}} (a device's)}
     */
    public CloudServer(String home) throws IOException {
        JsonObject given = JsonParser.parseString(home).getAsJsonObject();
        users = given.has("users") ? given.getAsJsonObject("users") : new JsonObject();
        widgets = given.has("widgets") ? given.getAsJsonArray("widgets") : new JsonArray();
        files = given.has("files") ? given.getAsJsonObject("files") : new JsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), given.has("port") ? given.get("port").getAsInt() : 0), 0);
        server.createContext("/", this::handle);
        server.start();
        address = server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** The calls since the last time: "<method> <request JSON>" or "GET <path>". */
    public synchronized List<String> calls() {
        List<String> made = new ArrayList<>(calls);
        calls.clear();
        return made;
    }

    /** The widgets as they are now. */
    public synchronized String widgets() {
        return widgets.toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        synchronized (this) {
            if ("GET".equals(exchange.getRequestMethod())) {
                calls.add("GET " + path);
                body = files.has(path) ? files.get(path).getAsString().getBytes(StandardCharsets.UTF_8) : null;
                status = body == null ? 404 : 200;
            } else if (path.startsWith("/msvweb/")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                calls.add(path.substring("/msvweb/".length()) + " " + request);
                body = answer(path.substring("/msvweb/".length()), JsonParser.parseString(request).getAsJsonObject())
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private JsonObject answer(String method, JsonObject request) {
        JsonObject answer = new JsonObject();
        if (!signed(request)) {
            answer.addProperty("status", "error");
            answer.addProperty("message", "sign");
            return answer;
        }
        JsonObject params = request.getAsJsonObject("params");
        boolean done = true;
        if ("query.QueryWidget".equals(method)) {
            answer.addProperty("message", widgets.toString());
        } else if ("query.EpCmd".equals(method)) {
            done = command(params.get("act").getAsString(), params.getAsJsonObject("args"));
        }
        answer.addProperty("status", done ? "ok" : "error");
        return answer;
    }

    /** rfSetA sets an IO's type and value; RunA runs a scene. False for what it does not hold. */
    private boolean command(String act, JsonObject args) {
        for (JsonElement element : widgets) {
            JsonObject widget = element.getAsJsonObject();
            if (!widget.get("agtid").getAsString().equals(args.get("agt").getAsString())) {
                continue;
            }
            if ("rfSetA".equals(act) && widget.has("me") && widget.get("me").getAsString().equals(args.get("me").getAsString())
                    && widget.getAsJsonObject("data").has(args.get("idx").getAsString())) {
                JsonObject io = widget.getAsJsonObject("data").getAsJsonObject(args.get("idx").getAsString());
                io.addProperty("type", args.get("type").getAsInt());
                io.addProperty("v", args.get("val").getAsInt());
                io.addProperty("valts", String.valueOf(System.currentTimeMillis()));
                return true;
            } else if ("RunA".equals(act) && widget.get("id").getAsString().endsWith("/" + args.get("id").getAsString())) {
                widget.addProperty("stat_ts", String.valueOf(System.currentTimeMillis() / 1000));
                return true;
            }
        }
        return false;
    }

    /**
     * MD5 of "method:<m>,<key:value of the plain params, by key>,time:<t>,uid:<u>[,cid:<c>],token:<token>".
     */
    private boolean signed(JsonObject request) {
        try {
            JsonObject system = request.getAsJsonObject("system");
            String uid = system.get("uid").getAsString();
            if (!users.has(uid)) {
                return false;
            }
            StringBuilder text = new StringBuilder("method:").append(request.get("method").getAsString());
            Map<String, String> plain = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : request.getAsJsonObject("params").entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
                    if (!value.isNumber() || !value.getAsString().contains(".")) {
                        plain.put(entry.getKey(), value.getAsString());
                    }
                }
            }
            for (Map.Entry<String, String> entry : plain.entrySet()) {
                text.append(',').append(entry.getKey()).append(':').append(entry.getValue());
            }
            text.append(",time:").append(system.get("time").getAsString()).append(",uid:").append(uid);
            if (system.has("cid")) {
                text.append(",cid:").append(system.get("cid").getAsString());
            }
            text.append(",token:").append(users.get(uid).getAsString());
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(system.get("sign").getAsString());
        } catch (Exception e) {
            return false;
        }
    }
}

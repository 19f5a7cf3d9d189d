package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the project's backend servers: one HTTPS server on loopback that does their work
 * from what the callers send. The runs reach it at the code's fixed hosts through a hosts file
 * (-Djdk.net.hosts.file=stubs/server/hosts) and a trust store holding its self-signed key
 * (stubs/server/keys.sh). Data files come from the folder given to start.
 * Routes: POST /v4/config, the A/B-test config (data file abtest.json, in AbFinalData's form);
 * POST /v1/event and /v1/debug-event, the analytics uploads (signature checked with the shared
 * secret, -Dbackend.secret, default the manifest's; payload Base64 of gzipped JSON; stored);
 * POST /v1/token, the push token registrations (signature: SHA-256 of body plus the push secret,
 * -Dbackend.push.secret, default the manifest's; stored);
 * GET /adconfig/v5/adconfig/production/{id} and /adconfig/v5/uac-info/production/{id}, the ad
 * config and UAC data of a production id (data files adconfig/{id}.json, uac/{id}.json), as
 * {"data": ...}.
 */
public final class BackendServer {

    private static HttpsServer server;
    private static File dataDir;

    /** What the server took: one "path body" line per request. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    /** The analytics uploads taken, decoded. */
    public static final List<JSONObject> EVENT_UPLOADS = new CopyOnWriteArrayList<>();

    /** The push token registrations taken. */
    public static final List<JSONObject> PUSH_TOKENS = new CopyOnWriteArrayList<>();

    public static synchronized void start(File data) throws Exception {
        dataDir = data;
        if (server != null) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                Integer.getInteger("backend.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v4/config", BackendServer::abTestConfig);
        server.createContext("/v1/event", BackendServer::eventUpload);
        server.createContext("/v1/debug-event", BackendServer::eventUpload);
        server.createContext("/v1/token", BackendServer::pushToken);
        server.createContext("/adconfig/v5/adconfig/production/", exchange -> adConfig(exchange, "adconfig"));
        server.createContext("/adconfig/v5/uac-info/production/", exchange -> adConfig(exchange, "uac"));
        server.start();
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            REQUESTS.add(exchange.getRequestURI().getPath() + " " + body);
            return body;
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers the data with its version code, or the version code alone when the caller has it. */
    private static void abTestConfig(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(body(exchange));
            String data = new String(Files.readAllBytes(new File(dataDir, "abtest.json").toPath()), StandardCharsets.UTF_8);
            String vcode = hex("SHA-1", data);
            JSONObject response = new JSONObject().put("code", 0).put("vcode", vcode);
            if (!vcode.equals(request.optString("vcode"))) {
                response.put("data", new JSONObject(data));
            }
            answer(exchange, 200, response.toString());
        } catch (Exception e) {
            answer(exchange, 400, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private static String hex(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String signature(HttpExchange exchange) throws IOException {
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("signature=")) {
                return URLDecoder.decode(pair.substring(10), "UTF-8");
            }
        }
        return null;
    }

    /** Serves the data file of the production id at the end of the path. */
    private static void adConfig(HttpExchange exchange, String folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        REQUESTS.add(path + " " + exchange.getRequestURI().getRawQuery());
        File file = new File(new File(dataDir, folder), path.substring(path.lastIndexOf('/') + 1) + ".json");
        if (!file.isFile()) {
            answer(exchange, 404, "{\"error\":\"unknown production id\"}");
            return;
        }
        answer(exchange, 200, "{\"data\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}");
    }

    /** Takes a token registration whose signature is SHA-256 of body plus the push secret. */
    private static void pushToken(HttpExchange exchange) throws IOException {
        try {
            String body = body(exchange);
            if (!hex("SHA-256", body + System.getProperty("backend.push.secret", "push-secret")).equals(signature(exchange))) {
                answer(exchange, 401, "{\"error\":\"bad signature\"}");
                return;
            }
            PUSH_TOKENS.add(new JSONObject(body));
            answer(exchange, 200, "{\"code\":0}");
        } catch (Exception e) {
            answer(exchange, 400, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    /** Takes an upload whose signature is SHA-256 of payload plus secret; stores its events. */
    private static void eventUpload(HttpExchange exchange) throws IOException {
        try {
            String payload = body(exchange);
            if (!hex("SHA-256", payload + System.getProperty("backend.secret", "analyze-secret")).equals(signature(exchange))) {
                answer(exchange, 401, "{\"error\":\"bad signature\"}");
                return;
            }
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(payload)))) {
                EVENT_UPLOADS.add(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            answer(exchange, 200, "{\"code\":0}");
        } catch (Exception e) {
            answer(exchange, 400, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }
}

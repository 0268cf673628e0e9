/*
 * Stand-in for the frames server, which cannot be had here: a small HTTPS server on 127.0.0.1
 * port 443 that serves one folder of frames laid out as <Category>/<Name>.zip with
 * <Category>/<Name>.jpg beside each. The hosts file beside this one points the server's names at
 * this machine, and its certificate is made by make-keystores.sh (see pom.xml's surefire setting).
 *   GET /apps/PhotoEffect/categorywise?CategoryName=<Category>   the category's frames as JSON
 *   GET /apps/PhotoEffect/downloadframes/<Category>/<Name>.zip   (frames-api.example)
 *   GET /Apps/PhotoEffect/downloadframes/<Category>/<Name>.zip   (assets.example)
 *   GET /Apps/PhotoEffect/<Category>/<Name>.jpg                  (assets.example)
 *   GET /PhotoEffect/<Category>/<Name>.jpg                       (media.example, frames.example)
 * Anything else answers 404.
 */
package framesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FramesServer {

    private static final Pattern FILE = Pattern.compile(
            "/(?:apps/PhotoEffect/downloadframes|Apps/PhotoEffect/downloadframes|Apps/PhotoEffect|PhotoEffect)/([^/]+)/([^/]+\\.(?:zip|jpg))");

    public final File folder;
    private HttpsServer server;

    public FramesServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts serving on 127.0.0.1:443 with the key store named by the frames.server.keystore
     * property (password frames.server.keystore.password, default "changeit").
     */
    public FramesServer start() throws Exception {
        char[] password = System.getProperty("frames.server.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("frames.server.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    protected void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Matcher file = FILE.matcher(path);
            if (path.equals("/apps/PhotoEffect/categorywise")) {
                String json = categoryJson(query(exchange.getRequestURI().getRawQuery(), "CategoryName"));
                send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (file.matches() && new File(new File(folder, file.group(1)), file.group(2)).isFile()) {
                File found = new File(new File(folder, file.group(1)), file.group(2));
                send(exchange, 200, found.getName().endsWith(".zip") ? "application/zip" : "image/jpeg",
                        Files.readAllBytes(found.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * {"categorydata":[...]} with one entry per zip of the category's folder, by name.
     */
    String categoryJson(String category) {
        StringBuilder json = new StringBuilder("{\"categorydata\":[");
        File[] zips = category == null || category.contains("/") || category.contains("..") ? null
                : new File(folder, category).listFiles((dir, name) -> name.endsWith(".zip"));
        if (zips != null) {
            Arrays.sort(zips);
            for (int i = 0; i < zips.length; i++) {
                json.append(i == 0 ? "" : ",").append("{\"Id\":\"").append(i + 1)
                        .append("\",\"CategoryName\":\"").append(escape(category))
                        .append("\",\"DirName\":\"").append(escape(zips[i].getName()))
                        .append("\",\"LockFlag\":\"0\",\"DownloadFlag\":\"1\"}");
            }
        }
        return json.append("]}").toString();
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in for the remote ad service: a local HTTP server on 127.0.0.1 answering the two ad-service URLs from a JSON data file.
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdService {
    private static HttpServer server;

    /** Serves the data file {"package": {"config": [...], "apps": [...]}}; returns the base URL. */
    public static String start(final File data) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/adservice/get_demoapp.php", handler(data, "config"));
        server.createContext("/localadservice/getalladsnew.php", handler(data, "apps"));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static HttpHandler handler(final File data, final String rows) {
        return new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String reply = "{\"success\":0}";
                try {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    String pkg = null;
                    for (String pair : body.split("&")) {
                        String[] kv = pair.split("=", 2);
                        if (kv.length == 2 && kv[0].equals("packagename")) {
                            pkg = URLDecoder.decode(kv[1], "UTF-8");
                        }
                    }
                    JSONObject all = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
                    JSONObject app = pkg == null ? null : all.optJSONObject(pkg);
                    if (app != null && app.optJSONArray(rows) != null) {
                        reply = new JSONObject().put("success", 1).put("data", app.getJSONArray(rows)).toString();
                    }
                } catch (Exception ignored) {
                }
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        };
    }
}

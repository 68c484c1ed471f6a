// Stand-in for the app-list server that the app posts to: run it from the repository's root with
// `java stubs/appserver/AppServer.java [port]` (default 8080).
// POST /getAppdata.php (form fields type, apppackage) answers {"result":[{app_name, app_url, app_logo}...]}:
// the entries of stubs/appserver/apps.json of that type, less the asking app's own.
// GET /uploads/NAME serves a logo from stubs/appserver/uploads/.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Path HOME = Path.of("stubs", "appserver");
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getAppdata.php", AppServer::apps);
        server.createContext("/uploads/", AppServer::upload);
        server.start();
        System.out.println("App-list server on http://localhost:" + port);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    /** The string fields of one flat JSON object. */
    private static Map<String, String> fields(String object) {
        Map<String, String> fields = new HashMap<>();
        Matcher m = FIELD.matcher(object);
        while (m.find()) {
            fields.put(m.group(1), m.group(2));
        }
        return fields;
    }

    private static void apps(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        StringJoiner result = new StringJoiner(",", "{\"result\":[", "]}");
        Matcher entries = OBJECT.matcher(Files.readString(HOME.resolve("apps.json")));
        while (entries.find()) {
            Map<String, String> app = fields(entries.group());
            if (app.get("type").equals(form.get("type")) && !app.get("package").equals(form.get("apppackage"))) {
                result.add(String.format("{\"app_name\":\"%s\",\"app_url\":\"%s\",\"app_logo\":\"%s\"}",
                        app.get("app_name"), app.get("app_url"), app.get("app_logo")));
            }
        }
        send(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void upload(HttpExchange exchange) throws IOException {
        Path logo = HOME.resolve("uploads").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(logo)) {
            send(exchange, 200, "image/png", Files.readAllBytes(logo));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Stand-in for the app's server (news titles, news content, the wallpaper list, the version
 * record) and for its wallpaper host, which can't be had here. It answers ScreenLockerApi's calls
 * from the data files under stubs/server/data, with the JDK's HTTP server on 127.0.0.1.
 *
 * Start it from the project root: java stubs/server/ScreenLockerServer.java [port ...]
 * Port 18080 is the one the server_url string names; port 80 serves the wallpaper host too.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ScreenLockerServer {
    private static final Path DATA = Paths.get("stubs", "server", "data");

    public static void main(String[] args) throws IOException {
        for (String port : args.length > 0 ? args : new String[] {"18080"}) {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 0);
            server.createContext("/", ScreenLockerServer::handle);
            server.start();
            System.out.println("ScreenLockerServer on port " + port);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String contentType = "application/json; charset=utf-8";
        byte[] body = null;
        if (path.equals("/news/titles")) {
            // one title a line: the titles from the given offset on
            List<String> titles = Files.readAllLines(DATA.resolve("titles.jsonl"));
            int offset = Math.min(Integer.parseInt(param(query, "offset")), titles.size());
            body = json("[" + String.join(",", titles.subList(offset, titles.size())) + "]");
        } else if (path.equals("/news/content")) {
            int id = Integer.parseInt(param(query, "id"));
            if (Files.exists(DATA.resolve("news").resolve(id + ".html"))) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                body = json("{\"id\":" + id + ",\"detailUrl\":\"http://" + host + "/news/" + id
                        + ".html\"}");
            }
        } else if (path.equals("/images")) {
            // one entry a file in data/wallpapers, named as the wallpaper host serves it
            List<String> images = new ArrayList<>();
            try (Stream<Path> files = Files.list(DATA.resolve("wallpapers"))) {
                for (String name : files.map(f -> f.getFileName().toString()).sorted()
                        .collect(Collectors.toList())) {
                    images.add("{\"id\":" + (images.size() + 1) + ",\"url\":\"" + name + "\"}");
                }
            }
            body = json("[" + String.join(",", images) + "]");
        } else if (path.equals("/version")) {
            body = Files.readAllBytes(DATA.resolve("version.json"));
        } else {
            // a news page, or a wallpaper file of the wallpaper host
            String name = Paths.get(path).getFileName().toString();
            Path file = path.startsWith("/news/") ? DATA.resolve("news").resolve(name)
                    : DATA.resolve("wallpapers").resolve(name);
            if (Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                contentType = name.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals(name) && keyValue.length == 2) {
                return keyValue[1];
            }
        }
        return "";
    }

    private static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}

/*
 * Stand-in for the remote translate service that TranslateActivity posts to (machine translation is not
 * rebuilt here). A single-file program for this machine: java stubs/TranslateServer.java PORT
 * It takes the app's POST form (client, sl, tl, dt, q, ie, oe) and replies in the service's shape, a JSON
 * array whose first element lists the segments: one segment for each line of q, its text the line marked
 * with the target code, "[fr] Hello", the line's newline kept. A request without q or tl gets status 400.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                if (pair.length == 2) {
                    form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                }
            }
            String q = form.get("q");
            String tl = form.get("tl");
            byte[] body = new byte[0];
            int status = 400;
            if (q != null && tl != null) {
                StringBuilder segments = new StringBuilder();
                for (String line : q.split("(?<=\n)")) {
                    segments.append(segments.length() == 0 ? "" : ",").append("[").append(json("[" + tl + "] " + line)).append("]");
                }
                body = ("[[" + segments + "]]").getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Translate stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The text as a JSON string. */
    private static String json(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}

/*
 * Stand-in for the translation service that the app's translator page calls (the real service
 * can't be had here). It answers GET ?sl=bn&tl=<code>&word=<text> with {"details":
 * "[[[\"<translation>\",\"<source>\"]]]"}, the form that TranslatorFragment parses. It translates
 * the words one by one from glossary.tsv beside it, keeps a word it does not know as it is, and
 * answers a source or target language that the glossary lacks with HTTP 400.
 *
 * Run: java stubs/translate/TranslateServer.java [port] [glossary]   (port 8089 by default)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateServer {

    /** Language code to its column, and each row of the glossary. */
    private final Map<String, Integer> columns = new HashMap<>();
    private final List<String[]> rows = new ArrayList<>();

    TranslateServer(List<String> lines) {
        String[] header = lines.get(0).split("\t");
        for (int i = 0; i < header.length; i++)
            columns.put(header[i], i);
        for (String line : lines.subList(1, lines.size()))
            if (!line.isBlank())
                rows.add(line.split("\t"));
    }

    /** Translates word by word; null when either language is not in the glossary. */
    String translate(String sl, String tl, String text) {
        Integer from = columns.get(sl), to = columns.get(tl);
        if (from == null || to == null)
            return null;
        StringBuilder out = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            String translated = word;
            for (String[] row : rows)
                if (row[from].equals(word))
                    translated = row[to];
            out.append(out.length() > 0 ? " " : "").append(translated);
        }
        return out.toString();
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String word = query.getOrDefault("word", "");
        String translation = translate(query.get("sl"), query.get("tl"), word);
        int status = translation == null ? 400 : 200;
        String body = translation == null
                ? "{\"error\":\"unsupported language\"}"
                : "{\"details\":\"[[[\\\"" + escape(translation) + "\\\",\\\"" + escape(word) + "\\\"]]]\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Escapes for a string inside the details text, itself inside a JSON string. */
    private static String escape(String text) {
        return text.replace("\\", "\\\\\\\\").replace("\"", "\\\\\\\"");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String glossary = args.length > 1 ? args[1] : "stubs/translate/glossary.tsv";
        TranslateServer translator = new TranslateServer(Files.readAllLines(Paths.get(glossary), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", translator::handle);
        server.start();
        System.out.println("Translation stand-in on http://localhost:" + port + "/translate?");
    }
}

/*
 * Stand-in for the app's web API (the outside hosts in sync/UpdateHolidaysWorker.kt and sync/UpdateAdPrefsWorker.kt
 * can't be reached here), for runs and tests on this machine; not app code. It answers the two requests of
 * web/CalendarAPI.kt under http://localhost:<port>/api/, from the data files beside it:
 *   GET events/gba?alias=<country>  the country's holidays of holidays.csv, dated in the current and the next year:
 *                                   a JSON array of {id, title, start_date, end_date} (yyyy-MM-dd); a country
 *                                   with no holidays there gets an empty array
 *   GET ad-mob/app?id=<country>     the country's ad settings of adprefs.csv as one JSON object; 404 for a
 *                                   country not there
 * Start: java -cp stubs/server stubs/server/apiserver/ApiServer.java [port, default 8080]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class ApiServer implements HttpHandler {

    /** Serves the API on localhost at [port] (0: any free port) until stopped. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", new ApiServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API at http://localhost:" + server.getAddress().getPort() + "/api/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String country = query(exchange.getRequestURI().getRawQuery(), path.equals("/api/events/gba") ? "alias" : "id");
        if (!exchange.getRequestMethod().equals("GET")) {
            send(exchange, 405, "{\"error\":\"method not allowed\"}");
        } else if (path.equals("/api/events/gba")) {
            send(exchange, 200, holidays(country));
        } else if (path.equals("/api/ad-mob/app")) {
            String prefs = adPrefs(country);
            send(exchange, prefs == null ? 404 : 200, prefs == null ? "{\"error\":\"no app for this id\"}" : prefs);
        } else {
            send(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    private static String holidays(String country) throws IOException {
        List<String> items = new ArrayList<>();
        int thisYear = LocalDate.now().getYear();
        List<String[]> rows = rows("holidays.csv", 3);
        for (int year = thisYear; year <= thisYear + 1; year++) {
            for (int i = 0; i < rows.size(); i++) {
                String[] row = rows.get(i);
                if (!row[0].equals(country)) continue;
                String date = year + "-" + row[1];
                // Stable and unique: the row and the year. Ids count down from a high base, so a new year's ids stay
                // below all earlier ones and never meet the ids a client numbers its own records with after them.
                long id = 1_000_000_000_000L - (year * 1000L + i);
                items.add("{\"id\":" + id + ",\"title\":" + json(row[2]) + ",\"start_date\":\"" + date
                        + "\",\"end_date\":\"" + date + "\"}");
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    private static String adPrefs(String country) throws IOException {
        for (String[] row : rows("adprefs.csv", 6)) {
            if (row[0].equals(country)) {
                return "{\"id\":" + json(row[0]) + ",\"app_id\":" + json(row[1]) + ",\"banner_ad_id\":" + json(row[2])
                        + ",\"banner_status\":" + json(row[3]) + ",\"inertial_ads_id\":" + json(row[4])
                        + ",\"inertial_status\":" + json(row[5]) + "}";
            }
        }
        return null;
    }

    /** The data file's rows (comment lines left out), each split into [columns] fields. */
    private static List<String[]> rows(String file, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split(",", columns));
            }
        }
        return rows;
    }

    private static String query(String rawQuery, String name) {
        if (rawQuery == null) return "";
        for (String pair : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(name)) return URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8);
        }
        return "";
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

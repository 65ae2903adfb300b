/*
 * Replacement for the app's data server (UrlFartory.HOST), which can't be reached from here. It
 * answers every method of the app's API on a loopback port, computing each answer from the request
 * and the JSON files of a data folder (stubs/data unless another is named), and serves the update
 * package that method=version points at.
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=stubserver.ForecastServer -Dexec.args="8899 stubs/data"
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the app's API on a loopback port from a folder of JSON files, reading the needed file
 * again on each request, so a useData swap applies from the next request. Comma-separated ids
 * filter the answers. dayforecast adds each point's distance in km from the sent lat and lon.
 * typhoontrack adds the rounded km from a track's last point to Nantong. version turns a relative
 * package name into a url under /download/ on this server. A missing or unknown method gets 400.
 */
public class ForecastServer {
    static final double NANTONG_LAT = 32.137752, NANTONG_LON = 121.469755;
    private final HttpServer server;
    private volatile Path data;

    public ForecastServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ntforecast/api", this::api);
        server.createContext("/ntforecast/download/", this::download);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "forecast-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The base URL to give the app as ntforecast.host. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ntforecast/api";
    }

    /** Answers from another data folder from now on. */
    public void useData(Path data) {
        this.data = data;
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String method = String.valueOf(query.get("method"));
        JsonElement answer;
        switch (method) {
            case "allpoint":
            case "typhoon":
            case "warn":
                answer = read(method);
                break;
            case "dayforecast":
                answer = dayForecast(query);
                break;
            case "hourforecast":
                answer = only(read(method).getAsJsonArray(), "seaareaid", query.get("id"));
                break;
            case "typhoontrack":
                answer = typhoonTracks(query.get("tfbh"));
                break;
            case "version":
                answer = version();
                break;
            default:
                send(exchange, 400, ("unknown method " + method).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement dayForecast(Map<String, String> query) throws IOException {
        JsonArray forecasts = only(read("dayforecast").getAsJsonArray(), "forecast_id", query.get("id"));
        if (query.containsKey("lon") && query.containsKey("lat")) {
            double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
            Map<String, JsonObject> points = new HashMap<>();
            for (JsonElement point : read("allpoint").getAsJsonArray()) {
                points.put(point.getAsJsonObject().get("zone_id").getAsString(), point.getAsJsonObject());
            }
            for (JsonElement forecast : forecasts) {
                JsonObject point = points.get(forecast.getAsJsonObject().get("forecast_id").getAsString());
                if (point != null) {
                    double km = kilometres(lat, lon, point.get("lat").getAsDouble(), point.get("lon").getAsDouble());
                    forecast.getAsJsonObject().addProperty("distance", String.format("%.1fkm", km));
                }
            }
        }
        return forecasts;
    }

    private JsonElement typhoonTracks(String tfbh) throws IOException {
        JsonArray tracks = only(read("typhoontrack").getAsJsonArray(), "tfbh", tfbh);
        for (JsonElement element : tracks) {
            JsonArray points = element.getAsJsonObject().getAsJsonArray("points");
            JsonObject latest = points.get(points.size() - 1).getAsJsonObject();
            double km = kilometres(latest.get("latitude").getAsDouble(), latest.get("longitude").getAsDouble(),
                    NANTONG_LAT, NANTONG_LON);
            element.getAsJsonObject().addProperty("distance", Math.round(km));
        }
        return tracks;
    }

    private JsonElement version() throws IOException {
        JsonObject version = read("version").getAsJsonObject();
        String url = version.get("url").getAsString();
        if (!url.startsWith("http")) {
            version.addProperty("url", host().replace("/api", "/download/") + url);
        }
        return version;
    }

    private void download(HttpExchange exchange) throws IOException {
        Path file = data.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, Files.readAllBytes(file));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    /** The entries whose field is one of the comma-separated ids; all of them when none is asked. */
    private static JsonArray only(JsonArray all, String field, String ids) {
        if (ids == null) {
            return all;
        }
        List<String> wanted = Arrays.asList(ids.split(","));
        JsonArray result = new JsonArray();
        for (JsonElement element : all) {
            if (wanted.contains(element.getAsJsonObject().get(field).getAsString())) {
                result.add(element);
            }
        }
        return result;
    }

    /** Great-circle distance on a sphere of the Earth's mean radius. */
    static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371.0 * 2 * Math.asin(Math.sqrt(a));
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data.resolve(name + ".json")), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        ForecastServer server = new ForecastServer(port, data);
        System.out.println("ntforecast.host=" + server.host());
        Thread.currentThread().join();
    }
}

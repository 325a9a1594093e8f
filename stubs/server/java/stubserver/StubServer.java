// Stand-in server for the trip planner (OpenTripPlanner /plan), LocationIQ (autocomplete.php, reverse.php) and the update file (version.txt).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Data files are read on every request, relative to the working directory (the project root). */
public class StubServer {
    /**
     * Answers trip-planner, place-search and version requests on the loopback address, using local
     * JSON files. handle picks a builder by path and sends its JSON, or plain text for
     * version.txt. Unknown paths get 404, bad or missing parameters 400, and other failures 500.
     * Plans are built from stops.json and routes.json in the app's assets, and places come from
     * places.json.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final double WALK_SPEED = 1.3, BUS_SPEED = 6.0, EARTH_RADIUS = 6371009.0;
    private static final String NO_TRIP = "No trip found. There may be no transit service within the maximum specified "
            + "distance or at the specified time, or your start or end point might not be safely accessible.";

    static class Stop { int id; String name_en; double lat, lng; }
    static class Route { String route_id, name, color; List<Integer> stops; }
    static class Place { String name, type; double lat, lon, importance; JsonObject address; }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json", body;
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            switch (exchange.getRequestURI().getPath()) {
                case "/plan" -> body = plan(q);
                case "/autocomplete.php" -> body = autocomplete(q);
                case "/reverse.php" -> body = reverse(q);
                case "/version.txt" -> {
                    body = Files.readString(Path.of("stubs/server/version.txt")).trim();
                    type = "text/plain";
                }
                default -> {
                    status = 404;
                    body = GSON.toJson(obj("error", "Not found"));
                }
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = GSON.toJson(obj("error", String.valueOf(e.getMessage())));
        } catch (Exception e) {
            status = 500;
            body = GSON.toJson(obj("error", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Walk to the route stop nearest the origin, ride to the one nearest the destination, walk on: one itinerary per route. */
    private static String plan(Map<String, String> q) throws IOException {
        double[] from = latLon(required(q, "fromPlace")), to = latLon(required(q, "toPlace"));
        double maxWalk = Double.parseDouble(q.getOrDefault("maxWalkDistance", "1609.344"));
        int count = Integer.parseInt(q.getOrDefault("numItineraries", "3"));
        if (count < 1) throw new IllegalArgumentException("numItineraries must be at least 1");
        Map<Integer, Stop> stops = new HashMap<>();
        for (Stop stop : load("src/main/assets/stops.json", Stop[].class)) stops.put(stop.id, stop);
        List<Map<String, Object>> itineraries = new ArrayList<>();
        for (Route route : load("src/main/assets/routes.json", Route[].class)) {
            List<double[]> points = new ArrayList<>();
            for (int id : route.stops) points.add(new double[]{stops.get(id).lat, stops.get(id).lng});
            int board = nearest(points, from), alight = nearest(points, to);
            // Each itinerary rides one route, boarding before alighting in that route's stop
            // order, so every plan has a single bus leg and no transfers, unlike OpenTripPlanner,
            // which routes across transfers.
            if (board >= alight || distance(points.get(board), from) > maxWalk || distance(points.get(alight), to) > maxWalk) continue;
            Map<String, Object> boardPlace = stopPlace(stops.get(route.stops.get(board)), board);
            Map<String, Object> alightPlace = stopPlace(stops.get(route.stops.get(alight)), alight);
            List<Map<String, Object>> legs = List.of(
                    leg("WALK", obj("name", "Origin"), boardPlace, List.of(from, points.get(board)), null),
                    leg("BUS", boardPlace, alightPlace, points.subList(board, alight + 1), route),
                    leg("WALK", alightPlace, obj("name", "Destination"), List.of(points.get(alight), to), null));
            double duration = 0, walkDistance = 0, walkTime = 0;
            for (Map<String, Object> leg : legs) {
                duration += (double) leg.get("duration");
                if (leg.get("mode").equals("WALK")) {
                    walkDistance += (double) leg.get("distance");
                    walkTime += (double) leg.get("duration");
                }
            }
            itineraries.add(obj("duration", duration, "walkTime", (int) Math.round(walkTime), "walkDistance", walkDistance,
                    "transfers", 0, "legs", legs));
        }
        if (itineraries.isEmpty()) {
            return GSON.toJson(obj("error", obj("id", 404, "msg", NO_TRIP, "message", "PATH_NOT_FOUND", "noPath", true)));
        }
        itineraries.sort(Comparator.comparingDouble(it -> (double) it.get("duration")));
        // date is the server's current time, and any requested date or time is ignored, unlike
        // OpenTripPlanner.
        return GSON.toJson(obj("plan", obj(
                "from", obj("name", "Origin", "lat", from[0], "lon", from[1]),
                "to", obj("name", "Destination", "lat", to[0], "lon", to[1]),
                "date", System.currentTimeMillis(),
                "itineraries", itineraries.subList(0, Math.min(count, itineraries.size())))));
    }

    private static Map<String, Object> stopPlace(Stop stop, int index) {
        return obj("name", stop.name_en, "stopId", String.valueOf(stop.id), "stopIndex", index, "stopSequence", index);
    }

    private static Map<String, Object> leg(String mode, Map<String, Object> from, Map<String, Object> to,
                                           List<double[]> points, Route route) {
        double length = 0;
        for (int i = 1; i < points.size(); i++) length += distance(points.get(i - 1), points.get(i));
        Map<String, Object> leg = obj("mode", mode, "from", from, "to", to, "distance", length,
                "duration", length / (route == null ? WALK_SPEED : BUS_SPEED), "transitLeg", route != null,
                "legGeometry", obj("points", encode(points), "length", points.size()));
        if (route != null) {
            leg.putAll(obj("routeId", "R" + route.route_id, "headsign", "BUS" + route.route_id,
                    "routeColor", route.color, "routeLongName", route.name));
        }
        return leg;
    }

    private static String autocomplete(Map<String, String> q) throws IOException {
        String text = required(q, "q").toLowerCase(Locale.ROOT);
        Place[] places = load("stubs/server/places.json", Place[].class);
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < places.length; i++) {
            // The lowercased query is matched as a plain substring of each name, with no fuzzy
            // matching, ranking or result limit, unlike LocationIQ autocomplete.
            if (places[i].name.toLowerCase(Locale.ROOT).contains(text)) found.add(nominatim(places[i], i));
        }
        return GSON.toJson(found);
    }

    private static String reverse(Map<String, String> q) throws IOException {
        double[] point = {Double.parseDouble(required(q, "lat")), Double.parseDouble(required(q, "lon"))};
        Place[] places = load("stubs/server/places.json", Place[].class);
        int best = 0;
        for (int i = 1; i < places.length; i++) {
            if (distance(point, places[i]) < distance(point, places[best])) best = i;
        }
        return GSON.toJson(nominatim(places[best], best));
    }

    private static Map<String, Object> nominatim(Place place, int index) {
        JsonObject a = place.address;
        // City and country are fixed, so every address ends in Yangon, Myanmar, whatever the
        // place.
        String address = String.join(", ", text(a, "road"), text(a, "suburb"), "Yangon", "Myanmar");
        return obj("place_id", String.valueOf(320000000 + index), "lat", String.valueOf(place.lat),
                "lon", String.valueOf(place.lon), "display_name", place.name + ", " + address,
                "display_place", place.name, "display_address", address, "type", place.type,
                "importance", place.importance, "address", a);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null ? "" : value.getAsString();
    }

    /** Google's encoded polyline format, five decimal places. */
    private static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(out, lat - lastLat);
            encodeValue(out, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(StringBuilder out, long value) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    private static int nearest(List<double[]> points, double[] to) {
        int best = 0;
        for (int i = 1; i < points.size(); i++) if (distance(points.get(i), to) < distance(points.get(best), to)) best = i;
        return best;
    }

    private static double distance(double[] a, Place b) {
        return distance(a, new double[]{b.lat, b.lon});
    }

    /** Haversine distance in metres between two {lat, lon} points. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    private static double[] latLon(String value) {
        String[] parts = value.split(",");
        if (parts.length != 2) throw new IllegalArgumentException("Expected lat,lon: " + value);
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static String required(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null) throw new IllegalArgumentException("Missing parameter " + name);
        return value;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static <T> T load(String path, Class<T> type) throws IOException {
        return GSON.fromJson(Files.readString(Path.of(path)), type);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}

// Working replacement for the map web service (coordinate translate, place suggestion, reverse
// geocoder) and the weather web service, which can't be reached here. Every answer is computed
// from the request and the places and weather stations in stub-data.json. The app is pointed at
// it by the system property climbpack.api.
package com.solrevia.climbpack.stub;

import com.google.gson.Gson;
import com.solrevia.climbpack.Beans.SuggestionBean;
import com.solrevia.climbpack.location.CoordConverter;
import com.solrevia.climbpack.util.GeoMath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static class Spot {
        double lat, lng;
    }

    static class Place extends Spot {
        String id, title, address, province, city, district, category;
    }

    static class Station extends Spot {
        String name;
        double temp, pressure, sea_level, humidity;
    }

    static class Data {
        List<Place> places;
        List<Station> stations;
    }

    /** A request that lacks a parameter it needs. */
    static class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final HttpServer server;

    /** Port 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        data = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("stub-data.json"),
                StandardCharsets.UTF_8), Data.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ws/coord/v1/translate", handler(this::translate));
        server.createContext("/ws/place/v1/suggestion", handler(this::suggestion));
        server.createContext("/ws/geocoder/v1/", handler(this::geocoder));
        server.createContext("/data/2.5/weather", handler(this::weather));
        server.start();
    }

    /** The base URL to give climbpack.api. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("climbpack.api=" + server.url());
    }

    interface Answer {
        Object answer(Map<String, String> query) throws BadRequest;
    }

    /**
     * No key parameter is read, so a request without one still gets an answer; the map and weather
     * web services refuse requests that lack a valid key.
     */
    private HttpHandler handler(final Answer answer) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    body = gson.toJson(answer.answer(parseQuery(exchange.getRequestURI().getRawQuery())));
                } catch (BadRequest e) {
                    status = 400;
                    body = gson.toJson(status(310, e.getMessage()));
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        };
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String need(Map<String, String> query, String name) throws BadRequest {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new BadRequest("missing parameter " + name);
        }
        return value;
    }

    /** Reads "lat,lng". */
    private static double[] point(String text) throws BadRequest {
        String[] parts = text.split(",");
        try {
            return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            throw new BadRequest("bad point " + text);
        }
    }

    /** WGS-84 to GCJ-02: the offset that CoordConverter.toWgs84 takes off again. */
    static Map<String, Object> toGcj(double lat, double lng) {
        SuggestionBean.DataBean.LocationBean back = CoordConverter.toWgs84(lat, lng);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", 2 * lat - back.getLat());
        location.put("lng", 2 * lng - back.getLng());
        return location;
    }

    private static Map<String, Object> status(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    private static double kmTo(double lat, double lng, double toLat, double toLng) {
        return GeoMath.distanceKm(lng, lat, toLng, toLat);
    }

    private static <T extends Spot> T nearest(List<T> spots, double lat, double lng) {
        return Collections.min(spots, Comparator.comparingDouble(spot -> kmTo(lat, lng, spot.lat, spot.lng)));
    }

    /**
     * Here type is only required to be present, and each point is shifted as if it were WGS-84.
     * The map service converts from whatever coordinate system type names.
     */
    Object translate(Map<String, String> query) throws BadRequest {
        need(query, "type");
        List<Object> locations = new ArrayList<>();
        for (String pair : need(query, "locations").split(";")) {
            double[] p = point(pair);
            locations.add(toGcj(p[0], p[1]));
        }
        Map<String, Object> answer = status(0, "query ok");
        answer.put("locations", locations);
        return answer;
    }

    Object suggestion(Map<String, String> query) throws BadRequest {
        String keyword = need(query, "keyword");
        double[] center = point(need(query, "location"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Place place : data.places) {
            if (!place.title.contains(keyword)) {
                continue;
            }
            Map<String, Object> gcj = toGcj(place.lat, place.lng);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", place.id);
            item.put("title", place.title);
            item.put("address", place.address);
            item.put("province", place.province);
            item.put("city", place.city);
            item.put("district", place.district);
            item.put("category", place.category);
            item.put("_distance", Math.round(1000 * kmTo(center[0], center[1], (double) gcj.get("lat"), (double) gcj.get("lng"))));
            item.put("location", gcj);
            list.add(item);
        }
        list.sort(Comparator.comparingLong(item -> (Long) item.get("_distance")));
        Map<String, Object> answer = status(0, "query ok");
        answer.put("count", list.size());
        answer.put("data", list);
        return answer;
    }

    /**
     * The result holds only address and location; the map service's reverse geocoder also returns
     * address components and other fields.
     */
    Object geocoder(Map<String, String> query) throws BadRequest {
        double[] p = point(need(query, "location"));
        Place nearest = nearest(data.places, p[0], p[1]);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("address", nearest.address);
        result.put("location", toGcj(p[0], p[1]));
        Map<String, Object> answer = status(0, "query ok");
        answer.put("result", result);
        return answer;
    }

    /**
     * No units parameter is read, so station values come back as stored, while the weather service
     * gives temperatures in Kelvin unless units asks for another scale.
     */
    Object weather(Map<String, String> query) throws BadRequest {
        double lat, lon;
        try {
            lat = Double.parseDouble(need(query, "lat"));
            lon = Double.parseDouble(need(query, "lon"));
        } catch (NumberFormatException e) {
            throw new BadRequest("bad coordinates");
        }
        Station nearest = nearest(data.stations, lat, lon);
        Map<String, Object> coord = new LinkedHashMap<>();
        coord.put("lon", nearest.lng);
        coord.put("lat", nearest.lat);
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("temp", nearest.temp);
        main.put("pressure", nearest.pressure);
        main.put("humidity", nearest.humidity);
        main.put("temp_min", nearest.temp);
        main.put("temp_max", nearest.temp);
        main.put("sea_level", nearest.sea_level);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("coord", coord);
        answer.put("main", main);
        answer.put("name", nearest.name);
        answer.put("cod", 200);
        return answer;
    }
}

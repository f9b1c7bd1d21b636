// A stand-in for the app's API server, for local runs and the tests. It loads stubs/data.json,
// answers the app's form POSTs from that data, keeps changes in memory and serves stubs/files/.
// Run from the repository root (optional args: data file, port):
//   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/StubServer.java
package stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String ENDPOINTS =
            "/(authenticate|itineraries|past_itineraries|mark_message_read|booking|register_device)";
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT);
    private static StubServer instance;

    private final HttpServer server;
    private String dataFile;
    private JsonObject data;

    /** A status code and a JSON body. */
    private record Answer(int status, JsonElement body) {
    }

    private StubServer(int port, String dataFile) throws IOException {
        this.dataFile = dataFile;
        reload();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server; when this class already started one, reloads it from dataFile and returns it. */
    public static synchronized StubServer start(int port, String dataFile) throws IOException {
        if (instance == null) {
            instance = new StubServer(port, dataFile);
        } else {
            synchronized (instance) {
                instance.dataFile = dataFile;
                instance.reload();
            }
        }
        return instance;
    }

    /** Reads the data file again, dropping in-memory changes. */
    public synchronized void reload() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The live data; changes to it show in the next answers. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
        synchronized (StubServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(port, file);
        System.out.println("Stub API server on http://localhost:" + port + "/ with " + file);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            Answer answer;
            if (!path.matches(ENDPOINTS)) {
                answer = error(404, "no such endpoint");
            } else if (!"POST".equals(exchange.getRequestMethod())) {
                answer = error(405, "use POST");
            } else {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                try {
                    synchronized (this) {
                        answer = route(path, form);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = error(500, String.valueOf(e));
                }
            }
            send(exchange, answer.status(), JSON, GSON.toJson(answer.body()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Answer route(String path, Map<String, String> form) throws Exception {
        if ("/register_device".equals(path)) {
            return registerDevice(form);
        }
        String authCode = form.get("authCode");
        JsonObject traveller = authCode == null ? null : find(data.getAsJsonArray("travellers"), "authCode", authCode);
        if (traveller == null) {
            return error(401, "unknown access code");
        }
        JsonArray list = new JsonArray();
        switch (path) {
            case "/authenticate":
                return ok(data.getAsJsonObject("organizations").get(traveller.get("organization").getAsString()));
            case "/itineraries":
                for (JsonElement key : traveller.getAsJsonArray("itineraries")) {
                    JsonObject itinerary = find(data.getAsJsonArray("itineraries"), "key", key.getAsString());
                    if (itinerary != null) {
                        list.add(itinerary);
                    }
                }
                return ok(wrap("itineraries", list));
            case "/past_itineraries":
                for (JsonElement guid : traveller.getAsJsonArray("pastItineraries")) {
                    JsonObject past = find(data.getAsJsonArray("pastItineraries"), "guid", guid.getAsString());
                    if (past != null) {
                        list.add(past);
                    }
                }
                return ok(wrap("pastItineraries", list));
            case "/mark_message_read":
                return markRead(itinerary(traveller, form.get("itineraryKey")), form.get("messageId"));
            default:
                return booking(itinerary(traveller, form.get("itineraryKey")), form);
        }
    }

    private Answer markRead(JsonObject itinerary, String messageId) {
        JsonObject message = itinerary == null || messageId == null ? null
                : find(array(itinerary, "messages"), "key", messageId);
        if (message != null) {
            String postedAt = message.get("postedAt").getAsString();
            int unread = 0;
            for (JsonElement element : array(itinerary, "messages")) {
                JsonObject each = element.getAsJsonObject();
                if (each.get("postedAt").getAsString().compareTo(postedAt) <= 0) {
                    each.addProperty("read", true);
                }
                if (!each.has("read") || !each.get("read").getAsBoolean()) {
                    unread++;
                }
            }
            itinerary.addProperty("unreadMessageCount", unread);
        }
        return ok(wrap("success", new JsonPrimitive(message != null)));
    }

    private Answer booking(JsonObject itinerary, Map<String, String> form) {
        if (itinerary == null) {
            return error(404, "unknown itinerary");
        }
        String title = form.get("title");
        String date = form.getOrDefault("date", "");
        if (title == null) {
            return error(400, "title is missing");
        }
        try {
            LocalDate.parse(date, DATE);
        } catch (DateTimeParseException e) {
            return error(400, "date must be yyyy-MM-dd");
        }
        String time = form.getOrDefault("time", "");
        String notes = form.getOrDefault("notes", "");
        JsonArray overview = array(itinerary, "overview");
        String id = form.get("bookingId");
        JsonObject booking;
        JsonObject summary = null;
        int index = -1;
        if (id == null) {
            int n = 1;
            while (idInUse("ob-" + n)) {
                n++;
            }
            id = "ob-" + n;
            booking = wrap("bookingId", new JsonPrimitive(id));
            array(itinerary, "otherBookings").add(booking);
        } else {
            booking = find(array(itinerary, "otherBookings"), "bookingId", id);
            if (booking == null) {
                return error(404, "unknown booking");
            }
            for (int i = 0; i < overview.size() && summary == null; i++) {
                JsonArray summaries = array(overview.get(i).getAsJsonObject(), "bookingsSummary");
                summary = find(summaries, "id", id);
                if (summary != null && summaries.remove(summary) && summaries.isEmpty()) {
                    overview.remove(i);
                }
            }
            String sort = form.getOrDefault("sort", "");
            index = sort.matches("\\d{1,9}") ? Integer.parseInt(sort) - 1 : -1;
        }
        booking.addProperty("title", title);
        booking.addProperty("startDate", date);
        booking.addProperty("startTime", time);
        booking.addProperty("website", form.getOrDefault("website", ""));
        booking.addProperty("notes", notes);
        booking.addProperty("richNotes", "<p>" + escapeHtml(notes) + "</p>");
        if (summary == null) {
            summary = wrap("id", new JsonPrimitive(id));
            summary.addProperty("type", "otherBooking");
        }
        summary.addProperty("title", title);
        summary.addProperty("time", time);
        JsonArray day = day(overview, date);
        day.asList().add(index >= 0 && index <= day.size() ? index : day.size(), summary);
        return ok(wrap("bookingId", new JsonPrimitive(id)));
    }

    /** The bookingsSummary of the day with that date, made and put in date order when missing. */
    private static JsonArray day(JsonArray overview, String date) {
        int at = 0;
        for (JsonElement element : overview) {
            String dayDate = element.getAsJsonObject().get("date").getAsString();
            if (dayDate.equals(date)) {
                return array(element.getAsJsonObject(), "bookingsSummary");
            }
            at += dayDate.compareTo(date) < 0 ? 1 : 0;
        }
        JsonObject day = wrap("date", new JsonPrimitive(date));
        day.add("bookingsSummary", new JsonArray());
        overview.asList().add(at, day);
        return day.getAsJsonArray("bookingsSummary");
    }

    private boolean idInUse(String id) {
        for (JsonElement element : data.getAsJsonArray("itineraries")) {
            JsonObject itinerary = element.getAsJsonObject();
            if (find(array(itinerary, "otherBookings"), "bookingId", id) != null) {
                return true;
            }
            for (JsonElement day : array(itinerary, "overview")) {
                if (find(array(day.getAsJsonObject(), "bookingsSummary"), "id", id) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Answer registerDevice(Map<String, String> form) throws Exception {
        if (form.get("token") == null) {
            return error(400, "token is missing");
        }
        String text = form.getOrDefault("packageName", "") + "|" + form.getOrDefault("deviceId", "") + "|"
                + form.getOrDefault("projectId", "") + "|" + form.get("token");
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return ok(wrap("deviceToken", new JsonPrimitive(hex.toString())));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        Path file = Paths.get(dataFile).toAbsolutePath().getParent().resolve("files").resolve(name);
        if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                || name.contains("..") || !Files.isRegularFile(file)) {
            send(exchange, 404, JSON, "{\"error\":\"no such file\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    /** The itinerary with that key when the traveller lists it, else null. */
    private JsonObject itinerary(JsonObject traveller, String key) {
        for (JsonElement listed : traveller.getAsJsonArray("itineraries")) {
            if (listed.getAsString().equals(key)) {
                return find(data.getAsJsonArray("itineraries"), "key", key);
            }
        }
        return null;
    }

    /** The first object whose field has that value as text, else null. */
    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            JsonElement probe = element.getAsJsonObject().get(field);
            if (probe != null && probe.isJsonPrimitive() && probe.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The array held in that field, made empty when absent. */
    private static JsonArray array(JsonObject object, String field) {
        if (!(object.get(field) instanceof JsonArray)) {
            object.add(field, new JsonArray());
        }
        return object.getAsJsonArray(field);
    }

    /** Form fields; empty ones are left out, so they count as missing. */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!value.isEmpty()) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), value);
            }
        }
        return form;
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static Answer ok(JsonElement body) {
        return new Answer(200, body);
    }

    private static Answer error(int status, String message) {
        return new Answer(status, wrap("error", new JsonPrimitive(message)));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

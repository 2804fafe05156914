/*
 * Stand-in server for the web services the app calls, none of which a machine here reaches: the
 * operator's timetable service (solutions, stops of a run, next departures, station card), the
 * fare service, the Porta Nolana departure board and the operator's news and strike pages.
 *
 * Every answer is computed from the request: the network (stations, lines, stops and their
 * distances) is read from the app's own assets, and a small timetable, fare table and news items
 * of its own come from data.json beside this file. The timetable URLs of the app's remote config
 * defaults name this port on localhost; the fixed http:// addresses reach it as an HTTP proxy
 * (http.proxyHost=localhost, http.proxyPort=PORT in the JVM that runs the app).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {

    public static final int PORT = 18321;
    private static final Path ASSETS = Paths.get("src/main/assets");
    private static final Path DATA = Paths.get("stubs/server/stubserver/data.json");

    private static HttpServer sServer;

    private final JsonObject mData;
    private final Map<Integer, JsonObject> mStations = new TreeMap<>();
    private final Map<Integer, Line> mLines = new TreeMap<>();

    /** Starts the server once for this JVM and points the JVM's HTTP proxy at it. */
    public static synchronized void start() throws IOException {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
        if (sServer != null) return;
        final StubServer stub = new StubServer();
        sServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        sServer.createContext("/", exchange -> stub.handle(exchange));
        sServer.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    private StubServer() throws IOException {
        mData = read(DATA).getAsJsonObject();
        for (JsonElement e : read(ASSETS.resolve("stations.json")).getAsJsonObject().getAsJsonArray("vesuviana")) {
            mStations.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : read(ASSETS.resolve("tratte.json")).getAsJsonObject().getAsJsonArray("tratte")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            JsonArray stops = read(ASSETS.resolve("tratte/" + id + ".json")).getAsJsonObject().getAsJsonArray("fermateTratta");
            mLines.put(id, new Line(id, e.getAsJsonObject().get("name").getAsString(), stops,
                    mData.getAsJsonObject("lines").getAsJsonObject(String.valueOf(id))));
        }
    }

    private static JsonElement read(Path path) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = null;
        String type = "text/html; charset=utf-8";
        try {
            if (path.startsWith("/orario_dinamico") || path.startsWith("/orario_statico")) {
                JsonObject json = timetable(query);
                // The timetable service wraps every answer in one character on each side.
                if (json != null) body = "(" + json + ")";
                type = "text/plain; charset=utf-8";
            } else if (host.equals("www.unicocampania.it") && path.endsWith("/tariffe/tariffa")) {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = fares(JsonParser.parseString(request).getAsJsonObject()).toString();
                type = "application/json; charset=utf-8";
            } else if (host.equals("teleindicatore.eavsrl.it")) {
                body = board();
            } else if (host.equals("www.eavsrl.it") && path.equals("/web/scioperi")) {
                body = strikes();
            } else if (host.equals("www.eavsrl.it") && path.startsWith("/web/")) {
                body = news(path.substring("/web/".length()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = null;
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private JsonObject timetable(Map<String, String> q) throws IOException {
        switch (String.valueOf(q.get("r"))) {
            case "Soluzioni":
                return solutions(station(q.get("idStazionePartenza")), station(q.get("idStazioneArrivo")),
                        q.get("dataPartenza"), Integer.parseInt(q.get("oraPartenza")) * 60 + Integer.parseInt(q.get("minPartenza")));
            case "Fermate":
                return stops(Integer.parseInt(q.get("codmezzo")), minutes(q.get("partenza")), minutes(q.get("arrivo")));
            case "circumDriin":
                return departures(mLines.get(Integer.parseInt(q.get("idTratta"))), station(q.get("codice_stazione")));
            case "schedaStazione":
                Path card = ASSETS.resolve("stations/" + station(q.get("idStazione")) + ".json");
                return Files.exists(card) ? read(card).getAsJsonObject() : null;
            default:
                return null;
        }
    }

    /** The operator sends some stations under another id (Baiano 101 as 84). */
    private int station(String id) {
        JsonElement alias = mData.getAsJsonObject("aliases").get(id);
        return alias != null ? alias.getAsInt() : Integer.parseInt(id);
    }

    private String name(int station) {
        return mStations.get(station).get("name").getAsString().toUpperCase(Locale.ITALY);
    }

    // ---- timetable ----

    private JsonObject solutions(int from, int to, String date, int after) {
        List<JsonObject> found = new ArrayList<>();
        for (Line line : mLines.values()) {
            if (line.has(from) && line.has(to)) {
                for (Run run : line.runs(from, to)) {
                    if (run.at(from) >= after) found.add(solution(date, new Run[]{run}, new int[]{from, to}));
                }
            }
        }
        if (found.isEmpty()) {
            // With no line through both, change where two lines meet, on the shortest way.
            Line first = null, second = null;
            int change = -1, best = Integer.MAX_VALUE;
            for (Line a : mLines.values()) {
                for (Line b : mLines.values()) {
                    if (a == b || !a.has(from) || !b.has(to)) continue;
                    for (int s : a.stations()) {
                        if (s == from || s == to || !b.has(s)) continue;
                        int km = a.km(from, s) + b.km(s, to);
                        if (km < best) {
                            best = km;
                            first = a;
                            second = b;
                            change = s;
                        }
                    }
                }
            }
            int wait = mData.get("changeMinutes").getAsInt();
            if (first != null) {
                for (Run leg1 : first.runs(from, change)) {
                    if (leg1.at(from) < after) continue;
                    for (Run leg2 : second.runs(change, to)) {
                        if (leg2.at(change) >= leg1.at(change) + wait) {
                            found.add(solution(date, new Run[]{leg1, leg2}, new int[]{from, change, to}));
                            break;
                        }
                    }
                }
            }
        }
        found.sort(Comparator.comparing(s -> s.get("orapartenza").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < mData.get("maxSolutions").getAsInt(); i++) {
            found.get(i).addProperty("id", i + 1);
            list.add(found.get(i));
        }
        JsonObject first = new JsonObject();
        first.add("soluzioni", list);
        return wrap("LeSoluzioni", first);
    }

    private JsonObject solution(String date, Run[] legs, int[] at) {
        JsonObject s = new JsonObject();
        int from = at[0], to = at[at.length - 1];
        int departure = legs[0].at(from), arrival = legs[legs.length - 1].at(to);
        String[] d = date.split("/");
        s.addProperty("idsessione", "stub");
        s.addProperty("codpartenza", from);
        s.addProperty("codarrivo", to);
        s.addProperty("stazpartenza", name(from));
        s.addProperty("stazarrivo", name(to));
        s.addProperty("orapartenza", time(departure));
        s.addProperty("oraarrivo", time(arrival));
        s.addProperty("durataviaggio", time(arrival - departure));
        s.addProperty("note", "");
        s.addProperty("partenza", 0);
        s.addProperty("num_cambi", legs.length - 1);
        s.addProperty("data_prima_rich", String.format("%02d/%d/%s", Integer.parseInt(d[0]), Integer.parseInt(d[1]), d[2]));
        for (int i = 0; i < legs.length; i++) {
            Line line = legs[i].line;
            s.addProperty("nummezzo" + (i + 1), legs[i].number());
            s.addProperty("notamezzo" + (i + 1), line.params.get("note").getAsString());
            s.addProperty("notamezzoinevidenza" + (i + 1), "");
            s.addProperty("tratta" + (i + 1), line.name);
            s.addProperty("nometratta" + (i + 1), line.name);
            s.addProperty("cod_tratta" + (i + 1), line.id);
            s.addProperty("tipotratta" + (i + 1), line.params.get("category").getAsString());
            if (i > 0) {
                s.addProperty("stazcambio" + i, name(at[i]));
                s.addProperty("codstazcambio" + i, at[i]);
                s.addProperty("oraarrivocambio" + i, time(legs[i - 1].at(at[i])));
                s.addProperty("orapartenzacambio" + i, time(legs[i].at(at[i])));
            }
        }
        return s;
    }

    /** The stops of one run between two times. */
    private JsonObject stops(int train, int from, int to) {
        Run run = mLines.get(train / 1000).run((train % 1000) / 500, train % 500);
        JsonArray list = new JsonArray();
        for (int station : run.line.stations(run.direction)) {
            int t = run.at(station);
            if (t >= from && t <= to) {
                JsonObject stop = new JsonObject();
                stop.addProperty("cod_mezzo", train);
                stop.addProperty("nome_staz", name(station));
                stop.addProperty("ora_in_txt", time(t));
                list.add(stop);
            }
        }
        JsonObject first = new JsonObject();
        first.add("soluzioni", list);
        return wrap("Fermate", first);
    }

    /** The next departures of a line from a station, both ways, as "train--destination--HH:mm". */
    private JsonObject departures(Line line, int station) {
        JsonObject fermate = new JsonObject();
        int index = 1;
        if (line != null && line.has(station)) {
            for (int direction = 0; direction < 2; direction++) {
                List<Integer> terminus = line.stations(direction);
                if (terminus.get(terminus.size() - 1) == station) continue;
                for (Run run : next(line, direction, station, 4)) {
                    fermate.addProperty("indice" + index++, run.number() + "--"
                            + name(terminus.get(terminus.size() - 1)) + "--" + time(run.at(station) % (24 * 60)));
                }
            }
        }
        // The service sends one more field besides the departures.
        fermate.addProperty("stazione", mStations.containsKey(station) ? name(station) : "");
        JsonObject first = new JsonObject();
        first.add("fermate", fermate);
        return wrap("circumDriin", first);
    }

    /** The next runs after now; after the last one of the day, tomorrow's first ones. */
    private static List<Run> next(Line line, int direction, int station, int count) {
        // The machine's own clock and time zone decide which runs count as next; a board in Naples
        // goes by Italian time.
        int now = LocalTime.now().getHour() * 60 + LocalTime.now().getMinute();
        List<Run> runs = new ArrayList<>();
        List<Run> all = line.all(direction);
        for (Run run : all) {
            if (run.at(station) >= now && runs.size() < count) runs.add(run);
        }
        for (int i = 0; runs.size() < count && i < all.size(); i++) {
            runs.add(all.get(i).tomorrow());
        }
        return runs;
    }

    private static JsonObject wrap(String key, JsonObject first) {
        JsonArray array = new JsonArray();
        array.add(first);
        JsonObject json = new JsonObject();
        json.add(key, array);
        return json;
    }

    // ---- fares ----

    private JsonObject fares(JsonObject request) throws IOException {
        String from = URLDecoder.decode(request.get("origine").getAsString(), "UTF-8");
        String to = URLDecoder.decode(request.get("destinazione").getAsString(), "UTF-8");
        int km = Integer.MAX_VALUE;
        for (Map.Entry<Integer, JsonObject> a : mStations.entrySet()) {
            for (Map.Entry<Integer, JsonObject> b : mStations.entrySet()) {
                if (a.getValue().get("ticName").getAsString().equals(from)
                        && b.getValue().get("ticName").getAsString().equals(to)) {
                    km = Math.min(km, km(a.getKey(), b.getKey()));
                }
            }
        }
        JsonArray sppn = new JsonArray();
        JsonArray bands = mData.getAsJsonArray("fares");
        for (int i = 0; i < bands.size() && km != Integer.MAX_VALUE; i++) {
            JsonObject band = bands.get(i).getAsJsonObject();
            if (km <= band.get("maxKm").getAsInt()) {
                JsonObject company = new JsonObject();
                company.addProperty("codice_tariffa", "A" + (i + 1));
                company.addProperty("nome_tariffa", String.valueOf(i + 1));
                company.addProperty("prezzo_aziendale", band.get("aziendale").getAsString());
                JsonObject integrated = new JsonObject();
                integrated.addProperty("codice_tariffa", band.get("integratoName").getAsString());
                integrated.addProperty("nome_tariffa", band.get("integratoName").getAsString());
                integrated.addProperty("prezzo_integrato", band.get("integrato").getAsString());
                sppn.add(company);
                sppn.add(integrated);
                break;
            }
        }
        JsonObject tariffe = new JsonObject();
        tariffe.add("sppn", sppn);
        tariffe.add("ppn", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("tariffe", tariffe);
        JsonObject json = new JsonObject();
        json.add("risposta_dati", data);
        return json;
    }

    /** Kilometres along the network, on one line or with one change. */
    private int km(int a, int b) {
        int best = Integer.MAX_VALUE;
        for (Line la : mLines.values()) {
            for (Line lb : mLines.values()) {
                if (!la.has(a) || !lb.has(b)) continue;
                for (int s : la.stations()) {
                    if (lb.has(s)) best = Math.min(best, la.km(a, s) + lb.km(s, b));
                }
            }
        }
        return best;
    }

    // ---- pages ----

    /** The Porta Nolana board: the next departures from Napoli, and the cancelled ones apart. */
    private String board() {
        List<Run> runs = new ArrayList<>();
        for (Line line : mLines.values()) runs.addAll(next(line, 0, line.stations(0).get(0), 4));
        runs.sort(Comparator.comparingInt(r -> r.at(r.line.stations(0).get(0))));
        StringBuilder running = new StringBuilder(), cancelled = new StringBuilder();
        for (Run run : runs) {
            JsonObject p = run.line.params;
            List<Integer> stations = run.line.stations(0);
            StringBuilder row = run.cancelled() ? cancelled : running;
            row.append("<tr><td>").append(name(stations.get(stations.size() - 1)))
                    .append("</td><td>").append(p.get("via").getAsString())
                    .append("</td><td>").append(p.get("category").getAsString())
                    .append("</td><td>").append(time(run.at(stations.get(0)) % (24 * 60))).append("</td>");
            if (!run.cancelled()) row.append("<td>").append(p.get("platform").getAsString()).append("</td>");
            row.append("</tr>\n");
        }
        return "<html><body>\n<table id=\"tablex\"><tr><td>Partenze da Napoli Porta Nolana</td></tr></table>\n"
                + "<table><tr><th>Destinazione</th><th>Via</th><th>Cat</th><th>Orario</th><th>Bina</th></tr>\n" + running
                + "</table>\n<table><tr><th>Destinazione</th><th>Via</th><th>Cat</th><th>Orario</th></tr>\n" + cancelled
                + "</table>\n</body></html>";
    }

    private String news(String page) {
        StringBuilder html = new StringBuilder("<html><body><div id=\"main-content\">\n");
        int i = 0;
        boolean known = false;
        for (JsonElement e : mData.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get("page").getAsString().equals(page)) continue;
            known = true;
            // Dates move with today, daysAgo days before it; a real news page keeps each item's
            // published date.
            LocalDate day = LocalDate.now().minusDays(item.get("daysAgo").getAsInt());
            String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ITALY);
            String month = day.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, Locale.ITALY);
            html.append("<div class=\"views-row\"><span class=\"date-display-single\">")
                    .append(capitalize(weekday)).append(", ").append(day.getDayOfMonth()).append(' ')
                    .append(capitalize(month)).append(", ").append(day.getYear()).append("</span>")
                    .append("<h3><a href=\"/web/").append(page).append('/').append(++i).append("\">")
                    .append(item.get("title").getAsString()).append("</a></h3></div>\n");
        }
        return known ? html.append("</div></body></html>").toString() : null;
    }

    private String strikes() {
        StringBuilder html = new StringBuilder("<html><body><div id=\"block-system-main\"><div class=\"field-item\">\n");
        for (JsonElement e : mData.getAsJsonArray("scioperi")) {
            JsonObject item = e.getAsJsonObject();
            html.append("<p><a href=\"/web/scioperi/").append(item.get("slug").getAsString()).append("\">")
                    .append(item.get("title").getAsString()).append("</a></p>\n");
        }
        return html.append("</div></div></body></html>").toString();
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static String time(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int minutes(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    // ---- the timetable model ----

    /** A line with its stops by distance from Napoli, run both ways at a fixed interval. */
    private static class Line {
        final int id;
        final String name;
        final JsonObject params;
        final Map<Integer, Integer> distance = new HashMap<>();
        final List<Integer> outbound = new ArrayList<>();
        final int length;

        Line(int id, String name, JsonArray stops, JsonObject params) {
            this.id = id;
            this.name = name;
            this.params = params;
            List<JsonObject> sorted = new ArrayList<>();
            for (JsonElement e : stops) sorted.add(e.getAsJsonObject());
            sorted.sort(Comparator.comparingInt(s -> s.get("distanza").getAsInt()));
            for (JsonObject stop : sorted) {
                distance.put(stop.get("id_stazione").getAsInt(), stop.get("distanza").getAsInt());
                outbound.add(stop.get("id_stazione").getAsInt());
            }
            length = sorted.get(sorted.size() - 1).get("distanza").getAsInt();
        }

        boolean has(int station) {
            return distance.containsKey(station);
        }

        List<Integer> stations() {
            return outbound;
        }

        /** Direction 0 runs away from Napoli, 1 towards it. */
        List<Integer> stations(int direction) {
            List<Integer> list = new ArrayList<>(outbound);
            if (direction == 1) java.util.Collections.reverse(list);
            return list;
        }

        int km(int a, int b) {
            return Math.abs(distance.get(a) - distance.get(b));
        }

        Run run(int direction, int index) {
            return new Run(this, direction, index, 0);
        }

        List<Run> all(int direction) {
            List<Run> runs = new ArrayList<>();
            int first = minutes(params.get("first").getAsString());
            int last = minutes(params.get("last").getAsString());
            int every = params.get("every").getAsInt();
            for (int k = 0; first + k * every <= last; k++) runs.add(run(direction, k));
            return runs;
        }

        /** The runs that go from one station to the other, in that order. */
        List<Run> runs(int from, int to) {
            return all(distance.get(from) < distance.get(to) ? 0 : 1);
        }
    }

    private static class Run {
        final Line line;
        final int direction;
        final int index;
        final int dayOffset;

        Run(Line line, int direction, int index, int dayOffset) {
            this.line = line;
            this.direction = direction;
            this.index = index;
            this.dayOffset = dayOffset;
        }

        Run tomorrow() {
            return new Run(line, direction, index, 24 * 60);
        }

        int number() {
            return line.id * 1000 + direction * 500 + index;
        }

        boolean cancelled() {
            int every = line.params.get("cancelledEvery").getAsInt();
            return every > 0 && index % every == every - 1;
        }

        /** Minutes from the start of the day at which this run is at the station. */
        int at(int station) {
            int start = minutes(line.params.get("first").getAsString()) + index * line.params.get("every").getAsInt();
            int km = direction == 0 ? line.distance.get(station) : line.length - line.distance.get(station);
            return dayOffset + start + Math.round(km * line.params.get("minutesPerKm").getAsFloat());
        }
    }
}

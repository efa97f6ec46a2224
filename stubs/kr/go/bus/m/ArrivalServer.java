// Stand-in for the live-arrival server at http://m.bus.go.kr (not reachable here): a small local HTTP server.
// It answers /mBus/subway/getArvlByInfo.bms?<query> with the station and arrival records it holds for that query,
// read from a JSON file ({"<query>": {"statnNm": ..., "arrivals": [{"updnLine": ..., "arvlMsg2": ...}]}}) or put
// by its caller. useAsProxy() points the JVM's http.proxyHost/http.proxyPort at it, so the app's URL stays.
package kr.go.bus.m;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ArrivalServer implements HttpHandler {
    private static final String[] STATION_FIELDS = {"operPblinstt", "statnId", "statnTid", "trnsitCo", "statnFnm",
            "subwayId", "adres", "statnFid", "statnNmEng", "subwayNm", "telNo", "fxNum", "y", "statnNm", "x",
            "subwayList", "zipNo"};
    private static final String[] ARRIVAL_FIELDS = {"trainLineNm", "statnList", "arvlMsg3", "curstatnsn", "bArvlDt",
            "updnLine", "statnSn", "bTrainKind", "bStatnNm", "delayTime", "trainLine", "subwayList", "gpsX",
            "bTrainNo", "bStatnSn", "bArvlTm", "subwayHeading", "statnId", "bStatnId", "gpsY", "cStatnNm",
            "trnsitCo", "subwayId", "arvlMsg2", "acdntCn", "arvlCd", "statnNm", "trainCd", "arvlMsg"};

    private final Map<String, JSONObject> records = new ConcurrentHashMap<String, JSONObject>();
    /** The queries asked so far, in order. */
    public final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public ArrivalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mBus/subway/getArvlByInfo.bms", this);
        server.start();
    }

    public void load(String path) throws IOException, JSONException {
        JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        for (Iterator<String> it = all.keys(); it.hasNext(); ) {
            String query = it.next();
            put(query, all.getJSONObject(query));
        }
    }

    public void put(String query, JSONObject record) {
        records.put(query, record);
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        queries.add(query);
        byte[] body;
        try {
            body = answer(records.get(query)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(JSONObject record) throws JSONException {
        JSONObject response = new JSONObject();
        if (record == null) {
            return response;
        }
        response.put("resultList2", new JSONArray().put(fill(STATION_FIELDS, record, record)));
        JSONArray arrivals = new JSONArray();
        JSONArray held = record.optJSONArray("arrivals");
        for (int i = 0; held != null && i < held.length(); i++) {
            arrivals.put(fill(ARRIVAL_FIELDS, held.getJSONObject(i), record));
        }
        response.put("resultList", arrivals);
        return response;
    }

    /** Every field from the record, else from the station's record, else empty: never null. */
    private static JSONObject fill(String[] fields, JSONObject record, JSONObject station) throws JSONException {
        JSONObject out = new JSONObject();
        for (String field : fields) {
            out.put(field, record.optString(field, station.optString(field, "")));
        }
        return out;
    }
}

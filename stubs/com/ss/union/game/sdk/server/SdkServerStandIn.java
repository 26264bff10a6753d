// Plain stand-in for the SDK's own server (not rebuilt): a small HTTP server on this machine
// (127.0.0.1) that answers the paths the SDK calls with the JSON shapes its parsers read,
// {"message":"success","data":{...},"server_timestamp":...}, built from what it is sent.
// start() points the SDK's domain (the system property lg.sdk.domain) at it.
package com.ss.union.game.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServerStandIn {
    /** A route's answer: the data of a success, or an error with its code. */
    public interface Route {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    public static class ServerError extends Exception {
        final int code;

        public ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static SdkServerStandIn instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** What the settings path hands out: the game's options and the online app id ("" for none). */
    public volatile JSONObject gameOption = new JSONObject();
    public volatile String onlineAppId = "";
    /**
     * Anti-addiction and real name: the stand-in's clock, the holidays, and each user's birth date
     * from the ID number sent to the real-name path (by open_id, or "device:" + bd_did before a
     * login). While antiAddictionDown is set the info path fails as an unreachable service would.
     */
    public volatile Clock clock = Clock.systemDefaultZone();
    public final Set<LocalDate> holidays = ConcurrentHashMap.newKeySet();
    public final Map<String, LocalDate> birthDates = new ConcurrentHashMap<>();
    public volatile boolean antiAddictionDown;
    /** The ad volumes the account holds (none unless a test sets them). */
    public volatile int adVolumes = 0;
    /** The push server (PushUrlBuilder is pointed at this domain): the alias set per device id,
     *  the push settings handed out, and an error code the alias path answers with when not 0. */
    public final Map<String, String> pushAliases = new ConcurrentHashMap<>();
    public volatile JSONObject pushSettings = new JSONObject();
    public volatile int pushAliasError;

    /** The running stand-in (started on a free port the first time), with the SDK pointed at it. */
    public static synchronized SdkServerStandIn start() throws IOException {
        if (instance == null) {
            instance = new SdkServerStandIn(0);
        }
        System.setProperty("lg.sdk.domain", instance.url());
        return instance;
    }

    private SdkServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/protocol/", this::page);
        server.start();
        route("/game_sdk/sdk/settings", params -> new JSONObject()
                .put("app_id", onlineAppId)
                .put("game_option", gameOption));
        route("/game_sdk/vapp/user_info", params -> {
            if (params.getOrDefault("open_id", "").isEmpty()) {
                throw new ServerError(40001, "not logged in");
            }
            return new JSONObject().put("vUserId", "v" + params.get("open_id"));
        });
        // push server: the alias path (the push library posts to the bare host) and the settings
        route("/", params -> {
            if (pushAliasError != 0) {
                throw new ServerError(pushAliasError, "alias refused");
            }
            pushAliases.put(params.getOrDefault("did", ""), params.getOrDefault("alias", ""));
            return new JSONObject();
        });
        route("/service/settings/v3/", params -> new JSONObject().put("settings", pushSettings));
        route("/game_sdk/vapp/ad_volume/consume", params -> {
            int count = Integer.parseInt(params.getOrDefault("count", "0"));
            synchronized (this) {
                if (count <= 0 || count > adVolumes) {
                    throw new ServerError(40010, "not enough ad volumes");
                }
                adVolumes -= count;
                return new JSONObject().put("consumed", count).put("left", adVolumes);
            }
        });
        route("/game_sdk/real_name/verify", params -> {
            LocalDate birth = birthDate(params.getOrDefault("id_number", ""));
            if (params.getOrDefault("name", "").trim().isEmpty() || birth == null) {
                throw new ServerError(40003, "姓名或身份证号码有误");
            }
            birthDates.put(identity(params), birth);
            return new JSONObject().put("is_identify_validated", true).put("is_adult", isAdult(birth));
        });
        // Minors play only 20:00-21:00 on Fridays, Saturdays, Sundays and holidays; a user without
        // real name has no play time; adults play to the end of the day.
        route("/game_sdk/anti_addiction/info", params -> {
            if (antiAddictionDown) {
                throw new IOException("anti-addiction service unreachable");
            }
            LocalDateTime now = LocalDateTime.now(clock);
            boolean holiday = holidays.contains(now.toLocalDate());
            LocalDate birth = birthDates.get(identity(params));
            boolean limit = false;
            long left = 0;
            if (birth != null && isAdult(birth)) {
                left = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMinutes();
            } else if (birth != null) {
                DayOfWeek day = now.getDayOfWeek();
                LocalDateTime end = now.toLocalDate().atTime(21, 0);
                limit = !(holiday || day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY)
                        || now.isBefore(end.minusHours(1)) || !now.isBefore(end);
                left = limit ? 0 : Duration.between(now, end).toMinutes();
            }
            return new JSONObject().put("is_in_minor_limit", limit).put("remaining_time", left).put("is_holiday", holiday);
        });
    }

    private static String identity(Map<String, String> params) {
        String user = params.getOrDefault("user_id", "");
        return user.isEmpty() ? "device:" + params.get("bd_did") : user;
    }

    /** The birth date of an 18-character ID number (17 digits, then a digit or X), or null. */
    private static LocalDate birthDate(String idNumber) {
        if (!idNumber.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        try {
            return LocalDate.parse(idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private boolean isAdult(LocalDate birth) {
        return !birth.plusYears(18).isAfter(LocalDate.now(clock));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject body = new JSONObject();
        int status = 200;
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                status = 404;
                body.put("message", "not found");
            } else {
                try {
                    body.put("message", "success").put("data", route.answer(params(exchange)));
                } catch (ServerError e) {
                    body.put("message", "error").put("status_code", e.code).put("data", new JSONObject()
                            .put("error_code", e.code).put("error_msg", e.getMessage()));
                }
            }
            body.put("server_timestamp", System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            status = 500;
        }
        send(exchange, status, "application/json", body.toString());
    }

    /** The protocol pages (user, privacy, identify) as plain HTML. */
    private void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/protocol/".length());
        send(exchange, 200, "text/html", "<html><body><h1>" + name + " protocol</h1></body></html>");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            String body = out.toString("UTF-8");
            if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.optString(key));
                }
            } else {
                parse(body, params);
            }
        }
        return params;
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}

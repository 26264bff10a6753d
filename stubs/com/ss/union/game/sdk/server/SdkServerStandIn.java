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
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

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
    /**
     * Account: users by open_id (the keys User.parseUser reads, and the nickname), the open_id of
     * each login token and of each sign-in ("guest:" + bd_did, "cloud_phone:" + number, "douyin:" +
     * auth code), the code sent to each number (a test puts a virtual number's code there itself),
     * and what the account SDK's calls proved, by login type + ":" + bd_did, until a login uses it.
     */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> proven = new ConcurrentHashMap<>();
    /** Game-center host: the receipts its backend issued, each for one of the host's accounts (a test puts them here). */
    public final Map<String, String> receipts = new ConcurrentHashMap<>();
    /**
     * Pay: the orders made from signed orders, by order id, each "UNPAID" until a test sets its
     * trade_status to "PAID"; whether the user can pay and the coins held (neither unless a test
     * sets them).
     */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    public volatile boolean canBePaid;
    public volatile int coins;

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
        // Account: a device's guest, a phone number (its code checked) and a Douyin authorization
        // each sign in to one user; type BIND gives the current user (open_id, token) that sign-in.
        route("/game_sdk/account/device_login", params -> login("guest:" + params.get("bd_did"), "guest", ""));
        route("/game_sdk/account/token_login", params -> {
            String openId = tokens.get(params.getOrDefault("login_token", ""));
            if (openId == null) {
                throw new ServerError(10001, "登录已失效，请重新登录");
            }
            return answer(users.get(openId));
        });
        route("/game_sdk/account/login", params -> {
            String type = params.getOrDefault("login_type", "");
            String id = proven.remove(type + ":" + params.get("bd_did"));
            if (id == null) {
                throw new ServerError(10003, "授权失败，请重试");
            }
            return signIn(params, type, id);
        });
        route("/game_sdk/account/phone_login", params -> {
            String number = params.getOrDefault("telephone", "");
            checkCode(number, params.get("code"));
            return signIn(params, "cloud_phone", number);
        });
        route("/game_sdk/account/info", params -> answer(owner(params.get("open_id"), params.get("login_token"))));
        route("/game_sdk/account/unbind", params -> {
            JSONObject user = owner(params.get("open_id"), params.get("login_token"));
            String openId = user.getString("open_id");
            accounts.entrySet().removeIf(e -> e.getValue().equals(openId));
            accounts.put("guest:" + params.get("bd_did"), openId);
            return answer(user.put("login_type", "guest"));
        });
        route("/game_sdk/account/close", params -> {
            String openId = owner(params.get("open_id"), params.get("login_token")).getString("open_id");
            users.remove(openId);
            tokens.values().removeIf(openId::equals);
            accounts.values().removeIf(openId::equals);
            return new JSONObject();
        });
        route("/game_sdk/account/nickname", params -> {
            JSONObject user = owner(params.get("open_id"), params.get("login_token"));
            String nickname = params.getOrDefault("nickname", "").trim();
            if (nickname.isEmpty()) {
                throw new ServerError(40005, "昵称不能为空");
            }
            user.put("nickname", nickname);
            return new JSONObject().put("nickname", nickname);
        });
        // The account SDK's own calls: a code sent to "<country code>-<number>", the number proven
        // with it, a Douyin authorization code proven.
        route("/account_sdk/send_code", params -> {
            smsCodes.put(number(params), String.format("%04d", ThreadLocalRandom.current().nextInt(10000)));
            return new JSONObject().put("resend_time", 60);
        });
        route("/account_sdk/quick_login", params -> {
            checkCode(number(params), params.get("code"));
            proven.put("cloud_phone:" + params.get("bd_did"), number(params));
            return new JSONObject();
        });
        route("/account_sdk/sso_with_auth_code_login", params -> {
            proven.put("douyin:" + params.get("bd_did"), params.getOrDefault("code", ""));
            return new JSONObject();
        });
        // Pay: an order needs a signed order; a coin costs one unit of the amount.
        route("/game_sdk/pay/support", params -> new JSONObject().put("can_be_paid", canBePaid));
        route("/game_sdk/pay/create_order", this::createOrder);
        route("/game_sdk/pay/no_account/create_order", this::createOrder);
        route("/game_sdk/pay/query_order", this::queryOrder);
        route("/game_sdk/pay/no_account/query_order", this::queryOrder);
        route("/game_sdk/pay/galaxy/support", params -> {
            long cost = Long.parseLong(params.getOrDefault("total_amount", "0"));
            return new JSONObject().put("enough", coins >= cost).put("money", coins).put("cost", cost);
        });
        route("/game_sdk/pay/galaxy/decrease", params -> {
            JSONObject order = new JSONObject(params.getOrDefault("external_order_payload", "{}"));
            long cost = order.optLong("total_amount");
            synchronized (this) {
                if (cost <= 0 || cost > coins) {
                    throw new ServerError(62001, "余额不足");
                }
                coins -= (int) cost;
            }
            return new JSONObject().put("order_no", order.optString("order_no"));
        });
        // Game-center host: a receipt signs its host account in (one game user per host account), or
        // binds it to the game user game_open_id / game_token.
        route("/game_sdk/light_game/galaxy/authorized_login", params -> {
            String galaxy = galaxy(params);
            JSONObject user = login("galaxy:" + galaxy, "douyin", "");
            users.get(user.getString("open_id")).put("galaxy_open_id", galaxy);
            return user.put("galaxy_open_id", galaxy);
        });
        route("/game_sdk/light_game/galaxy/authorized_bind", params -> {
            String galaxy = galaxy(params);
            JSONObject user = owner(params.get("game_open_id"), params.get("game_token"));
            accounts.put("galaxy:" + galaxy, user.getString("open_id"));
            return answer(user.put("galaxy_open_id", galaxy));
        });
    }

    private String galaxy(Map<String, String> params) throws ServerError {
        String galaxy = receipts.get(params.getOrDefault("receipt", ""));
        if (galaxy == null) {
            throw new ServerError(10003, "授权失败，请重试");
        }
        return galaxy;
    }

    private JSONObject createOrder(Map<String, String> params) throws Exception {
        JSONObject order = new JSONObject(params.getOrDefault("external_order_payload", "{}"));
        if (order.optString("sign").isEmpty()) {
            throw new ServerError(40007, "订单签名错误");
        }
        // A minor's pay limits: none under 8, one order at most 50 (under 16) or 100 yuan.
        LocalDate birth = birthDates.get(identity(params));
        if (birth != null && !isAdult(birth)) {
            int age = Period.between(birth, LocalDate.now(clock)).getYears();
            if (age < 8) {
                throw new ServerError(61002, "未满8周岁的用户不能充值");
            }
            if (order.optLong("total_amount") > (age < 16 ? 5000 : 10000)) {
                throw new ServerError(61003, "超出未成年人单次充值限额");
            }
        }
        String id = UUID.randomUUID().toString();
        String info = order.toString();
        orders.put(id, order.put("trade_status", "UNPAID"));
        return new JSONObject().put("order_id", id).put("pay_token", UUID.randomUUID().toString())
                .put("pay_url", url() + "/pay/cashier?order_id=" + id).put("order_info", info);
    }

    private JSONObject queryOrder(Map<String, String> params) throws Exception {
        JSONObject order = orders.get(params.getOrDefault("order_no", ""));
        if (order == null) {
            throw new ServerError(40008, "订单不存在");
        }
        return new JSONObject().put("trade_status", order.getString("trade_status"));
    }

    private static String number(Map<String, String> params) {
        String mobile = params.getOrDefault("mobile", "");
        return mobile.substring(mobile.indexOf('-') + 1);
    }

    private void checkCode(String number, String code) throws ServerError {
        if (code == null || !code.equals(smsCodes.get(number))) {
            throw new ServerError(1202, "验证码错误,请重新输入");
        }
    }

    private JSONObject owner(String openId, String token) throws ServerError {
        JSONObject user = openId == null ? null : users.get(openId);
        if (user == null || token == null || !openId.equals(tokens.get(token))) {
            throw new ServerError(10001, "登录已失效，请重新登录");
        }
        return user;
    }

    private synchronized JSONObject signIn(Map<String, String> params, String type, String id) throws Exception {
        String mobile = "cloud_phone".equals(type) ? id : "";
        if (!"BIND".equals(params.get("type"))) {
            return login(type + ":" + id, type, mobile);
        }
        JSONObject user = owner(params.get("open_id"), params.get("token"));
        accounts.put(type + ":" + id, user.getString("open_id"));
        return answer(user.put("login_type", type).put("mobile", mobile));
    }

    /** The user of a sign-in, made on its first login. */
    private synchronized JSONObject login(String account, String type, String mobile) throws Exception {
        String openId = accounts.get(account);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            String token = UUID.randomUUID().toString();
            users.put(openId, new JSONObject().put("open_id", openId).put("token", token)
                    .put("login_type", type).put("mobile", mobile).put("is_first_login", true));
            tokens.put(token, openId);
            accounts.put(account, openId);
        }
        JSONObject answer = answer(users.get(openId));
        users.get(openId).put("is_first_login", false);
        return answer;
    }

    /** The user as a login answers it, with its real name from the real-name path. */
    private JSONObject answer(JSONObject user) throws Exception {
        LocalDate birth = birthDates.get(user.getString("open_id"));
        return new JSONObject(user.toString()).put("is_identify_validated", birth != null)
                .put("is_adult", birth != null && isAdult(birth));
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

/*
 * Stand-in for the app's API server and its story service, which can't be had: a small HTTP server
 * on the loopback address that settings.properties names. It keeps users, VIP records, orders,
 * uploaded objects and history records in memory and answers each action the app calls
 * (/dubbing/<action>.action) from its parameters. Billing answers unpaid: only a test's own call
 * (grantVip, markOrderPaid) makes anything paid.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrenia.pluto.Pluto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

    public static final int VIP_MONTH = 1;
    public static final int VIP_YEAR = 2;
    public static final int VIP_FOREVER = 3;
    public static final int VIP_TODAY = 4;
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** Speech keys handed out by getSpeechSynthesisDevice; the speech stand-in accepts only these. */
    public static final Set<String> SPEECH_KEYS = ConcurrentHashMap.newKeySet();
    /** Objects stored by PUT on the object store, by "bucket/key". */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();
    /** History records sent by addHistory. */
    private static final List<Map<String, String>> HISTORIES = new ArrayList<>();

    private static final Gson GSON = new Gson();
    private static final Map<String, Map<String, Object>> USERS = new HashMap<>();
    private static final Map<String, long[]> VIPS = new HashMap<>();
    private static final Map<String, Map<String, Object>> ORDERS = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI domain = URI.create(Pluto.URL_DOMAIN);
        try {
            server = HttpServer.create(new InetSocketAddress(domain.getHost(), domain.getPort()), 50);
        } catch (BindException e) {
            throw new IOException("port " + domain.getPort() + " is taken", e);
        }
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Test only: the user gets VIP of the given type, as a paid order would give. */
    public static synchronized void grantVip(String userId, int vipType) {
        VIPS.put(userId, new long[]{vipType, expiry(vipType)});
    }

    /** Test only: the pay platform tells the server that the order is paid. */
    public static synchronized void markOrderPaid(String orderNo) {
        ORDERS.get(orderNo).put("paid", true);
    }

    public static synchronized List<Map<String, String>> histories() {
        return new ArrayList<>(HISTORIES);
    }

    private static long expiry(int vipType) {
        long now = System.currentTimeMillis();
        switch (vipType) {
            case VIP_MONTH: return now + 30 * DAY;
            case VIP_YEAR: return now + 365 * DAY;
            case VIP_FOREVER: return now + 100 * 365 * DAY;
            default: return now + DAY;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            status = ObjectStore.put(exchange, path.substring(1), body);
            answer = new byte[0];
        } else {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            String action = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
            synchronized (ApiServer.class) {
                answer = GSON.toJson(answer(action, params)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static JsonObject ok(Object content) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        if (content != null) {
            result.add("content", GSON.toJsonTree(content));
        }
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("errorMsg", message);
        return result;
    }

    private static long[] unexpiredVip(String userId) {
        long[] vip = VIPS.get(userId);
        return vip != null && vip[1] > System.currentTimeMillis() ? vip : null;
    }

    private static JsonObject answer(String action, Map<String, String> p) {
        String userId = p.get("userId");
        switch (action) {
            case "loginOrRegisterUser":
                return login(p);
            case "queryInfoUser": {
                Map<String, Object> user = USERS.get(userId);
                if (user == null) {
                    return error("用户不存在");
                }
                long[] vip = unexpiredVip(userId);
                user.put("isverify", vip == null ? 0 : (int) vip[0]);
                return ok(user);
            }
            case "getAliyunOSSUser":
                return ok(ObjectStore.credentials());
            case "getSpeechSynthesisDevice": {
                String key = UUID.randomUUID().toString().replace("-", "");
                SPEECH_KEYS.add(key);
                Map<String, String> device = new HashMap<>();
                device.put("key", key);
                device.put("region", "local");
                return ok(device);
            }
            case "getUnExpiredRecordPay": {
                long[] vip = unexpiredVip(userId);
                if (vip == null) {
                    return ok(null);
                }
                Map<String, Object> record = new HashMap<>();
                record.put("userid", userId);
                record.put("payType", (int) vip[0]);
                record.put("expiredtime", String.valueOf(vip[1]));
                record.put("expired", 0);
                return ok(record);
            }
            case "checkPay":
                return unexpiredVip(userId) != null ? error("unexpired") : ok(payCheck());
            case "vipSetPay":
                if ("1".equals(p.get("isClear"))) {
                    VIPS.remove(userId);
                    return ok(null);
                }
                return error("unpaid");
            case "createOderPay":
                return createOrder(p);
            case "querySuccessPay": {
                Map<String, Object> order = ORDERS.get(p.get("orderNo"));
                if (order == null || !Boolean.TRUE.equals(order.get("paid"))) {
                    return error("unpaid");
                }
                grantVip((String) order.get("userId"), (Integer) order.get("type"));
                return ok(order);
            }
            case "addHistory":
                HISTORIES.add(new HashMap<>(p));
                return ok(null);
            case "updateVersionUser":
                return ok(null);
            case "createStoryAIChat":
                return ok(story());
            default:
                return error("unknown action " + action);
        }
    }

    private static JsonObject login(Map<String, String> p) {
        // the app sends the name and password of its email and guest logins URL-encoded already
        String password = URLDecoder.decode(p.getOrDefault("password", ""), StandardCharsets.UTF_8);
        boolean email = "email".equals(p.get("loginType"));
        for (Map<String, Object> user : USERS.values()) {
            boolean same = email ? p.get("email").equals(user.get("email")) : p.get("openid").equals(user.get("openid"));
            if (same) {
                if (email && !password.equals(user.get("password"))) {
                    return error("密码错误");
                }
                return ok(user);
            }
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", p.get("userId"));
        user.put("username", URLDecoder.decode(p.getOrDefault("username", ""), StandardCharsets.UTF_8));
        user.put("password", password);
        user.put("email", p.get("email"));
        user.put("openid", p.get("openid"));
        user.put("avatar", p.get("avatar"));
        user.put("gender", Integer.parseInt(p.getOrDefault("gender", "0")));
        user.put("registerTime", String.valueOf(System.currentTimeMillis()));
        user.put("isverify", 0);
        USERS.put(p.get("userId"), user);
        return ok(user);
    }

    private static Map<String, Object> payCheck() {
        List<Map<String, Object>> items = new ArrayList<>();
        Object[][] rows = {{VIP_TODAY, "日", 3.0f, "当日会员"}, {VIP_MONTH, "月", 18.0f, "包月会员"},
                {VIP_YEAR, "年", 98.0f, "包年会员"}, {VIP_FOREVER, "永久", 198.0f, "永久会员"}};
        for (Object[] row : rows) {
            Map<String, Object> item = new HashMap<>();
            item.put("type", row[0]);
            item.put("per", row[1]);
            item.put("price", row[2]);
            item.put("remark", row[3]);
            items.add(item);
        }
        Map<String, Object> check = new HashMap<>();
        check.put("payTitle", "开通会员，畅享配音");
        check.put("payItems", items);
        check.put("wechatPayShow", 1);
        check.put("showPayDialog", 1);
        return check;
    }

    private static JsonObject createOrder(Map<String, String> p) {
        String orderNo = "NO" + System.nanoTime();
        Map<String, Object> order = new HashMap<>();
        order.put("orderNo", orderNo);
        order.put("userId", p.get("userId"));
        order.put("type", Integer.parseInt(p.getOrDefault("type", "1")));
        order.put("price", Float.parseFloat(p.getOrDefault("price", "0")));
        order.put("payPlatform", p.get("payPlatform"));
        order.put("paid", false);
        ORDERS.put(orderNo, order);
        Map<String, Object> orderInfo = new HashMap<>();
        Map<String, Object> platformOrder = new HashMap<>(order);
        platformOrder.remove("paid");
        platformOrder.put("subjectType", order.get("type"));
        platformOrder.put("typePay", 1);
        platformOrder.put("orderInfoString", "out_trade_no=" + orderNo + "&total_amount=" + order.get("price"));
        platformOrder.put("prepayId", orderNo);
        platformOrder.put("packageValue", "Sign=WXPay");
        orderInfo.put("payPlatform", p.get("payPlatform"));
        orderInfo.put("wechat".equals(p.get("payPlatform")) ? "wechatPayOrderInfo" : "alipayOrderInfo", platformOrder);
        return ok(orderInfo);
    }

    private static String story() {
        String[] who = {"小兔子", "老爷爷", "小女孩", "一只小猫"};
        String[] where = {"森林里", "小河边", "村子里", "山顶上"};
        String[] what = {"找到了一颗会发光的种子", "遇见了迷路的小鸟", "学会了分享", "种下了一棵大树"};
        Random random = new Random();
        return "从前，" + where[random.nextInt(where.length)] + "住着" + who[random.nextInt(who.length)]
                + "。有一天，它" + what[random.nextInt(what.length)] + "，大家都很开心。";
    }
}

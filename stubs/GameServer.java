// Stand-in for the game's server: the SDK's calls, state in memory, no payments. java stubs/GameServer.java PORT
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.util.*;

public class GameServer {
    static final List<String> PAY_TYPES = List.of("alipay", "wechat");
    public final Map<String, Map<String, String>> inits = new HashMap<>(), accounts = new HashMap<>();
    public final List<Map<String, String>> orders = new ArrayList<>(), reports = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        new GameServer().start(Integer.parseInt(args[0]));
    }

    public int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> p = new TreeMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) p.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            String reply;
            try {
                reply = "{\"code\":0,\"msg\":\"ok\",\"data\":" + json(answer(exchange.getRequestURI().getPath(), p)) + "}";
            } catch (IllegalArgumentException e) {
                reply = "{\"code\":1,\"msg\":" + json(e.getMessage()) + "}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server.getAddress().getPort();
    }

    synchronized Object answer(String path, Map<String, String> p) {
        String token = p.remove("token"), name = "game_" + p.get("uid");
        if (path.equals("/platformv1/init")) {
            if (!p.containsKey("package_id")) throw new IllegalArgumentException("no package_id");
            inits.put(token = UUID.randomUUID().toString(), p);
            return Map.of("token", token);
        }
        if (!inits.containsKey(token)) throw new IllegalArgumentException("invalid token");
        p.put("user_id", inits.get(token).getOrDefault("user_id", ""));
        Map<String, String> account = accounts.get(p.get("user_name"));
        switch (path) {
            case "/platformv1/quickregister":
                account = account("guest" + accounts.size(), UUID.randomUUID().toString());
                break;
            case "/platformv1/login":
                if (account == null || !account.get("password").equals(p.get("password"))) throw new IllegalArgumentException("用户名或密码错误");
                break;
            case "/publishv1/login":
                if (!p.containsKey("uid")) throw new IllegalArgumentException("no uid");
                account = accounts.containsKey(name) ? accounts.get(name) : account(name, "");
                break;
            case "/platformv1/paylist":
                return PAY_TYPES;
            case "/platformv1/topay/app":
                if (!PAY_TYPES.contains(p.get("pay_type"))) throw new IllegalArgumentException("unknown pay_type");
                p.put("order_id", "O" + orders.size());
                p.put("status", "unpaid");
                orders.add(p);
                return p;
            case "/common/role/createrole":
            case "/common/role/entergame":
            case "/common/role/behavior":
                p.put("report", path.substring(13));
                reports.add(p);
                return p;
            case "/common/game/platforminfo":
                return Map.of("package_id", p.get("package_id"), "pay_types", PAY_TYPES, "game_version", inits.get(token).get("game_version"));
            default:
                throw new IllegalArgumentException("unknown path " + path);
        }
        inits.get(token).put("user_id", account.get("user_id"));
        Map<String, String> data = new TreeMap<>(account);
        if (!path.endsWith("quickregister")) data.remove("password");
        data.put("sdk_flag", "xm");
        data.put("timestamp", "" + System.currentTimeMillis() / 1000);
        data.put("sign", Integer.toHexString((data.get("user_id") + data.get("timestamp") + token).hashCode()));
        return data;
    }

    Map<String, String> account(String userName, String password) {
        accounts.put(userName, Map.of("user_id", "" + (100000 + accounts.size()), "user_name", userName, "password", password));
        return accounts.get(userName);
    }

    static String json(Object value) {
        if (value instanceof String) return "\"" + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        StringJoiner out = new StringJoiner(",", value instanceof Map ? "{" : "[", value instanceof Map ? "}" : "]");
        if (value instanceof Map) ((Map<?, ?>) value).forEach((k, v) -> out.add(json(k) + ":" + json(v)));
        else ((List<?>) value).forEach(v -> out.add(json(v)));
        return out.toString();
    }
}

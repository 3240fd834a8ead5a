// Stand-in for the app's server behind /hexi/clientapi.php, which can't be had here: accounts and
// news from stubs/data, replies in the {"json": {"state", "msg", "data"}} shape the app parses.
package com.tortemex.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final String API = "/hexi/clientapi.php";
    private static final String NEWS_PAGE = "/news/";

    private final HttpServer server;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final List<String[]> news = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        StubServer stub = start(Integer.parseInt(args[0]));
        System.out.println("stub server: " + stub.baseUrl());
    }

    /** Starts on 127.0.0.1 at this port (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        for (String line : dataLines("accounts.txt")) {
            String[] parts = line.split("\\s+");
            passwords.put(parts[0], parts[1]);
        }
        for (String line : dataLines("news.txt")) {
            news.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API;
    }

    /** Whether a login handed out this token and no logout has taken it back. */
    public boolean knows(String token) {
        return tokens.contains(token);
    }

    private static List<String> dataLines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "data", name), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(NEWS_PAGE)) {
            String[] item = news.get(Integer.parseInt(path.substring(NEWS_PAGE.length())));
            send(exchange, "text/html", "<html><body><h1>" + item[1] + "</h1></body></html>");
            return;
        }
        if (!path.startsWith(API + "/")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // "/Content/getNewsList/page/1/nums/10" is the action and then key/value pairs
        String[] segments = path.substring(API.length() + 1).split("/");
        String action = segments.length > 1 ? segments[0] + "/" + segments[1] : path;
        Map<String, String> params = new HashMap<>();
        for (int i = 2; i + 1 < segments.length; i += 2) {
            params.put(segments[i], segments[i + 1]);
        }
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        send(exchange, "application/json", new Gson().toJson(Map.of("json", reply(action, params))));
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Map<String, Object> reply(String action, Map<String, String> params) {
        switch (action) {
            case "Account/login": {
                String pwd = passwords.get(params.getOrDefault("account", ""));
                if (pwd == null || !pwd.equals(params.get("pwd"))) {
                    return result("0", "账号或密码错误", null);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.add(token);
                return result("1", "登录成功", Map.of("token", token));
            }
            case "Account/logout":
                tokens.remove(params.getOrDefault("token", ""));
                return result("1", "已注销", null);
            case "Account/modifyPwd": {
                String account = params.getOrDefault("account", "");
                String pwd = passwords.get(account);
                if (pwd == null) {
                    return result("0", "账号不存在", null);
                }
                if (!pwd.equals(params.get("oldPwd"))) {
                    return result("0", "原密码错误", null);
                }
                passwords.put(account, params.get("newPwd"));
                return result("1", "密码已修改", null);
            }
            case "Content/getIndexList":
            case "Content/getNewsList":
                String token = params.getOrDefault("token", "-1");
                if (!token.equals("-1") && !tokens.contains(token)) {
                    return result("0", "登录已过期，请登录", null);
                }
                return result("1", "成功", page(action.endsWith("getNewsList") ? params.get("type") : null, params));
            default:
                return result("0", "未知接口", null);
        }
    }

    /** One 1-based page of nums items of this type (null: every type), with the count of all of them. */
    private Map<String, Object> page(String type, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int nums = Integer.parseInt(params.getOrDefault("nums", "10"));
        List<Map<String, String>> matching = new ArrayList<>();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        for (int id = 0; id < news.size(); id++) {
            String[] item = news.get(id);
            if (type == null || type.equals(item[0])) {
                matching.add(Map.of("title", item[1], "url", host + NEWS_PAGE + id, "type", item[0]));
            }
        }
        int from = Math.min((page - 1) * nums, matching.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", matching.subList(from, Math.min(from + nums, matching.size())));
        data.put("totalCount", matching.size());
        return data;
    }

    private static Map<String, Object> result(String state, String msg, Object data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("state", state);
        json.put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

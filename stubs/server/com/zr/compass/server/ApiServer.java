// Stand-in for the app's backend server:
// accounts in memory; billing answers unpaid.
package com.zr.compass.server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;

public class ApiServer {
    public final Map<String, String> paidOrders = new ConcurrentHashMap<>();
    public final List<String> feedbacks = new CopyOnWriteArrayList<>();
    private final Map<String, String> passwords = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, Set<String>> features = new HashMap<>();
    private HttpServer http;

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        ((ExecutorService) http.getExecutor()).shutdown();
    }

    private void handle(HttpExchange ex) throws IOException {
        Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String path = ex.getRequestURI().getPath(), token = ex.getRequestHeaders().getFirst("token");
        byte[] out = answer(path, in.hasNext() ? in.next() : "", token).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized String answer(String path, String body, String token) {
        if (path.equals("/login")) {
            String name = field(body, "userName"), pw = field(body, "password");
            if (name.isEmpty() || pw.isEmpty()) return reply(400, "用户名或密码不能为空");
            if (!passwords.computeIfAbsent(name, k -> pw).equals(pw)) return reply(400, "密码错误");
            features.putIfAbsent(name, new LinkedHashSet<>());
            String t = "" + UUID.randomUUID();
            tokens.put(t, name);
            return reply(200, "登录成功", "{\"token\":\"" + t + "\",\"userName\":" + str(name)
                    + ",\"userFeatures\":" + list(name) + "}");
        }
        if (path.equals("/pay")) return reply(400, "支付未完成：支付服务不可用");
        if (path.equals("/feedback")) {
            String text = field(body, "content");
            if (text.isEmpty()) return reply(400, "反馈内容不能为空");
            feedbacks.add(text);
            System.out.println("feedback: " + text);
            return reply(200, "反馈成功");
        }
        String user = tokens.get(token);
        if (user == null) return reply(401, "请先登录");
        if (path.equals("/deleteUserBySelf")) {
            if (!passwords.get(user).equals(field(body, "password"))) return reply(400, "密码错误");
            passwords.remove(user);
            features.remove(user);
            tokens.values().removeIf(user::equals);
            return reply(200, "注销成功");
        }
        String feature = paidOrders.remove(field(body, "orderNo"));
        if (feature == null) return reply(400, "未查询到已支付的订单");
        features.get(user).add(feature);
        return reply(200, "合并成功", list(user));
    }

    private String list(String user) {
        return features.get(user).stream().map(f -> "{\"feature\":" + str(f) + "}")
                .collect(Collectors.joining(",", "[", "]"));
    }

    private static String field(String body, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(body);
        if (!m.find()) return "";
        String v = m.group(1), out = "";
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\' && (c = v.charAt(++i)) == 'u') {
                c = (char) Integer.parseInt(v.substring(i + 1, i + 5), 16);
                i += 4;
            }
            out += c;
        }
        return out;
    }

    private static String reply(int code, String msg, String... data) {
        return "{\"code\":" + code + ",\"msg\":" + str(msg)
                + (data.length > 0 ? ",\"data\":" + data[0] : "") + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("ApiServer listening on http://localhost:" + port);
    }
}

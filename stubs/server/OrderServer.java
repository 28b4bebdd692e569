/*
 * Stand-in for the order server: a program of its own on loopback that reads its orders from a
 * JSON file, keeps them in memory and acts on the app's requests, each of which posts orderNo.
 * Start: OrderServer [port [orders file]], by default 8686 and stubs/orders.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads a JSON array of orders, keyed by orderNo, and serves every path under /order/. The part of
 * the path after "/order/" names the action, and orderNo comes from the form body. The reply is
 * always HTTP 200 with JSON whose status is 1, or 0 with an error. Grabbing an order stamps
 * postmanSureTime and moves it to 21. Pull needs 21 and moves the order to 7. Finish accepts 7, 51
 * or 61 and moves it to 9. The answer method is synchronized, and changes stay in memory only.
 */
public class OrderServer {
    private final Map<String, JsonObject> orders = new HashMap<>();
    private final HttpServer http;

    public OrderServer(int port, String ordersFile) throws IOException {
        for (JsonElement order : JsonParser.parseString(Files.readString(Paths.get(ordersFile))).getAsJsonArray()) {
            orders.put(order.getAsJsonObject().get("orderNo").getAsString(), order.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/order/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String orderNo = "";
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("orderNo=")) {
                orderNo = URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8);
            }
        }
        byte[] body = answer(exchange.getRequestURI().getPath().substring(7), orderNo).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String action, String orderNo) {
        JsonObject answer = new JsonObject();
        JsonObject order = orders.get(orderNo);
        String error = null;
        if (order == null) {
            error = "订单不存在";
        } else {
            int status = order.get("orderStatus").getAsInt();
            switch (action) {
                case "getOrderInfo":
                    answer.add("info", order);
                    break;
                case "grabOrder":
                    error = order.has("postmanSureTime") ? "该订单已被抢" : change(order, "postmanSureTime", 21, "骑手已接单，等待取货");
                    break;
                case "setOrderPull":
                    error = status != 21 ? "订单不是待取货状态" : change(order, "postmanPullTime", 7, "配送中");
                    break;
                case "finishOrder":
                    error = status != 7 && status != 51 && status != 61 ? "订单不是配送中状态" : change(order, "postmanFinishTime", 9, "已送达");
                    break;
                default:
                    error = "未知操作";
            }
        }
        answer.addProperty("status", error == null ? 1 : 0);
        if (error != null) {
            answer.addProperty("error", error);
        }
        return answer;
    }

    /**
     * Moves the order to a new status, stamping the step's time in Unix seconds. Returns no error.
     */
    private static String change(JsonObject order, String timeField, int status, String statusName) {
        order.addProperty(timeField, System.currentTimeMillis() / 1000);
        order.addProperty("orderStatus", status);
        order.addProperty("orderStatusName", statusName);
        return null;
    }

    public static void main(String[] args) throws IOException {
        OrderServer server = new OrderServer(args.length > 0 ? Integer.parseInt(args[0]) : 8686,
                args.length > 1 ? args[1] : "stubs/orders.json");
        System.out.println("order server on http://127.0.0.1:" + server.getPort() + "/");
    }
}
